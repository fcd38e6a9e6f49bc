package com.solmetec.appclient.newshop.bean

/**
 * 活动说明弹窗的一行：名称和内容
 */
class Actinfo(var name: String, var value: String)
