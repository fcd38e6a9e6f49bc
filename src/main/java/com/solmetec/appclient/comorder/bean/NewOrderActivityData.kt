/*
 * Holds the selected coupon, red packet and full-reduction amounts, their ids and the totals; it
 * has no logic, only nullable fields.
 */
package com.solmetec.appclient.comorder.bean

import java.io.Serializable

/// 促销活动
class NewOrderActivityData : Serializable {
    // 选中满减优惠码
    var couponMoney: Long? = 0L

    //选中红包金额
    var redpacketMoney: Long? = 0L

    //满减总金额
    var fullAmount: Long? = 0L


    var minusAmount: Long? = 0L

    //优惠合计
    var sumDiscount: Long? = 0L

    //实际支付
    var realPayPrice: Long? = 0L

    //优惠券id
    var couponId: String? = null

    //红包id
    var redpacketId: String? = null

}
