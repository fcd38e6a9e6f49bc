/*
 * Binds one row of the message list from a message map that carries a read flag, a createTime, a
 * nested msg map with title and content, and an extra map keyed by msgBizType. For order-related
 * business types the plain content text is hidden and a detail list built by getlist is shown in
 * its place; payment and refund results also show an amount line. Tapping the row, or lifting a
 * finger on its detail list, marks the message read through the owning MessageChildFragment and
 * then opens an order screen through toOrder. A long press asks the fragment to delete the
 * message, and the fragment's getIsLast decides whether the final row shows an extra footer view.
 */
package com.solmetec.appclient.message

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.view.custlistview.MyListView
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps no per-row state in fields: everything a row needs comes from the map passed to bind, and
 * the fragment handles marking read, deleting and the last-page check.
 */
class MessageChildOneHolder(private var frag: MessageChildFragment) : IItemBind<Map<String, Any>> {
    override fun bind(holder: ItemView?, t: Map<String, Any>?, position: Int, itemCount: Int) {
        // A missing "read" key gives the string "null", and toBoolean is true only for "true" in
        // any letter case, so a missing flag counts as unread.
        var isRead = t!!.get("read").toString().toBoolean()
        // The msg and extra entries must be maps; the unchecked casts throw if either one is
        // missing or has another type.
        val msg = t.get("msg") as MutableMap<String, Any>
        var createTime = t.get("createTime").toString()
        val isNow = AppUntil.isNow(createTime)
        val isNowYear = AppUntil.isNowYear(createTime)
        if (isNow) {
            // substring(10) keeps everything from index 10 onward, so a 19-character timestamp
            // keeps its last 9 characters after the prefix.
            createTime = "今天" + createTime.substring(10)
        } else {
            if (isNowYear) {
                // For a timestamp in the current year, the first five characters are dropped;
                // older timestamps are shown unchanged.
                createTime = "" + createTime.substring(5)
            }
        }
        holder!!.setText(R.id.message_child_itemone_time, createTime)

        // Only the final row shows the closing element; every other row hides it explicitly,
        // because a reused view may still have it visible.
        if (position == itemCount - 1) {
            holder.setVisible(R.id.message_child_itemone_last, true)
        } else {
            holder.setVisible(R.id.message_child_itemone_last, false)
        }

        holder.setText(R.id.message_child_itemone_title, msg.get("msgTitle").toString())
        val content = holder.getView(R.id.message_child_itemone_content) as TextView
        val price = holder.getView(R.id.message_child_itemone_order_price) as TextView
        val lv = holder.getView(R.id.message_child_itemone_lv) as MyListView
        val extra = msg.get("extra") as MutableMap<String, Any>
        val msgBizType = extra.get("msgBizType").toString()
        // An amount line appears only for payment success and for the three refund results;
        // order_vendor_acept and order_reject_refund show a detail list but no amount line.
        if (msgBizType.equals("order_pay_ok") || msgBizType.equals("order_acept_refund") || msgBizType.equals("order_refund_ok") || msgBizType.equals("order_refund_fail")) {
            price.visibility = View.VISIBLE
            // A payment success shows payMoney, and every refund type shows backMoney.
            var orMoney =
                if (msgBizType.equals("order_pay_ok")) extra.get("payMoney").toString() else extra.get(
                    "backMoney"
                ).toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            price.setText(orMoney)
        } else {
            price.visibility = View.GONE
        }
        // These six types show the detail list from getlist instead of msgContent. Each branch
        // sets the visibility of both views, so a recycled row never shows both of them.
        if (msgBizType.equals("order_pay_ok") || msgBizType.equals("order_vendor_acept") || msgBizType.equals(
                "order_acept_refund"
            ) || msgBizType.equals("order_refund_ok") || msgBizType.equals("order_refund_fail") || msgBizType.equals(
                "order_reject_refund"
            )
        ) {
            val list = getlist(extra)
            val context = holder.getContext();
            lv.adapter = MesschilInfoAdapter(context, list)
            content.visibility = View.GONE;
            lv.visibility = View.VISIBLE;
            // The list takes its own touches, so it repeats the row's tap behaviour on ACTION_UP.
            // It returns true only for that event and false for every other event, so down and
            // move events are not consumed.
            lv.setOnTouchListener { v, event ->
                if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // isRead is captured when the row is bound, so a tap before the list is
                    // rebound can call setIsRead again for the same idVal.
                    if (!isRead) {
                        frag.setIsRead(t.get("idVal").toString())
                    }
                    var ordercode = "" + extra.get("orderCode")
                    var orderType = "" + extra.get("orderType")
                    toOrder(holder.getContext(), ordercode, orderType)

                    true;
                } else false
            }
        } else {
            lv.visibility = View.GONE
            content.visibility = View.VISIBLE
            content.setText(msg.get("msgContent").toString())
        }


        // The unread marker is shown only while the bound read flag is false.
        holder.setVisible(R.id.message_child_itemone_stat, !isRead)

        // Both the click and the list touch handler take ordercode and orderType with string
        // concatenation, so missing keys become "null", which toOrder then rejects.
        holder.itemView.onNoDoubleClick {
            if (!isRead) {
                frag.setIsRead(t.get("idVal").toString())
            }
            var ordercode = "" + extra.get("orderCode")
            var orderType = "" + extra.get("orderType")
            toOrder(holder.getContext(), ordercode, orderType)
        }

        // Returning true consumes the long press, so the row's click handler does not also fire
        // and open an order for a message that is being deleted.
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                frag.deleteOne(t.get("idVal").toString())
                return true;
            }

        })


        // The footer view is shown only when the fragment reports the last page and this is the
        // final row; it is hidden in every other case.
        if (frag.getIsLast() && position == itemCount - 1) {
            holder.setVisible(R.id.message_child_item_ismore, true)
            holder.setOnClickListener(R.id.message_child_item_ismore, View.OnClickListener {

            })
        } else {
            holder.setVisible(R.id.message_child_item_ismore, false)
        }
    }

    /**
     * Does nothing when there is no usable order code. Order type "10" opens
     * BrandOrderDetailsActivity with only the code; any other type opens OrderInfoActivty.
     */
    fun toOrder(context: Context, ordercodes: String, orderType: String) {
        // Callers build their codes with "" + value, which turns a null into the text "null", so
        // both an empty string and "null" must be rejected below.
        val ordercode = "" + ordercodes
        if (!TextUtils.isEmpty(ordercode) && !ordercode.equals("null")) {
            if (orderType.equals("10")) {
                val tIn = Intent(context, BrandOrderDetailsActivity::class.java)
                tIn.putExtra("orderCode", ordercode);
                context.startActivity(tIn);
            } else {
                val tIn = Intent(context, OrderInfoActivty::class.java)
                tIn.putExtra("orderCode", ordercode);
                // Every other type is passed as a number. A missing or non-numeric orderType
                // opens the screen without the type extra.
                orderType.toIntOrNull()?.let { tIn.putExtra("orderType", it) }
                context.startActivity(tIn);

            }
        }
    }

    // Builds the name/value rows shown in the message's detail list for order events
    private fun getlist(extra: Map<String, Any>): List<Map<String, String>> {
        // Each row is a map with a "name" label and a "value"; the order of list.add calls is the
        // order in which the rows are shown.
        val list = ArrayList<Map<String, String>>();
        val msgBizType = extra.get("msgBizType").toString()

        // These types get no rows, and an unrecognised type also falls through to the empty list.
        if (msgBizType.equals("order_user_refund") || msgBizType.equals("order_cancel") || msgBizType.equals(
                "order_pay_overtime"
            ) || msgBizType.equals("order_good_recive") || msgBizType.equals("order_user_report") || msgBizType.equals(
                "order_create"
            )
        ) {
            return list;
        } else if (msgBizType.equals("order_pay_ok")) {
            var map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);

            // A new HashMap is needed for each row because the list keeps a reference to every
            // map; reusing the previous map would overwrite the row that was already added.
            map = HashMap<String, String>();
            map.put("name", "支付方式：");
            // A payType of "1" selects one label, and any other value, including a missing one,
            // keeps the default before the shared suffix is appended.
            var type = "" + extra.get("payType")
            var payType = "支付宝"
            if (type.equals("1")) {
                payType = "微信"
            }
            payType += "支付";
            map.put("value", "" + payType)
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "支付对象：");
            map.put("value", "" + extra.get("shopName"))
            list.add(map);
        } else if (msgBizType.equals("order_vendor_acept")) {
            var map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "接单商家：");
            map.put("value", "" + extra.get("shopName"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "订单金额：");
            // Each amount is formatted by PriceUntil.douToStr and then gets a currency sign,
            // unlike the amount line in bind, which has no sign.
            var orMoney = extra.get("orderMoney").toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            map.put("value", "￥" + orMoney)
            list.add(map);
        } else if (msgBizType.equals("order_acept_refund")) {
            // The three refund result branches build the same five rows and differ only in the
            // fixed status text of the first row.
            var map = HashMap<String, String>();
            map.put("name", "退款状态：");
            map.put("value", "退款中")
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款金额：");
            var orMoney = extra.get("backMoney").toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            map.put("value", "￥" + orMoney)
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款理由：");
            map.put("value", "" + extra.get("backReason"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款原因：");
            map.put("value", "" + extra.get("refundment"))
            list.add(map);
        } else if (msgBizType.equals("order_refund_ok")) {
            var map = HashMap<String, String>();
            map.put("name", "退款状态：");
            map.put("value", "退款成功")
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款金额：");

            var orMoney = extra.get("backMoney").toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            map.put("value", "￥" + orMoney)
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "退款理由：");
            map.put("value", "" + extra.get("backReason"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款原因：");
            map.put("value", "" + extra.get("refundment"))
            list.add(map);
        } else if (msgBizType.equals("order_refund_fail")) {
            var map = HashMap<String, String>();
            map.put("name", "退款状态：");
            map.put("value", "退款失败")
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "退款金额：");
            var orMoney = extra.get("backMoney").toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            map.put("value", "￥" + orMoney)
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "退款理由：");
            map.put("value", "" + extra.get("backReason"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款原因：");
            map.put("value", "" + extra.get("refundment"))
            list.add(map);


        } else if (msgBizType.equals("order_reject_refund")) {
            // Rejected refunds add a sixth row taken from extra's "remark" entry after the five
            // rows shared with the other refund types.
            var map = HashMap<String, String>();
            map.put("name", "退款状态：");
            map.put("value", "拒绝用户退款")
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "订单编号：");
            map.put("value", "" + extra.get("orderCode"))
            list.add(map);


            map = HashMap<String, String>();
            map.put("name", "退款金额：");
            var orMoney = extra.get("backMoney").toString()
            orMoney = PriceUntil.douToStr("" + orMoney)
            map.put("value", "￥" + orMoney)
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款理由：");
            map.put("value", "" + extra.get("backReason"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "退款原因：");
            map.put("value", "" + extra.get("refundment"))
            list.add(map);

            map = HashMap<String, String>();
            map.put("name", "驳回说明：");
            map.put("value", "" + extra.get("remark"))
            list.add(map);
        }
        // Returns an empty list for any type that matches none of the branches, and the adapter is
        // still set with it.
        return list;
    }
}
