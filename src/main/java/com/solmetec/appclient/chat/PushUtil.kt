/*
 * Turns incoming instant messages into one system notification that opens the splash screen when
 * tapped. The companion creates the instance eagerly, and its init block subscribes it to
 * MessageEvent. Each message then flows through update to PushNotify. PushNotify asks isCanshow
 * whether to suppress it, builds a summary through MessageFactory and getSummary, and posts it
 * with showNotity. Every notification uses the shared pushId, so a new one replaces the last and
 * reset cancels it.
 */
package com.solmetec.appclient.chat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.chat.message.ChatMessage
import com.solmetec.appclient.chat.message.CustomsMessage
import com.solmetec.appclient.chat.message.ImageMessage
import com.solmetec.appclient.chat.message.MessageFactory
import com.solmetec.appclient.chat.message.TextMessage
import com.solmetec.appclient.splash.SplashActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.until.Foreground
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage

import java.util.Observable
import java.util.Observer

class PushUtil : Observer {

    companion object {
        private var pushNum = 0

        private val TAG = PushUtil::class.java.simpleName

        /**
         * Fixed notification id shared by showNotity and reset. Because it stays 1, each new
         * message replaces the notification already on screen instead of adding another.
         */
        private var pushId = 1

        /**
         * Built when the companion is initialized, which runs the init block and subscribes to
         * MessageEvent once per process.
         */
        private var instance: PushUtil? = PushUtil()

        fun getInstance(): PushUtil? {
            return instance
        }

        fun resetPushNum() {
            pushNum = 0
        }
    }

    init {
        // With the ?. call, a null MessageEvent instance means this object is never subscribed and
        // no notification is ever posted.
        MessageEvent.getInstances()?.addObserver(this)
    }

    private fun showNotity(context: Context, title: String, content: CharSequence, ticker: String) {
        //点击的意图ACTION是跳转到Intent

        val resultIntent = Intent(context, SplashActivity::class.java)
        resultIntent.action = Intent.ACTION_VIEW
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // Tapping opens SplashActivity with CLEAR_TOP, which drops activities above an existing
        // instance of it.
        val resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val mBuilder = NotificationCompat.Builder(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_logo)
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_logo)
        }
        // The same channel id goes on the builder and into the channel created below. On Android O
        // and later, a notification whose channel does not exist is not shown.
        val channelId = "imNotity"
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setChannelId(channelId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo))
        val mNotifyManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Recreating a channel with an existing id does not
        // change its importance, so changing importance later needs a new id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channelName = context.getString(R.string.app_name)
            val notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
            mBuilder.setChannelId(channelId)
            mNotifyManager.createNotificationChannel(notificationChannel)
        }
        mNotifyManager.notify(pushId, mBuilder.build())
    }

    /**
     * 消息推送
     * @param msg  TIMMessage 信息
     */
    private fun PushNotify(msg: TIMMessage) {
        // isCanshow returns true when the message should be suppressed, so a notification goes out
        // only when it returns false.
        val noticePush = !isCanshow(msg)
        if (!noticePush) return
        var senderStr = "消息提示"
        var contentStr: CharSequence = ""
        // A message the factory cannot wrap produces no notification. For an image the ticker
        // becomes "消息提示:【图片】".
        var lastMessage = MessageFactory.getMessage(msg!!) ?: return
        contentStr = getSummary(lastMessage)
        showNotity(AppAppliction.appliction, senderStr, contentStr, senderStr + ":" + contentStr)
    }

    /**
     * Returns true (suppress) for a null message, while the app is in the foreground, for
     * conversations other than group or one-to-one, and for the user's own messages. It also
     * suppresses groups set to receive without notifying, messages the factory cannot wrap, and
     * custom messages whose type is not GOODS_INFO. Every other message, including goods custom
     * messages, returns false.
     */
    private fun isCanshow(msg: TIMMessage?): Boolean {
        if (msg == null) {
            return true
        }
        if (Foreground.get().isForeground) {
            return true
        }
        if (msg.conversation.type != TIMConversationType.Group && msg.conversation.type != TIMConversationType.C2C) {
            return true
        }
        if (msg.isSelf) {
            return true
        }
        if (msg.recvFlag == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            return true
        }
        val msg1 = MessageFactory.getMessage(msg) ?: return true
        if (msg1 is CustomsMessage) {
            if (CustomsMessage.Type.GOODS_INFO == msg1.type) {
                return false
            }
            return true
        }
        return false

    }

    /**
     * Maps a wrapped message to its notification text. Text gives its summary, custom gives a
     * goods label, image gives an image label, and any other type gives an empty string.
     */
    public fun getSummary(lastMessage: ChatMessage): CharSequence {
        return run<CharSequence> {
            when (lastMessage) {
                is TextMessage -> {
                    showTextMessage(lastMessage)
                }
                is CustomsMessage -> {
                    showCustomMessage(lastMessage)
                }
                is ImageMessage -> {
                    showImageMessage(lastMessage)
                }
                else -> {
                    ""
                }
            }
        }
    }

    fun showTextMessage(mess: TextMessage): CharSequence {
        var summ = mess.summary
        // A summary that AppUntil.isStrNull flags becomes an empty string.
        return if (AppUntil.isStrNull(summ)) {
            ""
        } else {
            summ
        }
    }

    fun showCustomMessage(mess: CustomsMessage): CharSequence {
        val jsonObj = mess.jsonObj
        if (jsonObj != null) {
            // A JSON object with name "Lamp" yields "【商品-Lamp】". A message without a JSON object
            // yields an empty string.
            val st1 = jsonObj.optString("name")
            return "【商品-" + st1 + "】"
        } else {
            return ""
        }
    }

    fun showImageMessage(mess: ImageMessage): CharSequence {
        // Expects element 0 to be a TIMImageElem; any other first element throws
        // ClassCastException. The label is returned only when that element holds at least one
        // image.
        val element = mess.message!!.getElement(0) as TIMImageElem
        if (element.imageList.size > 0) {
            return "【图片】";
        }
        return ""
    }

    /**
     * 收到新消息时弹出通知
     * @param observable
     * @param data 消息内容
     */
    override fun update(observable: Observable?, data: Any?) {
        // Other observables or payloads are ignored, so only TIMMessage data from MessageEvent
        // leads to a push.
        if (observable is MessageEvent && data is TIMMessage) {
            PushNotify(data)
        }
    }

    public fun reset() {
        //    取消Notification
        val notificationManager = AppAppliction.appliction.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels only the notification under pushId, the one id showNotity posts with.
        notificationManager.cancel(pushId)
    }


}
