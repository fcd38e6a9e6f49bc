/*
 * Fills a shop's detail rows in an inflated LinearLayout: the introduction, the agent and type
 * rows, the address with its distance, and clickable phone numbers. Taps reach callBack as a click
 * type plus a value: 1 comes from the address or navigation row, 2 from the photo row, 3 from the
 * zz row, and 4 from a phone number, which passes that number. setShopInfo stores the map before
 * calling getAddressInfo, because that method reads it back from the field.
 */
package com.solmetec.appclient.newshop.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.until.ToolUntil

import java.text.DecimalFormat

class NewShopBottomView : LinearLayout {

    /**
     * Each click handler and phone span reads this when it is tapped, so it can be set at any
     * time, and a null value makes taps do nothing.
     */
    var callBack: NewShopBottomItemListener? = null
    /**
     * Null until setShopInfo runs, and getAddressInfo dereferences it.
     */
    private var shopinfo : Map<String,Any?>? = null
    private var isBeverage : Boolean = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.newshop_bottom_layout, this)


        initLayout()

    }

    private fun initLayout() {
        findViewById<TextView>(R.id.newshop_info_item_address).setOnClickListener {
            callBack?.itemClick(1,"")
        }

        findViewById<LinearLayout>(R.id.newshop_info_item_daohang).setOnClickListener {
            callBack?.itemClick(1,"")
        }
        findViewById<LinearLayout>(R.id.newshop_info_item_photo_click).setOnClickListener {
            callBack?.itemClick(2,"")
        }

        findViewById<LinearLayout>(R.id.newshop_info_item_zz_click).setOnClickListener {
            callBack?.itemClick(3,"")
        }
    }

    fun setShopInfo(isBeverage : Boolean,info: Map<String, Any?>) {
        this.shopinfo = info
        this.isBeverage = isBeverage
        var item1value = "" + info.get("introduce")
        // Concatenating a missing introduce value gives the text "null", so that case is cleared
        // along with an empty one.
        if (TextUtils.isEmpty(item1value) || item1value == "null") {
            item1value = ""
        }
        findViewById<TextView>(R.id.newshop_info_item_introduce).text = item1value
        // The agent and type rows show only for beverage shops. Their lists are turned into text
        // by AppUntil.getStr through agentBrand and goodsTypeName, and a missing key leaves the
        // row empty.
        if(isBeverage){
            findViewById<LinearLayout>(R.id.newshop_info_item_agent_linear).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.newshop_info_item_type_linear).visibility = View.VISIBLE
            var item2value = ""
            val age = info.get("agents")
            if(age != null) {
                item2value = AppUntil.getStr(age as MutableList<Map<String, String>>, "agentBrand")
            }
            findViewById<TextView>(R.id.newshop_info_item_agent).text = item2value

            var item3value = ""
            val sType = info.get("sellerType")
            if(sType != null) {
                item3value = AppUntil.getStr(sType as MutableList<Map<String, String>>, "goodsTypeName")
            }
            findViewById<TextView>(R.id.newshop_info_item_type).text = item3value

        }else {
            findViewById<LinearLayout>(R.id.newshop_info_item_agent_linear).visibility = View.GONE
            findViewById<LinearLayout>(R.id.newshop_info_item_type_linear).visibility = View.GONE
        }
        var item4value = getAddressInfo()
        findViewById<TextView>(R.id.newshop_info_item_address).text = item4value

        val phs = info.get("phones")

        val phoneStr = addClickablePart(phs)

        // LinkMovementMethod lets the phone ClickableSpans receive taps, and SPANNABLE keeps the
        // spans on the text.
        findViewById<TextView>(R.id.newshop_info_item_call).movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.newshop_info_item_call).setText(phoneStr, TextView.BufferType.SPANNABLE)

    }

    private fun getAddressInfo(): String {
        val shopinfo = this.shopinfo!!
        val address = shopinfo.get("address").toString()

        // This is the fallback text, and the try block replaces it only after every step succeeds.
        var allStr = address+"  距您0m"
        try {
            // A missing or non-numeric coordinate throws here, and the catch keeps the "0m" text.
            val latitude = shopinfo.get("latitude").toString().toDouble()
            val longitude = shopinfo.get("longitude").toString().toDouble()
            val info = LocationManager.getInstance().selectLocation!!
            var dis = "m"
            var distance = ToolUntil.getDistance(longitude,latitude,info.longitude, info.latitude)
            // The distance is treated as meters: 1530 becomes 1.53 and prints as 1.5km under the
            // #.# pattern, while 850.27 prints as 850.3m.
            if(distance >= 1000) {
                distance /= 1000
                dis = "km"
            }
            val df = DecimalFormat("#.#")
            var disStr = df.format(distance)
            disStr = disStr+dis

            allStr = address+ "  距您" + disStr
        }catch (e : Exception) {
            // no location or no coordinates: keep the default distance text
        }
        return  allStr
    }

    /**
     * Each phone number becomes an underlined, colored span, and the spans are joined by commas
     * with none after the last, so A and B give "A,B". A null input returns empty text, which
     * clears the row.
     */
    private fun addClickablePart(phs: Any?): CharSequence {
        if(phs == null) return ""

        val phones = phs as MutableList<String>

        val sbb = SpannableStringBuilder("")
        for (i in 0 until phones.size) {
            val p = phones.get(i)
            var ssb = SpannableStringBuilder(p)
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callBack?.itemClick(4,p)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#1351BD")
                    ds.isUnderlineText = true
                }
            }, 0, p.length, 0)
            sbb.append(ssb)
            if(i < phones.size -1) {
                sbb.append(",")
            }
        }

        return sbb
    }



    interface NewShopBottomItemListener {
        fun itemClick(clickType:Int,value: String)
    }
}
