/*
 * Serializable holder for one discount activity: code and name, begin, end, start and end time
 * strings, the cyclePeriod array, a rule list, price and discount caps and current stock, all
 * nullable and set field by field.
 */
package com.solmetec.appclient.newshop.bean

import java.io.Serializable

/**
 * 折扣信息
 */
class NewShopDiscountInfo : Serializable {
    var activityCode: String? = null
    var activityName: String? = null
    var beginTime: String? = null
    var cyclePeriod: IntArray? = null
    var discountRule: List<DiscountRuleItem>? = null
    var endTime: String? = null
    var timeEnd: String? = null
    var timeStart: String? = null
    var maxDiscountPrice: Long? = 0L
    var maxDiscount: Int? = 0
    var nowStock: Int? = 0
}
