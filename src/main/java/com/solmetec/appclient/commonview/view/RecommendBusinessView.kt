/*
 * Shows a titled horizontal row of shops with a link to the full list. The view inflates its
 * layout at construction. setData then fills the title, binds a horizontal RecyclerView to a
 * RecommendBusinessAdapter over the list, and wires the more button so that a click opens
 * TradeActivity with the given pageCode and unitCode.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.adapter.RecommendBusinessAdapter
import com.solmetec.appclient.commonview.bean.ShopListBean
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.layout_recommendbusiness_view.view.*

class RecommendBusinessView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recommendbusiness_view, this)
    }

    fun setData(title: String, list: List<ShopListBean>?, pageCode: Int, unitCode: Int) {
        tv_title.text = title
        val context = context
        // A new layout manager and adapter are created on every setData call, so calling it again
        // replaces the previous row rather than adding to it.
        rv_business.layoutManager= LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = RecommendBusinessAdapter(getContext(), list as MutableList<ShopListBean>)
        rv_business.adapter = adapter
        tv_more.onNoDoubleClick{
            TradeActivity.toTrade(getContext()!!, 0, pageCode, unitCode)
        }
    }


}
