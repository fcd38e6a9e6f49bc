/*
 * Keeps self-operated pricing on top of GeneralPriceData. setSelfInfo records the shop and goods
 * flags and the self-sell price. getRealOriginalPrice and getOnePrice return that price only when
 * both flags are set; otherwise they defer to the parent's price.
 */
package com.solmetec.appclient.data.price

import com.solmetec.appclient.commdity.bean.GoodsSelfSellBean
import com.solmetec.appclient.untils.PriceUntil

/**
 * 自营价格对象
 *
 */
open class SelfPriceData(realAcType: PriceType = PriceType.SELF) : GeneralPriceData(realAcType) {

    var selfSellPrice: Long = 0
        protected set//自营售价

    protected var selfSellShop: Boolean = false//店铺属性 是否是自营店铺
    protected var selfSellGoods: Boolean = false//商品属性 是否是自营商品

    /**自营价格报价*/
    val selfSellPriceStr: String
        get() = PriceUntil.douToStr("$selfSellPrice")


    /**是否是自营(商品)*/
    val isGoodsSelf: Boolean
        get() = selfSellGoods && selfSellShop

    /**是否是自营(店铺)*/
    val isShopSelf: Boolean
        get() = selfSellShop

    /**设置自营信息 */
    fun setSelfInfo(selfSellShop: Boolean?, selfSell: GoodsSelfSellBean?) {

        if (selfSellShop == null) {
            this.selfSellShop = false
        } else {
            this.selfSellShop = selfSellShop
        }

        if (selfSell == null) {
            selfSellGoods = false
            this.selfSellPrice = 0
        } else {
            // A bean with a null selfSell or selfSellPrice throws after the shop flag has already
            // been written, so the object is left partly updated.
            selfSellGoods = selfSell.selfSell ?: throw NullPointerException()
            this.selfSellPrice = selfSell.selfSellPrice ?: throw NullPointerException()
        }
    }

    /**实际成交价格(如果商品存在自营属性,实际成交价格 获取自营价格) */
    override fun getRealOriginalPrice(): Long {
        // Example: with shop true, goods true and price 1250, this returns 1250. With shop true
        // and goods false, it falls back to the parent's price.
        if (isGoodsSelf) {
            return selfSellPrice
        }
        return super.getRealOriginalPrice()
    }

    /**获取单价(显示用/实际价格) */
    override fun getOnePrice(): Double {
        return getRealOriginalPrice().toDouble()
    }

}
