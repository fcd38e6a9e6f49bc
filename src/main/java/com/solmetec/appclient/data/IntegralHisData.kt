/*
 * Extends BaseInte with one score record; every field is nullable, and getImageUrl turns a null
 * image into an empty string.
 */
package com.solmetec.appclient.data

class IntegralHisData : BaseInte() {
    var score: Int? = 0
    var recordTime: String? = ""
    var recordType: Int? = 0
    var recordNum: String? = ""
    var source: Int? = 0
    var userCode: Int? = 0
    var relationId: String? = ""
    var commodityImage: String? = null
    var showName: String? = ""

    fun getImageUrl(): String {
        return commodityImage ?: ""
    }
}
