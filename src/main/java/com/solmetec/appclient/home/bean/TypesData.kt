/*
 * Serializable goods category record with a parent category id, exposing its name with null
 * replaced by an empty string.
 */
package com.solmetec.appclient.home.bean

import java.io.Serializable

class TypesData : Serializable {
    var idVal: String? = null
    var shopId: String? = null
    var sellerCode: Int? = 0
    var goodsTypeId: Long? = 0L //分类id
    var parentTypeId: Long? = 0L //父分类Id
    var goodsTypeName: String? = "" //分类名称


    val goodsTypeNameStr: String? get() {
        return if (null != goodsTypeName) goodsTypeName else ""
    }
}
