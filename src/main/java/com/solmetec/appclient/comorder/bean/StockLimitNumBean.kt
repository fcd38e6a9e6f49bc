/*
 * Two counts, both 0 until a response fills them; never null.
 */
package com.solmetec.appclient.comorder.bean

/**
 * 拼团下单前查到的库存和限购数
 */
class StockLimitNumBean {
    var stock: Int = 0
    var buyNum: Int = 0
}
