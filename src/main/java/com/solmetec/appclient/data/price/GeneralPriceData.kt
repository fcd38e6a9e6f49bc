/*
 * A price backed by a seller price, which serves as both the original price and the per-unit
 * price. Before any setter is called the seller price is 0.
 */
package com.solmetec.appclient.data.price

/**
 * 普通价格
 */
open class GeneralPriceData(realAcType: PriceType = PriceType.GENERAL) : BasePriceData(realAcType) {
    protected var sellerPrice: Long? = 0

    fun setSellerPrice(price: Long) {
        sellerPrice = price
        if (sellerPrice == null) {
            sellerPrice = 0
        }
    }

    override fun getRealOriginalPrice(): Long {
        if (sellerPrice == null) {
            return super.getRealOriginalPrice()
        } else {
            return sellerPrice!!
        }
    }

    override fun getOnePrice(): Double {

        return getRealOriginalPrice() * 1.0
    }
}
