package com.solmetec.appclient.coupon.event

/**
 *
 * 　用于事件总线传递数据
 */
class EventMessageInfo<T>(
    var tag: String,
    var info: T
) {

}
