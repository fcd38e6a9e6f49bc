/*
 * Mutable goods entry of a shop that carries price, state, apply state, description, browse count
 * and sort value, all starting empty or zero.
 */
package com.solmetec.appclient.data

class StoreGoods{
    var id: String = ""
    var idVal: String = ""
    var goodsName: String = ""
    var price: String = ""
    var shopId: String = ""
    var sellerCode: Int = 0
    var state: Int = 0
    var applyState: Int = 0
    var createTime: String = ""
    var goodsHead: String = ""
    var goodsInfo: String = ""
    var browseNum: Int = 0
    var sortVal:Int = 0
}
