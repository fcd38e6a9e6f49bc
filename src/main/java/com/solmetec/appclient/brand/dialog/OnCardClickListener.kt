/*
 * Row callbacks: clicks reported by type code, and a lookup of each goods id's selection state.
 */
package com.solmetec.appclient.brand.dialog

import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem

interface OnCardClickListener {
    fun itemClick(type: Int, position: Int, item: OpenCardItem)
    fun getStat(goodsId:String):Boolean?
}
