/*
 * Binds each coupon in the list to one row of the coupon dialog layout, filling in its amount, its
 * minimum-spend text, its name and its validity range. The base adapter holds the list and calls
 * convert once for each row.
 */
package com.solmetec.appclient.coupon.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.TimeUntil

class CouponListDialogAdapter(context: Context?, list: List<CouponListBean>) :
    BaseRvAdapter<CouponListBean>(context, list, R.layout.item_dialog_couponlist) {



    override fun convert(holder: ItemView?, item: CouponListBean?, position: Int, itemCount: Int) {

        // The item is dereferenced with !!, so the list must hold no null entries. The amount is
        // turned into a string before it is formatted.
        val cou = PriceUntil.douToStr(item!!.couponMoney.toString())
        holder?.setText(R.id.iv_item_coupon_price, cou)

        val limit = item.discountMinMoney.toString()
        val lis = PriceUntil.douToStr(limit)
        holder?.setText(R.id.tv_coupon_item_desc, "满" +lis+" 元使用");
        holder?.setText(R.id.tv_coupon_item_desc_two, item.name);
        holder?.setText(R.id.tv_coupon_time, TimeUntil.timeStamp(item.startDate)+"-"+TimeUntil.timeStamp(item.endDate))
    }



}
