/*
 * Holds the string tags that event bus messages carry, so senders and receivers can match on them:
 * a scan-bind return and three coupon refresh or tab-switch notices.
 */
package com.solmetec.appclient.coupon.event

/**
 * 　用于事件总线传递
 *
 */
object EventTag {


    const val TAG_SCAN_BIND_CODE_BACK = "tag_scan_bind_code_back" //扫码绑定返回

    //刷新我的优惠券使用状态
    const val TAG_COUPON_Get_REFRESH_DATA = "tag_coupon_my_nouse_data"

    //通知我的优惠券刷新非使用状态
    const val TAG_COUPON_MY_NOUSE_REFRESH_DATA = "tag_coupon_my_nouse_data"

    //通知优惠券详情页切换tab页
    const val TAG_COUPON_MY_CLICK_TAB_REFRESH_DATA = "tag_coupon_my_click_tab"



}
