/*
 * Search screen that hosts StoreSearFragment in CustomActivity's fragment slot and sends the text
 * typed in the title bar to that fragment. A search starts in two ways: the title's right-hand
 * text button, or the keyboard search or Enter action handled in onEditorAction. Both paths call
 * setSearStr on the fragment. They differ in trimming and in what happens on empty input.
 * toStoreSear is the entry point that fills the intent extras.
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

class StoreSearActiivty : CustomActivity(), TextView.OnEditorActionListener {


    companion object {
        /**
         * This class reads only the edStr extra; type, shopId and sellerCode are put in the intent
         * but are not read here.
         */
        fun toStoreSear(context: Context, type: Int, edStr: String,  shopId: String, sellerCode: String) {
            val mIntent = Intent(context, StoreSearActiivty::class.java)
            mIntent.putExtra("type" , type)
            mIntent.putExtra("edStr" , edStr)
            mIntent.putExtra("shopId" , shopId)
            mIntent.putExtra("sellerCode" , sellerCode)
            context.startActivity(mIntent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gloabal_history

    override fun getFragId(): Int = R.id.fragment_gloabal_history

    /**
     * The `frag as StoreSearFragment` casts below depend on this method returning that type.
     */
    override fun getFragment(): BaseFragment = StoreSearFragment()

    override fun initData() {
        super.initData()
        val viewStatus = findViewById<View>(R.id.view_top_storesear)
        ViewHight(viewStatus)
        setInput()
        findViewById<TextView>(R.id.base_title_right_tv).onNoDoubleClick {
            // The button path trims the text and shows a toast when it is empty. The keyboard path
            // below does neither.
            val ed = findViewById<ClearEditText>(R.id.base_title_ed).text.toString().trim()
            if (!TextUtils.isEmpty(ed)) {
                (frag as StoreSearFragment).setSearStr(ed)
            } else {
                AppUntil.toast(this, "请输入搜索内容")
            }
        }
        // A missing extra gives null, which the edit text shows as empty. Setting the text does
        // not raise an editor action, so the prefilled text is not searched on its own.
        val typeStr = intent.getStringExtra("edStr")
        findViewById<ClearEditText>(R.id.base_title_ed).setText(typeStr)
    }

    private fun setInput() {
        // The search IME action set here is the actionId that onEditorAction checks for.
        // Single-line text input makes the keyboard show that action.
        findViewById<ClearEditText>(R.id.base_title_ed).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<ClearEditText>(R.id.base_title_ed).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<ClearEditText>(R.id.base_title_ed).maxLines = 1
        findViewById<ClearEditText>(R.id.base_title_ed).setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A null event (keyboard action) or an ACTION_DOWN event searches. The matching ACTION_UP
        // is not consumed, so one key press searches once.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
            val edTextStr = findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
            // The text is not trimmed here, so whitespace-only input passes or fails based on what
            // AppUntil.isStrNull decides.
            if (!AppUntil.isStrNull(edTextStr)) {
                (frag as StoreSearFragment).setSearStr(edTextStr)
            }
            // Returns true even when nothing was searched, so an empty search still consumes the
            // key.
            return true
        }
        // Any other action is left to the default editor handling.
        return false
    }

    fun hindKeyWord() {
        hideSoftKeyBoard()
    }
}
