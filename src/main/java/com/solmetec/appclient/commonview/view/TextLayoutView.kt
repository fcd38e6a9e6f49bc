/*
 * Renders a title line with an optional more button for one unit of page configuration.
 * setViewState shows the button only when isMore is 1 and sets the title from content. A click is
 * routed by action: action 1 opens the page named by pageCode. Any other value packs the unit's
 * activity, link, icon and shop fields into a TypeListItemData through CommodityView.getGoToInfo
 * and opens the market page with it.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.event.bean.TypeListItemData
import kotlinx.android.synthetic.main.layout_textlayoutview.view.*

class TextLayoutView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_textlayoutview, this)
    }

    fun setViewState(info: UnitListBean) {
        tv_more.visibility = if (info.isMore == 1) View.VISIBLE else View.GONE
        tv_title_content.text = info.content
        tv_more.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (info.action == 1) {
                    CommodityView.toActivePage(context, info.pageCode)
                } else {
                    // The fields are read from info when the click happens, not when setViewState
                    // runs.
                    val info2: TypeListItemData = CommodityView.getGoToInfo(
                        info.activityType.toString(),
                        info.activityCode,
                        info.activityName,
                        info.httpUrl,
                        info.content,
                        info.content,
                        info.iconUrl,
                        info.shopId,
                        info.sellerCode
                    )
                    CommodityView.toActivePageMarket(context, info2)
                }
            }
        })
    }
}
