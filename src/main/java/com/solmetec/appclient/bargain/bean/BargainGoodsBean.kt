/*
 * Pairs a bargain entry's price, type and task code with a BargainGoodsInfo summary; its numbers
 * default to 0.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainGoodsBean : Serializable {
    var idVal: String = ""
    var goodsId = ""
    var bargainPrice : Long? = 0
    var taskOriginateNum : Int? = 0
    var goodsInfo : BargainGoodsInfo? = null
    var type : Int? = 0
    var taskCode : String = ""
}
