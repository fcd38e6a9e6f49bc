package com.solmetec.appclient.order.bean

import java.io.Serializable

/**
 * Description 费用详情-优惠券
 **/
class OrderFeeCouponBean:Serializable {
    var couponCode: String? = null//优惠券批次号
    var couponName: String? = null//优惠券类型名称
    var couponGrantType: Int? = 0 //优惠券获取类型
    /**
     * Both amounts are nullable despite defaulting to 0; check before arithmetic.
     */
    var couponFullAmount: Long? = 0//面值最低消费金额(分)
    var couponMinusAmount: Long? =0//优惠面值金额(分)
}
