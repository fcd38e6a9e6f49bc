/*
 * Serializable pairing of a match type code with one order item.
 */
package com.solmetec.appclient.order.bean

import java.io.Serializable

class MatchStatData(var matchType: Int,var info: OrderItemBean?) : Serializable {
}
