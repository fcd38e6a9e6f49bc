/*
 * Binds each event row map to an icon and a name, and forwards row taps to callBack. The icon
 * comes from eventImgs, keyed by the map's numeric "type". The text is the map's "activityName".
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.util.SparseArray
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class NewShopEventAdapter : BaselistAdapter<MutableMap<String, Any>> {

    var callBack: NewShopItemClickListener? = null
    /**
     * Every row's type must have an entry here, because a missing key yields null where an Int
     * resource id is needed.
     */
    var eventImgs: SparseArray<Int>? = AppUntil.getEventImgDraws()
    constructor(context: Context) : super(context, R.layout.newshop_event_item)
    constructor(context: Context, data: MutableList<MutableMap<String, Any>>) : super(context, data, R.layout.newshop_event_item)

    override fun convert(viewHolder: BHelper?, item: MutableMap<String, Any>?, position: Int, itemCount: Int) {
        // The type is parsed from its string form, so a missing key (text "null") or a non-numeric
        // value throws NumberFormatException.
        val type = item!!["type"].toString().toInt()
        val img= eventImgs!!.get(type)
        val img_iv=viewHolder!!.getV<ImageView>(R.id.newshop_event_item_stat)
        img_iv.setImageResource(img)
        val tipstv=viewHolder.getV<TextView>(R.id.newshop_event_item_decr)
        tipstv.text=item.get("activityName").toString()
        // The handler is set again on every bind, so a recycled view reports the current position
        // and map. Taps do nothing while callBack is unset.
        viewHolder.itemView.onNoDoubleClick {
            callBack?.itemClick(position, item)
        }
    }

    public interface NewShopItemClickListener {
        fun itemClick(position: Int, item: MutableMap<String, Any>)
    }



}
