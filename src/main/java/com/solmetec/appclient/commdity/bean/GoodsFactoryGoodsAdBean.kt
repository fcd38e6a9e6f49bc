/*
 * Holds a factory ad's description, video value and state, each nullable.
 */
package com.solmetec.appclient.commdity.bean

import java.io.Serializable

//厂家商品广告
class GoodsFactoryGoodsAdBean : Serializable {
    var describe: String? = null
    var video: String? = null
    var state: Int? = 0
}
