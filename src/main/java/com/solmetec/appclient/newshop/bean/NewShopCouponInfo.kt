package com.solmetec.appclient.newshop.bean

import com.solmetec.appclient.data.CouponInfo

/** 商品可领的优惠券，与 CouponInfo 相同 */
typealias NewShopCouponInfo = CouponInfo
