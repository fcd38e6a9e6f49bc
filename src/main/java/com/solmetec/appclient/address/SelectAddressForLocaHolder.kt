/*
 * Binds one location-search result row. The title joins province, city and place title and
 * highlights the fragment's current search words in it, the snippet goes below, and a tap on the
 * row is passed back to the owning fragment's itemClick.
 */
package com.solmetec.appclient.address

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class SelectAddressForLocaHolder(fra: SelectAddressForLocaFragment) : IItemBind<PoiItem> {

    private var fra: SelectAddressForLocaFragment? = fra

    override fun bind(
        holder: ItemView?,
        item: PoiItem?,
        position: Int,
        itemCount: Int
    ) {
        val tem = "${item!!.provinceName}${item.cityName}${item.title}"
        holder!!.setText(R.id.seletaddforlocal_item_desc, item.snippet)
        holder.itemView.onNoDoubleClick {
            fra?.itemClick(item)
        }
        val redSpan = ForegroundColorSpan(Color.parseColor("#1351BD"))
        val item_name = (holder.getView(R.id.seletaddforlocal_item_title) as TextView)
        val builder =
            SpannableStringBuilder(tem)
        // highlight the searched words inside the title
        val index = tem.indexOf(fra!!.searchWords!!, 0, false)
        // The match is case-sensitive. For combined text "GdSzPark" and search words "Sz", index
        // is 2 and the span covers 2 until 4; with no match the plain text is shown.
        if (index != -1) {
            builder.setSpan(
                redSpan,
                index,
                index + fra!!.searchWords!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            item_name.text = builder
        } else {
            item_name.text = tem
        }
    }
}
