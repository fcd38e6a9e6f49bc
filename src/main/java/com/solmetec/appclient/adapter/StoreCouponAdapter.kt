/*
 * Binds coupon cards in a list, where each row map's "notRecived" flag picks between the claimable
 * look and the claimed look. Claimable cards show their validity either in days or up to an end
 * date, and a click passes the coupon's "idVal" to the CouponListener; claimed cards clear that
 * click handler. Both kinds then fill the amount, the minimum spend and the name, using PriceUntil
 * for the prices. The whole bind sits in a try block that swallows any exception, so a row that
 * fails is left partly filled.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.until.NoDoubleClickListener

class StoreCouponAdapter(context: Context, listener: CouponListener) :
        BaselistAdapter<Map<String, Any>>(context, R.layout.newcom_card_item) {
    private var listener: CouponListener? = listener

    override fun convert(viewHolder: BHelper?, items: Map<String, Any>?,
                         position: Int,itemcount:Int) {
        try {
            // The value is compared as a string, so a Boolean true and the text "true" both match;
            // a missing key or any other value takes the claimed branch.
            if("${items!!["notRecived"]}" == "true"){
                viewHolder?.setBackgroundRes(R.id.newcom_card_item_root,R.mipmap.newshop_card_on_bg)
                viewHolder?.setText(R.id.newcom_card_item_click_tv,"点击\n领取")
                viewHolder?.setTextColor(R.id.newcom_card_item_click_tv, Color.parseColor("#FFFFFF"))
                // Example: "7.0" becomes 7.0 and then 7 days; a missing or non-numeric value gives
                // 0, which falls back to the end date.
                val over = items["overTimeDay"].toString().toDoubleOrNull()?.toInt() ?: 0
                var timestr = ""
                if(over > 0){
                    timestr = "有效期" + over + "天"
                }else{
                    var datestr =  items["useEndDate"].toString()
                    // Only the first ten characters are kept, so a value that begins with a
                    // yyyy-MM-dd date is cut down to that date, and a shorter value is kept whole.
                    var date = datestr.take(10)
                    timestr = "有效期至"+date
                }
                viewHolder?.setText(R.id.newcom_card_item_time,timestr)
                viewHolder?.setOnClickListener(R.id.newcom_card_item_click, object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        if (listener != null) {
                            listener!!.getOneCoupon("${items["idVal"]}")
                        }
                    }
                })
            }else{
                viewHolder?.setBackgroundRes(R.id.newcom_card_item_root,R.mipmap.newshop_card_bg)
                viewHolder?.setText(R.id.newcom_card_item_click_tv,"已领取")
                viewHolder?.setTextColor(R.id.newcom_card_item_click_tv, Color.parseColor("#1351BD"))
                viewHolder?.setText(R.id.newcom_card_item_time,"有效期至"+items["userValidTime"])
                // Clearing the listener stops a reused view from keeping the claim click it had as
                // a claimable card.
                viewHolder?.setOnClickListener(R.id.newcom_card_item_click, null)
            }
            val couponMoney  = "${items["couponMoney"]}"
            val cou = PriceUntil.douToStr(couponMoney)
            val discountMinMoney  = "${items["discountMinMoney"]}"
            val lis = PriceUntil.douToStr(discountMinMoney)
            viewHolder?.setText(R.id.newcom_card_item_price,""+cou)
            viewHolder?.setText(R.id.newcom_card_item_pricestr,"满"+lis+"元可用")

            // A missing name shows as the text "null", because null is joined into the string.
            val bname = "" + items["name"]
            viewHolder?.setText(R.id.newcom_card_item_name, bname)
        } catch (e: Exception) {
        }

    }


    /**
     * The host implements this to claim a single coupon by its id.
     */
    interface CouponListener{
        fun getOneCoupon(id:String)
    }
}
