/*
 * These are the kinds of user action that an order row passes to
 * OrderChildItemListener.setActionDo.
 */
package com.solmetec.appclient.order.view

enum class OrderListActionType {
    PAY, APPLY_REFUND, CANCEL_APPLY_REFUND, EVA, CALL, TO_SHOP, TO_ORDER, DELETE_ORDER
}
