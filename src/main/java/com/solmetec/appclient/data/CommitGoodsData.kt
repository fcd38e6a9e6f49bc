/*
 * Holds one goods line of an order being committed, with its image, id, name, count, spec and
 * sub-brand, plus an optional GeneralPriceData that supplies every price figure. It is filled
 * field by field, through the six-argument constructor, or from an OpenCardItem. The price getters
 * and setters all go through priceData. When priceData is null, the getters fall back to zero or
 * false.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.data.price.GeneralPriceData
import com.solmetec.appclient.data.price.PriceType
import com.solmetec.appclient.shopcarddialog.bean.OpenCardGoods
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem

import java.io.Serializable

class CommitGoodsData : Serializable {
    /**
     * 商品头像
     */
    var goodsHead: String = ""
    /**
     * 商品id
     */
    var goodsId: String = ""
    /**
     * 商品名称
     */
    var goodsName: String = ""
    /**
     * 数量
     */
    var goodsNum: Int = 0
    /**
     * 商品规格
     */
    var goodsAttr: String = ""
    var subBrandId: String = ""
    var priceData: GeneralPriceData? = null

    constructor() {}
    constructor(
        goodsHead: String,
        goodsId: String,
        goodsName: String,
        goodsNum: Int,
        goodsAttr: String,
        subBrandId: String
    ) {
        this.goodsHead = goodsHead
        this.goodsId = goodsId
        this.goodsName = goodsName
        this.goodsNum = goodsNum
        this.goodsAttr = goodsAttr
        this.subBrandId = subBrandId
    }

    /**
     * The getter reads the real original price, not the one-piece price used by newP.
     */
    val olderP: String
    /**
     * 获取需要显示的老价格
     *
     * @return
     */
        get() {
            return "￥" + priceData?.getRealOriginalPriceStr()
        }
    val newP: String
    /**
     * 获取需要显示的新价格
     *
     * @return
     */
        get() {
            return "￥" + priceData?.getOnePriceStr();
        }
    val price: Double
        get() {
            return priceData?.getOnePrice() ?: 0.0;
        }
    val isActivityGoods: Boolean
        get() {
            return priceData?.isActivityPrice() ?: false;
        }
    val isUseRule: Int
        get() {
            return priceData?.isUseRule() ?: 0;
        }

    /**
     * Does nothing when priceData is null, because null fails the is check; the price defaults to
     * 0.
     */
    fun setSellerPrice(price: Long = 0) {
        if (priceData is GeneralPriceData) {
            (priceData as GeneralPriceData).setSellerPrice(price)
        }
    }

    val oldPrice: Long
        get() {
            return priceData?.getRealOriginalPrice() ?: 0L;
        }

    /**
     * Skipped without error when no price data has been set yet.
     */
    fun setRealAcType(typePrice: PriceType) {
        if (priceData != null) {
            priceData!!.setRealAcType(typePrice)
        }
    }

    /**
     * Replaces the whole price object, so later price reads come from the new data.
     */
    fun setNewPriceData(priceData: GeneralPriceData) {
        this.priceData = priceData
    }

    /**
     * Copies the seller goods and price info from a card item; missing text fields become empty
     * and a missing count becomes 0.
     */
    constructor(item: OpenCardItem) {
        val sellerGood: OpenCardGoods? = item.sellerGood
        goodsHead = sellerGood?.imgUrl ?: ""
        goodsId = "" + sellerGood?.goodsId
        goodsName = sellerGood?.goodsName?: ""
        goodsNum = item.num ?: 0
        goodsAttr = sellerGood?.getGoodsAttr()?:""
        subBrandId = "" + sellerGood?.brandId
        // The cast expects priceInfo to be a GeneralPriceData or null; any other type throws
        // ClassCastException.
        priceData = item.priceInfo as GeneralPriceData?
    }
}
