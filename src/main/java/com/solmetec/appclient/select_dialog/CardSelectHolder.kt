/*
 * Binds one coupon map into a select_rv_item row. In mode 0 it shows the stat marker when
 * AppUntil.isDelayTime accepts the end date, plus a selection button whose icon depends on whether
 * the row's idVal equals the fragment's selected id. A tap on such a row toggles the selection
 * through the fragment's setReult. Other modes hide both views and ignore taps. Every mode fills
 * in the price, the minimum-spend line, the name, the shortened end date and a numbered rules text
 * built by getContentStr.
 */
package com.solmetec.appclient.select_dialog

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class CardSelectHolder(
    private val cardSelectType: Int,
    private val frag: CardSelectFragment
) : IItemBind<Map<String, Any>> {
    override fun bind(holder: ItemView?, data: Map<String, Any>?, position: Int, itemCount: Int) {
        // Read once per bind and captured by the click listener, so it is only current because
        // setReult rebinds all rows after each change.
        val selectId: String = frag.getSelectId()
        // A missing key becomes the text "null" through Any?.toString.
        val idVal = data!!["idVal"].toString()
        if (cardSelectType == 0) {
            if (AppUntil.isDelayTime(data["endDate"].toString())) {
                holder!!.setVisible(R.id.select_rv_item_stat, true)
            } else {
                holder!!.setVisible(R.id.select_rv_item_stat, false)
            }
            holder!!.setVisible(R.id.select_rv_item_bnt, true)

            var selecRes = R.mipmap.select_rv_item_unselect
            if (idVal == selectId) {
                selecRes = R.mipmap.select_rv_item_select
            }
            holder!!.setBackgroundRes(R.id.select_rv_item_bnt, selecRes)
        } else {
            holder!!.setVisible(R.id.select_rv_item_stat, false)
            holder!!.setVisible(R.id.select_rv_item_bnt, false)
        }

        // A missing key reaches PriceUntil.douToStr as the text "null".
        val money = data["couponMoney"].toString()
        val m = PriceUntil.douToStr("" + money)
        holder!!.setText(R.id.select_rv_item_price, "" + m)

        val limit = data["discountMinMoney"].toString()
        val lis = PriceUntil.douToStr("" + limit)
        holder!!.setText(R.id.select_rv_item_price_desr, "满" + lis + "元可用")

        holder!!.setText(R.id.select_rv_item_title, data["name"].toString())

        var ends = data["endDate"].toString()
        // Keeps the first 10 characters. A shorter value, including a missing one printed as
        // "null", is kept whole.
        ends = ends.take(10)
        holder!!.setText(R.id.select_rv_item_time, "有效期至" + ends)

        val sts = getContentStr(data)
        holder!!.setText(R.id.select_rv_item_content, sts)

        holder!!.itemView.setOnClickListener {
            if (cardSelectType == 0) {
                // Tapping the selected row clears the selection with an empty id and money "0".
                // Tapping any other row selects it with its own idVal and its raw couponMoney
                // text.
                if (idVal == selectId) { //取消选中
                    frag.setReult(false, "", "0")
                } else {
                    frag.setReult(true, data["idVal"].toString(), data["couponMoney"].toString())
                }
            }
        }
    }

    //内容展示
    private fun getContentStr(info: Map<String, Any>): String {
        // Item 1 is always present, item 2 depends on the platform type, and item 3 is added only
        // when a branch matches. For example, a non-"sys_coupon" entry with neither goodIds nor
        // brandIds ends after item 2.
        var sts: String

        //平台类型
        sts = "1、仅在线支付可用；"

        // Prefixing "" turns a missing value into "null", so a missing platfromType takes the else
        // branch.
        if ((""+info["platfromType"]) == "sys_coupon") {
            sts += "2、整单金额优惠；"

            val shopType = ""+info["shopType"]
            val shopNameStr = getShopStr(shopType)

            val areaCode = ""+info["areaCode"]

            // Uses the nationwide wording when AppUntil.isStrNull accepts areaCode. Otherwise it
            // prints areaName, which appears as "null" when absent.
            if (AppUntil.isStrNull(areaCode)) {
                sts += "3、全国【$shopNameStr】可用；"
            } else {
                sts += "3、" + info["areaName"] + "【" + shopNameStr + "】可用；"
            }
        } else {
            sts += "2、仅限同享金额优惠；"

            val goodIds = info["goodIds"]
            val brandIds = info["brandIds"]
            // goodIds is checked before brandIds, so the goods wording wins when both are present.
            var shopName = info["shopName"]
            if (shopName == null) {
                shopName = "店铺"
            }

            if (goodIds != null) {
                sts += "3、仅限【" + shopName + "】指定商品可用；"
            } else if (brandIds != null) {
                var brandName = "品牌"
                // If brandNames is missing, empty or not a list, the exception is swallowed and
                // the default brand wording stays.
                try {
                    val spens = info["brandNames"] as MutableList<String>?
                    brandName = spens!![0]
                } catch (e: Exception) {
                }

                sts += "3、仅限【" + shopName + "】" + brandName + "可用；"
            }
        }

        return sts
    }

    //获取店铺名称
    private fun getShopStr(shopType: String): String {
        // An unknown type, including the "null" text for a missing key, gets the generic shop
        // wording.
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
        }
        return "指定店铺"
    }
}
