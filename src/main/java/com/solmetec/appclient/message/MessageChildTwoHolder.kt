/*
 * Binds one activity message row from a map whose msg entry holds a title, content and an extra
 * map with image, code and end time. The whole bind runs inside one try, so a failed cast or a
 * missing key logs the error and leaves the remaining views as they were. msgBizType is read from
 * the top-level map and chooses between SecKillHomeActivity and EventInfoActivity. idVal is passed
 * back to MessageChildFragment to mark the message read or delete it.
 */
package com.solmetec.appclient.message

import android.content.Intent
import android.util.Log
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.event.EventInfoActivity
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import java.util.Date

class MessageChildTwoHolder (private val frag: MessageChildFragment) : IItemBind<Map<String,Any>> {
    override fun bind(holder: ItemView?, t: Map<String, Any>?, position: Int, itemCount: Int) {
        try {
            val isRead = java.lang.Boolean.parseBoolean(t!!["read"].toString())
            val msg = t["msg"] as MutableMap<String, Any>
            var createTime = t["createTime"].toString()
            val isNow = AppUntil.isNow(createTime)
            val isNowYear = AppUntil.isNowYear(createTime)
            // Today's and this year's timestamps are shown shortened
            if(isNow){
                createTime = "今天"+createTime.substring(10)
            }else if(isNowYear){
                createTime = ""+createTime.substring(5)
            }
            holder!!.setText(R.id.message_child_itemtwo_time, createTime)
            holder.setText(R.id.message_child_itemtwo_title, msg["msgTitle"].toString())
            if (position == itemCount -1) {
                holder.setVisible(R.id.message_child_itemtwo_last, true)
            }else{
                holder.setVisible(R.id.message_child_itemtwo_last, false)
            }
            holder.setVisible(R.id.message_child_itemtwo_stat, true)
            holder.setText(R.id.message_child_itemtwo_mess, msg["msgContent"].toString())
            val extra = msg["extra"] as MutableMap<String, Any>
            var activityImg = ""
            var activityCode = ""
            var endTime = 0L
            if (extra != null) {
                // A missing or non-numeric acitvityEndDate makes toLong throw; endTime then stays
                // 0 while the image and code already read are kept. A missing image or code
                // becomes the text null, since toString on null yields that.
                try {
                    activityImg = extra["activityImg"].toString()
                    activityCode = extra["activityCode"].toString()
                    endTime = extra["acitvityEndDate"].toString().toLong()
                } catch (e: Exception) {
                }
            }
            val nowTime = Date().time
            // end is positive only while the activity has not ended; with endTime left at 0, end
            // is minus the current time, so the stat view is shown.
            val end = endTime - nowTime
            val msgBizType = t["msgBizType"].toString()
            if(end > 0) {
                holder.setVisible(R.id.message_child_itemtwo_stat, false)
            }else{
                holder.setVisible(R.id.message_child_itemtwo_stat, true)
            }
            // The inner click area sends seckill_will_send messages to SecKillHomeActivity and
            // every other type to EventInfoActivity with the activity code, without marking the
            // message read.
            holder.setOnClickListener(R.id.message_child_itemtwo_click, object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if (msgBizType == "seckill_will_send") {
                        val intentAct = Intent()
                        intentAct.setClass(frag.activity!!.applicationContext, SecKillHomeActivity::class.java)
                        frag.activity!!.startActivity(intentAct)
                    }else{
                        EventInfoActivity.toEventInfo(holder.context, activityCode)
                    }
                }
            })
            if(msgBizType == "seckill_will_send") {
                holder.setVisible(R.id.v_activity_status, false)
            }else{
                holder.setVisible(R.id.v_activity_status, true)
            }
            val item_img = holder.getView(R.id.message_child_itemtwo_img) as AppImageView

            SimpleLoader.loadImage(item_img, activityImg, R.mipmap.default_img4)

            // stats, not stat, is the unread marker here; stat follows the end time check above.
            if (isRead) {
                holder.setVisible(R.id.message_child_itemtwo_stats, false)
            }else{
                holder.setVisible(R.id.message_child_itemtwo_stats, true)
            }
            val itemView = holder.itemView
            // A click on the row itself marks the message read when it is unread and navigates
            // only for seckill_will_send; event details open only from the inner click area.
            itemView.onNoDoubleClick {
                if (!isRead) {
                    frag.setIsRead(t["idVal"].toString())
                }
                if (msgBizType == "seckill_will_send") {
                    val intentAct = Intent()
                    intentAct.setClass(frag.activity!!.applicationContext, SecKillHomeActivity::class.java)
                    frag.activity!!.startActivity(intentAct)
                }
            }
            holder.itemView.setOnLongClickListener {
                frag.deleteOne(t["idVal"].toString())
                // Returning true consumes the long press, so the row click does not also fire.
                true
            }
            val isLast = frag.getIsLast()
            // Shown on the final row only when the fragment reports the last page; the click
            // handler is empty.
            if (isLast && position == itemCount - 1) {
                holder.setVisible(R.id.message_child_item_ismore,true)
                holder.setOnClickListener(R.id.message_child_item_ismore){

                }
            }else{
                holder.setVisible(R.id.message_child_item_ismore,false)
            }
        } catch (e: Exception) {
            // Any exception from the casts, substring or the fragment's activity ends the bind
            // here after logging.
            Log.e("message:", e.message)
        }
    }
}
