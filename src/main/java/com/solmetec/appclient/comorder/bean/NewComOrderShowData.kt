/*
 * Holds a combined order's goods and Long amounts, and turns them into display strings, payable
 * totals and JSON request bodies. Most display getters feed the amount as text to
 * PriceUntil.douToStr, add a ¥ or -¥ prefix and pass the result through ToolUntil.ToDBC. realPay
 * and realPayStr subtract the full-reduction, coupon and red-packet amounts from sumPrice and
 * clamp the result at zero. Several members replace a null goodsVoList with an empty list, so
 * calling them changes the object. getCardjsonGoods and goodsIdsList build maps per item and
 * serialise them with fastjson.
 */
package com.solmetec.appclient.comorder.bean

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.until.ToolUntil
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

//综合订单购买数据
class NewComOrderShowData : Serializable {
    // 购买商品 显示
    var goodsVoList: List<NewComOrderGoodsData>? = null

    // 商品总价
    var sumPrice: Long? = 0L


    var sharePrice: Long? = 0L

    var noSharePrice: Long? = 0L

    var couponMoney: Long? = 0L

    var redpacketMoney: Long? = 0L

    var fullAmount: Long? = 0L

    /**
     * Subtracted from sumPrice in realPay, realPayStr and noContainRedPrice, and shown with a
     * minus sign by manJianPriceStr.
     */
    var minusAmount: Long? = 0L

    //优惠合计
    var sumDiscount: Long? = 0L

    //实际支付
    var realPayPrice: Long? = 0L

    //优惠券id
    var couponId: String? = null

    //红包id
    var redpacketId: String? = null


    // 先用总价
    val allShowPriceStr: String
        get() {
            // String concatenation turns a null sumPrice into the text "null" before formatting.
            val allGoodsPriceStr = PriceUntil.douToStr("" + sumPrice)
            return ToolUntil.ToDBC("￥$allGoodsPriceStr")
        }

    val showShareStr: String
        get() {
            var goodsUsePriceStr = PriceUntil.douToStr("" + sharePrice)
            return ToolUntil.ToDBC("￥$goodsUsePriceStr")
        }

    val showNoShareStr: String
        get() {
            var goodsUnUsePriceStr = PriceUntil.douToStr("" + noSharePrice)
            return ToolUntil.ToDBC("￥$goodsUnUsePriceStr")
        }

    val manJianPriceStr: String
        get() { //满减优惠金额
            var manJianPriceStr = PriceUntil.douToStr("" + minusAmount)
            return ToolUntil.ToDBC("-￥$manJianPriceStr")
        }

    //优惠券金额 显示
    val couponShowStr: String
        get() {
            var couponPriceStr = PriceUntil.douToStr("" + couponMoney)
            return ToolUntil.ToDBC("-￥$couponPriceStr")
        }

    //红包金额显示
    val repacketStr: String
        get() {
            var redpackpriceStr = PriceUntil.douToStr("" + redpacketMoney)
            return ToolUntil.ToDBC("-￥$redpackpriceStr")
        }

    // 总优惠金额
    val allDiscount: String
        get() {
            // Each of the three amounts is dereferenced with !!, so a null one throws; e.g. 300 +
            // 200 + 500 is formatted from "1000", and no currency sign is added.
            var allDis = redpacketMoney!! + couponMoney!! + minusAmount!!
            var allDisStr = PriceUntil.douToStr("" + allDis)
            return allDisStr
        }


    // 实付金额  使用红包
    val realPayStr: String
        get() {
            // 最终总金额
            var orderPrice = sumPrice!! - minusAmount!! - couponMoney!! - redpacketMoney!!
            // Example: sumPrice 1000 with deductions 300, 500 and 400 gives -200, which is shown
            // as 0.
            if(orderPrice<0){
                orderPrice = 0
            }
            var orderPriceStr = PriceUntil.douToStr("" + (orderPrice))


            return orderPriceStr
        }

    //真实付款金额 数值
    val  realPay: String get() {
        // Same arithmetic as realPayStr, but returns the raw Long digits without formatting, e.g.
        // "1500".
        var orderPrice = sumPrice!! - minusAmount!! - couponMoney!! - redpacketMoney!!
        if(orderPrice<0){
            orderPrice = 0
        }
        return orderPrice.toString()
    }

    //除红包价格
    val  noContainRedPrice: String get() {
        // Leaves out the red packet and applies no clamp at zero, so the text carries the sign of
        // the difference.
        var orderPrice = sumPrice!! - minusAmount!! - couponMoney!!
        return orderPrice.toString()
    }


    /**
     * Returns a new list, so callers cannot change goodsVoList's structure through it; with 5
     * items, count 3 gives items 0 to 2 and count 7 gives all 5.
     */
    fun getShowList(count: Int): List<NewComOrderGoodsData> {
        val allCount = getItemCount()
        return if (count < allCount) {
            ArrayList(goodsVoList!!.subList(0, count))
        } else{
            ArrayList(goodsVoList!!)
        }

    }

    fun getItemCount(): Int {
        return if (goodsVoList != null) goodsVoList!!.size else 0
    }

    val allGoodsCount: Int
        get() {
            var count = 0
            // Unlike getItemCount, this dereferences goodsVoList with !!; a null num counts as 0,
            // so nums 2, null, 3 give 5.
            for (item in goodsVoList!!) {
                val num = item?.num
                count += if (num != null) num else 0
            }
            return count
        }


    // 只保留 goodsId(逗号分隔)中列出的商品
    fun dealShowGoods(goodsId: String): List<NewComOrderGoodsData> {
        if (goodsVoList == null) {
            goodsVoList = ArrayList()
        }
        var startList = ArrayList(goodsVoList!!)
        // An empty goodsId or the literal "null" returns a copy of the whole list unchanged.
        if (!TextUtils.isEmpty(goodsId) && !goodsId.equals("null")) {
            try {

                // Result order follows the id string, not the list: "7,3" against items 3 and 7
                // yields [7, 3], and an id listed twice adds its item twice.
                val strs = goodsId.split(",")
                val list = ArrayList<NewComOrderGoodsData>()
                for (gid in strs) {

                    for (item in startList) {

                        val goodsId2 = item.goodsId
                        // An item with a null goodsId is skipped.
                        if (goodsId2 != null && goodsId2.toString().equals(gid)) {
                            list.add(item!!)
                        }
                    }
                }
                // startList is replaced only after the loop ends, so an exception inside the try
                // returns the full copy.
                startList = list
            } catch (e: Exception) {

            }

        }
        return startList
    }

    // 获取所有商品的id 以逗号拼接
    val goodsIds: String
        get() {
            if (goodsVoList == null) {
                goodsVoList = ArrayList()
            }
            // Null entries are skipped, but a null goodsId is written as "null".
            var s = ""
            for (info in goodsVoList!!) {
                if (info != null) {
                    s += info.goodsId.toString() + ","
                }
            }

            // Drops the trailing comma: ids 3 and 7 build "3,7," and return "3,7".
            if (s.length > 0) {
                val i = s.length - 1
                s = s.substring(0, i)
            }

            return s
        }

    /// 生成下单的商品数据
    fun getCardjsonGoods(shopId: String, adCode: String): String {
        val shareAllGoodsPrice = sumPrice
        // A null sumPrice is sent as payAllPrice 0.
        val allGoodsLong = if (shareAllGoodsPrice != null) shareAllGoodsPrice else 0L

        // 获取所有商品(使用优惠券才需要得到商品信息)
        val mapList = ArrayList<HashMap<String, Any?>>()
        if (goodsVoList == null) {
            goodsVoList = ArrayList()
        }
        for (goodItem in goodsVoList!!) {
            val map = HashMap<String, Any?>()
            // 商品id
            val goodsId = goodItem.goodsId
            //活动code
            val activityCode = goodItem.activityCode
            val payPrice = goodItem.payPrice
            val price = if (payPrice != null) payPrice else 0L

            map["goodsId"]=goodsId
            //0或null为非副品
            val subBrandId = "" + goodItem.subBrandId
            if (subBrandId.equals("null")) {
                map["subBrandId"]=null
            } else {
                map["subBrandId"]=subBrandId
            }
            // activityCode is sent only when it is non-empty and activityType is not 0; a null
            // activityType keeps the code.
            if (!TextUtils.isEmpty(activityCode)) {
                //活动code
                val activityType = goodItem.activityType
                if (activityType != null && activityType == 0) {
                    map["activityCode"]=null
                } else {
                    map["activityCode"]=activityCode
                }
            } else {
                map["activityCode"]=null
            }
            map["payPrice"]=price
            mapList.add(map)
        }

        val cardInfoMaps = HashMap<String, Any?>()
        cardInfoMaps.put("shopId", shopId)
        cardInfoMaps.put("areaCode", adCode)
        cardInfoMaps.put("payAllPrice", allGoodsLong)
        cardInfoMaps.put("order4Coupons", mapList)
        // Produces one object with shopId, areaCode, payAllPrice and the per-goods list under
        // order4Coupons.
        return JSON.toJSONString(cardInfoMaps)
    }

    val goodsIdsList: String
        // 获取所有商品的id、活动及数量价格信息(JSON)
        get() {
            if (goodsVoList == null) {
                goodsVoList = ArrayList()
            }
            val list = ArrayList<HashMap<String, Any?>>()
            for (it in goodsVoList!!) {
                val map1 = HashMap<String, Any?>()
                map1["goodsId"] = "" + it.goodsId
                map1["activityType"] = "" + it.activityType
                val activityType = it.activityType
                if (activityType == null || activityType != 0) {//特价验证
                    //非普通商品
                    map1["activityCode"] =  "" + it.activityCode
                }
                // Example: num 5 with activityNum 0 sends original fields only, activityNum 2
                // sends both pairs, and activityNum 5 sends activity fields only. When activityNum
                // exceeds num, no quantity keys are added. A null activityNum or num reaches !!
                // and throws.
                if (it.activityNum == 0) {
                    map1["goodsOriginalNum"] =  "" + it.originalNum
                    map1["goodsOriginalPrice"] ="" + it.sellerPrice
                } else if (it.activityNum!! > 0 && it.activityNum!! < it.num!!) {
                    //除去活动商品以外还有其他商品
                    map1["goodsOriginalNum"] =  "" + it.originalNum
                    map1["goodsOriginalPrice"] ="" + it.sellerPrice
                    map1["goodsActivityNum"] =  "" + it.activityNum
                    map1["goodsActivityPrice"] = "" + it.activityPrice
                } else if (it.activityNum == it.num) {
                    //判断是否是 单品买 或 特价促销组合数量相等
                    map1["goodsActivityNum"] =  "" + it.activityNum
                    map1["goodsActivityPrice"] = "" + it.activityPrice
                }
                list.add(map1)
            }
            val js = JSON.toJSONString(list)
            return js
        }
}
