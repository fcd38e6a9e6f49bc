/*
 * Binds one coupon-category message row from a map holding read, msg, createTime and idVal. A tap
 * marks an unread message read through the fragment and opens a red-packet or coupon screen. A
 * long press asks the fragment to delete the message, and the last row can show an end-of-list
 * footer.
 */
package com.solmetec.appclient.message

import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.coupon.CouponActivity
import com.solmetec.appclient.redpacket.RedPacketActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class MessageChildFourHolder(private var frag:MessageChildFragment) : IItemBind<Map<String,Any>> {
    override fun bind(holder: ItemView?, t: Map<String, Any>?, position: Int, itemCount: Int) {
        val isRead = t!!.get("read").toString().toBoolean()
        val msg = t.get("msg")as MutableMap<String, Any>
        var createTime = t.get("createTime").toString()
        val isNow = AppUntil.isNow(createTime)
        val isNowYear = AppUntil.isNowYear(createTime)

        // For a value shaped like "yyyy-MM-dd HH:mm", substring(10) keeps " HH:mm" after the today
        // label, and substring(5) drops the year, leaving "MM-dd HH:mm"; any other value is shown
        // whole.
        if (isNow)createTime="今天"+createTime.substring(10)
        else if (isNowYear)createTime= ""+createTime.substring(5)
        holder!!.setText(R.id.message_child_itemfour_time,createTime)
        holder.setText(R.id.message_child_itemfour_title,msg.get("msgTitle").toString())
        holder.setText(R.id.message_child_itemfour_mess,msg.get("msgContent").toString())
        holder.setVisible(R.id.message_child_itemfour_stat,!isRead)
        if (position == itemCount-1){
            holder.setVisible(R.id.message_child_itemfour_last,true)
        }else holder.setVisible(R.id.message_child_itemfour_last,false)

        holder.itemView.onNoDoubleClick {
            if (!isRead)frag.setIsRead(t.get("idVal").toString())
            val extra =  msg.get("extra")as MutableMap<String, Any>
            val msgBizType = extra.get("msgBizType").toString()
            // Only these two biz types open the red-packet screen; every other type opens the
            // coupon list, including a missing msgBizType, which stringifies to "null".
            if (msgBizType=="redpacket_verify_will_overtime"||msgBizType=="redpacket_verify_get") RedPacketActivity.toRedPacket(holder.context)
            else CouponActivity.toCoupon(holder.context)
        }

        holder.itemView.setOnLongClickListener {
            frag.deleteOne(t.get("idVal").toString())
            // Returning true consumes the press, so the click handler does not also fire.
            true
        }

        if (frag.getIsLast() && position == itemCount - 1){
            holder.setVisible(R.id.message_child_item_ismore, true)
            // The empty listener makes the footer consume its own taps, so they do not open a
            // message.
            holder.setOnClickListener(R.id.message_child_item_ismore, View.OnClickListener { }) //禁用点击
        }else{
            holder.setVisible(R.id.message_child_item_ismore, false)
        }

    }
}
