/*
 * Holds one goods entry of the sorts list and derives display values from its raw nullable fields
 * on every read, with nothing cached. Price getters pick a price by activityType and pass it to
 * PriceUntil.douToStr. Flag getters turn haveManjian and haveCoupon into View visibility
 * constants. The distance getter builds a metre or kilometre string.
 */
package com.solmetec.appclient.sorts.bean

import android.view.View

import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable
import java.text.DecimalFormat

class SortsChildRightBean : Serializable {
    var activityIng: Int? = 0
    var activityType: Int? = 0
    var haveManjian: Int? = 0
    var haveCoupon: Int? = 0
    var distance: Int? = 0

    var categoryInfo: SortsCategoryInfo? = null
    var discountInfo: SortsDiscountInfo? = null
    var manjianInfo: SortsManJianInfo? = null
    var specialInfo: SortsSpecialInfo? = null

    var goodsDefImg: String? = null
    var goodsId: String? = null
    var goodsName: String? = null
    var sellerCode: Int? = 0
    var sellerPrice: Long? = 0
    var shopId: String? = null

    var shopName: String? = null

    /**
     * Null image and name become empty strings, so callers always get non-null text.
     */
    val url: String
        get() = goodsDefImg ?: ""

    val goodsNames: String
        get() = goodsName ?: ""

    val showGoodsPriceStr: String
        get() {
            val price = sellerPrice
            return PriceUntil.douToStr("$price")
        }

    val showClassPriceStr: String
        get() {
            //非活动，显示售卖价；特价，显示特价；秒杀，显示秒杀价
            var showPrice = sellerPrice
            // Type 300 or 301 reads categoryInfo.activityPrice, type 1 reads
            // specialInfo.specialPrice and type 2 reads discountInfo.maxDiscountPrice. A missing
            // info object gives 0, not the seller price. Any other type, including the 0 set by
            // the constructor, uses sellerPrice.
            if (activityType != null && (activityType == 301 || activityType == 300)) {
                run {
                    showPrice = categoryInfo?.activityPrice ?: 0L
                }
                return PriceUntil.douToStr("$showPrice")
            }
            if (activityType != null && activityType == 1) {
                showPrice = specialInfo?.specialPrice ?: 0L
                return PriceUntil.douToStr("$showPrice")
            }
            if (activityType != null && activityType == 2) {
                showPrice = discountInfo?.maxDiscountPrice ?: 0L
                return PriceUntil.douToStr("$showPrice")
            }
            return PriceUntil.douToStr("$showPrice")
        }

    //按活动类型取展示价格，价格大于100000时返回false
    val isActShowOPrice: Boolean
        get() {
            // Uses the same choice of price by type as showClassPriceStr, but a null sellerPrice
            // counts as 0. For example, type 1 with specialPrice 150000 gives false, and type 2
            // with no discountInfo gives 0 and so true.
            var showPrice = sellerPrice ?: 0L

            if (activityType != null && (activityType == 301 || activityType == 300)) {
                run {
                    showPrice = categoryInfo?.activityPrice ?: 0L
                }
                return if (showPrice > 100000) {
                    false
                } else true
            }
            if (activityType != null && activityType == 1) {
                showPrice = specialInfo?.specialPrice ?: 0L
                return if (showPrice > 100000) {
                    false
                } else true
            }
            if (activityType != null && activityType == 2) {
                showPrice = discountInfo?.maxDiscountPrice ?: 0L
                return if (showPrice > 100000) {
                    false
                } else true
            }
            return if (showPrice > 100000) {
                false
            } else true
        }

    /**
     * JvmName makes the JVM getter getIsManJian. The value is VISIBLE only when haveManjian is
     * exactly 1.
     */
    @get:JvmName("getIsManJian")
    val isManJian: Int
        get() = if (haveManjian != null && haveManjian == 1) {
            View.VISIBLE
        } else View.GONE

    /**
     * Same rule as isManJian, applied to haveCoupon.
     */
    @get:JvmName("getIsCoupon")
    val isCoupon: Int
        get() = if (haveCoupon != null && haveCoupon == 1) {
            View.VISIBLE
        } else View.GONE

    val shop: String
        get() = shopName ?: ""

    val dis: String
        get() {
            // Distances above 1000 are divided into kilometres and printed with at most one
            // decimal: 1500 gives 1.5km and 250 gives 250m. Exactly 1000 stays 1000m.
            var disUnit = "m"
            var dis = if (distance != null) distance!!.toFloat() else 0f
            if (dis > 1000) {
                disUnit = "km"
                dis = dis / 1000
            }
            val df = DecimalFormat("#.#")
            return df.format(dis.toDouble()) + disUnit
        }

    /**
     * Each numeric field starts at 0 rather than null, matching its initializer.
     */
    constructor(){
        sellerCode= 0
        sellerPrice= 0
        activityIng= 0
        activityType= 0
        haveManjian= 0
        haveCoupon= 0

        distance= 0
    }
}
