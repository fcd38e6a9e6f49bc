/*
 * Customises the Umeng notification step only to log the message's extra map through AppLog.json,
 * then builds the notification exactly as the parent handler does.
 */
package com.solmetec.appclient.service

import android.app.Notification
import android.content.Context

import com.solmetec.applib.until.AppLog
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

/**
 * 自定义消息处理类
 */
class MyPushHandler:UmengMessageHandler(){
    override fun getNotification(context: Context?, msg: UMessage?): Notification {
        val extra = msg!!.extra
        AppLog.json("$extra")
        return super.getNotification(context, msg)
    }

}
