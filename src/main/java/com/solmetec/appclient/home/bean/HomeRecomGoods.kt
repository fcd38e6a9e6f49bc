/*
 * Serializable record of one recommended goods item, with getters that turn its price fields into
 * display strings and its flags into View visibility values. The shown price depends on
 * activityType, picking from the discount, category or special price info.
 */
package com.solmetec.appclient.home.bean

import android.view.View
import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

/**
 * 首页推荐商品数据
 */
class HomeRecomGoods : Serializable {

    var goodsDefImg: String? = null
    var goodsName: String? = null
    var sellerPrice: Long? = 0
    var goodsId: String? = null
    var shopId: String? = ""
    var idVal: String? = null
    var selfSell: Boolean = false
    var selfSellShop: Boolean = false
    var sellerCode: Int? = 0
    var activityType: Int? = 0
    var haveManjian: Int? = 0
    var haveCoupon: Int? = 0
    var activityIng: Int? = 0
    var discountInfo: DiscountInfo? = null
    var specialInfo: SpecialInfo? = null
    var manjianInfo: ManJianInfo? = null
    var categoryInfo: CategoryInfo? = null
    val goodsImgUrl: String
        get() = goodsDefImg ?: ""

    val goodsNames: String
        get() = goodsName ?: ""
    val showGoodsPriceStr: String
        get(){
            return PriceUntil.douToStr("" + sellerPrice)
        }

    val showClassPriceStr: String
        get(){
            // Type 2 uses maxDiscountPrice, 300 or 301 activityPrice, 1 specialPrice, and any
            // other type keeps sellerPrice; a missing info object gives 0.
            var  showPrice:Long?=sellerPrice

            if (activityType==2){
                showPrice=discountInfo?.maxDiscountPrice?:0L

            }else if (activityType==301||activityType==300){
                showPrice=categoryInfo?.activityPrice?:0L
            }else if (activityType==1){
                showPrice=specialInfo?.specialPrice?:0L

            }
            return PriceUntil.douToStr("" + showPrice)
        }
   /**
     * 是否显示原价
     */
    fun isActShowOPrice(): Boolean {
        // Uses the same price choice as showClassPriceStr, then returns true when that price is at
        // most 100000; type 2 with a null discountInfo gives 0, so true.
        var showPrice=sellerPrice?:0L
        if (activityType==2){
            showPrice=discountInfo?.maxDiscountPrice?:0L

        }else if (activityType==301||activityType==300){
            showPrice=categoryInfo?.activityPrice?:0L
        }else if (activityType==1){
            showPrice=specialInfo?.specialPrice?:0L
        }
        return showPrice<=100000

    }
    val isManJian: Int
        get() = if (haveManjian != 1) {//是否满减
            View.GONE
        } else View.VISIBLE
    val isCoupon: Int
        get() =if (haveCoupon != 1) {//是否有优惠券
            View.GONE
        } else View.VISIBLE
}
