/*
 * A compound view that lets the user pick between two tabs, shows a delivery address, a time row
 * and a small map, and reports choices to a host through NewCommitAddressListener. The tab
 * handlers call setTabOneStyle or setTabTwoStyle, which restyle the tabs, set the isZt flag and
 * pick one of three panels through showAddressStyle. setAddressInfo feeds isHasAddress and
 * stateCode into that panel choice. The host must call initMap before setShopInfo and forward its
 * lifecycle calls to the onResume, onPause, onSaveInstanceState and onDestroy methods here.
 */
package com.solmetec.appclient.comorder

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.ToolUntil
import java.text.DecimalFormat

/**
 * The class acts as its own AMap.InfoWindowAdapter, so the marker added in setShopInfo draws its
 * popup through getInfoWindow.
 */
class NewCommitAddressView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), AMap.InfoWindowAdapter {

    /**
     * The view calls every callback through a nullable listener, so until setListener runs, clicks
     * and tab switches reach no host.
     */
    interface NewCommitAddressListener {

        fun seletTime()

        fun selectAddress()

        fun setZtLinearVis(ztVis: Int)

        fun getIsCanPs(): Boolean

        fun toNat()

    }

    private var listener: NewCommitAddressListener? = null
    private var aMap: AMap? = null
    /**
     * Set by setAddressInfo; it decides whether tab one shows the filled address panel or the
     * empty one.
     */
    private var isHasAddress = false
    /**
     * True while tab two is active; getDispathchType reads it, and setAddressInfo leaves the
     * panels alone while it is set.
     */
    private var isZt = false
    /**
     * A value of 1 starts the view on tab two and gates tab one behind getIsCanPs.
     */
    private var showViewType = 0
    /**
     * The distance text built in setShopInfo; getInfoWindow reads it later, so it must be set
     * before showInfoWindow runs.
     */
    private var content: String = ""
    /**
     * showAddressStyle shows the hint text for 1 and hides it for 2; getStateCodes maps null to 2.
     */
    private var stateCode: Int? = 2

    /**
     * These pixel sizes are read once in init from dimension resources and truncated to Int.
     */
    private var tapTop = 0
    private var padding1 = 0
    private var padding2 = 0
    private var padding3 = 0
    private var padding4 = 0
    private var tabMargin = 0
    private var pointy = 0
    private var color1 = 0
    private var color2 = 0


    /**
     * The layout must be inflated before initLayout, because every findViewById below needs the
     * inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.newcommit_address_layout, this)
        tapTop = context.resources.getDimension(R.dimen.dimen_5px).toInt()
        padding1 = context.resources.getDimension(R.dimen.dimen_74px).toInt()
        padding2 = context.resources.getDimension(R.dimen.dimen_67px).toInt()
        padding3 = context.resources.getDimension(R.dimen.dimen_85px).toInt()
        padding4 = context.resources.getDimension(R.dimen.dimen_90px).toInt()
        tabMargin = context.resources.getDimension(R.dimen.dimen_20px).toInt()
        pointy = context.resources.getDimension(R.dimen.dimen_3px).toInt()
        color1 = Color.parseColor("#333333")
        color2 = Color.parseColor("#454552")
        initLayout()
    }


    private fun initLayout() {
        // When showViewType is 1, tab one opens only if getIsCanPs returns true; a false result or
        // a null listener shows a toast and keeps the current tab.
        findViewById<TextView>(R.id.newcommit_address_tab_one).setOnClickListener {
            if (showViewType == 1) {
                if (listener?.getIsCanPs() == true)
                    setTabOneStyle()
                else
                    AppUntil.toast(context.applicationContext, "未到达配送消费金额")
            } else
                setTabOneStyle()
        }
        findViewById<TextView>(R.id.newcommit_address_tab_two).setOnClickListener {
            isZt = true
            setTabTwoStyle()
        }
        findViewById<LinearLayout>(R.id.lt_selete_time).setOnClickListener {
            listener?.seletTime()
        }
        findViewById<ConstraintLayout>(R.id.newcommit_address_no).setOnClickListener {
            listener?.selectAddress()
        }
        findViewById<ConstraintLayout>(R.id.newcommit_address_psadress).setOnClickListener {
            listener?.selectAddress()
        }

    }

    /**
     * For example, 1 sets isZt and tab two, and any other value gives tab one. Call it after
     * setListener if the host must receive setZtLinearVis.
     */
    fun setShowViewType(showViewType: Int) {
        this.showViewType = showViewType
        isZt = showViewType == 1
        if (showViewType == 1) {
            setTabTwoStyle()
        } else
            setTabOneStyle()
    }

    fun getStateCodes(): Int {
        return stateCode ?: 2
    }

    /**
     * stateCode is stored first because showAddressStyle reads it. In tab two mode the text fields
     * are still filled, so a later switch to tab one shows them. address and roomNum are joined
     * with no separator.
     */
    fun setAddressInfo(address: AddressInfo?, stateCode: Int?) {
        this.stateCode = stateCode
        if (address != null) {
            isHasAddress = true
            val addressText = address.address + address.roomNum
            findViewById<TextView>(R.id.newcommit_address_psadress_name).text = addressText
            findViewById<TextView>(R.id.newcommit_address_psadress_user).text = address.fullName
            findViewById<TextView>(R.id.newcommit_address_psadress_tel).text = address.phone
            if (!isZt)
                showAddressStyle(View.GONE, View.VISIBLE, View.GONE)
        } else {
            isHasAddress = false
            findViewById<TextView>(R.id.newcommit_address_psadress_name).text = ""
            findViewById<TextView>(R.id.newcommit_address_psadress_user).text = ""
            findViewById<TextView>(R.id.newcommit_address_psadress_tel).text = ""
            if (!isZt)
                showAddressStyle(View.VISIBLE, View.GONE, View.GONE)

        }

    }

    fun setShowTimeDate(timeDate: String) {
        findViewById<TextView>(R.id.newcommit_address_date_time).text = timeDate
    }

    /**
     * This mirrors setTabTwoStyle: the extra tapTop offset goes on the right margin here and on
     * the left margin there.
     */
    private fun setTabOneStyle() {
        isZt = false

        findViewById<TextView>(R.id.newcommit_address_time_name).text = "期望时间:"
        listener?.setZtLinearVis(View.GONE)

        if (isHasAddress)
            showAddressStyle(View.GONE, View.VISIBLE, View.GONE)
        else
            showAddressStyle(View.VISIBLE, View.GONE, View.GONE)

        // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, so this
        // cast holds only while the tab's parent is a LinearLayout.
        val layout =
            findViewById<LinearLayout>(R.id.newcommit_address_tab).layoutParams as LayoutParams
        layout.leftMargin = tabMargin
        layout.rightMargin = tabMargin + tapTop
        // Assigning layoutParams back is what makes the changed margins take effect in layout.
        findViewById<LinearLayout>(R.id.newcommit_address_tab).layoutParams = layout
        findViewById<LinearLayout>(R.id.newcommit_address_tab).background =
            BitmapUntil.getBitmap(context, R.mipmap.newcommit_left)

        findViewById<LinearLayout>(R.id.newcommit_address_bottom).setBackgroundResource(R.drawable.newcommit_address_bottom_left)

        findViewById<TextView>(R.id.newcommit_address_tab_one).setPadding(padding3, 0, 0, 0)
        findViewById<TextView>(R.id.newcommit_address_tab_two).setPadding(
            0,
            tapTop,
            padding4,
            0
        )
        findViewById<TextView>(R.id.newcommit_address_tab_one).setTextColor(color1)
        findViewById<TextView>(R.id.newcommit_address_tab_two).setTextColor(color2)
    }

    /**
     * Tab two always shows only the map panel, whatever isHasAddress says.
     */
    private fun setTabTwoStyle() {
        isZt = true
        findViewById<TextView>(R.id.newcommit_address_time_name).text = "自提时间:"
        listener?.setZtLinearVis(View.VISIBLE)

        showAddressStyle(View.GONE, View.GONE, View.VISIBLE)

        val layout =
            findViewById<LinearLayout>(R.id.newcommit_address_tab).layoutParams as LayoutParams
        layout.leftMargin = tapTop + tabMargin
        layout.rightMargin = tabMargin
        findViewById<LinearLayout>(R.id.newcommit_address_tab).background =
            BitmapUntil.getBitmap(context, R.mipmap.newcommit_right)
        findViewById<LinearLayout>(R.id.newcommit_address_bottom).setBackgroundResource(R.drawable.newcommit_address_bottom_right)

        findViewById<TextView>(R.id.newcommit_address_tab_one).setPadding(padding1, tapTop, 0, 0)
        findViewById<TextView>(R.id.newcommit_address_tab_two).setPadding(0, 0, padding2, 0)

        findViewById<LinearLayout>(R.id.newcommit_address_tab).layoutParams = layout
        findViewById<TextView>(R.id.newcommit_address_tab_one).setTextColor(color2)
        findViewById<TextView>(R.id.newcommit_address_tab_two).setTextColor(color1)

    }


    /**
     * Arguments in order: the visibility of the no-address panel, the address panel and the map
     * panel.
     */
    private fun showAddressStyle(noVis: Int, addVis: Int, mapVis: Int) {

        findViewById<ConstraintLayout>(R.id.newcommit_address_no).visibility = noVis
        findViewById<ConstraintLayout>(R.id.newcommit_address_psadress).visibility = addVis
        findViewById<ConstraintLayout>(R.id.newcommit_address_map).visibility = mapVis

        // Other state codes leave the hint's visibility unchanged
        when (stateCode) {
            1 -> {
                findViewById<TextView>(R.id.newcommit_address_no_mess).visibility =
                    View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.newcommit_address_no_mess).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Returns the string "1" while isZt is set and "2" otherwise.
     */
    fun getDispathchType(): String {
        return if (isZt) "1" else "2"
    }

    /**
     * aMap is reused if already set. All gestures are turned off and zoom is pinned at 16 by both
     * moveCamera and maxZoomLevel, so the map stays static; a tap goes to listener.toNat.
     */
    fun initMap(savedInstanceState: Bundle?) {
        findViewById<MapView>(R.id.newcommit_address_map_detil).onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.newcommit_address_map_detil).map
        }
        aMap!!.uiSettings.isRotateGesturesEnabled = false
        aMap!!.uiSettings.isZoomGesturesEnabled = false
        aMap!!.uiSettings.isScrollGesturesEnabled = false
        aMap!!.uiSettings.isMyLocationButtonEnabled = false//隐藏默认的定位按钮
        aMap!!.uiSettings.isZoomControlsEnabled = false //隐藏地图上的+ -号
        aMap!!.setInfoWindowAdapter(this)
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(16f))
        aMap!!.maxZoomLevel = 16f
        aMap!!.setOnMapClickListener {
            toNat()
        }
    }

    private fun toNat() {
        listener?.toNat()
    }

    /**
     * setShopInfo dereferences aMap with !!, so initMap must run first and again after onDestroy.
     * clear removes earlier markers, so repeated calls leave one marker.
     */
    fun setShopInfo(address: String, longitude: Double, latitude: Double) {
        findViewById<TextView>(R.id.newcommit_address_map_name).text = address
        val pisiLng = LatLng(latitude, longitude)
        aMap!!.moveCamera(CameraUpdateFactory.changeLatLng(pisiLng))
        aMap!!.clear()
        // Shift the camera slightly north so the marker and its info window stay in view
        val cameraUpdate = CameraUpdateFactory.changeLatLng(
            LatLng(
                latitude + 0.0002,
                longitude
            )
        )
        aMap!!.moveCamera(cameraUpdate)

        val markerOption = MarkerOptions()
        markerOption.position(pisiLng)
        // content is computed before addMarker and showInfoWindow, so getInfoWindow shows this
        // shop's distance.
        content = getAddressInfo(longitude, latitude)
        markerOption.icon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources, R.mipmap.ic_map_address_point_default
                )
            )
        )
        markerOption.draggable(false)
        val marker = aMap!!.addMarker(markerOption)
        marker.showInfoWindow()
    }

    /**
     * Results of 1000 or more are divided by 1000 and labelled km, and DecimalFormat #.# keeps at
     * most one decimal. For example, 1530 becomes 1.5km and 850 stays 850m. Any exception,
     * including a null selected location failing the !!, returns the fallback string.
     */
    private fun getAddressInfo(shopLon: Double, shopLat: Double): String {
        var jl = 0.0
        var dis = "m"
        try {
            val locationData = LocationManager.getInstance().selectLocation
            jl = ToolUntil.getDistance(
                shopLon,
                shopLat,
                locationData!!.longitude,
                locationData.latitude
            )
            if (jl >= 1000) {
                jl /= 1000.0
                dis = "km"
            }
        } catch (e: Exception) {
            return "距您0m"
        }
        return try {
            val df1 = DecimalFormat("#.#")
            "距您" + df1.format(jl) + dis
        } catch (e: Exception) {
            "距您0m"
        }


    }

    /**
     * The host must forward these lifecycle events so the MapView stays in step. onDestroy also
     * nulls aMap, so later map use needs initMap again.
     */
    fun onDestroy() {
        findViewById<MapView>(R.id.newcommit_address_map_detil)?.onDestroy()
        aMap = null
    }


    fun onResume() {
        findViewById<MapView>(R.id.newcommit_address_map_detil)?.onResume()
    }

    fun onPause() {
        findViewById<MapView>(R.id.newcommit_address_map_detil)?.onPause()
    }

    fun onSaveInstanceState(outState: Bundle) {
        findViewById<MapView>(R.id.newcommit_address_map_detil)?.onSaveInstanceState(outState)
    }

    fun setListener(listener: NewCommitAddressListener) {
        this.listener = listener
    }

    /**
     * Returning null here leaves the whole popup to getInfoWindow.
     */
    override fun getInfoContents(p0: Marker?): View? {
        return null
    }

    /**
     * Builds a new TextView each time the map asks for the popup, shows content on the
     * new_commit_dis background, and forwards taps to toNat through onNoDoubleClick.
     */
    override fun getInfoWindow(maker: Marker?): View? {

        val tv = TextView(context)
        tv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.dimen_18px)
        )
        tv.setTextColor(Color.parseColor("#999999"))
        val tops = context.resources.getDimension(R.dimen.dimen_7px).toInt()
        val lefts = context.resources.getDimension(R.dimen.dimen_3px).toInt()
        val bottoms = context.resources.getDimension(R.dimen.dimen_13px).toInt()
        tv.setPadding(lefts, tops, lefts, bottoms)
        tv.gravity = Gravity.CENTER
        tv.text = content

        tv.background = BitmapUntil.getBitmap(context, R.drawable.new_commit_dis)
        tv.onNoDoubleClick {
            toNat()
        }
        return tv
    }


}
