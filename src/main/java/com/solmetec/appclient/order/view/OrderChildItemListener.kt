/*
 * A row reports user actions on an order through this callback, which also builds an OrderStatus
 * from status, comment and order type codes.
 */
package com.solmetec.appclient.order.view

import com.solmetec.appclient.data.OrderStatus
import com.solmetec.appclient.order.bean.OrderItemBean

interface OrderChildItemListener {
    fun setActionDo(info: OrderItemBean, actionType: OrderListActionType)
    fun getStatusInfo(status: Int, isComment: Int, orderType: Int): OrderStatus
}
