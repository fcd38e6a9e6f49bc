/*
 * Builds the home screen's title bar: a location label, a search box, a scan button and a message
 * icon with an unread badge, each opening its own screen when tapped. Every constructor ends in
 * the three-argument one, which inflates the layout, binds the child views, attaches the tap
 * handlers and applies the transparent style. That order matters because the later steps
 * dereference the views found by the first. Callers can then switch between the white and
 * transparent looks, update the badge with setMessCount and refresh the location text with
 * setLocationInfo.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solmetec.appclient.R
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.message.MessageActivity
import com.solmetec.appclient.scan.ScanActivityV2
import com.solmetec.appclient.select.SelectAddressActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick

class HomeTitleBarLinear : LinearLayout {
    private var main_fragment_search_tv: TextView? = null
    private var main_fragment_search_img: ImageView? = null
    private var main_fragment_scans: ImageView? = null
    private var main_fragment_search: LinearLayout? = null
    private var main_fragment_click: ImageView? = null
    private var main_fragment_addrs: LinearLayout? = null
    private var main_fragment_address: TextView? = null
    private var main_fragment_line: View? = null
    private var main_fragment_mess: ImageView? = null
    private var main_fragment_mess_stat: View? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inits()
    }

    /**
     * inflate with attachToRoot true returns the root, which is this layout, so colouring mView
     * colours the whole bar.
     */
    private var mView: View? = null

    private fun inits() {
        initview()
        setListener()
        setTransStytle()
    }



    /**
     * Must run before setListener and either style method, since they use !! on the fields bound
     * here.
     */
    private fun initview() {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.layout_fragment_main_titlebar, this, true)
        main_fragment_addrs = mView!!.findViewById(R.id.main_fragment_addrs)
        main_fragment_address = mView!!.findViewById(R.id.main_fragment_address)
        main_fragment_click = mView!!.findViewById(R.id.main_fragment_click)
        main_fragment_search = mView!!.findViewById(R.id.main_fragment_search)
        main_fragment_search_img = mView!!.findViewById(R.id.main_fragment_search_img)
        main_fragment_search_tv = mView!!.findViewById(R.id.main_fragment_search_tv)
        main_fragment_scans = mView!!.findViewById(R.id.main_fragment_scans)
        main_fragment_mess = mView!!.findViewById(R.id.main_fragment_mess)
        main_fragment_line = mView!!.findViewById(R.id.main_fragment_line)
        main_fragment_mess_stat = mView!!.findViewById(R.id.main_fragment_mess_stat)
    }

    /**
     * In the white look the address text is dark and the divider line is shown.
     */
    fun setWhitStytle() {
        mView!!.setBackgroundColor(ContextCompat.getColor(this.context, R.color.app_main_white))
        main_fragment_address!!.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.app_main_title
            )
        )
        main_fragment_click!!.setImageResource(R.mipmap.main_down)
        main_fragment_search!!.setBackgroundResource(R.drawable.select_addr_toped_bg)
        main_fragment_mess!!.setImageResource(R.mipmap.gray_mess_un)
        main_fragment_line!!.visibility = View.VISIBLE
        main_fragment_mess_stat!!.setBackgroundResource(R.mipmap.home_red_icon)
        type = 1
        // Re-applies the stored count so the badge keeps its current visibility after its
        // background changes.
        setMessCount(messCount)
    }

    /**
     * Default look, applied at construction: transparent background, white address text and a
     * hidden divider.
     */
    fun setTransStytle() {
        mView!!.setBackgroundColor(
            ContextCompat.getColor(
                this.context,
                android.R.color.transparent
            )
        )
        main_fragment_address!!.setTextColor(
            ContextCompat.getColor(
                this.context,
                R.color.app_main_white
            )
        )
        main_fragment_click!!.setImageResource(R.mipmap.back)
        main_fragment_search!!.setBackgroundResource(R.drawable.main_fragment_searcher_bg)
        main_fragment_mess!!.setImageResource(R.mipmap.mess_un)
        main_fragment_line!!.visibility = View.GONE
        main_fragment_mess_stat!!.setBackgroundResource(R.mipmap.circle_white)
        type = 0
        setMessCount(messCount)
    }

    /**
     * 0 while the transparent style is applied, 1 while the white style is.
     */
    private var type: Int = 0
    /**
     * Last count passed to setMessCount, kept so a style switch can re-apply the badge.
     */
    private var messCount: Long = 0
    fun setMessCount(count: Long) {
        messCount = count
        if (main_fragment_mess_stat != null) {
            // Only a count above zero shows the badge; zero or a negative count hides it.
            if (messCount > 0) {
                main_fragment_mess_stat!!.visibility = View.VISIBLE
            } else {
                main_fragment_mess_stat!!.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the selected location from the LocationManager singleton and falls back to a fixed
     * failure text when none is set.
     */
    fun setLocationInfo() {
        val lo = LocationManager.getInstance().selectLocation
        var locationInfo = "定位失败"
        if (lo != null) {
            locationInfo = lo.city
            // Names longer than three UTF-16 characters are cut to fit the bar, so "Shijiazhuang"
            // becomes "Shi...". Names of three characters or fewer are shown whole.
            if (locationInfo.length > 3) {
                val prefix = locationInfo.substring(0, 3)
                locationInfo = "$prefix..."
            }
        }
        main_fragment_address!!.text = locationInfo
    }


    private fun setListener() {
        // Each tap opens the matching screen: address picker, global search history or scanner.
        onNoDoubleClick(main_fragment_addrs!!) {
            SelectAddressActivity.toSelectAddress(
                context!!
            )
        }
        onNoDoubleClick(main_fragment_search!!){
            GlobalHistoryActivity.toGlobal(context!!)
        }
        onNoDoubleClick(main_fragment_scans!!){
            ScanActivityV2.toScann(context!!)
        }
        onNoDoubleClick(main_fragment_mess!!){
            // The message screen needs a signed-in user; otherwise the tap opens the login screen.
            if(AppUntil.isLogin()){
                MessageActivity.toMess(context!!)
            }else{
                LoginActivity.toLogin(context!!)
            }
        }
    }
}
