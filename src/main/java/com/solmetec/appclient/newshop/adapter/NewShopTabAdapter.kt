/*
 * Binds product-type tabs from maps read by the key "goodsTypeName", and highlights the one
 * selected tab. Each bind styles the row as selected or unselected by comparing its position with
 * selectPosi. Each tap reports the position and item to the fragment and moves the highlight.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.BaseNewShopFrgment
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class NewShopTabAdapter(context: Context?, fragment: BaseNewShopFrgment) :
    BaseRvAdapter<Map<String, Any>>(context, R.layout.newshop_tab_item) {

    /**
     * Index of the highlighted tab. It starts at the first tab and changes only through a tap.
     */
    private var selectPosi = 0
    private var fragment: BaseNewShopFrgment? = fragment
    override fun convert(
        holder: ItemView?,
        item: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
        // A missing key yields the text "null", because a null is concatenated onto the empty
        // string.
        var name = "" + item?.get("goodsTypeName")

        if (selectPosi == position) {
            holder?.setTextColor(R.id.newshop_tab_item_tv, Color.parseColor("#1351BD"))
            // Bold is turned on or off in both branches, because recycled rows keep the paint
            // state of their last bind.
            var paint =
                (holder!!.getView(R.id.newshop_tab_item_tv) as (TextView)).getPaint()
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            holder?.setBackgroundRes(R.id.newshop_tab_item_vw, R.drawable.newshop_tab_vw_blue_bg)
        } else {
            var paint =
                (holder!!.getView(R.id.newshop_tab_item_tv) as (TextView)).getPaint()
            if (paint != null) {
                paint.setFakeBoldText(false);
            }
            holder?.setTextColor(R.id.newshop_tab_item_tv, Color.parseColor("#666666"))
            holder?.setBackgroundColor(R.id.newshop_tab_item_vw, Color.parseColor("#FFFFFF"))
        }
        holder?.setText(R.id.newshop_tab_item_tv, name)
            holder?.itemView?.onNoDoubleClick {
                // The fragment is told on every tap, even on the tab already selected. A full
                // redraw happens only when the selection actually moves.
                fragment?.onChangedItem(position, item)
                if (selectPosi != position) {
                    selectPosi = position
                    this.notifyDataSetChanged()
                }
            }


    }
}
