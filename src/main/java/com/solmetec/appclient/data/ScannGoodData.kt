/*
 * Builds one search-result card from a shop and one of its goods. The constructor copies the shop
 * fields from GlobalSearData, and setGoods then copies the goods fields from GlobalSearGoodsData.
 * Goods fields keep their defaults until setGoods runs. The remaining methods turn the stored
 * values into display text and View visibility constants.
 */
package com.solmetec.appclient.data

import android.view.View
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable
import java.text.DecimalFormat

class ScannGoodData : Serializable {

    var sellerCode: Int? = 0
    var shopId: String? = ""
    var shopImg: String? = ""
    var shopName: String? = ""
    var shopScore: Double? = 0.0
    var monthSalesNum: Int? = 0

    //    商品数据(单个)
    var goodsId: Long? = 0
    var goodsImg: String? = ""
    var goodsName: String? = ""
    var price: Long? = 0
    var activityType: Int? = 0
    var activityPrice: Long? = 0
    var goodsKeyId: String? = null
    var goodsAttrs: List<GoodsAttrBean>? = null

    var distance: Int = 0//距离m
    var clientPosition: DoubleArray? = null//客户位置
    var shopPosition: DoubleArray? = null//拿货位置
    var shopFirstTypel = 0
    var shopEvaluateNum: Int? = 0
    var haveCoupon: Int? = 0  //0:无优惠券  1:有优惠券
    var haveManjian: Int? = 0 //0:无满减  1:有满减

    /**
     * sellerCode must be a decimal integer string; otherwise Integer.parseInt throws
     * NumberFormatException and the object is not built.
     */
    constructor(it: GlobalSearData) {

        this.sellerCode = Integer.parseInt(it.sellerCode)
        this.shopId = it.shopId
        this.shopImg = it.shopImg
        this.shopName = it.shopName
        this.shopScore = it.shopScore
        this.shopEvaluateNum = it.evaluateNum
        this.distance = it.distance
        this.shopFirstTypel = it.shopFirstTypel
    }

    /**
     * Formats distance in metres with at most one decimal. 999 gives "999m", 1000 stays "1000m"
     * because only values above 1000 switch units, and 1234 gives "1.2km".
     */
    public fun getDis(): String {

        var dis = "m"
        var di: Float = distance.toFloat()
        if (di > 1000) {
            di = di / 1000
            dis = "km"
        }
        var df: DecimalFormat = DecimalFormat("#.#")
        var disStr: String = df.format(di)
        return disStr + dis
    }

    public fun setGoods(goods: GlobalSearGoodsData) {

        activityType = goods.activityType
        goodsId = goods.goodsId
        price = goods.price
        goodsImg = goods.goodsImg
        goodsName = goods.goodsName
        goodsAttrs = goods.goodsAttrs
        monthSalesNum = goods.monthSalesNum
        activityPrice = goods.activityPrice
        goodsKeyId = goods.goodsKeyId
        haveCoupon = goods.haveCoupon
        haveManjian = goods.haveManjian
    }

    fun getShowGoodsPriceStr(): String {
        var str = PriceUntil.douToStr("$price")
        return str
    }

    fun getShowClassPriceStr(): String {

        var showPrice = price
        // A null activityType also takes this branch, since null != 0; a null activityPrice then
        // shows as 0.
        if (activityType != 0) {
            showPrice = activityPrice ?: 0
        }
        var str = PriceUntil.douToStr("$showPrice")
        return str
    }

    fun isActShowOPrice(): Boolean {

        var showPrice = price ?: 0
        if (activityType != 0) {
            showPrice = activityPrice ?: 0
        }

        // True when the chosen price is at most 100000: 100000 gives true, 100001 gives false.
        return showPrice!! <= 100000
    }

    fun getIsManJian(): Int {
        // Only a value of exactly 1 shows the badge; null, 0 or any other value hides it.
        return if (haveManjian == null || haveManjian != 1) View.GONE else View.VISIBLE
    }

    fun getIsCoupon(): Int {
        return if (haveCoupon == null || haveCoupon != 1) View.GONE else View.VISIBLE
    }
}
