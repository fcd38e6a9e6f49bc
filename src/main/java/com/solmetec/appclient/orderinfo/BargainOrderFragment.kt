/*
 * Supplies the bargain-order variant of the order detail screen by overriding hooks of
 * BaseOrderInfoFragment. Cancel and take-goods events reload the order, while deletion finishes
 * the host. Bottom-button taps on orders of type OrderTypes.BAN become integer codes passed to
 * matchOrderState. The top banner comes from AppUntil.getOrderTopBeanStatus, fed the order's main
 * state and the list built by initTopDataList.
 */
package com.solmetec.appclient.orderinfo

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.untils.AppUntil

class BargainOrderFragment : BaseOrderInfoFragment() {

    public override fun getOthreData() {
        getBrandLogistics()
    }

    override fun cancelOrderOk() {
        getOderinfo()
    }

    override fun deletOrderOk() {
        root().finish()
    }

    /**
     * Only BAN orders react, and only to the four listed button types; any other order type or
     * button does nothing.
     */
    public override fun bottomBntClick(orderType: Int, mainStatus: Int, bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderItemBean) {
        if (orderType == OrderTypes.BAN.code) {
            if (bntType == OrderInfoBottomLayout.BntType.EVA) {
                matchOrderState(5)
            } else if (bntType == OrderInfoBottomLayout.BntType.CONFIRM_RECEIPT) {
                matchOrderState(7)
            } else if (bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER) {
                matchOrderState(8)
            }else if (bntType == OrderInfoBottomLayout.BntType.ORDER_REMIND) {
                matchOrderState(6)
            }
        }
    }

    public override fun toStore() {

    }

    override fun setTopStat() {
        // Nothing is drawn while order_info is null; stateInfo, mainState, topData and view are
        // asserted non-null, so a missing one throws a NullPointerException.
        order_info?.run {
            val topBeanStat = AppUntil.getOrderTopBeanStatus(stateInfo!!.mainState!!, topData!!, "")
            view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setTopStatInfo(this, topBeanStat)
        }

    }

    override fun setTakeGoodsStat() {
        getOderinfo()
    }

    /**
     * Each entry ties one main-state code (499, 500, 600 or 200) to its banner texts, with both
     * boolean flags false.
     */
    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        val topData: ArrayList<OrderInfoTopBean> = ArrayList()
        topData.add(OrderInfoTopBean("联系客服", "待发货", "砍价成功，商品将在24小时内送出~", intArrayOf(499), false, false))
        topData.add(OrderInfoTopBean("联系客服", "待收货", "美酒已上路，期待与您相遇..", intArrayOf(500), false, false))
        topData.add(OrderInfoTopBean("联系客服", "已完成", "美酒已送达，开车不喝酒，喝酒不开车哦...", intArrayOf(600), false, false))
        topData.add(OrderInfoTopBean("联系客服", "交易关闭", "当前订单已关闭～", intArrayOf(200), false, false))
        return topData
    }

}
