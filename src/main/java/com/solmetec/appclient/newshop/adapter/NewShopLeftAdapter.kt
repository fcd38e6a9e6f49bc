/*
 * Renders the left category list. The row at checkedPosition gets a white background and dark
 * text, and the others get the grey style. Rows with groupType 2 show a fixed label and an icon
 * instead of groupName. Taps are passed to the owning fragment's onLeftChange. The highlight only
 * moves when setCheckedPosition is called.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Color

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class NewShopLeftAdapter(context: Context?, child: NewShopChildFragment): BaselistAdapter<NewShopBtGoodsBean>(context, R.layout.newshop_left_item) {
      private var child: NewShopChildFragment?=child

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private var checkedPosition=0
    override fun convert(holder: BHelper?, item: NewShopBtGoodsBean?, position: Int, itemCount: Int) {
        if(checkedPosition==position){
            holder?.setTextColor(R.id.newshop_left_item_tv, Color.parseColor("#454552"))
            holder?.setBackgroundColor(R.id.newshop_left_item_root,Color.parseColor("#FFFFFF"))
        }else{
            holder?.setBackgroundColor(R.id.newshop_left_item_root,Color.parseColor("#F2F4F8"))
            holder?.setTextColor(R.id.newshop_left_item_tv, Color.parseColor("#666666"))
        }
        var name=item!!.groupName
        var gType=item.groupType
        if(gType!=null&&gType==2){
            name="特卖"
            holder?.setVisible(R.id.newshop_left_item_icon,true)
            holder?.setImageResource(R.id.newshop_left_item_icon,R.mipmap.newshop_tm)

        }else{
            // The icon is hidden explicitly because a recycled view may still show it from an
            // earlier groupType 2 row.
            holder?.setVisible(R.id.newshop_left_item_icon,false)
        }
        holder?.setText(R.id.newshop_left_item_tv,name)
        holder?.itemView?.setOnClickListener {
            child?.onLeftChange(position,item)
        }

    }






    public fun setCheckedPosition(position: Int){
        this.checkedPosition=position;
        // Rebinds every row, so the old highlight is cleared and the new one is drawn.
        this.notifyDataSetChanged()
    }
}
