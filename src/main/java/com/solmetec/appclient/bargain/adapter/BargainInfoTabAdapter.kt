/*
 * Renders tab titles in a list. The row at selectPosi is drawn orange and fake-bold, with a yellow
 * background on its indicator view, and every other row is grey on white. Tapping a row reports
 * its position and title to the listener, then moves the highlight and redraws all rows if the
 * selection changed.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class BargainInfoTabAdapter(context: Context?,private var listener:OnItemChangelistener) : BaseRvAdapter<String>(context,R.layout.bargain_info_tab_item) {


    /**
     * Index of the highlighted tab. It starts on the first row and only a tap changes it.
     */
    var selectPosi= 0

    override fun convert(holder: ItemView?, item: String?, position: Int, itemCount: Int) {


        val tvStr = "$item"
        val tab_item_tv = holder!!.getView(R.id.bargain_info_tab_item_tv) as TextView
        val tp:TextPaint = tab_item_tv.paint
        if(selectPosi==position){
            tab_item_tv.setTextColor(Color.parseColor("#FF6B22"))
            tp.isFakeBoldText=true
            holder.setBackgroundRes(R.id.bargain_info_tab_item_vw,R.drawable.bargain_info_tab_vw_yelow_bg)
        }else{
            tp.isFakeBoldText=false
            tab_item_tv.setTextColor(Color.parseColor("#666666"))
            holder.setBackgroundColor(R.id.bargain_info_tab_item_vw,Color.parseColor("#FFFFFF"))
        }
        holder.setText(R.id.bargain_info_tab_item_tv,tvStr)


        (holder.itemView as View?)?.onNoDoubleClick {
            listener?.onChangedItem(position,"$item")
            // Tapping the tab that is already selected still notifies the listener but skips the
            // full redraw.
            if(selectPosi!=position){
                selectPosi = position
                notifyDataSetChanged()
            }
        }


    }




}
