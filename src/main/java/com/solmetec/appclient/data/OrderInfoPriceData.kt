/*
 * Describes one row of an order's price breakdown: a label, a price text and a display mode in
 * markStat. Each setX method fills the label, price and mode for one kind of row and returns this,
 * so a row can be built in one chained call. getShowPrice and getPriceColr then read markStat to
 * format the amount and pick its color. Long amounts become text by passing their decimal string
 * to PriceUntil.douToStr.
 */
package com.solmetec.appclient.data

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderFeeActivityBean
import com.solmetec.appclient.order.bean.OrderFeeCouponBean
import com.solmetec.appclient.order.bean.OrderFeeRedpacketBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.until.ToolUntil

import java.io.Serializable

class OrderInfoPriceData : Serializable {
    var name: String? = ""
    var price: String? = ""   //价格

    //0 普通，1绿色字体，2蓝色字体，3、红色字体
    var markStat = 0
    var isUsered = false
    var isCanGone = false

    constructor() {}
    constructor(name: String?, price: String?, isCanGone: Boolean) {
        this.name = name
        this.price = price
        this.isCanGone = isCanGone
    }

    fun setAllGoodsPrice(totalAmounts: Long): OrderInfoPriceData {
        price = PriceUntil.douToStr("" + totalAmounts)
        name = "商品总价"
        markStat = 0
        return this
    }

    /**
     * Both shared and non-shared amounts set isCanGone and isUsered to true and use mode 1. They
     * differ only in their label.
     */
    fun setExcludePrice(excludePrices: Long): OrderInfoPriceData {
        price = PriceUntil.douToStr("" + excludePrices)
        name = "共享金额"
        isCanGone = true
        isUsered = true
        markStat = 1
        return this
    }

    fun setUnExcludePrice(unExcludePrices: Long): OrderInfoPriceData {
        price = PriceUntil.douToStr("" + unExcludePrices)
        isCanGone = true
        name = "不共享金额"
        isUsered = true
        markStat = 1
        return this
    }


    fun setActivityPrice(feeActivity: OrderFeeActivityBean?): OrderInfoPriceData {
        // A null bean counts as an amount of 0, so the row still shows a value. A bean whose
        // amount is null is not handled this way.
        val activityMinusAmount: Long = if (feeActivity == null) 0L else feeActivity.activityMinusAmount!!
        price = PriceUntil.douToStr("" + activityMinusAmount)
        name = "满减金额"
        markStat = 2
        return this
    }

    fun setCouponPrice(feeCoupon: OrderFeeCouponBean?): OrderInfoPriceData {
        val couponMinusAmount: Long = if (feeCoupon == null) 0L else feeCoupon.couponMinusAmount!!
        price = PriceUntil.douToStr("" + couponMinusAmount)

        name = "优惠券"
        markStat = 2
        return this
    }

    fun setRedPacketPrice(feeRedpacket: OrderFeeRedpacketBean?): OrderInfoPriceData {
        val redPacketAmount: Long = if (feeRedpacket == null) 0L else feeRedpacket.redPacketAmount!!
        price = PriceUntil.douToStr("" + redPacketAmount)
        name = "红包"
        markStat = 2
        return this
    }

    /**
     * The string is stored as it is, without going through PriceUntil, so the caller must pass
     * text that is already formatted.
     */
    fun setRealPayPrice(realPayAmountStr: String): OrderInfoPriceData {
        price = realPayAmountStr
        name = "实付金额"
        markStat = 3
        return this
    }

    /**
     * Prepends the currency sign, and a leading minus only in mode 2, then passes the result
     * through ToolUntil.ToDBC. For example, a coupon row with price "5" becomes "-￥5" before that
     * call.
     */
    fun getShowPrice(): String {
        var ts = "￥$price"
        if (markStat == 2) {
            ts = "-$ts"
        }
        ts = ToolUntil.ToDBC(ts)
        return ts
    }

    /**
     * Maps markStat 0, 1 and 3 to app color resources and 2 to a fixed blue. Any other value
     * returns 0.
     */
    fun getPriceColr(context: Context): Int {
        var cor = 0
        when (markStat) {
            0 -> cor = ContextCompat.getColor(context, R.color.app_main_title)
            1 -> cor = ContextCompat.getColor(context, R.color.app_main_name)
            2 -> cor = Color.parseColor("#1351BD")
            3 -> cor = ContextCompat.getColor(context, R.color.app_main_red)
        }
        return cor
    }
}
