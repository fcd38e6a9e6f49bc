/*
 * Drives the order-detail screen for OrderTypes.SEC orders through overrides of
 * BaseOrderInfoFragment. The cancel and goods-receipt callbacks reload the order with getOderinfo,
 * and deletOrderOk finishes the host activity. Top and bottom button taps become matchOrderState
 * codes. initTopDataList holds the state-to-header table that setTopStat searches through
 * AppUntil.getOrderTopBeanStatus.
 */
package com.solmetec.appclient.orderinfo

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.untils.AppUntil

class SecOrderFragment : BaseOrderInfoFragment() {

    private var downTime = 0

    override fun cancelOrderOk() {
        getOderinfo()
    }

    override fun getOthreData() {
        getBrandLogistics()
    }

    override fun deletOrderOk() {
        root().finish()
    }

    override fun setTakeGoodsStat() {
        getOderinfo()
    }


    /**
     * Only state 100 has a top-button action, code 3, which is the same code PAY uses at the
     * bottom. Every other state, 500 and 600 included, does nothing, and the state comes from the
     * bean rather than from the mainState argument.
     */
    override fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?) {
        // 100 订单关闭   点击按钮  ：再次购买
        when (order_info.stateInfo!!.mainState) {
            100 -> {
                matchOrderState(3)
            }
        }
    }

    override fun topTimeDown(mainState: Int, isNotEnd: Boolean) {
        if (mainState == 100 && !isNotEnd) {
            //关闭订单状态
            set200Stat()
        }
    }

    override fun bottomBntClick(orderType: Int, mainStatus: Int, bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderItemBean) {
        // Handles six button types. APPLY_REFUND and CANCEL_APPLY_REFUND, which the platform
        // fragment maps to 1 and 2, fall through with no action, as do taps for orders whose type
        // is not SEC.
        if (orderType == OrderTypes.SEC.code) {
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
                bntType == OrderInfoBottomLayout.BntType.CONFIRM_RECEIPT -> {
                    matchOrderState(7)
                }
                bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER -> {
                    matchOrderState(8)
                }
                bntType == OrderInfoBottomLayout.BntType.ORDER_REMIND -> {
                    matchOrderState(6)
                }
            }
        }
    }


    override fun toStore() {

    }

    override fun setTopStat() {
        if (order_info != null) {
            downTime = 0
            // Unlike the platform fragment, this hides no report row and does not switch the
            // header button off for 200 or 300, so the looked-up bean is used as returned.
            var orderStateBean = AppUntil.getOrderTopBeanStatus(order_info!!.stateInfo!!.mainState!!, topData!!, "")
            view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)
                    .setTopStatInfo(order_info!!, orderStateBean)
        }
    }

    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        val topList = ArrayList<OrderInfoTopBean>()
        // There are no refund rows, and each of the states 100, 200, 300, 499, 500 and 600 has
        // exactly one row.
        topList.add(OrderInfoTopBean("联系客服", "交易已关闭", "当前订单已关闭\n您可以重新下单支付", intArrayOf(100), true, true))
        topList.add(OrderInfoTopBean("联系客服", "支付确认中", "支付成功，服务确认中，如有疑问请联系客服", intArrayOf(300), false, false))
        topList.add(OrderInfoTopBean("联系客服", "待发货", "秒杀成功，商品将在24小时内送出~", intArrayOf(499), false, false))
        topList.add(OrderInfoTopBean("我的疑问", "待收货", "美酒已上路，期待与您相遇...", intArrayOf(500), false, false))
        topList.add(OrderInfoTopBean("我的疑问", "已完成", "美酒已送达，开车不喝酒，喝酒不开车哦...", intArrayOf(600), false, false))
        topList.add(OrderInfoTopBean("联系客服", "交易关闭", "当前订单已关闭，您可以重新下单支付~", intArrayOf(200), false, false))
        return topList
    }

}
