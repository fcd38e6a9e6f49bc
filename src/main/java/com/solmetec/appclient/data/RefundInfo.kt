/*
 * Serializable wrapper holding one order item, set at construction.
 */
package com.solmetec.appclient.data

import com.solmetec.appclient.order.bean.OrderItemBean
import java.io.Serializable

class RefundInfo(orderInfo: OrderItemBean): Serializable{
    var orderInfo: OrderItemBean? = orderInfo
}
