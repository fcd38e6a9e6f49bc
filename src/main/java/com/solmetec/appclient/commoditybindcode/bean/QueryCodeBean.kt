/*
 * Two nullable ids, both null until a response fills them.
 */
package com.solmetec.appclient.commoditybindcode.bean

/**
 * 防伪码绑定的店铺和商品
 */
class QueryCodeBean {
    var shopId: String? = null
    var goodsId: String? = null
}
