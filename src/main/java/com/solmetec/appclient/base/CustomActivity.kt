/*
 * Base activity that inflates a shared title-bar layout, can host one fragment supplied by a
 * subclass, and sends both the title-bar back controls and the hardware back key through back().
 * inits sizes the top spacer to the status bar and wires the back controls. It then asks
 * getFragment for a fragment, gives it the intent extras and, after the initData hook, starts it
 * in the getFragId container. The setters change title-bar text, colours, icons and visibility,
 * and one DialogObserver is created on first request and reused.
 */
package com.solmetec.appclient.base

import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.fragment.ISupport
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.vo.BaseActivity
import com.solmetec.applib.vo.BaseFragment
import com.umeng.message.PushAgent

abstract class CustomActivity : BaseActivity() {

    var dialog_: DialogObserver?=null
    /**
     * The JvmName renames keep the property's generated getter and setter from clashing on the JVM
     * with the explicit getFrag() below.
     */
    @get:JvmName("fragGet") @set:JvmName("fragSet") var frag: BaseFragment? = null
    /** Subclasses call it as getFrag(). */
    fun getFrag(): BaseFragment? = frag
    /**
     * Creates the observer on the first call and returns that same instance afterwards, so all
     * loading-state observers share one dialog helper.
     */
    fun getDialogObserver():DialogObserver{
        if(dialog_==null){
            dialog_= DialogObserver(this)
        }
        return dialog_!!
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    override fun inits() {
        super.inits()
        if(findViewById<View>(R.id.view_top_title_bar)!=null){
            val topView=findViewById<View>(R.id.view_top_title_bar)
            ViewHight(topView)
        }
        defaultSetting()
        // frag is set before initData runs, so subclasses can already read it there through
        // getFrag().
        frag = getFragment()
        if (frag != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // Extras are passed only when present, so a fragment's existing arguments are left
                // alone when the intent carries none.
                frag?.arguments = bundle
            }
            initData()
            // Checked again because initData is open and may set frag back to null.
            if (frag != null) {
                 start(getFragId(), frag as ISupport.ISupportFragment)
            }
        }
    }

    open fun initData(){

    }

    /**
     * Has no effect below KitKat. On newer versions the view takes the status bar's height; for
     * example, a 24dp status bar at density 3 gives a 72-pixel bar.
     */
    fun ViewHight(topView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.layoutParams.height = statesHight
            topView.requestLayout()
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name from the android package and
     * returns 0 below KitKat.
     */
    private val statesHight: Int
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val resourceId: Int = resources.getIdentifier(
                    "status_bar_height", "dimen",
                    "android"
                )
                return resources.getDimensionPixelSize(resourceId)
            }
            return 0
        }

    open fun getFragment(): BaseFragment? {
        return null
    }

    open fun getFragId(): Int {
        return R.id.custom_frag_id
    }
    /**
     * Gives the title bar the login background, a white title, white right text and a white back
     * icon, and hides the divider line under it.
     */
    fun setRedBar(){
        setBarBg(R.drawable.login_top_bg)
        findViewById<TextView>(R.id.base_title_name).setTextColor(resources.getColor(R.color.app_main_white))
        setRightTvColor(R.color.app_main_white)
        setBackRes(R.mipmap.newshop_white_back_icon)
        val  line=findViewById<View>(R.id.base_title_line)
        line.visibility=View.GONE
    }
    override fun initPust() {
        PushAgent.getInstance(this).onAppStart()
    }

    open fun defaultSetting() {
        findViewById<ImageView>(R.id.base_title_back)?.onNoDoubleClick {
            back()
        }
        findViewById<TextView>(R.id.tv_back_title_top)?.onNoDoubleClick {
            back()
        }
    }

    open fun setTitile(title: String) {
        findViewById<TextView>(R.id.base_title_name).setText(title)
    }

    open fun setBack(listener: NoDoubleClickListener) {
         findViewById<ImageView>(R.id.base_title_back).setOnClickListener(listener)
    }

    open fun setRightTvColor(color: Int) {
        findViewById<TextView>(R.id.base_title_right_tv).setTextColor(resources.getColor(color))
    }

    open fun setRightTvText(text: String) {
        findViewById<TextView>(R.id.base_title_right_tv).setText(text)
    }

    open fun setRightTvVis(v: Int) {
        findViewById<TextView>(R.id.base_title_right_tv).setVisibility(v)
    }

    open fun setRightVis(v: Int) {
        findViewById<ImageView>(R.id.base_title_right).setVisibility(v)
    }

    open fun setRightRes(res: Int) {
        findViewById<ImageView>(R.id.base_title_right).setImageResource(res)
    }

    open fun setBackRes(res: Int) {
        findViewById<ImageView>(R.id.base_title_back).setImageResource(res)
    }

    open fun setBarBg(res: Int) {
        findViewById<LinearLayout>(R.id.base_title_bar).setBackgroundResource(res)
    }

    /**
     * The back key returns whatever back() returns and never reaches the superclass handler; all
     * other keys fall through to it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> return back()
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Subclasses that override this also decide the result that onKeyDown returns for the back
     * key.
     */
    open fun back(): Boolean {
        finish()
        return false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The soft keyboard is hidden before the base class runs its own teardown.
        hideSoftKeyBoard()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
