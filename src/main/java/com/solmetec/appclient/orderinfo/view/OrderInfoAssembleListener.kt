/*
 * Callback for the group-order panel's taps, carrying an action code and the stored data.
 */
package com.solmetec.appclient.orderinfo.view

import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo

interface OrderInfoAssembleListener {
    fun onActionDo(type:Int,orderInfo:OrderItemBean?,memberInfo:OrderMemberInfo?)
}
