/*
 * Carries one global-search goods entry and derives display values from it. Both the price text
 * and the price limit check switch to activityPrice when activityType is non-zero, and visibility
 * constants come from haveCoupon and haveManjian.
 */
package com.solmetec.appclient.data

import android.view.View
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable

class GlobalSearGoodsData : Serializable {
    var goodsKeyId: String? = null
    var goodsId: Long? = 0

    var goodsImg: String = ""
    var goodsName: String = ""
    var price: Long? = 0

    var goodsAttrs: List<GoodsAttrBean>? = null ///规格
    var shopFirstTypel: Int? = 0  //一级分类

    var activityPrice: Long? = 0//价格有活动取活动


    var activityType: Int = 0     //0: 正常商品
    var activityStock: Long? = 0//活动库存量
    var monthSalesNum: Int? = 0//月销量


    var haveCoupon: Int? = 0
    var haveManjian: Int? = 0


    /**
     * Uses the list price only, even during an activity.
     */
    fun getShowGoodsPriceStr(): String {
        val showPrice = price
        return PriceUntil.douToStr(showPrice.toString() + "")
    }

    fun getShowClassPriceStr(): String {
        var showPrice = price
        if (activityType != 0) {
            showPrice = activityPrice ?: 0
        }
        return PriceUntil.douToStr(showPrice.toString() + "")
    }

    /**
     * Nulls count as 0; e.g. activityType 1 with activityPrice 150000 returns false.
     */
    fun isActShowOPrice(): Boolean {
        var showPrice = price ?: 0
        if (activityType != 0) {
            showPrice = activityPrice ?: 0
        }
        return showPrice <= 100000
    }

    /**
     * Only 1 gives View.VISIBLE; null or other values give View.GONE.
     */
    fun getIsManJian(): Int {
        return if (haveManjian == null || haveManjian != 1) View.GONE else View.VISIBLE
    }

    fun getIsCoupon(): Int {
        return if (haveCoupon == null || haveCoupon != 1) View.GONE else View.VISIBLE
    }

}
