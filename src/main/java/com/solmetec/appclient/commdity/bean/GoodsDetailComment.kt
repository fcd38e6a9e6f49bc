/*
 * Groups one review with the total review count and the good-grade percentage.
 */
package com.solmetec.appclient.commdity.bean

//商品评价
class GoodsDetailComment {
    var goodsEvaluate: GoodsComment?=null
    var count: Int = 0           //评价条数
    var goodGradePercent: Long = 0    //好评百分比
}
