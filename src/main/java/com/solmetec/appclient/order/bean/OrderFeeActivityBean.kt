package com.solmetec.appclient.order.bean

import java.io.Serializable

/**
 * Description 费用详情-活动
 **/
class OrderFeeActivityBean : Serializable {
    var activityCode: String? = null//活动编码
    var activityName: String? = null//活动名称
    /**
     * Amounts are in fen, so a 100 yuan threshold is 10000.
     */
    var activityFullAmount: Long?=0 //满减门槛(分)
    var activityMinusAmount: Long?=0//优惠金额(分)
}
