/*
 * Groups goods under a named group; getGoods, also reachable through the goods property, swaps a
 * null goodsList for a stored empty list before returning it.
 */
package com.solmetec.appclient.newshop.bean

import java.io.Serializable

class NewShopBtGoodsBean : Serializable {
    var groupName: String? = null
    var groupType: Int? = 0
    var goodsList: List<NewGoodsInfoBean>? = null
    var groupValue: String? = null
    @get:JvmName("goodsGet") val goods get() = getGoods()
    public fun getGoods(): List<NewGoodsInfoBean> {
        if (goodsList == null) {
            goodsList = ArrayList()
        }
        return goodsList!!
    }
}
