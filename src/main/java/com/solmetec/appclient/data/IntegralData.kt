/*
 * Extends BaseInte with one commodity's name, image, score, price, counts, shelf status, type and
 * time range; times stay as strings.
 */
package com.solmetec.appclient.data

class IntegralData : BaseInte() {
    var commodityId: Int = 0
    var commodityName: String = ""
    var commodityImage: String = ""
    var score: Int = 0
    var price: Int = 0
    var count: Int = 0
    var usedCount: Int = 0
    var shelfStatus: Int = 0
    var type: Int = 0
    var beginTime: String = ""
    var endTime: String = ""
    var remark: String = ""
    var createdTime: String = ""
}
