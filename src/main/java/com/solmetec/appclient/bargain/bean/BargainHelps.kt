/*
 * Records one user's help on a bargain task. The tels getter needs a non-null phone of at least 7
 * characters or it throws; for example, 12345678901 becomes (123****8901).
 */
package com.solmetec.appclient.bargain.bean

import java.io.Serializable

class BargainHelps : Serializable {
    var clientCode: Int? = 0
    var head: String?= null
    var phone: String? = null
    var bargainAmount: Long? = 0
    var userName: String? = null
    var regTime: String? = null
    var taskCode: String? = null
    var idVal: String? = null
    var bargainTime: String? = null
    // Phone number with digits 4-7 masked, in parentheses
    val tels: String
        get() = "(" + phone!!.substring(0, 3) + "****" + phone!!.substring(7, phone!!.length) + ")"
    /**
     * A null head becomes an empty string.
     */
    val heads:String
        get() {if(head == null) return "" else return head!!}
}
