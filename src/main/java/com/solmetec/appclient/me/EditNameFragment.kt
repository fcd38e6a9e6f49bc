/*
 * Edits the stored user name. The field is filled from the "userName" preference and limited while
 * typing to a weight of 20, where each character from space to 'z' weighs one and any other weighs
 * two. The host activity calls setClick, which submits the text through SelfViewModel. initView
 * sets the view model before the base initView runs, and initData dereferences it with !!, so
 * initView must come first. When the edit state becomes 1, the submitted name is written back to
 * preferences.
 */
package com.solmetec.appclient.me

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_editname.*

class EditNameFragment : CustomFragment(), TextWatcher {
    private var viewModel: SelfViewModel? = null
    // Holds the prefilled name at first, then the last submitted text, which editok saves.
    private var name: String? = null


    fun setClick() {
        editName()
    }


    override fun getContentId(): Int = R.layout.fragment_editname

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        name = AppAppliction.appliction.preShare.getString("userName", "")
        // The watcher is attached before setText, so the prefilled name is length-checked too.
        editname_ed.addTextChangedListener(this)
        editname_ed.setText(name)
        setBaseUpdata(viewModel!!)
        viewModel!!.getEditNameStat().observe(this,
            Observer {
                if (it == null) return@Observer
                if (it == 1) {
                    editok()
                    // Resetting the state to 0 keeps a later delivery of the same value from
                    // saving again.
                    viewModel!!.getEditNameStat().postValue(0)
                }

            })

        showView(CallBackType.SUCCESS)
    }

    fun editok() {
        AppAppliction.appliction.preShare.putS("userName", name).commit()
    }

    /**
     * 修改姓名接口
     */
    private fun editName() {
        name = editname_ed.text.toString()
        viewModel!!.editSelfInfo(name!!)
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, SelfViewModel::class.java)
        super.initView()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /*
        限制输入中英文混合新的长度20
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 得到的最大长度
        var mTextMaxlenght = 0
        val editable = editname_ed.getText()
        val str = editable.toString().trim()
        var selEndIndex: Int = Selection.getSelectionEnd(editable)
        val strLength = str.length
        // 遍历出EditText中的每个字符
        for (i in 0 until strLength) {
            val temp = str[i]
            // Characters from space to 'z' weigh 1, and anything else, such as Chinese, weighs 2;
            // for example, "ab中" weighs 1+1+2 = 4.
            if (temp in ' '..'z') {
                mTextMaxlenght++
            } else {
                // 中文字符长度+2
                mTextMaxlenght += 2
            }
            if (mTextMaxlenght > 20) {
                val raw = editable.toString()
                // Keeps the leading whitespace plus the first i trimmed characters, dropping the
                // one that crossed 20. For example, eleven Chinese characters overflow at i = 10,
                // leaving ten. setText re-enters this watcher with the shorter text.
                val newStr = raw.substring(0, raw.length - raw.trimStart().length + i)
                editname_ed.setText(newStr)
                val newEditable = editname_ed.getText()
                val newLen = newEditable.length
                // The old cursor position is clamped so it cannot pass the new end of the text.
                if (selEndIndex > newLen) selEndIndex = newEditable.length
                // 设置新光标所在的位置
                Selection.setSelection(newEditable as Spannable, selEndIndex)
                toast("最大长度为20个字符")
                break
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }


}
