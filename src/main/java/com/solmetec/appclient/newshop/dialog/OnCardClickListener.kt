/*
 * Callback contract for card item clicks and per-goods state lookups by id.
 */
package com.solmetec.appclient.newshop.dialog

import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem

interface OnCardClickListener {
    fun itemClick(type: Int, position: Int, item: OpenCardItem)

    fun getStat(goodsId: String): Boolean?
}
