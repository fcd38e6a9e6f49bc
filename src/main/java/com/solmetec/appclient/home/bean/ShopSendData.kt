/*
 * Serializable delivery terms for a shop, turned into display text by two computed properties.
 */
package com.solmetec.appclient.home.bean

import com.solmetec.appclient.untils.PriceUntil

import java.io.Serializable
import java.text.DecimalFormat

class ShopSendData : Serializable {
    var minMoneytoSend: Int? = 0
    var maxDistanceToSend: Int? = 0

    val maxDistanse: String? get() {
        // Requires maxDistanceToSend to be non-null. 1500 gives "<1.5km免费", and 1000 gives
        // "<1km免费" because "#.#" drops a trailing zero.
        return if (maxDistanceToSend!! >= 1000) {
            val maxdistancef: Float = maxDistanceToSend!! / 1000f
            val df = DecimalFormat("#.#")
            "<" + df.format(maxdistancef) + "km免费"
        } else if (1 <= maxDistanceToSend!! && 999 >= maxDistanceToSend!!) {
            "<" + maxDistanceToSend + "m免费"
        } else {
            "本市内免费配送"
        }
    }

    val moneySendStr: String? get() {
        // A null minimum is formatted as 0.
        return PriceUntil.douToStr("" + (minMoneytoSend ?: 0))
    }


}
