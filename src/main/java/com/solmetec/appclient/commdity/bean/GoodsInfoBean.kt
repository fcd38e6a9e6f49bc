/*
 * Holds one serializable product entry parsed from JSON and gives null-safe views of its nested
 * goodsInfo, where a missing value becomes an empty string or list. The price getters first pick a
 * long from sellerPrice, the self-sell price, classPrice or specialPrice, then pass it as a string
 * to PriceUntil.douToStr. showClassPrice builds on showGoodsPrice, so both share the same
 * self-sell rule.
 */
package com.solmetec.appclient.commdity.bean

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.untils.PriceUntil
import java.io.Serializable

open class GoodsInfoBean : Serializable {

    var goodsInfo: GoodsInBean? = null
    var sellerCode: String? = null
    var shopId: String? = null
    var sellerPrice: Long? = 0
    var tracedInfo: String? = null

    /**
     * Creates tracedImgs the first time it is read and stores it back, so later reads and any
     * items added through this list all use the same instance.
     */
    val tracedImg: MutableList<String>
        get() {
            if (tracedImgs == null) {
                tracedImgs = mutableListOf()
            }
            return tracedImgs!!
        }

    var tracedImgs: MutableList<String>? = null
    var state: Int? = 0
    var salesNum: Int? = 0
    var monthSalesNum: Int? = 0

    var selfSellShop: Boolean? = false
    var inquiry: Boolean? = false
    var traced: Boolean? = false


    val imgUrl: String
        get() = goodsInfo?.imgUrl ?: ""

    val imgUrlList: List<GoodsPhotoBean> //商品详情 上的banner
        get() = goodsInfo?.imgUrlList ?: mutableListOf()

    val goodsDescStr: String
        get() = goodsInfo?.goodsDescStr ?: ""

    val goodsName: String
        get() = goodsInfo?.goodsNames ?: ""
    val goodsLabels: String
        get() = goodsInfo?.goodsLabels ?: ""

    val goodsId: String
        get() = goodsInfo?.goodsId ?: ""

    val showGoodsPrice: Long
        get() {
            var price = sellerPrice
            goodsInfo?.run {
                // The self-sell price replaces sellerPrice only when selfSell exists, selfSellShop
                // is true and selfSell.selfSell is true; both flags must be non-null whenever
                // selfSell is present, or the !! throws.
                if (this.selfSell != null && this@GoodsInfoBean.selfSellShop!! && this@GoodsInfoBean.goodsInfo?.selfSell?.selfSell!!) {
                    price = this@GoodsInfoBean.goodsInfo?.selfSell?.selfSellPrice
                }
            }
            // Requires a non-null result, so a null sellerPrice with no self-sell override throws
            // here.
            return price!!
        }

    val showGoodsPriceStr: String
        get() {
            val attr = PriceUntil.douToStr(showGoodsPrice.toString() + "")
            return attr
        }

    val goodsAttr: String
        get() = goodsInfo?.goodsAttr ?: ""

    val subBrandIdStr: String
        get() = goodsInfo?.subBrandIdStr ?: ""
    // 活动价格
    var classPrice: Long? = 0L// 促销价格

    val showClassPrice: String
        get() {
            val s = 0L
            var attr = showGoodsPrice
            // Types 300 and 301 show classPrice and type 1 shows specialPrice; any other type,
            // including 0 or null, keeps showGoodsPrice. For example, type 1 with a null
            // specialPrice formats "0".
            if (activityType != null && activityType == 300) {
                attr = classPrice ?: s
            } else if (activityType != null && activityType == 301) {
                attr = classPrice ?: s
            } else if (activityType != null && activityType == 1) {
                attr = specialPrice ?: s
            }
            return PriceUntil.douToStr(attr.toString() + "")
        }
    var activityType: Int? = 0// 促销类型 0：无 300：促销 301满减 1 特价
    var activityOriginStock: Long? = 0L //0：无 300：促销原始库存
    var activityStock: Long? = 0L // 活动库存
    var specialPrice: Long? = 0L //特价
    var maxDiscount: Long? = 0L //满减

    companion object {
        /**
         * Any exception thrown while parsing is swallowed, so callers get null instead of an error
         * and must check for it.
         */
        fun parse(dataStr: String): GoodsInfoBean? {
            return try {
                JSON.parseObject(dataStr, GoodsInfoBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }


}
