/*
 * A search entry screen that shows StoreHistoryFragment in home_fraghost under a title search box.
 * toStoreSear starts it with shopId, sellerCode and fromType extras. Typing enables or disables
 * the search button through a TextWatcher. The button, or the keyboard search key, sends the text
 * to one of three search screens chosen by fromType. The keyboard is raised after a 400 ms delay,
 * and onDestroy hides it and detaches the watcher.
 */
package com.solmetec.appclient.history

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.brandseek.BrandShopSeekActivity
import com.solmetec.appclient.searcher.OtherStoreSearActivity
import com.solmetec.appclient.searcher.StoreSearActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.view.edittext.ClearEditText
import com.solmetec.applib.vo.BaseFragment
import kotlinx.android.synthetic.main.activity_gloabal_history.*

class StoreHistoryActivity : CustomActivity(), TextWatcher, TextView.OnEditorActionListener {

    companion object {
        //来源：1.店内。2.全球。3.其他店铺
        fun toStoreSear(context: Context, fromType: Int, shopId: String, sellerCode: String) {
            // toWings reads these extras back. fromType 1 goes to in-store search and 2 to global
            // search, and any other value goes to the other-store search.
            val mIntent = Intent(context, StoreHistoryActivity::class.java)
            mIntent.putExtra("shopId", shopId)
            mIntent.putExtra("sellerCode", sellerCode)
            mIntent.putExtra("fromType", fromType)
            context.startActivity(mIntent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_gloabal_history
    }

    override fun getFragId(): Int {
        return R.id.home_fraghost
    }

    override fun getFragment(): BaseFragment {
        return StoreHistoryFragment()
    }

    override fun initData() {
        super.initData()
        ViewHight(view_top_storesear)
        setClicks()
        showEdit()
    }

    private fun setClicks() {
        // Sends the current box text, whatever it is. The button is enabled only while
        // afterTextChanged finds text.
        base_title_right_tv.onNoDoubleClick {
            val edStr = base_title_ed.text.toString()
            toWings(edStr)
        }
        base_title_ed.addTextChangedListener(this)
        // Search IME action with single-line text input makes the keyboard show a search key,
        // which is delivered to onEditorAction.
        base_title_ed.imeOptions = EditorInfo.IME_ACTION_SEARCH
        base_title_ed.inputType = InputType.TYPE_CLASS_TEXT
        base_title_ed.maxLines = 1
        base_title_ed.setOnEditorActionListener(this)
        // The button starts in the disabled style until afterTextChanged sees text that
        // AppUntil.isStrNull does not reject.
        setBntStyle(0)
    }

    //设置按钮样式
    fun setBntStyle(status: Int) {
        // Status 0 disables the button and uses the muted color; any other value enables it with
        // the title color.
        if (status == 0) {
            base_title_right_tv.isFocusable = false
            base_title_right_tv.isEnabled = false
            base_title_right_tv.setTextColor(resources.getColor(R.color.app_main_mess))
        } else {
            base_title_right_tv.isFocusable = true
            base_title_right_tv.isEnabled = true
            base_title_right_tv.setTextColor(resources.getColor(R.color.app_main_title))
        }
    }

    fun showEdit() {
        // Runs 400 ms later. It makes the box focusable, requests focus and then asks the input
        // method to show the keyboard for it.
        base_title_ed.postDelayed(Runnable {
            base_title_ed.isFocusable = true
            base_title_ed.isFocusableInTouchMode = true
            base_title_ed.requestFocus()
            base_title_ed.findFocus()
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(base_title_ed, 2)
        }, 400)
    }

    private fun toWings(item: String) {
        // shopId is required for every fromType, and sellerCode for every type but 2; a missing
        // one throws at the !! below.
        val shopId = intent.getStringExtra("shopId")
        val sellerCode = intent.getStringExtra("sellerCode")
        // Defaults to 1 when the extra is absent, so a launch without fromType goes to in-store
        // search.
        var fromType = intent.getIntExtra("fromType", 1)
        if (fromType == 1) {
            StoreSearActiivty.toStoreSear(this, 1, item, shopId!!, sellerCode!!)
        } else if (fromType == 2) {
            BrandShopSeekActivity.toGlobalSear(this, item, shopId!!, "")
        } else {
            OtherStoreSearActivity.toOtherStoreSear(this, item, shopId!!, sellerCode!!)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val edTextStr = base_title_ed.text.toString()
        // Re-evaluated after every edit, so clearing the box disables the button again.
        if (AppUntil.isStrNull(edTextStr)) {
            setBntStyle(0)
        } else {
            setBntStyle(1)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Continues for the IME search action, or for any event whose key code is Enter;
        // everything else is left to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event?.keyCode != KeyEvent.KEYCODE_ENTER)) {
            return false
        }
        // Acts only on key-down, so one Enter press does not search twice. A null event, as
        // sent by the IME search action, proceeds.
        if (null != event && KeyEvent.ACTION_DOWN != event.action) {
            return false
        }
        val edTextStr = base_title_ed.text.toString()
        // Still returns true for empty text, so the action is consumed without starting a search.
        if (!AppUntil.isStrNull(edTextStr)) {
            toWings(edTextStr)
        }
        return true
    }

    override fun onDestroy() {
        // Hides the keyboard and detaches this watcher before the base class finishes destruction.
        hideSoftKeyBoard()
        base_title_ed.removeTextChangedListener(this)
        super.onDestroy()
    }
}
