/*
 * Binds one PoiItem map search result into a list row: its title, its snippet and an icon. The
 * first row is drawn in blue and every other row in the default colors. A tap on a row is passed
 * back to the owning SeleAddWithMapFragment through onItemClick.
 */
package com.solmetec.appclient.select

import com.amap.api.services.core.PoiItem
import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

// 地图选址列表项
class SeleAddWithMapHolder(fra: SeleAddWithMapFragment) : IItemBind<PoiItem> {

    private var fra: SeleAddWithMapFragment? = fra
    override fun bind(holder: ItemView?, item: PoiItem?, position: Int, itemCount: Int) {
        // Both holder and item are asserted non-null, so a null from the adapter throws here.
        val keyword = item!!.title
        holder!!.setText(R.id.seletaddmap_item_name, (keyword))
        holder.setText(R.id.seletaddmap_item_mess, item.snippet)
        // Both branches set all three views, so a reused row never keeps the blue style from an
        // earlier position.
        if (position == 0) {
            holder.setTextColorRes(R.id.seletaddmap_item_name, R.color.app_mains_blue);
            holder.setImageResource(R.id.seletaddmap_item_icon, R.mipmap.select_loca_icon_blue);
            holder.setTextColorRes(R.id.seletaddmap_item_mess, R.color.app_mains_blue);
        } else {
            holder.setTextColorRes(R.id.seletaddmap_item_name, R.color.app_main_title);
            holder.setImageResource(R.id.seletaddmap_item_icon, R.mipmap.select_loca_icon);
            holder.setTextColorRes(R.id.seletaddmap_item_mess, R.color.app_main_name);
        }
        // onNoDoubleClick wraps the tap so the fragment gets the item, and nothing happens if fra
        // is null.
        holder.itemView.onNoDoubleClick{
            fra?.onItemClick(item);

        }
    }
}
