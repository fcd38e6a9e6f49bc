/*
 * Adapter for a popup list of brand entries, where each row shows brandIdName. The row at
 * selectPosi gets the main blue text color and a visible status marker. Every other row gets dark
 * grey text and a hidden marker. Tapping a row's text calls the listener with type 1, the tab
 * position, the row position and the item.
 */
package com.solmetec.appclient.famacti

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.famacti.view.FamousPopCallBack
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class FamousPopAdapter(mContext: Context, tabSelectPosi: Int?,
                       selectPosi: Int?, popList: List<FamousActBrandData>, listener: FamousPopCallBack?)
    : BaselistAdapter<FamousActBrandData>(mContext, popList, R.layout.famous_pop_item) {
    private var listener: FamousPopCallBack? = null
    private var selectPosi: Int? = 0
    private var tabSelectPosi: Int? = 0

    init {
        this.listener = listener
        this.selectPosi = selectPosi
        this.tabSelectPosi = tabSelectPosi
    }

    override fun convert(helper: BHelper?, item: FamousActBrandData?, position: Int, itemCount: Int) {
        var itemtv = helper?.getV(R.id.famous_pop_item_tv) as TextView?
        itemtv!!.setText(item!!.brandIdName)
        // A null selectPosi means no row is highlighted.
        if (selectPosi == null || selectPosi != position) {
            itemtv.setTextColor(Color.parseColor("#383843"))
            helper!!.setVisible(R.id.famous_pop_item_stat,false)
        } else {
            itemtv.setTextColor(mContext.resources.getColor(R.color.app_mains_blue))
            helper!!.setVisible(R.id.famous_pop_item_stat,true)
        }
        itemtv.setOnClickListener {
            // tabSelectPosi is non-null asserted here, so a tab position must be given whenever
            // rows can be tapped.
            listener?.popCallBack(1, tabSelectPosi!!, position, item)
        }
    }
}
