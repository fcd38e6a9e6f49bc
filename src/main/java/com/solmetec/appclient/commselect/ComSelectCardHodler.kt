/*
 * Binds one coupon group for each outer row: a title, a header view, and a nested list of coupons
 * with its own BaseRvAdapter. The group's "type" controls how its coupons look and behave. Coupons
 * in a "1" group use the fragment's red and dark colours, show the stat marker when
 * AppUntil.isDelayTime accepts endDate, and pass idVal and couponMoney to setReult when tapped.
 * Coupons in other groups are drawn in grey and ignore taps. getContentStr builds the numbered
 * usage-rules text from each coupon's platform, area, shop and brand fields.
 */
package com.solmetec.appclient.commselect

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.view.custlistview.MyRecyclerView

class ComSelectCardHodler(var frag: ComSelectCardFragment) : IItemBind<Map<String, Any?>> {
    override fun bind(
        allHolder: ItemView,
        infos: Map<String, Any?>,
        position: Int,
        itemCount: Int
    ) {
        // toString on a missing key yields "null", so a group without "type" is handled like any
        // group other than "1".
        val type = infos["type"].toString()
        if (type == "1") {
            allHolder.setVisible(R.id.commred_orcardselect_item_lin, false)
        } else {
            allHolder.setVisible(R.id.commred_orcardselect_item_lin, true)
        }
        allHolder.setText(R.id.commred_orcardselect_item_tv, infos["title"].toString() + "")
        // This is an unchecked cast. A "list" entry that is missing or is not a list makes binding
        // throw.
        val list: MutableList<Map<String, Any?>> =
            infos["list"] as MutableList<Map<String, Any?>>
        val rv = allHolder.getView(R.id.commred_orcardselect_item_rv) as MyRecyclerView
        // A new layout manager and adapter are set on every bind, so a recycled row never keeps
        // the previous group's coupons.
        rv.layoutManager = LinearLayoutManager(allHolder.context)

        rv.adapter =
            object : BaseRvAdapter<Map<String, Any?>>(
                allHolder.context,
                list,
                R.layout.redpacket_item
            ) {
                override fun convert(
                    holder: ItemView,
                    t: Map<String, Any?>,
                    position: Int,
                    itemCount: Int
                ) {
                    // The top spacer appears only above the first coupon of each group.
                    if (position == 0) {
                        holder.setVisible(R.id.redpacket_item_topv, true)
                    } else {
                        holder.setVisible(R.id.redpacket_item_topv, false)
                    }
                    if (type == "1") { //有优惠券
                        val isDelayTime =
                            AppUntil.isDelayTime(t["endDate"].toString())
                        if (isDelayTime) {
                            holder.setVisible(R.id.redpacket_item_stat, true)
                        } else {
                            holder.setVisible(R.id.redpacket_item_stat, false)
                        }
                        holder.setTextColor(R.id.redpacket_item_p, frag.redTvCor)
                        holder.setTextColor(R.id.redpacket_item_price, frag.redTvCor)
                        holder.setTextColor(R.id.redpacket_item_price_desr, frag.redTvCor)
                        holder.setTextColor(R.id.redpacket_item_title, frag.titleTvCor)
                        holder.setTextColor(R.id.redpacket_item_time, frag.messTvCor)
                        holder.setTextColor(R.id.redpacket_item_content, frag.messTvCor)
                    } else {
                        holder.setVisible(R.id.redpacket_item_stat, false)
                        holder.setTextColor(R.id.redpacket_item_p, frag.itemTvCor)
                        holder.setTextColor(R.id.redpacket_item_price, frag.itemTvCor)
                        holder.setTextColor(R.id.redpacket_item_price_desr, frag.itemTvCor)
                        holder.setTextColor(R.id.redpacket_item_title, frag.itemTvCor)
                        holder.setTextColor(R.id.redpacket_item_time, frag.itemTvCor)
                        holder.setTextColor(R.id.redpacket_item_content, frag.itemTvCor)
                    }
                    holder.setVisible(R.id.redpacket_item_bnt, false)
                    holder.setVisible(R.id.redpacket_item_stat_img, false)
                    // Amounts are formatted with PriceUntil.douToStr. The minimum spend is shown
                    // as "满{amount}元可用".
                    val cutOffMoney = t["couponMoney"].toString()
                    val sc = PriceUntil.douToStr(cutOffMoney + "")
                    holder.setText(R.id.redpacket_item_price, sc+"")
                    val limit = t["discountMinMoney"].toString()
                    val lis=  PriceUntil.douToStr(limit + "")
                    holder.setText(R.id.redpacket_item_price_desr, "满${lis}元可用")
                    holder.setText(R.id.redpacket_item_title, t["name"].toString())
                    var s = t["endDate"].toString()
                    // endDate needs at least 10 characters. "yyyy-MM-dd HH:mm:ss" keeps
                    // "yyyy-MM-dd". A missing endDate becomes "null" (4 characters) and is kept whole.
                    s = s.take(10)
                    holder.setText(R.id.redpacket_item_time, "有效期至$s")

                    val sts = getContentStr(t)
                    holder.setText(R.id.redpacket_item_content, sts)
                    // A new listener is attached on every bind. type comes from the enclosing bind
                    // call, so taps on coupons outside a "1" group do nothing.
                    holder.itemView.setOnClickListener(View.OnClickListener {
                        if (type == "1") { //有优惠券
                            //优惠券信息
                            frag.setReult(t["idVal"].toString(), t["couponMoney"].toString())
                        }
                    })
                }
            }
    }

    fun getContentStr(info: Map<String, Any?>): String {
        var sts = "1、仅在线支付可用；"
        val platfromType = info["platfromType"].toString()
        if ("" + platfromType == "sys_coupon") {
            sts += "2、整单金额优惠；"
            //平台
            val shopType = "" + info["shopType"]
            val shopNameStr = getShopStr(shopType)
            val areaCode = "" + info["areaCode"]
            if (AppUntil.isStrNull(areaCode)) {
                sts += "3、全国【${shopNameStr}】可用；"
            } else {
                sts += "3、${info["areaName"]}【${shopNameStr}】可用；"
            }
        } else {
            sts += "2、仅限同享金额优惠；"
            val goodIds = info["goodIds"]
            val brandIds = info["brandIds"]
            // Falls back to "店铺" only when shopName is missing or null.
            val shopName = info["shopName"] ?: "店铺"
            if (goodIds != null) {//商家商品
                sts += "3、仅限【$shopName】指定商品可用；"
            } else if (brandIds != null) {//商家品牌
                var brandName = "品牌"
                // Takes the first entry of brandNames. If brandNames is missing, empty or not a
                // list, the exception is swallowed and "品牌" is kept.
                try {
                    brandName = (info["brandNames"] as MutableList<String>)[0]
                } catch (e: Exception) {
                }
                sts += "3、仅限【${shopName}】${brandName}可用；"
            }

        }
        return sts
    }

    /**
     * Maps a shopType code to its Chinese label. Any code not listed here, including "null" from a
     * missing key, gives "指定店铺".
     */
    private fun getShopStr(shopType: String): String {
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
}
