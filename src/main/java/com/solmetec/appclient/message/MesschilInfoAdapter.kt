/*
 * Binds each name/value map to the two texts of one messchil_info_item row.
 */
package com.solmetec.appclient.message

import android.content.Context
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

/**
 * The name/value rows of an order message ("订单编号：" and its code, ...).
 */
class MesschilInfoAdapter(context: Context, list: List<Map<String, String>>) :
    BaselistAdapter<Map<String, String>>(context, list, R.layout.messchil_info_item) {

    override fun convert(viewHolder: BHelper?, item: Map<String, String>?, position: Int, itemCount: Int) {
        // Holder and item are force-unwrapped; a map missing "name" or "value" leaves that text
        // empty.
        viewHolder!!.getV<TextView>(R.id.messchil_info_item_name).text = item!!["name"]
        viewHolder.getV<TextView>(R.id.messchil_info_item_value).text = item["value"]
    }
}
