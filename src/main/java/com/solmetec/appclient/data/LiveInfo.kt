/*
 * Mutable record with author, dates, title, content, type, recommend flag, state and view count;
 * city, province, imgUrls and label are lists left null until set.
 */
package com.solmetec.appclient.data

class LiveInfo {
    var id: String = ""
    var idVal: String = ""
    var createUserId: String = ""
    var createUserName: String = ""
    var createDate: String = ""
    var title: String = ""
    var content: String = ""
    var dateString: String = ""
    var typeName: String = ""
    var typeint: Int = 0
    var city: List<PosiItem>? = null
    var province: List<PosiItem>? = null
    var imgUrls: List<String>? = null
    var isRecommend: Int = 0
    var label: List<String>? = null
    var state: Int = 0
    var viewCount: Int = 0
}
