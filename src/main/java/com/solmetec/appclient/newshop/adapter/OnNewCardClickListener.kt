/*
 * Callbacks for selecting an item by type and position, toggling select-all, and clearing by type.
 */
package com.solmetec.appclient.newshop.adapter

import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem

/**
 * 选中了哪个商品 ，以及多规格
 */
interface OnNewCardClickListener {
    fun itemClick(type: Int, position: Int, item: OpenCardItem?)

    fun allClick(isAll: Boolean)

    fun clearData(type: Int)

}
