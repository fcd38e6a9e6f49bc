/*
 * Both fields are nullable and stay null until parsing fills them.
 */
package com.solmetec.appclient.commoditybindcode.bean

/**
 * 按条码查到的本店商品
 */
class SearchBarcodeBean {
    var goodsId: String? = null
    var goodsName: String? = null
}
