/*
 * List adapter for the brand column of a sorts page: it draws each brand name, shows an icon for
 * entries with a negative id and highlights the row at checkedPosition. A tap reports the row to
 * the owning SortsChildFragment through onLeftChange, then moves the highlight there and redraws
 * every row.
 */
package com.solmetec.appclient.sorts.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.sorts.SortsChildFragment
import com.solmetec.appclient.sorts.bean.SortsChildLeftBean
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class SortsChildLeftAdapter(context: Context?,child:SortsChildFragment) : BaselistAdapter<SortsChildLeftBean>(context, R.layout.sortschild_left_item) {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private var checkedPosition:Int=0
    private var child:SortsChildFragment?=null

    init {
        this.child=child
    }
    @SuppressLint("ResourceAsColor")
    override fun convert(holder: BHelper?,
                         item: SortsChildLeftBean?, position: Int, itemCount: Int) {

        // The selected and unselected rows differ only in background, since both branches set the
        // same text colour.
        if(checkedPosition==position){
            holder?.setTextColor(R.id.sortschild_left_item_tv,Color.parseColor("#666666"))
            holder?.setBackgroundColor(R.id.sortschild_left_item_root,Color.parseColor("#FFFFFF"))
        }else{
            holder?.setBackgroundColor(R.id.sortschild_left_item_root,Color.parseColor("#F2F4F8"))
            holder?.setTextColor(R.id.sortschild_left_item_tv,Color.parseColor("#666666"))
        }
        // String concatenation turns a null item or name into the text "null".
        val name=""+item?.mainBrandName
        // A missing id counts as 0, so that row gets no icon.
        val groupType=item?.mainBrandId?:0
        // negative brand ids mark special groups that get an icon
        if(groupType<0){
            holder?.setVisible(R.id.sortschild_left_item_icon,true)
            holder?.setImageResource(R.id.sortschild_left_item_icon,R.mipmap.newshop_tm)
        }else{
            holder?.setVisible(R.id.sortschild_left_item_icon,false)
        }
        holder?.setText(R.id.sortschild_left_item_tv,name)
        holder?.itemView?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(it: View?) {
                // The fragment is told first; item must be non-null or the tap throws.
                child?.onLeftChange(position,item!!)
                checkedPosition=position
                // A full redraw is needed so the previously selected row loses its highlight.
                notifyDataSetChanged()
            }

        })

    }

    /**
     * Moves the highlight without a tap, for example when the owner resets the selection, and
     * never calls onLeftChange.
     */
    fun setCheckedPosition(checkedPosition:Int){
        this.checkedPosition=checkedPosition
        notifyDataSetChanged()
    }

}
