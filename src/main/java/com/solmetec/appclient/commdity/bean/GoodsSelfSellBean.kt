/*
 * Serializable self-sell flag and price, defaulting to false and 0.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

/**
 * 商品详情 里面
 */
class GoodsSelfSellBean : Serializable {
    var selfSell: Boolean? = false
    var selfSellPrice: Long? = 0L
}
