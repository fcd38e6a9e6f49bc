package com.solmetec.appclient.home.event

/**
 * 控制首页刷新
 */
class HomeRefreshEnableEvent(var isCanRefresh: Boolean)
