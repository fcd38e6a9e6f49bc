/*
 * Holds one evaluation's data as mutable fields with defaults, and turns the numeric grade into a
 * text label for display.
 */
package com.solmetec.appclient.evaluate

import com.solmetec.appclient.commdity.bean.GoodsComment

class EvaluateDetailBean {
    var idVal: String? = null
    var userCode: Long = 0
    var sellerCode: Long = 0
    var orderCode: String? = null
    var grade: Double = 0.toDouble()
    var content: String? = null
    var state: Int = 0
    var top: Int = 0
    var shopType: Int = 0
    var read: Boolean = false
    var imgUrls: ArrayList<String> = arrayListOf()
    var evaluateGoodsList: List<GoodsComment>? = null
    /**
     * Compares the grade as a float against the whole numbers 1 to 5 only. A grade such as 4.5, 0
     * or 6 matches none of them and returns an empty label.
     */
    fun getGraDescribe(): String {
        if (grade.toFloat() == 1F) {
            return "差"
        }
        if (grade.toFloat() == 2F) {
            return "较差"
        }
        if (grade.toFloat() == 3F) {
            return "一般"
        }
        if (grade.toFloat() == 4F) {
            return "较好"
        }
        if (grade.toFloat() == 5F) {
            return "非常好"
        }
        return ""
    }
}
