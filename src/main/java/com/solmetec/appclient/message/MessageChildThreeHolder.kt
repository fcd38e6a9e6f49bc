/*
 * Binds one message row from a map with read, createTime, idVal and a nested msg map onto an item
 * view. The msg map's extra map supplies msgBizType. Reward exchange messages get goods, points
 * and date lines. Clicks and long clicks call back into the owning MessageChildFragment to mark
 * the message read or delete it by idVal, and clicks on reward types open the points page.
 */
package com.solmetec.appclient.message

import android.content.Context
import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.integral.IntegralActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class MessageChildThreeHolder(private val frag: MessageChildFragment) : IItemBind<Map<String,Any>> {
    override fun bind(holder: ItemView?, t: Map<String, Any>?, position: Int, itemCount: Int) {
        // parseBoolean is true only for the text true in any case, so a missing read value
        // (rendered as null) counts as unread.
        val isRead = java.lang.Boolean.parseBoolean(t!!["read"].toString())
        var createTime = t["createTime"].toString()
        val isNow = AppUntil.isNow(createTime)
        val isNowYear = AppUntil.isNowYear(createTime)
        // Today's and this year's timestamps are shown shortened
        if(isNow){
            // Keeps everything after the first ten characters behind the today prefix; the
            // this-year branch drops only the first five.
            createTime = "今天"+createTime.substring(10)
        }else if(isNowYear){
            createTime = ""+createTime.substring(5)
        }
        holder!!
            .setText(R.id.message_child_itemthree_time, createTime)
        val msg = t["msg"] as MutableMap<String, Any>
        holder.setText(R.id.message_child_itemthree_title, msg["msgTitle"].toString())
        val content = holder.getView(R.id.message_child_itemthree_content) as TextView
        val score = holder.getView(R.id.message_child_itemthree_score) as TextView
        val dtime = holder.getView(R.id.message_child_itemthree_dtime) as TextView
        val extra = msg["extra"] as MutableMap<String, Any>
        val msgBizType = extra["msgBizType"].toString()
        if (position == itemCount -1) {
            holder.setVisible(R.id.message_child_itemthree_last, true)
        }else{
            holder.setVisible(R.id.message_child_itemthree_last, false)
        }
        // Both branches set score and dtime visibility, so a row never keeps lines shown by an
        // earlier exchange bind.
        if (msgBizType == "reward_customer_exchange") {
            content.text = "兑换商品：" + extra["rewardGoodsInfo"]
            score.text = "消耗积分：-" + extra["useCount"]
            dtime.text = "兑换时间：" + extra["rewardDate"]
            dtime.visibility = View.VISIBLE
            score.visibility = View.VISIBLE
        }else{
            content.text = msg["msgContent"].toString()
            dtime.visibility = View.GONE
            score.visibility = View.GONE
        }
        if (isRead) {
            holder.setVisible(R.id.message_child_itemthree_stat, false)
        }else{
            holder.setVisible(R.id.message_child_itemthree_stat, true)
        }
        val itemView = holder.itemView
        // Marks read only when the row was unread at bind time, then navigates in either case.
        itemView.onNoDoubleClick {
            if (!isRead) {
                frag.setIsRead(t["idVal"].toString())
            }
            toIntegralPage(holder.context!!, msgBizType)
        }
        holder.itemView.setOnLongClickListener {
            frag.deleteOne(t["idVal"].toString())
            // Returning true consumes the long press, so no click follows it.
            true
        }

        // The more marker appears only on the final row when the fragment reports the last page;
        // its click handler does nothing.
        if (frag.getIsLast() && position == itemCount - 1) {
            holder.setVisible(R.id.message_child_item_ismore,true)
            holder.setOnClickListener(R.id.message_child_item_ismore){

            }
        }else{
            holder.setVisible(R.id.message_child_item_ismore,false)
        }

    }
    /**
     * Only the expired, exchange and send reward types open the points screen; for any other type
     * a click just marks the message read.
     */
    private fun toIntegralPage(context: Context, msgBizType: String) {
        if (msgBizType == "reward_customer_expired" || msgBizType == "reward_customer_exchange" || msgBizType == "reward_customer_send") {
            IntegralActivity.toIntegral(context)
        }
    }
}
