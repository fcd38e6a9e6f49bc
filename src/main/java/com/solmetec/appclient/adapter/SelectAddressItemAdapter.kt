/*
 * Renders a RecyclerView list in one of two modes chosen by type: type 1 shows saved AddressInfo
 * entries from each row map's "addinfo" key, and any other type shows map search results from its
 * "poiItem" key. In type 1, getItemCount caps the list at three rows while stat is 0. In that mode
 * convert puts an expand/collapse toggle on the last visible row, and the toggle flips stat and
 * calls notifyDataSetChanged, so the row count and the toggle's label stay in step. Taps hand the
 * chosen address, or the POI's city, codes and coordinates, back to the SelectAddressFragment.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.solmetec.appclient.R
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.select.SelectAddressFragment
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.BitmapUntil

class SelectAddressItemAdapter(context: Context?, fra: SelectAddressFragment, private val type: Int,
                               datas: List<Map<String, Any>>) :
        BaseRvAdapter<Map<String, Any>>(context, datas, R.layout.item_selectadd_item) {
    /**
     * 0 means collapsed and 1 means expanded; it only changes anything for type 1 lists with more
     * than three entries.
     */
    var stat = 0
    private var fra: SelectAddressFragment? = fra

    /**
     * Example: five addresses give 3 rows while stat is 0 and 5 once stat is 1; other types, or
     * three or fewer addresses, always give the full size.
     */
    override fun getItemCount(): Int {
        if (type == 1) {
            if (this.list.size > 3) {
                if (stat == 1) {
                    return super.getItemCount()
                }
                return 3
            } else {
                return super.getItemCount()
            }

        } else {
            return super.getItemCount()
        }
    }

    override fun convert(holder: ItemView?, t: Map<String, Any>?, position: Int, itemcount: Int) {
        if (type == 1) {
            holder!!.setVisible(R.id.select_item_two, true)
            holder.setVisible(R.id.select_item_three, false)
            val info = t!!["addinfo"] as AddressInfo
            holder.setText(R.id.select_item_two_name, info.address + info.roomNum)
            holder.setText(R.id.select_item_two_user, info.fullName)
            holder.setText(R.id.select_item_two_tel, info.phone)
            // The check uses itemCount, the capped count, so with five addresses collapsed the
            // toggle sits on position 2 rather than on the last data entry.
            if (this.list.size > 3 && position == this.itemCount - 1) {
                holder.setVisible(R.id.select_item_two_content2, true)
                holder.setVisible(R.id.select_item_two_line, true)
                var str = ""
                if (stat == 0) {
                    (holder.getView(R.id.select_item_two_tv) as TextView).text = "展开更多地址"
                    // The resource id is held as a string here and turned back into an int when
                    // the icon is loaded below.
                    str = R.mipmap.gray_downs.toString()
                } else {
                    (holder.getView(R.id.select_item_two_tv) as TextView).text = "收起更多地址"
                    str = R.mipmap.gray_up.toString()
                }

                (holder.getView(R.id.select_item_two_icon) as ImageView).setImageDrawable(BitmapUntil.getBitmap(mContext, str.toInt()))
                // The listener is set again on every bind and reads the adapter's stat when
                // tapped, so each tap toggles the current state.
                holder.getView<View>(R.id.select_item_two_content2).onNoDoubleClick {
                    if (stat == 0) {
                        stat = 1
                    } else {
                        stat = 0
                    }
                    this@SelectAddressItemAdapter.notifyDataSetChanged()
                }
            } else {
                // Rows that are not the toggle row hide it explicitly, because a reused holder may
                // still show it from an earlier bind.
                holder.setVisible(R.id.select_item_two_line, false)
                holder.setVisible(R.id.select_item_two_content2, false)
            }
            holder.getView<View>(R.id.select_item_two_content1).onNoDoubleClick {
                fra!!.toSelect(info)
            }
        } else {
            holder!!.setVisible(R.id.select_item_two, false)
            holder.setVisible(R.id.select_item_three, true)
            // Rows for non-1 types must hold a PoiItem under "poiItem", or this cast throws.
            val po = t!!["poiItem"] as PoiItem
            holder.setText(R.id.select_item_three_title, po.title)
            holder.setText(R.id.select_item_three_desc, po.snippet)
            holder.itemView.onNoDoubleClick {
                val lapo = po.latLonPoint
                fra!!.toSelectAddress(po.cityName, po.adCode, po.snippet, po.cityCode, lapo.longitude, lapo.latitude)
            }
        }
        // The bottom divider is hidden only on the row whose position is the last one of the item
        // count the base adapter passes in.
        if (position == itemcount - 1) {
            holder.setVisible(R.id.select_item_line, false)
        } else {
            holder.setVisible(R.id.select_item_line, true)
        }
    }
}
