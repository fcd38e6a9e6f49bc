/*
 * Binds each child entry of one CheerTradeGroupData into a popup list row, styles it by its
 * isChildSelect flag, and passes taps to a CheerDataCallback together with the owning group.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.data.CheerTradeChildData
import com.solmetec.appclient.data.CheerTradeGroupData
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class CheertdeStPopItemAdapter(mContext: Context, groupData: CheerTradeGroupData, private var listener: CheerDataCallback?) : BaselistAdapter<CheerTradeChildData>(mContext, groupData.getChildList(), R.layout.cheertrade_pop_item_item) {
    /**
     * Kept so a click can report which group the tapped child belongs to. The row list itself is
     * taken from this group's getChildList() once, at construction.
     */
    private var groupData: CheerTradeGroupData? = groupData

    override fun convert(viewHolder: BHelper?, item: CheerTradeChildData?, position: Int, itemCount: Int) {
        val itemtv: TextView? = viewHolder?.getV<TextView>(R.id.cheertrade_pop_item_item_tv)
        itemtv!!.text = item!!.childName
        if (item.isChildSelect) {
            itemtv.setTextColor(mContext.resources.getColor(R.color.app_main_white))
            itemtv.setBackgroundResource(R.drawable.cheertrade_pop_item_item_bg2)
        } else {
            itemtv.setTextColor(mContext.resources.getColor(R.color.app_main_name))
            itemtv.setBackgroundResource(R.drawable.cheertrade_pop_item_item_bg1)
        }
        // A tap does not change isChildSelect here, so the selected style appears only after the
        // callback updates the data and the rows are bound again. With a null listener a tap does
        // nothing.
        itemtv.setOnClickListener {
            listener?.callBack(groupData!!, item)
        }
    }
}
