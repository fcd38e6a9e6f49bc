/*
 * Serializable goods entry in a local shop listing. getShowClassPrice picks the price to display
 * from activityType and formats it through PriceUntil.
 */
package com.solmetec.appclient.home.bean

import com.solmetec.appclient.newshop.bean.NewGoodsSpecialInfo
import com.solmetec.appclient.newshop.bean.NewShopCategoryInfo
import com.solmetec.appclient.newshop.bean.NewShopDiscountInfo
import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable

class NewMainLoShopGoods : Serializable {

    var goodsId: String? = null//	商品ID
    var shopId: String? = null //	店铺ID/服务网点ID
    var sellerCode: String? = null // 城市ID
    var goodsName: String? = null //	商品名称
    var goodsDefImg: String? = null //	商品封面图

    var discountInfo: NewShopDiscountInfo? = null //	+（优惠券/优惠卷--描述） 促销活动属性描述
    var specialInfo: NewGoodsSpecialInfo? = null //	+（特价商品--描述）
    var categoryInfo: NewShopCategoryInfo? = null //秒杀活动
    var sellerPrice: Long? = 0L
    var shoppingCartNum: Int? = 0
    var activityType: Int? = 0 //活动属性：1特价商品，2优惠券，301抢购进行中 300抢购未开始
    var activityIng: Int? = 0

    /**
     * 店铺点击分类显示对应的价格
     */
    fun getShowClassPrice(): String? {
        // sellerPrice is the fallback for any activityType other than 1, 2, 300 or 301, including
        // null.
        var showPrice: Long? = sellerPrice
        when (activityType) {
            // For a matching type whose info object is null, the price becomes 0 and does not fall
            // back to sellerPrice.
            1 -> showPrice = specialInfo?.specialPrice ?: 0L //	+（特价商品--描述）
            2 -> showPrice = discountInfo?.maxDiscountPrice ?: 0L //	+（优惠券/优惠卷--描述）
            301, 300 -> showPrice = categoryInfo?.activityPrice ?: 0L
        }
        // The Long is passed to PriceUntil as its decimal text, so 1250 is passed as "1250".
        return PriceUntil.douToStr("" + showPrice)

    }


}
