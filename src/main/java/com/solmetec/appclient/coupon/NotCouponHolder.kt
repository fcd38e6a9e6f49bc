/*
 * Binds one unusable coupon, given as a map, to a list row. Prices pass through
 * PriceUntil.douToStr, endDate is shortened to a date, and getContentStr builds a numbered rule
 * text. The action button and status text are then hidden and a status image is shown. That image
 * is the expired or used one according to the fragment's positions, and every text field is greyed
 * with the fragment's itemTvCor. Both fragment values are read at bind time, so they must be set
 * before rows bind.
 */
package com.solmetec.appclient.coupon

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class NotCouponHolder(private val fra: NotCouponFragment) :
    IItemBind<Map<String, Any?>> {


    override fun bind(holder: ItemView?, info: Map<String, Any?>?, position: Int, itemCount: Int) {
        // The top spacer appears only above the first row.
        if (position == 0) {
            holder!!.setVisible(R.id.redpacket_item_topv, true)
        } else {
            holder!!.setVisible(R.id.redpacket_item_topv, false)
        }
        // toString on a missing key gives "null" instead of throwing, so absent values reach
        // PriceUntil and the row text as that word.
        val couponMoney = info!!.get("couponMoney").toString()
        val sc = PriceUntil.douToStr("" + couponMoney)
        holder.setText(R.id.redpacket_item_price, "" + sc)
        val discountMinMoney = info.get("discountMinMoney").toString()
        val lis = PriceUntil.douToStr("" + discountMinMoney)
        holder.setText(R.id.redpacket_item_price_desr, "满" + lis + "元可用")
        holder.setText(R.id.redpacket_item_title, info.get("name").toString())
        val s = info.get("endDate").toString()
        // Keeps the first 10 characters; a shorter endDate is kept whole.
        val time = s.take(10)
        holder.setText(R.id.redpacket_item_time, "有效期至" + time)
        val sts = getContentStr(info)
        holder.setText(R.id.redpacket_item_content, sts)

        // Unusable coupons do nothing when tapped
        holder.itemView.onNoDoubleClick {

        }
        // Defaults to the used image; page 0, the expired page, switches to out_time.
        var ins = R.mipmap.user_out_time;
        if (fra.positions == 0) {
            ins = R.mipmap.out_time
        }
        holder.setVisible(R.id.redpacket_item_bnt, false)
        holder.setVisible(R.id.redpacket_item_stat_img, true)
        holder.setImageResource(R.id.redpacket_item_stat_img, ins)
        holder.setVisible(R.id.redpacket_item_stat, false)
        // Every text view gets the same grey, so rows look disabled whatever their status.
        holder.setTextColor(R.id.redpacket_item_p, fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_price, fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_price_desr, fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_title, fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_time, fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_content, fra.itemTvCor)
    }


    /**
     * Rule 1 is always added; rule 2 depends on platfromType, and rule 3 on area or goods/brand
     * scope. For example, sys_coupon with shopType hotel and a blank areaCode gives
     * 1、仅在线支付可用；2、整单金额优惠；3、全国【酒店】可用；
     */
    private fun getContentStr(info: Map<String, Any?>): String {
        var sts = "1、仅在线支付可用；"

        // "" + null is "null", so a missing platfromType takes the else branch.
        if (("" + info.get("platfromType")).equals("sys_coupon")) {
            sts += "2、整单金额优惠；"
            val shopType: String = "" + info.get("shopType")
            val shopNameStr = getShopStr(shopType)
            // Concatenation turns a null areaCode into the string "null" before the isStrNull
            // check.
            val areaCode: String = "" + info.get("areaCode")
            if (AppUntil.isStrNull(areaCode)) {
                sts += "3、全国【" + shopNameStr + "】可用；"
            } else {
                sts += "3、" + info.get("areaName") + "【" + shopNameStr + "】可用；"
            }

        } else {
            sts += "2、仅限同享金额优惠；"
            val goodIds = info.get("goodIds")
            val brandIds = info.get("brandIds")
            var shopName = info.get("shopName")
            if (shopName == null) {
                shopName = "店铺"
            }
            // goodIds wins over brandIds; with neither, no rule 3 is added.
            if (goodIds != null) {
                sts += "3、仅限【" + shopName + "】指定商品可用；"
            } else if (null != brandIds) {
                var brandName = "品牌"
                // A missing, wrongly typed or empty brandNames throws here and leaves the default
                // 品牌.
                try {
                    brandName = (info.get("brandNames") as MutableList<String>)[0]
                } catch (ex: Exception) {

                }
                sts += "3、仅限【" + shopName + "】" + brandName + "可用；"
            }
        }
        return sts
    }

    /**
     * Known shopType codes map to display names; anything else, including "null", gives 指定店铺.
     */
    private fun getShopStr(shopType: String): String {
        if (shopType.equals("wine")) {
            return "酒水店铺"
        }
        if (shopType.equals("delicious_food")) {
            return "美食店铺"
        }
        if (shopType.equals("ktv")) {
            return "ktv"
        }
        if (shopType.equals("hotel")) {
            return "酒店"
        }
        if (shopType.equals("foot_massage")) {
            return "足疗按摩店铺"
        }
        if (shopType.equals("wedding_photography")) {
            return "婚纱摄影店铺"
        }

        return "指定店铺"
    }

}
