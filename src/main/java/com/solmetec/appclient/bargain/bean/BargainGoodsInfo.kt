/*
 * Minimal product summary of id, default image and name, each defaulting to an empty string.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainGoodsInfo : Serializable {
    var goodsId: String = ""
    var goodsDefImg: String = ""

    var goodsName: String = ""
}
