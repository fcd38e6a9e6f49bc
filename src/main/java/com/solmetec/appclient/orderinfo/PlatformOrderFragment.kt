/*
 * Drives the order-detail screen for platform orders through overrides of BaseOrderInfoFragment.
 * The completion callbacks cancelOrderOk, cancelApplyOk, applyOk and setTakeGoodsStat reload the
 * order with getOderinfo, while deletOrderOk finishes the host activity. Taps on the top and
 * bottom buttons become matchOrderState codes, and refund states instead open RefundInfoActivity.
 * initTopDataList builds the state-to-header table that setTopStat searches, as topData, through
 * AppUntil.getOrderTopBeanStatus.
 */
package com.solmetec.appclient.orderinfo

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.data.RefundInfo
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.refund.RefundInfoActivity
import com.solmetec.appclient.untils.AppUntil

class PlatformOrderFragment : BaseOrderInfoFragment() {
    private var downTime = 0


    override fun cancelOrderOk() {
        getOderinfo()
    }

    override fun cancelApplyOk() {
        // 取消退款成功  需要重新刷新数据
        getOderinfo()
    }

    override fun applyOk() {
        //申请退款成功  需要重新刷新数据
        getOderinfo()
    }

    override fun deletOrderOk() {
        root().finish()
    }

    override fun setTakeGoodsStat() {
        getOderinfo()
    }

    override fun getOthreData() {
        getBrandLogistics()
    }

    override fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?) {
        // Branches on the bean's stateInfo.mainState, not on the mainState argument, and the !!
        // throws if stateInfo is null. A state with no branch here, such as 300 or 499, does
        // nothing.
        when (order_info.stateInfo!!.mainState) {
            // 100 订单关闭   点击按钮  ：再次购买
            100 -> {
                // 重新购买
                matchOrderState(3)
            }
            // 400、500  联系商家
            400, 500 -> {
                toShopCall()
            }
            // 600 已完成  我的疑问
            600 -> {
                rePort()
            }
            // 410,420,720,730,440,750,700,699,740,430 退款   跳转退款详情
            410, 720, 420, 730, 440, 750, 700, 699, 740, 430 -> {
                val intent = Intent(context, RefundInfoActivity::class.java)
                val refun = RefundInfo(order_info)
                // The "refun" key is the hand-off to RefundInfoActivity; renaming it on only one
                // side breaks it.
                intent.putExtra("refun", refun)
                startActivity(intent)
            }
        }
    }


    override fun topTimeDown(mainState: Int, isNotEnd: Boolean) {
        // Acts only when state 100's countdown has ended (isNotEnd is false); a running countdown
        // or any other state is ignored.
        if (mainState == 100 && !isNotEnd) {
            //关闭订单状态
            set200Stat()
        }
    }


    // 底部按钮点击
    override fun bottomBntClick(
        orderType: Int,
        mainStatus: Int,
        bntType: OrderInfoBottomLayout.BntType,
        orderInfo: OrderItemBean
    ) {
        // Taps from other order types are ignored. Each button maps to its own code from 1 to 8,
        // for example PAY to 3, the same code the top button uses for state 100.
        if (orderType == OrderTypes.PLAT.code) {
            when {
                bntType == OrderInfoBottomLayout.BntType.EVA -> {
                    matchOrderState(5)
                }
                bntType == OrderInfoBottomLayout.BntType.CANCEL_PAY -> {
                    // 取消支付   关闭订单
                    matchOrderState(4)
                }
                bntType == OrderInfoBottomLayout.BntType.PAY -> {
                    matchOrderState(3)
                }
                bntType == OrderInfoBottomLayout.BntType.CANCEL_APPLY_REFUND -> {
                    matchOrderState(2)
                }
                bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER -> {
                    matchOrderState(8)
                }
                bntType == OrderInfoBottomLayout.BntType.APPLY_REFUND -> {
                    matchOrderState(1)
                }
                bntType == OrderInfoBottomLayout.BntType.ORDER_REMIND -> {
                    matchOrderState(6)
                }
                bntType == OrderInfoBottomLayout.BntType.CONFIRM_RECEIPT -> {
                    matchOrderState(7)
                }
            }
        }
    }

    override fun setTopStat() {
        val info = order_info
        if (info != null) {
            view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.GONE
            downTime = 0
            val mainState = order_info!!.stateInfo!!.mainState
            // The third argument is empty, and the !! on mainState and topData throw if either is
            // null. For 300 and 200 the header button is then switched off, whatever the looked-up
            // row holds.
            var orderStateBean = AppUntil.getOrderTopBeanStatus(mainState!!, topData!!, "")
            if (mainState == 300) {
                orderStateBean.isShowBnt = false
            } else if (mainState == 200) {
                orderStateBean.isShowBnt = false
            }
            view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)
                    .setTopStatInfo(order_info!!, orderStateBean)
        }
    }


    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        val topList = ArrayList<OrderInfoTopBean>()
        // Each row pairs a button label, title and text with the states it covers, and one row may
        // cover several states. The labels match topBntClick: "联系商家" (500) calls toShopCall and
        // "我的疑问" (600) calls rePort.
        topList.add(OrderInfoTopBean("联系客服", "交易已关闭", "当前订单已关闭\n您可以重新下单支付", intArrayOf(100), true, true))
        topList.add(OrderInfoTopBean("联系客服", "支付确认中", "支付成功，服务确认中，如有疑问请联系客服", intArrayOf(300), false, false))
        topList.add(OrderInfoTopBean("联系商家", "待收货", "美酒已上路，期待与您相遇…", intArrayOf(500), false, false))
        topList.add(OrderInfoTopBean("我的疑问", "已完成", "美酒已送达，开车不喝酒，喝酒不开车哦…", intArrayOf(600), false, false))
        topList.add(OrderInfoTopBean("联系客服", "交易关闭", "当前订单已关闭\n您可以重新下单支付~", intArrayOf(200), false, false))
        topList.add(OrderInfoTopBean("退款详情", "申请退款中", "申请中，等待商家同意退款", intArrayOf(700, 699), false, true))
        topList.add(OrderInfoTopBean("退款详情", "退款中", "退款处理中，请您耐心等待", intArrayOf(410, 420, 720, 730, 740, 430), false, true))
        topList.add(OrderInfoTopBean("退款详情", "退款成功", "退款完成，请到相应账户确认查询", intArrayOf(440, 750), false, true))
        topList.add(OrderInfoTopBean("联系商家", "待发货", "美酒打包中，小储稍后为您送上…", intArrayOf(499), false, false))
        return topList
    }

}
