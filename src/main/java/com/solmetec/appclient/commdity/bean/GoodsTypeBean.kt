/*
 * Serializable holder of one nullable goods type name.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

/**
 * 详情用的
 */
class GoodsTypeBean : Serializable {
    var goodsTypeName: String? = null
}
