package com.solmetec.appclient.data

/**
 * 店铺商品记录
 */
class StoreGoodsHis(
        var id: String = "",
        var num: Int = 0
        )
