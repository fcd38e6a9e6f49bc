/*
 * Binds red coupon maps to a card showing the formatted amount. The card's background, action
 * label and text colors depend on whether the coupon is still unclaimed. Every card tap calls
 * clickListener.onItemClick without passing any position or row data.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class NewShopRedCouponAdapter(context: Context?): BaseRvAdapter<MutableMap<String,Any>>(context,R.layout.newshop_redcoupon_item) {
    var  clickListener:ItemClickListener?=null
    override fun convert(holder: ItemView?, t: MutableMap<String, Any>?, position: Int, itemCount: Int) {
        // Values are stringified with "" +, so a missing "notReceive" becomes "null" and renders
        // in the claimed style. Only the exact text "true" selects the unclaimed style.
        val ifs=""+t!!.get("notReceive")
        val money=""+t.get("money")
        if(ifs.equals("true")){
            holder!!.setBackgroundRes(R.id.newshop_redcoupon_item_root,R.mipmap.red_coupon_on)
            holder.setText(R.id.newshop_redcoupon_item_tv2,"领取")
            holder.setTextColor(R.id.newshop_redcoupon_item_tv2,Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.newshop_redcoupon_item_tv1,Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.newshop_redcoupon_item_tv,Color.parseColor("#FFFFFF"))
        }else{
            holder!!.setBackgroundRes(R.id.newshop_redcoupon_item_root,R.mipmap.red_coupon_un)
            holder.setText(R.id.newshop_redcoupon_item_tv2,"已领")
            holder.setTextColor(R.id.newshop_redcoupon_item_tv2,Color.parseColor("#1351BD"))
            holder.setTextColor(R.id.newshop_redcoupon_item_tv1,Color.parseColor("#1351BD"))
            holder.setTextColor(R.id.newshop_redcoupon_item_tv,Color.parseColor("#1351BD"))
        }
    // This runs after the style branch, so tv1 keeps the color set above and only receives new
    // text.
    val moneyStr=PriceUntil.douToStr(money)
        holder.setText(R.id.newshop_redcoupon_item_tv1,""+moneyStr)
         holder.itemView.setOnClickListener(View.OnClickListener {
             clickListener?.onItemClick()
         })

    }
}
