@file:JvmName("CouponMyChildHolderKt")

package com.solmetec.appclient.coupon

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.trade.CheerTradeActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.untils.AppUntil

/**
 * Opens the screen where a coupon can be spent. For sys_coupon, "wine" goes to TradeActivity and
 * anything else to CheerTradeActivity. Other coupons open their shop with shopId and sellerCode.
 */
internal fun totwings(context: Context?, info: MutableMap<String, Any>) {
    val platfromType = info.get("platfromType").toString()
    val shopType =   info.get("shopType").toString()
    // A missing platfromType reads as "null" and so falls into the shop branch.
    if (platfromType == "sys_coupon") {
        if (shopType == "wine") {
            // context!! throws on null here, as in the shop branch.
            TradeActivity.toTrade(context!!, 0)
        } else {
            val intents = Intent(context, CheerTradeActivity::class.java)
            context!!.startActivity(intents)
        }

    } else {
        val shopId = info.get("shopId").toString()
        val sellerCode = info.get("sellerCode").toString()
        val isBeverage = (info.get("shopType").toString() == "wine")
        NewShopActivity.toShop(context!!, shopId, isBeverage, sellerCode,"")

    }

}

/**
 * Builds the numbered usage rules, e.g. a non-system coupon with goodIds and shopName "A" gives
 * "1、仅在线支付可用；2、仅限同享金额优惠；3、仅限【A】指定商品可用；".
 */
fun getContentStr(info: MutableMap<String, Any>): String {
    var sts = "1、仅在线支付可用；"
    val s2 = "" + info.get("platfromType");
    if (s2.equals("sys_coupon")) {
        sts += "2、整单金额优惠；"
        val s = "" + info.get("shopType");
        val shopNameStr = getShopStr(s)

        val areaCode = info.get("areaCode")
        val areaName = info.get("areaName");
        val s1 = "" + areaCode;
        if (AppUntil.isStrNull(s1)) {
            sts += "3、全国【" + shopNameStr + "】可用；"
        } else {
            sts += "3、" + areaName + "【" + shopNameStr + "】可用；"
        }
    } else {
        sts +="2、仅限同享金额优惠；"
        val goodIds = info.get("goodIds")
        val brandIds = info.get("brandIds")
        var shopName = info.get("shopName")
        if (shopName == null) {
            shopName = "店铺";
        }
        // goodIds wins over brandIds. With neither, only two rules are listed.
        if (goodIds != null) {
            sts += "3、仅限【" + shopName + "】指定商品可用；"
        } else if (brandIds != null) {
            var brandName = "品牌"
            // Any failure (no brandNames, not a list, empty list, non-string entry) keeps the
            // default "品牌".
            try {
                brandName= (info.get("brandNames") as MutableList<String>)[0]
            } catch (e: Exception) {

            }

            sts += "3、仅限【" + shopName + "】" + brandName + "可用；"
        }
    }
    return sts
}

/**
 * Unknown types fall back to "指定店铺", and "ktv" is returned as is.
 */
private fun getShopStr(shopType: String): String {
    if (shopType.equals("wine")) {
        return "酒水店铺";
    }
    if (shopType.equals("delicious_food")) {
        return "美食店铺";
    }
    if (shopType.equals("ktv")) {
        return "ktv";
    }
    if (shopType.equals("hotel")) {
        return "酒店";
    }
    if (shopType.equals("foot_massage")) {
        return "足疗按摩店铺";
    }
    if (shopType.equals("wedding_photography")) {
        return "婚纱摄影店铺";
    }
    return "指定店铺"

}
