/*
 * Search entry screen: CustomActivity gets this layout, container id and a GlobalHistoryFragment,
 * and this class runs the title bar's edit field and right-hand button. initData sets the field to
 * a single line with the search action, registers this class as its text watcher and editor
 * listener, disables the button and opens the keyboard after a delay. Each text change enables the
 * button only while AppUntil.isStrNull rejects the text. A button tap, or a search or Enter action
 * on non-empty text, opens GlobalSearActivity with mode 1 and the typed text. onDestroy removes
 * the text watcher.
 */
package com.solmetec.appclient.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.searcher.GlobalSearActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment
import kotlinx.android.synthetic.main.activity_gloabal_history.*

class GlobalHistoryActivity :CustomActivity(), TextWatcher, TextView.OnEditorActionListener {
    override fun getLayoutId()=R.layout.activity_gloabal_history

    override fun getFragId()= R.id.global_history_fl
    override fun getFragment(): BaseFragment {
        return GlobalHistoryFragment()
    }
    override fun initData() {
        super.initData()
        val topView=findViewById<View>(R.id.view_top_storesear)
        ViewHight(topView)
        setClicks()
        base_title_ed.addTextChangedListener(this)
        // A single-line plain-text field lets the keyboard offer the search action key instead of
        // inserting new lines.
        base_title_ed.imeOptions=EditorInfo.IME_ACTION_SEARCH
        base_title_ed.inputType=InputType.TYPE_CLASS_TEXT
        base_title_ed.maxLines=1
        base_title_ed.setOnEditorActionListener(this)
        // The field is empty at start, so the button starts disabled, matching what
        // afterTextChanged would choose.
        setBntStyle(0)
        showEdit()
    }
    fun showEdit(){
         // The 400 ms delay runs the focus and keyboard request after the screen has been set up,
         // not during initData.
         base_title_ed.postDelayed(Runnable {
             // 这一步是设置editText扣弹起键盘
             base_title_ed.setFocusable(true);
             base_title_ed.setFocusableInTouchMode(true);
             base_title_ed.requestFocus();
             base_title_ed.findFocus();
             // 调用系统输入法
             val inputManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
             // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
             inputManager.showSoftInput(base_title_ed, InputMethodManager.SHOW_FORCED);
         }, 400L)
    }
    private fun setClicks(){
        base_title_right_tv.onNoDoubleClick{
            toWings()
        }
    }
    private fun toWings() {
        hideSoftKeyBoard()
        // This reads the text at tap time and does not check it for emptiness. Callers guard that:
        // the button is disabled while the text is empty, and onEditorAction checks first.
        val edStr=base_title_ed.text.toString()
        GlobalSearActivity.toGlobalSear(this,1,edStr)
    }
    companion object{
        fun  toGlobal(context: Context){
            var mIntent = Intent(context, GlobalHistoryActivity::class.java)
            context.startActivity(mIntent)
        }

    }

    // This reads the field itself rather than s, but both hold the same content.
    override fun afterTextChanged(s: Editable?) {
          val edTextStr=base_title_ed.text.toString()
          if(AppUntil.isStrNull(edTextStr)){
              setBntStyle(0)
          }else{
              setBntStyle(1)
          }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // A hardware Enter key sends ACTION_DOWN, then ACTION_UP. The DOWN event starts the search and
    // returns true; the UP event fails the inner check and returns false, so the search runs once.
    // Empty text still returns true, which consumes the action without searching.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || event != null && event.keyCode ==KeyEvent.KEYCODE_ENTER) {
            // the soft keyboard's search action comes without a key event
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                val edTextStr=base_title_ed.text.toString()
                if(!AppUntil.isStrNull(edTextStr)){
                    toWings()
                }

                return true
            }
        }
        return false
    }
    // 0 disables the button and gives it the muted colour; any other value enables it with the
    // title colour.
    fun setBntStyle(status:Int){
        if(status==0){
            base_title_right_tv.setFocusable(false)
            base_title_right_tv.setEnabled(false)
            base_title_right_tv.setTextColor(resources.getColor(R.color.app_main_mess))
        }else{
            base_title_right_tv.setFocusable(true)
            base_title_right_tv.setEnabled(true)
            base_title_right_tv.setTextColor(resources.getColor(R.color.app_main_title))
        }
    }

    override fun onDestroy() {
        hideSoftKeyBoard()
        base_title_ed.removeTextChangedListener(this)
        super.onDestroy()
    }
}
