/*
 * Wraps a goods description and exposes it as a non-null string, with null or empty mapped to "".
 */
package com.solmetec.appclient.commdity.bean

import android.text.TextUtils

import java.io.Serializable

//商品详情
class GoodsDetailBean: Serializable {
    var goodsDesc: String? = null    //商品描述

    val goodsDescStr: String
        get() = if (TextUtils.isEmpty(goodsDesc)) "" else goodsDesc!!
}
