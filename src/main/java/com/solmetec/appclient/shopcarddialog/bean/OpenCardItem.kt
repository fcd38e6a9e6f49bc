/*
 * Holds one cart line with its quantity and activity pricing fields. priceInfo builds
 * OtherPriceData through PriceFactory once and caches it in priceData. isShowActPrice decides
 * whether showRealPrice shows the activity price or the original price. The total getters multiply
 * prices by quantities, treating null as zero.
 */
package com.solmetec.appclient.shopcarddialog.bean

import com.alibaba.fastjson.annotation.JSONField
import com.solmetec.appclient.data.price.OtherPriceData
import com.solmetec.appclient.data.price.PriceFactory
import com.solmetec.appclient.data.price.PriceType

import java.io.Serializable

class OpenCardItem : Serializable {


    var shoppingCartId: String? = null
    var specialId: String? = null
    var discountId: String? = null
    var num: Int? = 0
    var createDate: String? = null
    var sellerGood: OpenCardGoods? = null
    var goodState: Int? = 0
    var idVal: String? = null
    var last:Boolean? = false
    var activityCode:String?=""
    var activityType:Int?=0
    var specialPrice:Long?=0L
    var maxDiscount:Long?=0L
    var currentDiscount:Long?=0L
    var useRule:Int?=0
    var detailCode:String?=""
    var activityPrice:Long?=0L
    var activityNum:Int?=0
    var originalNum:Int?=0


    /**
     * Excluded from fastjson serialization. NewOpenCardViewModel.setList sets this flag after
     * parsing.
     */
    @JSONField(serialize = false)
    var isValidGoods = false

    @JSONField(serialize = false)
    var priceData: OtherPriceData? = null

    // builds the price data on first access
    val priceInfo: OtherPriceData
        get() {
            if (priceData == null) {
                // The result is built once from the current fields. Later field changes do not
                // rebuild it unless priceData is set back to null.
                priceData = PriceFactory.shopCardOpenListPrice(this)
            }
            return priceData!!
        }

    /**
     * True only when the real activity type is SPECIAL, PLACT or ZHUANTI.
     */
    @get:JvmName("getIsShowActPrice")
    val isShowActPrice:Boolean
        get() {
            // Reads priceInfo, which builds priceData on first access.
            if (priceInfo.getRealAcType() == PriceType.SPECIAL||priceInfo.getRealAcType() == PriceType.PLACT||priceInfo.getRealAcType() == PriceType.ZHUANTI) {
                return true
            } else {
                return false
            }
        }

    val showRealPrice:String
        get() {
            // Going through isShowActPrice builds priceData first, so "0.00" is used only when the
            // string getter yields null.
            if (isShowActPrice) {
                return priceData?.getRealActPriceStr() ?: "0.00"
            } else {
                return priceData?.getRealOriginalPriceStr() ?: "0.00"

            }
        }

    /**
     * Adds the activity part to the original part. For example, activityPrice 500 with activityNum
     * 2, plus originalNum 1 at sellerPrice 800, gives 1000 + 800 = 1800.
     */
    val goodsPrice: Double
        get() {
            var acPrice: Double = activityPrice?.toDouble() ?: 0.0
            var acNum: Int = activityNum ?: 0

            var orNum: Int = originalNum ?: 0
            var orPriece: Double = sellerGood?.sellerPrice?.toDouble() ?: 0.0
            return (acPrice * acNum) + (orNum * orPriece)
        }

    /**
     * Uses num rather than activityNum, so every unit counts at the activity price. For example,
     * 500 × 3 gives 1500.
     */
    val brandGoodsPrice:Double
        get(){
            var acPrice: Double =activityPrice?.toDouble()?:0.0
            var acNum: Int =  num?:0
            return (acPrice * acNum)
        }


    /**
     * This is the activity part of goodsPrice, so goodsPrice equals acPrice + orPrice.
     */
    val acPrice: Double
        get(){
            var acPrice: Double =activityPrice?.toDouble()?:0.0
            var acNum: Int =  activityNum?:0
            return (acPrice * acNum)
        }

    /**
     * This is the original-price part of goodsPrice, computed as originalNum × sellerPrice, with
     * null read as 0.
     */
    val orPrice: Double
        get() {
            var orPriece: Double = sellerGood?.sellerPrice?.toDouble() ?: 0.0
            var orNum: Int = originalNum ?: 0
            return (orNum * orPriece)
        }


    var errMsg:String? = ""
}
