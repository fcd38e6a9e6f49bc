/*
 * Wraps a goods record with shop, pricing, promotion and stock data, and turns it into display
 * strings. Most text accessors delegate to the nested goodsInfo and fall back to an empty string
 * when it is null. Price and stock text depend on activityType, which picks the nested promotion
 * object that supplies the shown price or stock count. parse builds an instance from JSON with
 * fastjson and yields null on any failure.
 */
package com.solmetec.appclient.newshop.bean

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.commdity.bean.GoodsPhotoBean
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable

class NewGoodsInfoBean : Serializable {
    var goodsInfo: NewGoodsInBean? = null
    var sellerCode: String? = null
    var categoryInfo: NewShopCategoryInfo? = null
    var discountInfo: NewShopDiscountInfo? = null
    var state: Int? = 0
    var couponInfo: List<NewShopCouponInfo>? = null
    var shopId: String? = null
    var tracedInfo: String? = null
    var goodsDefImg: String? = null
    var tracedImgs: List<String>? = null
    var monthSalesNum: Int? = 0
    var salesNum: Int? = 0
    var goodsId: String? = null
    var goodsName: String? = null
    var brandId: String? = null
    var sellerPrice:Long? = 0
    var specialInfo: NewGoodsSpecialInfo? = null
    var sortVal: Int? = 0
    var mainBrandId: String? = null
    var selfSellShop: Boolean? = false
    var manjianInfo: NewShopManJianInfo? = null
    var inquiry: Boolean? = false
    var traced: Boolean? = false
    var activityType: Int? = 0
    var activityIng: Int? = 0
    var haveManjian: Int? = 0
    var haveCoupon: Int? = 0
    /**
     * These read-only properties call the explicit getters, and the JvmName renames keep their JVM
     * getter names from clashing with those functions, so getImgUrl() and the imgUrl property can
     * coexist.
     */
    @get:JvmName("imgUrlGet") val imgUrl get() = getImgUrl()
    @get:JvmName("goodsNamesGet") val goodsNames get() = getGoodsNames()
    @get:JvmName("goodsDescStrGet") val goodsDescStr get() = getGoodsDescStr()
    @get:JvmName("showGoodsPriceStrGet") val showGoodsPriceStr get() = getShowGoodsPriceStr()
    @get:JvmName("showClassPriceGet") val showClassPrice get() = getShowClassPrice()

    public fun getTracedImg(): List<String> {
        if (tracedImgs == null) {
            tracedImgs = ArrayList()
        }
        return tracedImgs!!
    }

    public fun getImgUrl(): String {
        return goodsDefImg ?: ""
    }

    /**
     * The fallback list is new on each call and is not stored anywhere.
     */
    public fun getImgUrlList(): List<GoodsPhotoBean> {
        goodsInfo?.let {
            return it.getImgUrlList()
        }
        return ArrayList()
    }

    public fun getGoodsDescStr(): String {
        goodsInfo?.let {
            return it!!.getGoodsDescStr()
        }
        return ""
    }

    public fun getGoodsNames(): String {
        goodsInfo?.let {
            return it!!.getGoodsNames()
        }
        return ""
    }

    public fun getGoodsLabels(): String {
        goodsInfo?.let {
            return it!!.getGoodsLabels()
        }
        return ""
    }

    public fun getGoodsIds(): String {
        goodsInfo?.let {
            return it!!.goodsId!!
        }
        return ""
    }

    public fun getShowGoodsPrice(): Long {
        return sellerPrice!!
    }

    public fun getShowGoodsPriceStr(): String {
        var price = getShowGoodsPrice()
        return PriceUntil.douToStr("" + price!!)
    }

    /**
     * Types 300 and 301 use the category activity price, 1 the special price and 2 the largest
     * discount price, while any other type keeps sellerPrice. A matched type whose nested object
     * is missing yields 0; for example, activityType 1 with specialInfo null formats "0".
     */
    public fun getShowClassPrice(): String {
        var price = getShowGoodsPrice()
        when (activityType) {
            301, 300 -> price = categoryInfo?.activityPrice ?: 0L
            1 -> price = specialInfo?.specialPrice ?: 0L
            2 -> price = discountInfo?.maxDiscountPrice ?: 0L
        }
        return PriceUntil.douToStr("" + price!!)
    }

    public fun getGoodsAttr(): String {
        goodsInfo?.let {
            return it!!.getGoodsAttr()
        }
        return ""
    }

    public fun getSubBrandIdStr(): String {
        goodsInfo?.let {
            return it!!.getSubBrandIdStr()
        }
        return ""
    }

    /**
     * Shows "99+" after the fixed prefix unless an activity is running (activityIng == 1) with a
     * non-zero activityType; a null activityIng or an unmatched type also gives "99+". Example:
     * activityType 1, activityIng 1 and specialInfo.nowStock 5 give the prefix followed by "5".
     */
    public fun getGoodsStoke(): String {
        var stokeStr = "库存 "
        if (activityType == 0 || activityIng != 1) {
            stokeStr += "99+"
            return stokeStr
        }
        when (activityType) {
            301, 300 -> stokeStr += "" + categoryInfo?.nowStock
            1 -> stokeStr += "" + (specialInfo?.nowStock ?: 0)
            2 -> stokeStr += "" + discountInfo?.nowStock
            else -> stokeStr += "99+"
        }
        if (stokeStr == null) {
            stokeStr = "0";
        }
        return stokeStr;
    }

    companion object {
        /**
         * Any exception from fastjson parsing, including malformed input, is caught and returned
         * as null, so callers must null-check.
         */
        public fun parse(dataStr: String): NewGoodsInfoBean? {
            try {
                return JSON.parseObject(dataStr, NewGoodsInfoBean::class.java)
            } catch (e: Exception) {
                return null;
            }
        }
    }
}
