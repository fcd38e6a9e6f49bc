/*
 * Custom LinearLayout that shows the address section of an order detail screen and opens map
 * navigation to the shop or the delivery point. The constructor inflates the layout and binds the
 * two click handlers. Callers pass data through setOrderInfo and setShopData, and each setter
 * re-runs updataAddress, so they can be called in either order. Nothing is shown until orderInfo
 * is set, and the pick-up block also needs shopData. updataAddress first hides the three address
 * blocks, then shows one block chosen from orderType and dispatchType.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.until.NavigationUntil

class OderInfoAddressLayout : LinearLayout {
    private var orderInfo: OrderItemBean? = null
    private var shopData: Map<String, Any>? = null

    /**
     * Only the (Context, AttributeSet) constructor exists, which is the one XML inflation uses;
     * initLayout must come after inflate because it looks up child views.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_address, this)
        initLayout()
    }

    private fun initLayout() {
        findViewById<View>(R.id.order_info_address_ztdaohang).onNoDoubleClick {
            toNatShop()
        }
        findViewById<View>(R.id.order_info_address_address).onNoDoubleClick {
            toNatAddress()
        }
    }

    /**
     * Does nothing until setShopData has supplied a map; the "latitude" and "longitude" values go
     * through toString and parseDouble, so they must be numeric text or parseDouble throws
     * NumberFormatException.
     */
    private fun toNatShop() {
        if (shopData != null) {
            val toLatitude: Double = java.lang.Double.parseDouble(shopData!!["latitude"].toString())
            val toLongitude: Double = java.lang.Double.parseDouble(shopData!!["longitude"].toString())
            val appName: String = context.resources.getString(R.string.app_name)
            val toName: String = shopData!!["shopName"].toString()
            NavigationUntil.navToMap(context, 2, toLatitude, toLongitude, appName, toName)
        }

    }

    private fun toNatAddress() {
        if (orderInfo != null) {
            // The !! throws if the order has no dispatchCoordinates; the array needs at least two
            // entries.
            val dispatchCoordinates = orderInfo!!.dispatchCoordinates!!

            // Coordinates are stored longitude first: index 1 is read as latitude and index 0 as
            // longitude.
            val toLatitude: Double = dispatchCoordinates[1]
            val toLongitude: Double = dispatchCoordinates[0]
            val appName: String = context.resources.getString(R.string.app_name)
            val toName: String? = orderInfo!!.shopName
            NavigationUntil.navToMap(context, 2, toLatitude, toLongitude, appName, toName)
        }

    }

    fun setOrderInfo(orderInfo: OrderItemBean) {
        this.orderInfo = orderInfo
        updataAddress()
    }

    fun setShopData(shopData: Map<String, Any>?) {
        this.shopData = shopData
        updataAddress()
    }

    /**
     * Example: orderType GEN or NOG with dispatchType 2 shows the delivery block and hides the
     * pick-up code row; dispatchType 1 shows the pick-up block with the code row; any other
     * dispatchType leaves all three blocks hidden; any other orderType shows the other-address
     * block.
     */
    private fun updataAddress() {
        if (orderInfo != null) {
            findViewById<LinearLayout>(R.id.order_info_address_linear).visibility = View.GONE
            findViewById<LinearLayout>(R.id.order_info_address_ztlinear).visibility = View.GONE
            findViewById<LinearLayout>(R.id.order_info_othaddress_linear).visibility = View.GONE
            val orderType = orderInfo!!.orderType
            if (orderType == OrderTypes.GEN.code || orderType == OrderTypes.NOG.code) {
                if (orderInfo!!.dispatchType == 2) {
                    findViewById<LinearLayout>(R.id.lt_code).visibility = View.GONE
                    setAddressInfo()
                } else if (orderInfo!!.dispatchType == 1) {
                    findViewById<LinearLayout>(R.id.lt_code).visibility = View.VISIBLE
                    setZtInfo()
                }
            } else {
                setOthAddress()
            }

        }
    }

    private fun setOthAddress() {
        // A null dispatchAddress becomes the text "null" here, so whether it counts as empty
        // depends on AppUntil.isStrNull.
        val address = orderInfo!!.dispatchAddress.toString() + ""
        if (AppUntil.isStrNull(address)) {
            findViewById<LinearLayout>(R.id.order_info_othaddress_linear).visibility = View.GONE
        } else {
            val otherAdd = orderInfo!!.dispatchAddress.toString() + "";
            // The consignee text is prefixed with the label 收货人： (consignee).
            findViewById<TextView>(R.id.order_info_othaddress_consignee).text = "收货人：" + orderInfo!!.showContackNameStr
            findViewById<TextView>(R.id.order_info_othaddress_phone).text = orderInfo!!.contactPhone
            findViewById<TextView>(R.id.order_info_othaddress_address).text = "" + otherAdd
            findViewById<LinearLayout>(R.id.order_info_othaddress_linear).visibility = View.VISIBLE
        }
    }


    //收货地址
    private fun setAddressInfo() {
        // The same null-to-text conversion as in setOthAddress applies before the emptiness check.
        val address = orderInfo!!.dispatchAddress.toString() + ""

        if (AppUntil.isStrNull(address)) {
            findViewById<LinearLayout>(R.id.order_info_address_linear).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.order_info_address_linear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_info_address_user).text = "收货人：" + orderInfo!!.showContackNameStr
            findViewById<TextView>(R.id.order_info_address_tel).text = orderInfo!!.contactPhone
            findViewById<TextView>(R.id.order_info_address_address).text = "收货地址：" + orderInfo!!.dispatchAddress
            // ymdSd is shown as the delivery time. It is assigned directly, so a null value leaves
            // the TextView empty.
            val psTime = orderInfo!!.ymdSd
            findViewById<TextView>(R.id.order_info_address_time).text = psTime
        }
    }

    //店自提
    private fun setZtInfo() {
        // If shopData arrives after orderInfo, setShopData runs updataAddress again and this block
        // is then filled in. The shop address comes from shopData's "address" key.
        if (shopData != null) {
            findViewById<LinearLayout>(R.id.order_info_address_ztlinear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_info_address_zttel).text = orderInfo!!.contactPhone.toString() + ""
            findViewById<TextView>(R.id.tv_code).text = orderInfo!!.selfTakeCode
            findViewById<TextView>(R.id.order_info_address_zttime).text = orderInfo!!.ymdSd.toString() + ""
            findViewById<TextView>(R.id.order_info_address_ztaddress).text = shopData!!["address"].toString() + ""
            // The code row is hidden after its text is set when selfTakeCode is null or empty,
            // which overrides the VISIBLE set earlier in updataAddress.
            if (TextUtils.isEmpty(orderInfo!!.selfTakeCode)) findViewById<TextView>(R.id.tv_code).visibility =
                    View.GONE
        } else {
            findViewById<LinearLayout>(R.id.order_info_address_ztlinear).visibility = View.GONE
        }
    }


}
