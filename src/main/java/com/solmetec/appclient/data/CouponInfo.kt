/*
 * Serializable record of one coupon: its money amount, name, shop and platform scope, creator,
 * area, validity dates, state, and issue, receive and use counts, all held as text except the
 * amount.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class CouponInfo : Serializable {
    var couponMoney: Double =0.0
    var name=""
    var describe=""
    var sn = ""

    var shopType=""
    var shopId=""
    var platfromType=""

    var couponType=""
    var createUserType=""
    var userId=""

    var areaCode: String = ""
    var areaName = ""
    var createDate = ""

    var startDate = ""
    var endDate = ""
    var stateType = ""

    var useType = ""
    var allCount = ""
    var reciveCount = ""
    var reciveLimit = ""

    var usedCount = ""
}
