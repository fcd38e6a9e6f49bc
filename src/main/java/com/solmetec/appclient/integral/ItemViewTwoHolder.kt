/*
 * Binds one points-history row, choosing the image, sign, color and title by recordType, and shows
 * the first ten characters of the record time.
 */
package com.solmetec.appclient.integral

import android.graphics.Color

import com.solmetec.appclient.R
import com.solmetec.appclient.data.BaseInte
import com.solmetec.appclient.data.IntegralHisData
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class ItemViewTwoHolder : IItemBind<BaseInte> {
    override fun bind(holder: ItemView?, t: BaseInte?, position: Int, itemCount: Int) {
        // Throws ClassCastException unless the row data is IntegralHisData.
        var itemData = t as IntegralHisData
        when(itemData.recordType){
            // Type 1 loads the remote commodity image; every other type shows a local icon, and
            // both use default_img4 as the fallback.
            1 ->{
                var img =   itemData.commodityImage
                SimpleLoader.loadImage(holder!!.getView(R.id.integral_twoitem_img)as AppImageView,img,
                    R.mipmap.default_img4
                )
            }
            else->{
                SimpleLoader.loadLocalImage(holder!!.getView(R.id.integral_twoitem_img)as AppImageView,R.mipmap.duihaun,R.mipmap.default_img4)
            }
        }

        var showName = itemData.showName
        when(itemData.recordType){
            // Type 2 shows a red value with a plus sign, e.g. score 20 shows "+20", and appends
            // the relationId to the name; other types show the score unchanged in blue.
            2->{
                holder.setTextColor(R.id.integral_twoitem_count, Color.parseColor("#F52222"))
                holder.setText(R.id.integral_twoitem_count,"+${itemData.score}")
                showName = showName+"(订单${itemData.relationId})"
            }
            else->{
                holder.setTextColor(R.id.integral_twoitem_count,Color.parseColor("#1351BD"))
                holder.setText(R.id.integral_twoitem_count,"${itemData.score}")
            }
        }
        holder.setText(R.id.integral_twoitem_title,showName)
        var time  = itemData.recordTime!!
        // The range 0..9 is inclusive, so ten characters are kept; a shorter recordTime throws
        // StringIndexOutOfBoundsException, and a null one already throws at the !! above.
        var showTime = time.substring(0..9)
        holder.setText(R.id.integral_twoitem_time,showTime)
        // The divider is hidden on the last row and shown on all others.
        if(position == itemCount-1)
            holder.setVisible(R.id.integral_twoitem_line,false)
        else
            holder.setVisible(R.id.integral_twoitem_line,true)
    }
}
