/*
 * Binds ActivityItem titles into tag rows and reports any row tap through the settable listener.
 */
package com.solmetec.appclient.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.home.bean.ActivityItem
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class MainSedTagAdapter(context: Context?) : BaseRvAdapter<ActivityItem>(context, R.layout.mainseconed_tags_item) {
    var listener: MainSedTagListener? = null

    override fun convert(holder: ItemView?, t: ActivityItem?, position: Int, itemCount: Int) {
        holder?.setText(R.id.mainseconed_tags_item_tv, t?.title)
        // The callback carries no item or position, so every tag reports the same event. With no
        // listener set, a tap does nothing.
        holder?.itemView?.setOnClickListener { listener?.onItemClick() }
    }

}
