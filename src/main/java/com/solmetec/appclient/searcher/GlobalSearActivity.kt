/*
 * Hosts the global search screen with a GlobalSearFragment and sets up the title edit field as a
 * single-line search box. A query reaches the fragment from the title's right-hand button, which
 * trims the text, or from the keyboard's search or Enter action, which passes it untrimmed. Text
 * passed in by toGlobalSear is put into the field after the listeners are set. A back-to-top
 * control scrolls the fragment up and then hides itself through setTabsVis.
 */
package com.solmetec.appclient.searcher

import android.content.Context
import android.content.Intent
import android.text.InputType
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

class GlobalSearActivity : CustomActivity() , TextView.OnEditorActionListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_gloabal
    }

    override fun getFragId(): Int {
        return R.id.fg_container
    }

    override fun getFragment(): BaseFragment {
        return GlobalSearFragment()
    }

    override fun initData() {
        super.initData()
        val top_storesear = findViewById<View>(R.id.view_top_storesear)
        ViewHight(top_storesear)
        setInput()
        val title_right_tv = findViewById<TextView>(R.id.base_title_right_tv)
        title_right_tv.onNoDoubleClick {
            val tietv = findViewById<ClearEditText>(R.id.base_title_ed)
            val ed = tietv.text.toString().trim()
            val frag = getFrag() as GlobalSearFragment
            frag.setSearStr(ed)
        }
        val edStr = intent.getStringExtra("edStr")
        findViewById<ClearEditText>(R.id.base_title_ed).setText(edStr)
    }

    private fun setInput(){
        // The search IME action, plain text input and a single line make the keyboard show a
        // search key that onEditorAction reacts to.
        findViewById<ClearEditText>(R.id.base_title_ed).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<ClearEditText>(R.id.base_title_ed).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<ClearEditText>(R.id.base_title_ed).maxLines = 1
        findViewById<ClearEditText>(R.id.base_title_ed).setOnEditorActionListener(this)

        findViewById<TextView>(R.id.gloabal_totop).setOnClickListener {
            (getFrag() as GlobalSearFragment).toTop()
            // Hides the control right after scrolling, since any value other than 0 hides it.
            setTabsVis(1)
        }
    }


    override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // A null key event (keyboard action) or a key event with ACTION_DOWN runs the search and
            // consumes the action; other cases return false. Blank text is consumed without searching.
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                val edTextStr = findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
                if (!AppUntil.isStrNull(edTextStr)) {
                    (getFrag() as GlobalSearFragment).setSearStr(edTextStr)
                }
                return true
            }
        }
        return false
    }

    fun hindKeyWord() {
        hideSoftKeyBoard()
    }

    fun setTabsVis(stat:Int){
        val tonotop = findViewById<TextView>(R.id.gloabal_totop)
        // Zero shows the back-to-top control; every other value sets it to GONE, so it takes no
        // layout space.
        if(stat==0){
            tonotop.visibility = View.VISIBLE
        }else{
            tonotop.visibility = View.GONE
        }
    }

    private lateinit var tvs:Array<TextView>
    private lateinit var vws:Array<View>


    companion object{
        //开启全局搜索页面
        fun toGlobalSear(context: Context,type:Int,edStr:String){
            // The edStr extra becomes the initial text of the title search field in initData.
            val mIntent = Intent(context, GlobalSearActivity::class.java)
            mIntent.putExtra("type", type)
            mIntent.putExtra("edStr", edStr)
            context.startActivity(mIntent)
        }
    }
}
