/*
 * Activity kinds a price reports; inactive DiscountPriceData reports SELF.
 */
package com.solmetec.appclient.data.price

enum class PriceType {
    GENERAL,
    SELF,       //自营
    SPECIAL,    //指定价格
    DISCOUNT,   //折扣
    PLACT,
    ZHUANTI,
    OTHER
}
