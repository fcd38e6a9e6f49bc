package com.solmetec.appclient.home.event

/**
 * 首页未读消息数
 */
class UpdateHomeMessEvent(var count: Long)
