/*
 * Binds scanned-goods results in a RecyclerView: image, name, shop, a distance text, the price and
 * several tags. An activityType of null or anything other than 0 marks a promotion. A promotion
 * shows the class price, an optional struck-through original price and a first tag named after the
 * type. A type of 0 shows the plain goods price and hides both of those. Tapping the row opens
 * CommdityActivity with the seller code, shop id and goods id.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.ScannGoodData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil

class ScannGoodAdapter(context: Context) : BaseRvAdapter<ScannGoodData>(context, R.layout.item_scangoods) {
    override fun convert(holder: ItemView?, itemt: ScannGoodData?, position: Int, itemCount: Int) {
        var item_img= holder!!.getView<AppImageView>(R.id.item_scangoods_img)
        SimpleLoader.loadImage(item_img,itemt!!.goodsImg,R.mipmap.default_img4)
        holder.setText(R.id.item_scangoods_name, itemt.goodsName)
        holder.setText(R.id.item_scangoods_shopname, itemt.shopName)
        holder.setText(R.id.item_scangoods_dis, itemt.getDis())
        var old_tv= holder.getView<TextView>(R.id.item_scangoods_old)
        var activityType=itemt.activityType
        // Null counts as a promotion here, so it takes this branch and gets an empty tag text.
        if (activityType == null || activityType != 0 ) {//有活动
            holder.setVisible(R.id.item_scangoods_tag1,true)
            //显示价格
            var classPriStr=ToolUntil.ToDBC(""+itemt.getShowClassPriceStr())
            holder.setText(R.id.item_scangoods_price, classPriStr)
            //显示原价
            var isActShow=itemt.isActShowOPrice()
            if(isActShow){
                old_tv.setVisibility( View.VISIBLE)
                old_tv.setText("￥"+itemt.getShowGoodsPriceStr())
                // setFlags replaces all paint flags, which is why anti-aliasing is turned on again
                // on the next line.
                old_tv.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG)
                //抗锯齿
                old_tv.getPaint().setAntiAlias(true)
            }
            else{
                old_tv.setVisibility( View.GONE)
            }
            //tag
            var tag1Str=""
            if(activityType==1 ){
                tag1Str="特价"
            }
            else if(activityType==2){
                tag1Str="折扣"
                // For a discount, the second text becomes 起 and setFlags(0) removes the
                // strike-through. It is only seen if the original-price view was made visible
                // above.
                old_tv.setText("起")
                old_tv.getPaint().setFlags( 0)
            }
            else if(activityType==300){
                tag1Str="直降"
            }
            else if(activityType==301){
                tag1Str="直降"
            }
            holder.setText(R.id.item_scangoods_tag1,tag1Str)
            holder.setVisible(R.id.item_scangoods_tag1,true)
        } else {
            holder.setVisible(R.id.item_scangoods_tag1, View.GONE)
            old_tv.setVisibility( View.GONE)
              //显示价格
            var goodsPriStr=ToolUntil.ToDBC(""+itemt.getShowGoodsPriceStr())
            holder.setText(R.id.item_scangoods_price, goodsPriStr)
        }
        //底部标签
        holder.setVisible(R.id.item_scangoods_tag3,itemt.getIsManJian())
        holder.setVisible(R.id.item_scangoods_tag2,itemt.getIsCoupon())
        //点击事件
        holder.itemView.onNoDoubleClick {
            // Navigation happens only when AppUntil.isStrNull returns true for goodsKeyId;
            // otherwise a tap does nothing.
            if(AppUntil.isStrNull(itemt.goodsKeyId)){
                // Concatenation turns null values into the text "null". The last two arguments are
                // empty strings.
                CommdityActivity.toCommdity(mContext,""+itemt.sellerCode,""+itemt.shopId,""+itemt.goodsId,"","")
            }
        }
    }
}
