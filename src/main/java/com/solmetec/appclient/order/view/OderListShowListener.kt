/*
 * Contract for a view that binds one order row from its order data, its status texts and an
 * optional action listener.
 */
package com.solmetec.appclient.order.view

import com.solmetec.appclient.data.OrderStatus
import com.solmetec.appclient.order.bean.OrderItemBean

interface OderListShowListener {
    fun showOrderData(
        orderInfo: OrderItemBean, orderStatusInfo: OrderStatus,
        listener: OrderChildItemListener?
    )
}
