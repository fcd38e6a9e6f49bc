/*
 * Carries one order line's goods fields, with amounts in fen, and derives display values from
 * them. The shown unit price takes the activity price, else the merchant's modified price, else
 * the original price. The deal total and the price string both build on that choice, and the
 * attribute text joins the show names of attrs.
 */
package com.solmetec.appclient.order.bean

import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable

/**
 * Description 订单商品详情实体类
 */
class OrderGoodsBean : Serializable {
    var goodsId: String? = null  //商品Id
    var attrs: List<GoodsAttrBean>? = null  //属性规格
    var goodsName: String? = null//商品名称
    var goodsImg: String? = null//列表图
    var originalPrice: Long? = 0//销售单价(分)
    var activityType: Int? = 0//营销类型
    var modifyPrice: Long? = 0//改价金额(分)
    var activityDiscount: Int? = 0//        折扣数
    var activityPrice: Long? = 0//活动价(分)
    var discountAmount: Long? = 0// 优惠金额(分)
    var goodsNums: Int? = 0//购买数量/支付数量
    var smallSumAmount: Long? = 0//购买合计(分)
    var goodsTotalNums: Int? = 0//实际配送商品数量
    var originalNums: Int? = 0//原下单商品数量
    var activityCode: String? = "0"//活动编码
    var activityNums: Int? = 0//活动商品数量

    /**
     * 获取需要实际显示给用户的价格
     * 如果有活动价格，显示结果为活动价格
     * 否则如果商家改价，显示结果为商家改价
     * 否则显示结果为原价
     */
    fun getOrderItemGoodsShowprice(): Long {
        var p = originalPrice
        // Only a positive value counts, so zero falls through; e.g. activity 0, modify 800,
        // original 1000 gives 800.
        if (activityPrice!! > 0) {
            p = activityPrice
        } else {
            if (modifyPrice!! > 0) {
                p = modifyPrice
            }
        }
        return p!!
    }

    fun getOrderItemGoodsShowpriceStr(): String {
        val p = getOrderItemGoodsShowprice()
        val showStr = PriceUntil.douToStr("" + p)
        return showStr
    }

    fun getGoodsAttr(): String {
        var s = ""
        if (attrs != null) {
            for (info in attrs!!) {
                if (info != null) {
                    val attr = "" + info.attrValueShowName
                    // Skips values that AppUntil.isStrNull flags, keeping them out of the joined
                    // text.
                    if (!AppUntil.isStrNull(attr)) {
                        s = s + attr + ","
                    }
                }
            }

            /**
             * 去掉最后一个,
             */
            if (s.length > 0) {
                // Drops the trailing comma, e.g. "Red,XL," becomes "Red,XL".
                var i: Int = s.length - 1
                s = s.substring(0, i)
            }
        }

        return s
    }

    /**
     * 获取需要实际成交的价格
     */
    fun getDealPrice(): Long {
        val dealPrice = getOrderItemGoodsShowprice()
        // Unit show price times quantity, e.g. 1500 fen × 3 gives 4500 fen.
        return dealPrice * goodsNums!!
    }

}
