package com.solmetec.appclient.test

/**
 * 退款进度的一步：名称、状态(1 已到达，2 当前)和时间
 */
class TestRefundBean(var name: String) {
    var stat = 0
    var time: String? = null
}
