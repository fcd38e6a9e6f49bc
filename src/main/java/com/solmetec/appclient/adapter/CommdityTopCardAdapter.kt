/*
 * Shows coupon labels from raw maps, formatting "couponMoney" and "discountMinMoney" with
 * PriceUntil.douToStr into one text per row.
 */
package com.solmetec.appclient.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

/**
 *商品详情 顶部优惠券
 */
class CommdityTopCardAdapter(context: Context?) : BaseRvAdapter<Map<String, Any>>(context, R.layout.commdity_top_card_item) {


    override fun convert(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        // Calling toString() on a missing key yields the text "null", which then goes to douToStr.
        val cutOffMoney = info!!.get("couponMoney").toString()
        val sc = PriceUntil.douToStr("" + cutOffMoney)
        val limit = info.get("discountMinMoney").toString()
        val lis = PriceUntil.douToStr("" + limit)
        // The minimum amount follows 满 and the coupon amount follows 减, and the label passes
        // through ToolUntil.ToDBC before display.
        var str = "满${lis}减${sc}"
        str = ToolUntil.ToDBC(str)
        holder?.setText(R.id.commdity_top_card_item, str)
    }

}
