/*
 * Shows the detail screen for a group-buy order (OrderTypes.GRY) by filling in the hooks that
 * BaseOrderInfoFragment calls. After the order loads, getOthreData fetches logistics. For states
 * 480, 499, 500 and 600 it also fetches group member info, which arrives through setAssablInfo and
 * is kept in orderMemberInfo. That field gates sharing: toInviteShare and itemClick do nothing
 * until it is set, and itemClick builds the share text and link from it. Button clicks lead to
 * matchOrderState codes, the refund screen or the share dialog, and an ended countdown triggers a
 * reload or a state switch.
 */
package com.solmetec.appclient.orderinfo

import android.content.Intent
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.data.RefundInfo
import com.solmetec.appclient.famacti.FamousShareDialog
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.orderinfo.view.OrderInfoAssembleLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.refund.RefundInfoActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.listener.CallBackListener

class GryOrderFragment : BaseOrderInfoFragment(), CallBackListener, FamousShareListener {
    /**
     * Null until setAssablInfo runs. While it is null, invite sharing from the top button, the
     * share dialog item or onActionDo type 2 is silently skipped.
     */
    private var orderMemberInfo: OrderMemberInfo? = null
    override fun getOthreData() {
        getBrandLogistics()
        // The !! chain throws if order_info, its stateInfo or mainState is null. Only these four
        // states load member info. Any other state hides the assemble block, and only
        // setAssablInfo makes it visible again.
        if (intArrayOf(480, 499, 500, 600).contains(order_info!!.stateInfo!!.mainState!!)) {
            getOrderInfoAessableInfo()
        } else {
            requireView().findViewById<OrderInfoAssembleLayout>(R.id.order_info_assemble).visibility = View.GONE
        }
    }

    override fun setTopStat() {
        if (order_info != null) {
            // The !! chain needs order_info's stateInfo, mainState and topData to be non-null
            // here. The empty string is passed as the third argument for every state.
            val topbean = AppUntil.getOrderTopBeanStatus(order_info!!.stateInfo!!.mainState!!, topData!!, "")
            requireView().findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setTopStatInfo(order_info!!, topbean)
        }
    }

    override fun setTakeGoodsStat() {
        getOderinfo()
    }

    override fun setAssablInfo(memberInfo: OrderMemberInfo?) {
        // Stored before the views are updated so that later share actions can read it. Passing
        // null throws at memberInfo!!, and endTime feeds the top countdown.
        this.orderMemberInfo = memberInfo
        requireView().findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)?.setTop480downTime(memberInfo!!.endTime)
        requireView().findViewById<OrderInfoAssembleLayout>(R.id.order_info_assemble).visibility = View.VISIBLE
        requireView().findViewById<OrderInfoAssembleLayout>(R.id.order_info_assemble).setOrderInfo(order_info, memberInfo)
    }

    override fun bottomBntClick(orderType: Int, mainStatus: Int, bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderItemBean) {
        // Only GRY orders react. Other order types, and button types not listed here, do nothing.
        if (orderType == OrderTypes.GRY.code) {
            if (bntType == OrderInfoBottomLayout.BntType.EVA) {  //商吧评价
                matchOrderState(5)
            } else if (bntType == OrderInfoBottomLayout.BntType.CANCEL_PAY) {//取消订单
                matchOrderState(4)
            } else if (bntType == OrderInfoBottomLayout.BntType.PAY) {//立即支付 去支付
                matchOrderState(3)
            } else if (bntType == OrderInfoBottomLayout.BntType.CONFIRM_RECEIPT) {//确认收货
                matchOrderState(7)
            } else if (bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER) {//删除订单
                matchOrderState(8)
            } else if (bntType == OrderInfoBottomLayout.BntType.ORDER_REMIND) {//提醒发货
                matchOrderState(6)
            } else if (bntType == OrderInfoBottomLayout.BntType.INVITE_FRIENDS) {//邀请好友
                matchOrderState(9)
            }
        }
    }

    override fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?) {
        // Dispatch uses the order's own main state, not the mainState parameter. The refund branch
        // lists the same nine states as the last initTopDataList entry and passes the order
        // wrapped in RefundInfo as the extra "refun".
        when (order_info.stateInfo!!.mainState) {
            100 -> matchOrderState(3)
            410, 720, 420, 730, 440, 750, 740, 430, 700 -> {
                val intent = Intent(context, RefundInfoActivity::class.java)
                val refun = RefundInfo(order_info)
                intent.putExtra("refun", refun)
                startActivity(intent)
            }
            480 -> toInviteShare()
        }
    }

    private fun toInviteShare() {
        if (orderMemberInfo != null) {
            FamousShareDialog(context!!, this).builder().show()
        }
    }

    override fun itemClick(position: Int, media_type: Int, info: String) {
        if (orderMemberInfo != null) {
            val mMap: HashMap<String, String> = HashMap()
            // Remaining slots are groupMember minus memberSize; for example, 5 and 3 give 仅剩2个名额.
            // The group price goes to PriceUntil.douToStr in string form.
            val title = "【仅剩" + (orderMemberInfo!!.info!!.groupMember!! - orderMemberInfo!!.memberSize) + "个名额】" + "我" +
                    PriceUntil.douToStr(orderMemberInfo!!.info!!.groupPrice.toString() + "") + "元买了" +
                    orderMemberInfo!!.info!!.goodsInfo!!.goodsName
            val sunmary = "我买了" + orderMemberInfo!!.info!!.goodsInfo!!.goodsName + "，性价比超高，你也快来下单吧！"
            val shreImg = orderMemberInfo!!.info!!.goodsInfo!!.goodsDefImg
            // The link is built from the group info code and parentCode. Both must be non-null, or
            // this throws before anything is shared.
            val shareurl = orderMemberInfo!!.info!!.groupBuySet!!.getShareUrl(orderMemberInfo!!.info!!.code!!.toString() + "", orderMemberInfo!!.parentCode!!)
            mMap["title"] = title + ""
            mMap["summary"] = sunmary + ""
            mMap["targetUrl"] = shareurl + ""
            mMap["thumb"] = shreImg + ""
            // The invite count is recorded for parentCode before AppUntil.toShare runs, whichever
            // media_type was picked.
            addInviteShareCount(orderMemberInfo!!.parentCode!!)
            AppUntil.toShare(context!!, media_type, mMap, this)
        }
    }

    override fun cancelOrderOk() {
        getOderinfo()
    }

    override fun deletOrderOk() {
        // After a delete there is no order left to show, so the hosting activity is closed instead
        // of reloading.
        root().finish()
    }

    override fun toStore() {}
    override fun toShare() {
        toInviteShare()
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {}
    override fun onActionDo(type: Int, orderInfo: OrderItemBean?, memberInfo: OrderMemberInfo?) {
        // Type 1 opens AssembleActivity in mode 3, keyed by the group code and by parentCode as
        // memberId; memberInfo must be non-null. Type 2 reuses the invite share path. Other types
        // are ignored.
        if (type == 1) {
            val mIntent = Intent(context, AssembleActivity::class.java)
            mIntent.putExtra("type", 3)
            mIntent.putExtra("code", memberInfo!!.info!!.code.toString() + "")
            mIntent.putExtra("memberId", memberInfo.parentCode + "")
            startActivity(mIntent)
        } else if (type == 2) {
            toInviteShare()
        }
    }

    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        // Each entry maps one or more main states to top header texts. The last entry groups the
        // nine refund states that topBntClick sends to RefundInfoActivity.
        val mlist = ArrayList<OrderInfoTopBean>()
        mlist.add(OrderInfoTopBean("联系客服", "交易已关闭", "当前订单已关闭\n您可以重新下单支付", intArrayOf(100), true, true))
        mlist.add(OrderInfoTopBean("联系客服", "支付确认中", "支付成功，服务确认中，如有疑问请联系客服", intArrayOf(300), false, false))
        mlist.add(OrderInfoTopBean("邀请好友", "待邀请", "发起拼团成功，请倒计时内邀请团员组队哦~", intArrayOf(480), true, true))
        mlist.add(OrderInfoTopBean("联系客服", "待发货", "拼团成功，商品将在24小时内送出~", intArrayOf(499), false, false))
        mlist.add(OrderInfoTopBean("我的疑问", "待收货", "美酒已上路，期待与您相遇...", intArrayOf(500), false, false))
        mlist.add(OrderInfoTopBean("我的疑问", "已完成", "美酒已送达，开车不喝酒，喝酒不开车哦...", intArrayOf(600), false, false))
        mlist.add(OrderInfoTopBean("联系客服", "交易关闭", "未在规定时间内完成支付，订单自动关闭~", intArrayOf(200), false, false))
        mlist.add(OrderInfoTopBean("退款详情", "拼团失败", "支付金额将原路退回，如有疑问请联系官方客服！",
                intArrayOf(410, 720, 420, 730, 440, 750, 740, 430, 700), false, true))
        return mlist
    }

    override fun topTimeDown(mainState: Int, isNotEnd: Boolean) {
        when (mainState) {
            // For 480, a task delayed by 10000 ms is posted on the bottom button view every time
            // this is called. It reloads the order only if the countdown had ended (isNotEnd
            // false).
            480 -> requireView().findViewById<View>(R.id.order_info_bottom_bnts).postDelayed({
                if (!isNotEnd) {
                    getOderinfo()
                }
            }, 10000)
            // For 100, an ended countdown switches straight to set200Stat, with no delay and no
            // reload.
            100 -> if (!isNotEnd) {
                set200Stat()
            }
        }
    }

}
