/*
 * RecyclerView adapter for the category tab strip. Each item is a map whose "goodsTypeName" value
 * is drawn as the label. The tab at selectPosi gets a blue colour, fake bold text and a blue
 * underline background, and the rest get grey text on a plain background. A tap reports the tab to
 * SortsFragment.onChangedItem and, when the selection changes, moves the highlight there.
 */
package com.solmetec.appclient.sorts.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.sorts.SortsFragment
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class SortsTabAdapter(context: Context?,fragment: SortsFragment)  : BaseRvAdapter<Map<String,Any?>>(context, R.layout.sorts_tab_item) {
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private var selectPosi=0
    private var fragment:SortsFragment?=null
    init {
        this.fragment=fragment
    }
    override fun convert(holder: ItemView?, item: Map<String, Any?>?, position: Int, itemCount: Int) {
        // The string template turns a null item or a missing key into the text "null".
        val tvStr="${item?.get("goodsTypeName")}"
        val tab_tv= holder?.getView(R.id.sorts_tab_item_tv) as TextView?
        val tp=tab_tv?.paint
        if(selectPosi==position){
           tab_tv?.setTextColor(Color.parseColor("#1351BD"))
            holder?.setBackgroundRes(R.id.sorts_tab_item_vw,R.drawable.newshop_tab_vw_blue_bg)
            // Both branches set fake bold, because recycled views keep the paint state from their
            // previous binding.
            tp?.isFakeBoldText=true
        }else{
            tp?.isFakeBoldText=false
            tab_tv?.setTextColor(Color.parseColor("#666666"))
            holder?.setBackgroundColor(R.id.sorts_tab_item_vw,Color.parseColor("#FFFFFF"))
        }
        holder?.setText(R.id.sorts_tab_item_tv,tvStr)
        holder?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // The fragment is called on every tap, including a tap on the tab that is already
                // selected, but the redraw below only happens when the selection really changes.
                fragment?.onChangedItem(position,item)
                if(selectPosi!=position){
                    selectPosi=position
                    notifyDataSetChanged()

                }
            }
        })
    }
}
