/*
 * Holder of the payment type names; data starts as an empty list.
 */
package com.solmetec.appclient.orderinfo.bean

/**
 * 可用支付方式，如 "wechatpay_v2"、"alipay"
 */
class PayTypeListBean {
    var data: List<String> = ArrayList()
}
