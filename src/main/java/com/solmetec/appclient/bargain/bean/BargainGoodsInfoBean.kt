/*
 * Describes one bargain offer as a Serializable bean: its product (BargainGInfoBean), price, stock
 * counts, self-bargain bounds, help figures, flags and task data. Prices are Long and counts Int,
 * all nullable with 0 or false defaults, and dates are kept as strings.
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainGoodsInfoBean : Serializable {
    var createTime: String? = null
    var startDate: String? = null
    var idVal: String? = null
    var goodsInfo: BargainGInfoBean? = null
    var bargainPrice: Long? = 0
    var orginalStock: Int? = 0
    var remark: String? = null
    var endDate: String? = null
    var goodsId: Long? = null
    var updaterUser: String? = null
    var updateTime: String? = null
    var useStock: Int? = 0
    var nowStock: Int? = 0
    var selfBargainMin: Long? = 0
    var selfBargainMax: Long? = 0
    var helpNum: Int? = 0
    var avgHelpPrice: Long? = 0
    var successSet: Boolean? = false
    var addQuery: Int? = 0
    var addResult: Int? = 0
    var taskLimit: Boolean? = false
    var taskNum: Int? = 0
    var recommend: Boolean? = false
    var taskOriginateNum: Int? = 0
    var taskSuccessNum: Int? = 0
    var viewNum: Long? = 0
    var state: Int? = 0
    var lineState: Int? = 0
    var type: Int? = 0
    var taskCode: String? = ""
    var taskTime: Long? = 0
}
