/*
 * RecyclerView adapter that binds one goods item for the right side of a sorts page: image, name,
 * shop, distance, price, promotion tags and a tap that opens the goods detail screen. The price
 * comes from one of two fields depending on whether a promotion is running. A running promotion
 * can also show a struck-through old price and a type label.
 */
package com.solmetec.appclient.sorts.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.sorts.bean.SortsChildRightBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil

class SortsChildRightAdapter(context: Context?) : BaseRvAdapter<SortsChildRightBean>(context, R.layout.sortschild_right_item) {
    override fun convert(holder: ItemView?, iteminfo: SortsChildRightBean?, position: Int, itemCount: Int) {
        val url=iteminfo!!.url
        val img=holder!!.getView(R.id.sortschild_right_item_img) as AppImageView
        SimpleLoader.loadImage(img,url,R.mipmap.default_img4)
        holder.setText(R.id.sortschild_right_item_name,iteminfo.goodsNames)
        val old_tv=holder.getView(R.id.sortschild_right_item_old) as TextView
        holder.setText(R.id.sortschild_right_item_shop,iteminfo.shop)
        holder.setText(R.id.sortschild_right_item_dis,iteminfo.dis)
        val acityType=iteminfo.activityType
        val activitying=iteminfo.activityIng
        // Promotion pricing applies only when activityType is non-zero and activityIng is exactly
        // 1; a null activityIng falls through to the regular price.
        if(acityType!=0&&activitying!=null&&activitying==1){
            // Concatenating with "" turns a null price string into "null" before ToDBC sees it.
            val priceNew=ToolUntil.ToDBC(""+iteminfo.showClassPriceStr)
            holder.setText(R.id.sortschild_right_item_price,priceNew)
            if(iteminfo.isActShowOPrice){
                old_tv.visibility= View.VISIBLE
                old_tv.text= "￥"+iteminfo.showGoodsPriceStr
                val paint=old_tv.paint
                // Assigning flags replaces every paint flag with strike-through alone, which is
                // why anti-aliasing is switched back on just below.
                paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
                val paint1=old_tv.paint
                paint1.isAntiAlias=true
            }else{
                old_tv.visibility= View.GONE
            }
            var tag1Str=""
            // Types 300 and 301 share one label; any other type leaves the label empty, while the
            // tag view is still made visible below.
            if(iteminfo.activityType==1){
                tag1Str="特价"
            }else if(iteminfo.activityType==2){
                tag1Str="折扣"
                // For type 2 the old-price view is reused for a fixed suffix with all paint flags
                // cleared. It only shows if isActShowOPrice made it visible above.
                old_tv.text="起"
                val paint=old_tv.paint
                paint.flags= 0
            }else if(iteminfo.activityType==300){
                tag1Str="直降"
            }else if(iteminfo.activityType==301){
                tag1Str="直降"
            }else{
                tag1Str=""
            }
            holder.setText(R.id.sortschild_right_item_tag1,tag1Str)
            holder.setVisible(R.id.sortschild_right_item_tag1, View.VISIBLE)
        }else{
            // Without a running promotion the old price and the type tag are both hidden, and the
            // regular price string is shown.
            holder.setVisible(R.id.sortschild_right_item_tag1, View.GONE)
            old_tv.visibility= View.GONE
            val priceNew=ToolUntil.ToDBC(""+iteminfo.showGoodsPriceStr)
            holder.setText(R.id.sortschild_right_item_price,priceNew)
        }
        holder.setVisible(R.id.sortschild_right_item_tag3,iteminfo.isManJian)
        holder.setVisible(R.id.sortschild_right_item_tag2,iteminfo.isCoupon)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // sellerCode, shopId and goodsId are forced non-null, so a missing value throws at
                // tap time rather than at bind time.
                CommdityActivity.toCommdity(mContext!!,""+iteminfo.sellerCode!!,""+iteminfo.shopId!!,iteminfo.goodsId!!.toString()+"","","")
            }

        })

    }
}
