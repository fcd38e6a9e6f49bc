/*
 * Mutable banner record with ids, name, region, image, code and state, end date, location type,
 * shop and view count, all with non-null defaults.
 */
package com.solmetec.appclient.data

class LiveBanner {
    var id: String = ""
    var idVal: String = ""
    var adName: String = ""
    var province: String = ""
    var city: String = ""
    var adImg: String = ""
    var code: Int = 0
    var state: Int = 0
    var endDate: String = ""
    var locationType: Int = 0
    var shopId: String = ""
    var shopName: String = ""
    var viewCount: Long = 0
    var remark: String = ""
}
