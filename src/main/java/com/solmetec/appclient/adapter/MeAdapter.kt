/*
 * Fills a grid with each MeData item's title and image resource and passes taps to
 * MeFragment.toClass with the tapped item.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import com.solmetec.appclient.R
import com.solmetec.appclient.data.MeData
import com.solmetec.appclient.me.MeFragment
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class MeAdapter(context: Context, list: MutableList<MeData>, private var frag: MeFragment)
    : BaselistAdapter<MeData>(context, list, R.layout.me_gv_item) {
    override fun convert(viewHolder: BHelper?, item: MeData?, position: Int, itemCount: Int) {
        // viewHolder and item are asserted non-null, so a null from the base adapter throws here.
        viewHolder!!.setText(R.id.me_gv_item_tv, item!!.title)
        viewHolder.setImageResource(R.id.me_gv_item_img, item.draw)
        viewHolder.itemView.onNoDoubleClick {
            frag.toClass(item)
        }
    }
}
