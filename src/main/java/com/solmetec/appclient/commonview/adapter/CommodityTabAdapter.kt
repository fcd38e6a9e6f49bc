/*
 * Binds a list of UnitListBean.GoodsConfBean entries as tabs and keeps exactly one of them
 * highlighted. The selected index lives in cuPosition. convert compares each row's position with
 * it to choose highlighted or plain styling. A click stores the new index, reports it to the
 * AllView through callBack, and rebinds every row.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class CommodityTabAdapter constructor(
    context: Context,
    titles: List<UnitListBean.GoodsConfBean>, allView: AllView
) : BaseRvAdapter<UnitListBean.GoodsConfBean>(
    context,
    titles,
    R.layout.item_commodity_tab
) {
    /**
     * Index of the selected tab, starting at the first row. It is the only state that convert and
     * the click handler share.
     */
    private var cuPosition = 0
    private var pager: ViewPager? = null
    private var allView: AllView? = null

    init {
        this.allView=allView
        pager?.currentItem = cuPosition
    }

    override fun convert(
        holder: ItemView?,
        item: UnitListBean.GoodsConfBean?,
        position: Int,
        itemCount: Int
    ) {
        val tvOne = holder!!.getView(R.id.tv_tab_one) as TextView
        tvOne.text = "" + item
        val tvTwo = holder.getView(R.id.tv_tab_two) as TextView
        val tp = tvOne?.getPaint()
        // Both branches set every color, background and bold flag. Rows are recycled, so a plain
        // row may reuse a view last styled as selected.
        if (cuPosition == position) {
            holder.setTextColor(R.id.tv_tab_one, Color.parseColor("#F02222"))
            holder.setTextColor(R.id.tv_tab_two, Color.WHITE)
            holder.setBackgroundRes(
                R.id.tv_tab_two, R.drawable.shape_commodity_tab_background
            )
            tp?.setFakeBoldText(true)

        } else {
            holder?.setTextColor(
                R.id.tv_tab_one, Color.parseColor("#3C393E")
            )
            holder?.setTextColor(
                R.id.tv_tab_two, Color.parseColor("#9E9E9E")
            )
            holder?.setBackgroundColor(
                R.id.tv_tab_two,
                Color.TRANSPARENT
            )
            tp?.setFakeBoldText(false)
        }
        // Hides the divider only on the last row: with itemCount 3, position 2 hides it while
        // positions 0 and 1 show it.
        holder.setVisible(R.id.view_tab_three, position != itemCount - 1)
        tvOne.setSelected(cuPosition == position)
        holder.setText(R.id.tv_tab_one,item!!.name)
        holder.setText(R.id.tv_tab_two, item.desc)
        holder.itemView.onNoDoubleClick {
            cuPosition = position
            allView!!.callBack(cuPosition, "onItemClick")
            // Rebinding every row is what removes the highlight from the tab that was selected
            // before.
            notifyDataSetChanged()
        }

    }


}
