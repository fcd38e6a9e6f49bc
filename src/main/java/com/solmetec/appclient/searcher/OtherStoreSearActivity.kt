/*
 * Runs the store search screen. It hosts an OtherStoreSearFragment and turns the title edit box
 * into a single-line search field. A term reaches that fragment from the right-hand title button
 * or from the keyboard's search or enter key. The companion starter packs the first term, shopId
 * and sellerCode as extras, under the same keys the fragment reads from its arguments.
 */
package com.solmetec.appclient.searcher

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.view.edittext.ClearEditText
import com.solmetec.applib.vo.BaseFragment

class OtherStoreSearActivity : CustomActivity(), TextView.OnEditorActionListener {


    override fun getLayoutId(): Int {
        return R.layout.activity_gloabal_history
    }

    override fun getFragId(): Int {
        return R.id.store_frag
    }

    override fun getFragment(): BaseFragment {
        return OtherStoreSearFragment()
    }


    override fun initData() {
        super.initData()
        var mView = findViewById<View>(R.id.view_top_storesear)
        ViewHight(mView)
        setInput()
        var mRightTv = findViewById<TextView>(R.id.base_title_right_tv)
        // The button path trims the text and shows a toast when nothing is left, so a term of only
        // spaces never reaches the fragment. frag is cast directly, so it must be the
        // OtherStoreSearFragment that getFragment creates.
        mRightTv.onNoDoubleClick {
            var searStr = findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
            searStr = searStr.trim()
            if (!TextUtils.isEmpty(searStr)) {
                var mFragment = frag as OtherStoreSearFragment
                mFragment.setSearStr(searStr)
            } else {
                AppUntil.toast(this, "请输入搜索内容")
            }
        }

        // Prefills the box with the term that toOtherStoreSear passed under "edStr".
        var edStr = intent.getStringExtra("edStr")
        findViewById<ClearEditText>(R.id.base_title_ed).setText(edStr)
    }

    private fun setInput() {
        val base_title_ed = findViewById<ClearEditText>(R.id.base_title_ed)
        base_title_ed.imeOptions = EditorInfo.IME_ACTION_SEARCH;
        // Plain text input without the multi-line flag lets the keyboard show the search action
        // set above. Pressing it arrives in onEditorAction.
        base_title_ed.inputType = InputType.TYPE_CLASS_TEXT;
        base_title_ed.maxLines = 1;
        base_title_ed.setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action or the enter key starts a search, and a key event must be a key-down
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.keyCode != KeyEvent.KEYCODE_ENTER)
            || (event != null && event.action != KeyEvent.ACTION_DOWN)
        ) {
            // Returning false leaves the event to default handling, for example the enter key-up
            // that follows a handled key-down.
            return false
        }
        val edTextStr: String = findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
        // Unlike the button path, this text is not trimmed first. True is returned even when
        // nothing is searched, so the key is consumed either way.
        if (!AppUntil.isStrNull(edTextStr)) {
            var mFragment = frag as OtherStoreSearFragment
            mFragment.setSearStr(edTextStr)
        }
        return true
    }

    /**
     * Lets the fragment hide the soft keyboard through its host after each page request.
     */
    fun hindKeyWord() {
        hideSoftKeyBoard()
    }
    companion object {
        fun toOtherStoreSear(
            context: Context,
            edStr: String,
            shopId: String,
            sellerCode: String
        ) {
            val mIntent = Intent(context, OtherStoreSearActivity::class.java)
            mIntent.putExtra("edStr", edStr)
            mIntent.putExtra("shopId", shopId)
            mIntent.putExtra("sellerCode", sellerCode)
            context.startActivity(mIntent)
        }
    }
}
