/*
 * Binds one exchangeable item row: a title followed by the remaining count in smaller, differently
 * colored text, the item image, its points price, and an exchange button that calls back into the
 * owning fragment.
 */
package com.solmetec.appclient.integral

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.data.BaseInte
import com.solmetec.appclient.data.IntegralData
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class ItemViewOneHolder(private var frag : IntegralFragment) : IItemBind<BaseInte> {
    override fun bind(holder: ItemView?, t: BaseInte?, position: Int, itemCount: Int) {
        // Throws ClassCastException if the row data is not IntegralData.
        var itemData = t as IntegralData
        var title = itemData.commodityName
        var titleCoun = "    (剩余${itemData.count}件)"
        // E.g. title "Cup" with count 5 gives "Cup    (剩余5件)", which is 13 characters long.
        var allStr = title+titleCoun
        var span = SpannableString(allStr)
        var length =title.length
        var allLength =allStr.length
        var size1 = holder!!.context.resources.getDimension(R.dimen.dimen_18px).toInt()
        var size2 = holder.context.resources.getDimension(R.dimen.dimen_14px).toInt()
        span.setSpan(AbsoluteSizeSpan(size1),0,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second span starts at length+1, so for "Cup" it covers 4 to 13, and the first
        // padding space at index 3 keeps the TextView's own size and color.
        span.setSpan(AbsoluteSizeSpan(size2),length+1,allLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var color =  holder.context.resources.getColor(R.color.app_main_title)
        span.setSpan(ForegroundColorSpan(color),0,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var color1   =  holder.context.resources.getColor(R.color.app_main_mess)
        span.setSpan(ForegroundColorSpan(color1),length+1,allLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        (holder.getView(R.id.integral_oneitem_title) as TextView)!!.setText(span)
        var item_img =  holder.getView(R.id.integral_oneitem_img)as AppImageView
        SimpleLoader.loadImage(item_img,itemData.commodityImage,R.mipmap.default_img4)
        holder.setText(R.id.integral_oneitem_count,"${itemData.score}")
        var oneitem_click = holder.getView(R.id.integral_oneitem_click) as TextView
        // Both flags are set on every bind, whatever the item's count is.
        oneitem_click.setClickable(true)
        oneitem_click.setSelected(true)
        // The fixed 0 and the bound item are passed to the fragment, which carries out the
        // exchange.
        oneitem_click.onNoDoubleClick {
            frag.exchangeGoods(0,itemData)
        }
        // The divider is hidden only on the last row; the else branch shows it again, so the
        // result does not depend on the view's earlier state.
        if(position == itemCount-1)
            holder.setVisible(R.id.integral_oneitem_line,false)
        else
            holder.setVisible(R.id.integral_oneitem_line,true)
    }
}
