/*
 * Draws the row of menu tabs for an active page and tracks the selected one in cuPosition. Each
 * bind compares the row's position with cuPosition to set bold text, indicator visibility and
 * selected state. A tap stores the new position, redraws every row and reports the index to
 * AllView with the tag tab_on_item_onclick. The adapter moves the pager itself only once, at
 * construction.
 */
package com.solmetec.appclient.activepage.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.activepage.bean.ActivePageInfoBean
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class ActivePageTabAdapter(
    context: Context?,
    private var pager: ViewPager?,
    list: List<ActivePageInfoBean.GoodsPageMenuBean>,
    private var allView:AllView
) : BaseRvAdapter<ActivePageInfoBean.GoodsPageMenuBean>(
    context,
    list,
    R.layout.item_activepage_tab
) {
    //当前点击到哪个下标了
    private var cuPosition:Int = 0
    /**
     * Puts the pager on the first tab to match the initial cuPosition of 0. If pager is null,
     * nothing happens.
     */
    init {
        //第一次加载
        pager?.setCurrentItem(cuPosition)
    }
    override fun convert(
        viewHolder: ItemView?,
        item: ActivePageInfoBean.GoodsPageMenuBean?,
        position: Int,
        itemCount: Int
    ) {
        val tv = viewHolder!!.getView(R.id.layout_main_tabitem_tv) as TextView
        viewHolder.setBackgroundColor(R.id.lt_item_tab, Color.TRANSPARENT)
        tv.text=item?.menuName
        val vw = viewHolder.getView<View>(R.id.layout_main_tabitem_vw)
        var tp = tv.paint
        // Both branches set bold and visibility explicitly because rows are recycled and would
        // otherwise keep a previous tab's look.
        if (cuPosition == position) {
            tp?.isFakeBoldText = true
            viewHolder.setVisible(R.id.layout_main_tabitem_vw, true)
        }
        else {
            tp?.isFakeBoldText = false
            viewHolder.setVisible(R.id.layout_main_tabitem_vw, false)
        }
        var isSele = cuPosition == position
        tv.isSelected =  isSele
        vw.isSelected =  isSele
        viewHolder.itemView.onNoDoubleClick {
            cuPosition = position
            // A full refresh is needed so the previously selected row is rebound too. For example,
            // moving from tab 0 to tab 2 unbolds tab 0, hides its indicator, and shows tab 2's.
            notifyDataSetChanged()
            allView.callBack(position,"tab_on_item_onclick")
        }
    }
}
