/*
 * Binds one owned-coupon row from a map keyed by field names. It fills in the amount and threshold
 * through PriceUntil.douToStr, the expiry from the first ten characters of endDate, and an expired
 * badge when AppUntil.isDelayTime holds. getContentStr builds a numbered rules text. Both the
 * button and the whole row call totwings. For sys_coupon it opens TradeActivity when the shop type
 * is wine and CheerTradeActivity otherwise. Any other coupon opens NewShopActivity with shopId and
 * sellerCode. getShopStr turns shopType codes into display names and falls back to a generic one.
 */
package com.solmetec.appclient.coupon

import android.content.Context
import android.content.Intent
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.trade.CheerTradeActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class CouponHolder : IItemBind<Map<String, Any>> {

    override fun bind(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        // Every bind sets the top spacer one way or the other, so a reused row does not keep it.
        // It shows only at position 0.
        if (position == 0) {
            holder!!.setVisible(R.id.redpacket_item_topv, true)
        } else {
            holder!!.setVisible(R.id.redpacket_item_topv, false)
        }
        //优惠券满减金额
        val cutOffMoney = info!!["couponMoney"].toString()
        // If the key is missing, toString gives "null", and that string is passed to douToStr.
        val sc = PriceUntil.douToStr("$cutOffMoney")
        holder.setText(R.id.redpacket_item_price, "$sc")
        //折扣价格 满多少可用
        val limit = info["discountMinMoney"].toString()
        val lis = PriceUntil.douToStr("$limit")
        holder.setText(R.id.redpacket_item_price_desr, "满${lis}元可用")
        //使用范围
        holder.setText(R.id.redpacket_item_title, info["name"].toString())
        //优惠券有效期
        val validDate = info["endDate"].toString().take(10)
        // take(10) keeps the date part of a "yyyy-MM-dd HH:mm:ss" value. A string shorter than ten
        // characters is kept whole.
        holder.setText(R.id.redpacket_item_time, "有效期至$validDate")
        //优惠券使用范围说明
        val sts = getContentStr(info)
        holder.setText(R.id.redpacket_item_content, sts)
        //使用状态
        if (AppUntil.isDelayTime(info["endDate"].toString())) {
            //优惠券已经过期
            holder.setVisible(R.id.redpacket_item_stat, true)
        }else {
            // Hidden explicitly so a reused row does not keep the expired badge.
            holder.setVisible(R.id.redpacket_item_stat, false)
        }
        holder.setOnClickListener(R.id.redpacket_item_bnt, View.OnClickListener {
            totwings(holder.context,info)
        })
        //使用图片
        holder.setVisible(R.id.redpacket_item_stat_img, false)
        //跳转页面
        holder.itemView.onNoDoubleClick {
            totwings(holder.context,info)
        }
    }

    private fun getContentStr(info: Map<String, Any>): String{
        var sts: String
        sts = "1、仅在线支付可用；"
        // Prefixing with "" turns a missing value into "null", so the comparison works on null.
        if (""+info["platfromType"] == "sys_coupon") {
            sts = sts + "2、整单金额优惠；"
            val shopType = ""+info["shopType"]
            val shopNameStr = getShopStr(shopType)
            val areaCode = ""+info["areaCode"]
            // Where isStrNull holds for areaCode, the text says nationwide. Otherwise areaName is
            // joined in, and it prints as "null" if that key is absent.
            if (AppUntil.isStrNull(areaCode)) {
                sts = sts + "3、全国【" + shopNameStr + "】可用；"
            } else {
                sts = sts + "3、" + info["areaName"] + "【" + shopNameStr + "】可用；"
            }
        } else {
            sts = sts + "2、仅限同享金额优惠；"
            // goodIds takes priority over brandIds. If neither is present, the text ends after
            // clause 2.
            val goodIds = info["goodIds"]
            val brandIds = info["brandIds"]
            var shopName = info["shopName"]
            if (shopName == null) {
                shopName = "店铺"
            }
            if (goodIds != null) {
                sts = sts + "3、仅限【" + shopName + "】指定商品可用；"
            } else if (brandIds != null) {
                var brandName = "品牌"
                try {
                    // The first brand name is used. A missing key, a wrong type or an empty list
                    // throws, and the catch keeps the default label.
                    brandName = (info["brandNames"] as MutableList<String>)[0]
                }catch ( e: Exception){
                }
                sts = sts + "3、仅限【" + shopName + "】" + brandName + "可用；"
            }
        }
        return sts
    }

    /**
     * Only exact, case-sensitive codes match. Anything else, including "null", gets the generic
     * label.
     */
    private fun getShopStr(shopType: String): String{
        if (shopType == "wine") {
            return "酒水店铺"
        } else if (shopType == "delicious_food") {
            return "美食店铺"
        } else if (shopType == "ktv") {
            return "ktv"
        } else if (shopType == "hotel") {
            return "酒店"
        } else if (shopType == "foot_massage") {
            return "足疗按摩店铺"
        } else if (shopType == "wedding_photography") {
            return "婚纱摄影店铺"
        } else {
            return "指定店铺"
        }
    }

    private fun totwings(context: Context,info: Map<String, Any>){
        //获取平台类型 和店铺类型
        val platfromType = info["platfromType"].toString()
        val shopType = info["shopType"].toString()
        if (platfromType=="sys_coupon") {
            //跳转到商城
            //根据优惠卷类型进入指定商城
            if (shopType == "wine") {
                TradeActivity.toTrade(context, 0)
            } else {
                val intents = Intent(context, CheerTradeActivity::class.java)
                context.startActivity(intents)
            }
        } else {
            //跳转到指定店铺
            val shopId=info["shopId"].toString()
            val sellerCode=info["sellerCode"].toString()
            var isBeverage = false
            val shopType = info["shopType"].toString()
            // isBeverage is true only for the wine shop type.
            if (shopType == "wine") {
                isBeverage = true
            }
            NewShopActivity.toShop(context, shopId, isBeverage,sellerCode,"")
        }
    }
}
