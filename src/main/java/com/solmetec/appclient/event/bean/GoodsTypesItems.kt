/*
 * Serializable pair of a goods type name and id, with the id defaulting to 0 rather than null.
 */
package com.solmetec.appclient.event.bean

import java.io.Serializable

class GoodsTypesItems: Serializable {
       var goodsTypeName:String? = null
       var goodsTypeId:Long? = 0
}
