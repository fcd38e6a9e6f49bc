/*
 * Binds a list of strings to order-info rows. The divider is hidden on the last row, and only the
 * first row shows a button that passes that row's text to the fragment's copyOrderNum.
 */
package com.solmetec.appclient.brandorderdetails

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class BrandOrderInfoOrderAdapter(context: Context, private var frag: BrandOrderInfoFragment) : BaseRvAdapter<String?>(context, R.layout.order_info_info_item) {

    override fun convert(holder: ItemView?, t: String?, position: Int, itemCount: Int) {
        holder!!.setText(R.id.order_info_info_item_name, t)
        if (position == itemCount - 1) {
            holder.setVisible(R.id.order_info_info_item_line, false)
        } else {
            holder.setVisible(R.id.order_info_info_item_line, true)
        }
        // With three rows, position 0 shows the copy button and a divider, position 1 shows only a
        // divider, and position 2 shows neither. The else branch matters because recycled views
        // keep their previous visibility.
        if (position == 0) {
            holder.setVisible(R.id.order_info_info_item_bnt, true)
            holder.setOnClickListener(R.id.order_info_info_item_bnt,View.OnClickListener {  frag.copyOrderNum(t!!) })
        } else {
            holder.setVisible(R.id.order_info_info_item_bnt, false)
        }
    }
}
