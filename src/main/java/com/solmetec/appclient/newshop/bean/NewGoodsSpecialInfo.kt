/*
 * Carries a special-price promotion's settings as plain nullable fields; NewGoodsInfoBean reads
 * specialPrice and nowStock from it when activityType is 1.
 */
package com.solmetec.appclient.newshop.bean

import java.io.Serializable

class NewGoodsSpecialInfo : Serializable {
    var activityCode: String? = null
    var beginTime: String? = null
    var cyclePeriod: IntArray? = null
    var endTime: String? = null
    var receiveLimitRule: Int? = 0
    var receiveLimitNum: Int? = 0
    var specialPrice: Long? = 0
    var nowStock: Int? = 0
    var activityName: String? = null
    var timeStart: String? = null
    var timeEnd: String? = null
}
