/*
 * Draws a row of tab titles and keeps it in step with a ViewPager through the shared index
 * cuPosition. Each bound row is bold and selected only when its position equals cuPosition.
 * Tapping a row stores that position, switches the pager to it without animation and rebinds every
 * row. cuPosition is changed only by such a tap.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class MainTabAdapter(
    context: Context,
    pager: ViewPager,
    titles: ArrayList<String>
) : BaseRvAdapter<String>(context, titles, R.layout.layout_main_tabitem) {

    private var cuPosition = 0
    private var pager: ViewPager? = pager

    init {
        // At construction cuPosition is 0, so the pager starts on the first page.
        pager.currentItem = cuPosition
    }

    override fun convert(viewHolder: ItemView?, item: String?, position: Int, itemCount: Int) {

        val tv = viewHolder!!.getView(R.id.layout_main_tabitem_tv) as TextView
        tv.text = "$item"

        val vw = viewHolder.getView<android.view.View>(R.id.layout_main_tabitem_vw)

        val tp = tv.paint
        if (cuPosition == position) {
            tp?.apply {
                isFakeBoldText = true
            }
        } else {
            tp?.apply {
                isFakeBoldText = false
            }
        }
        tv.isSelected = cuPosition == position
        vw.isSelected = cuPosition == position

        viewHolder.itemView.onNoDoubleClick {
            cuPosition = position
            pager?.setCurrentItem(cuPosition, false)
            // A full refresh is needed because the previously selected row must also be rebound to
            // drop its bold and selected state.
            notifyDataSetChanged()
        }

    }
}
