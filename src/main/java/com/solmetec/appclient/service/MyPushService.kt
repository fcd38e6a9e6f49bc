/*
 * Turns Umeng pushes into local notifications for logged-in users. onMessage plays a beep with
 * vibration and parses the "body" JSON into a UMessage. getActitionInten then maps the message's
 * msgBizType extra to the screen to open, and showNotifications posts that intent under a fixed
 * channel and id. The click is reported to UTrack straight away. Any exception during parsing,
 * routing or posting is caught and dropped, so a bad message yields no notification even though
 * the beep has already played.
 */
package com.solmetec.appclient.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity
import com.solmetec.appclient.coupon.CouponActivity
import com.solmetec.appclient.message.MessageChildActivity
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.redpacket.RedPacketActivity
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.VoiceUntil
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage

import org.json.JSONObject

//接收远程推送的消息
class MyPushService : UmengMessageService() {
    override fun onMessage(context: Context?, intent: Intent?) {
        // Pushes that arrive while the user is logged out are ignored entirely, with no sound and
        // no notification.
        if(!AppUntil.isLogin()) return
        VoiceUntil.playBeeAndVibrate(context!!, 200L, R.raw.beep, null)
        try {
            val message = intent!!.getStringExtra("body")
            val msg = UMessage(JSONObject(message))
            val extra = msg.extra
            val intentAct = getActitionInten(context, extra)
            // The activity is launched through a PendingIntent from a service rather than an
            // activity, so it needs its own task flag.
            intentAct.flags=android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            showNotifications(context,msg,intentAct)
            // The message is recorded as clicked as soon as it is shown, before any tap.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg)

        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * Chooses the target screen from msgBizType. For message-list screens, clientmenu is passed on
     * as the "mess_type" extra, and order types read orderCode and orderType. Unknown or missing
     * types fall back to MessageChildActivity.
     */
    private fun getActitionInten(context: Context, extra: MutableMap<String, String>): Intent {
        val intentAct = Intent()


        var actionId: String? = ""
        var mess_type: String? = ""
        var msgID: String?
        extra?.run {

            // A missing key leaves the variable null, which matches no listed type below and so
            // reaches the fallback branch.
            actionId = get("clientmenu")
            mess_type = get("msgBizType")
            msgID=get("msgId")
        }
        //消息业务类型
        when (mess_type) {
            "reward_customer_expired" ->       {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "redpacket_verify_will_overtime"->{
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "redpacket_verify_get"-> {intentAct.setClass(context, RedPacketActivity::class.java)}
            "activity_will_overtime" -> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "activity_signup_ok" -> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "reward_customer_expired" -> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }

            "sys_msg" -> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "redpacket_verify_get"-> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
            "seckill_will_send"->
                intentAct.setClass(context, SecKillHomeActivity::class.java)
            "coupon_will_expired"-> intentAct.setClass(context, CouponActivity::class.java)
            "order_pay_overtime",
            "order_refund_ok",
            "order_pay_ok",
            "order_user_refund",
            "order_acept_refund",
            "order_reject_refund",
            "order_refund_fail",
            "order_vendor_acept",
            "order_good_recive" -> {

                //"order_pay_overtime"订单支付认知
                //"order_refund_ok"订单退款成功
                //"order_pay_ok"订单支付成功
                //"order_user_refund"用户申请退款
                //"order_acept_refund"同意用户退款
                //"order_reject_refund"拒绝用户退款
                //"order_refund_fail"订单退款失败
                //"order_vendor_acept"商家接单
                //"order_good_recive"确认收货

                val orderCode = extra.get("orderCode")
                val orderType = extra.get("orderType")

                // An orderType of "10" opens the brand order screen with just the code, and any
                // other value opens the general order screen.
                if (orderType == "10") {
                    intentAct.setClass(context, BrandOrderDetailsActivity::class.java)
                    intentAct.putExtra("orderCode", orderCode)

                } else {
                    intentAct.setClass(context, OrderInfoActivty::class.java)
                    intentAct.putExtra("orderCode", orderCode)

                    // Here orderType must be a numeric string. Null or non-numeric text throws,
                    // the catch in onMessage ends handling, and no notification appears.
                    intentAct.putExtra("orderType", orderType!!.toInt())
                }

            }
            else -> {
                intentAct.setClass(context, MessageChildActivity::class.java)
                intentAct.putExtra("mess_type", actionId)
            }
        }

        return intentAct
    }


    fun showNotifications(context: Context,msg:UMessage,intent: Intent){
        // The channel id and name are fixed strings, so every push shares one channel.
        val CHANNEL_ID = "JLC_PUSH_NOTIFY_ID";
        val CHANNEL_NAME = "JLC_PUSH_NOTIFY_NAME";
        // A constant id means each new push replaces the previous notification instead of stacking
        // beside it.
        val notificationId = 100
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for each message still leaves a single channel.
            var mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mNotificationManager.createNotificationChannel(mChannel);
        }
        val builder = NotificationCompat.Builder(context,CHANNEL_ID)
        builder.setContentTitle(msg.title)
            .setContentText(msg.text)
            .setTicker(msg.ticker)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_logo)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_logo))
            .setColor(Color.parseColor("#41b5ea"))
            .setAutoCancel(true);
        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent for the same target
        // screen is reused, with its extras replaced by this push's.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(notificationId, builder.build()); //id为通知ID号

    }
}
