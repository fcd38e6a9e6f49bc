/*
 * Lists order-info strings, one per row. The divider is hidden on the last row. Only the first row
 * shows a copy button, whose click passes that row's text to the fragment's copyOrderNum.
 */
package com.solmetec.appclient.orderinfo.adapter

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.orderinfo.BaseOrderInfoFragment
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class OrderInfoOrderAdapter(context: Context,frag:BaseOrderInfoFragment) : BaseRvAdapter<String>(context,R.layout.order_info_info_item){
    private var frag:BaseOrderInfoFragment ?= null
    init {
        this.frag = frag
    }
    override fun convert(holder: ItemView?, t: String?, position: Int, itemCount: Int) {
        holder!!.setText(R.id.order_info_info_item_name,t)
        // With a single item, position 0 is also the last one, so that row shows the copy button
        // and no divider.
        if (position == itemCount - 1) {
            holder?.setVisible(R.id.order_info_info_item_line, false)
        } else {
            holder?.setVisible(R.id.order_info_info_item_line, true)
        }
        if (position == 0) {
            holder?.setVisible(R.id.order_info_info_item_bnt, true)
            // The listener is attached on every bind of row 0 and reads t from that bind.
            holder?.setOnClickListener(R.id.order_info_info_item_bnt,object :View.OnClickListener{
                override fun onClick(view: View?) {
                    frag!!.copyOrderNum(t!!)
                }
            })
        } else {
            holder?.setVisible(R.id.order_info_info_item_bnt, false)
        }
    }
}
