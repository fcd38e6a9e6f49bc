/*
 * Binds recommended goods to an item showing an image, a name, a price chosen from the goods'
 * activity fields, and a count badge. Badge counts and clicks both go through the
 * NewShopChildListener given to setClickListener. That listener must be set before any row binds,
 * because convert dereferences it with !!. Row taps report code 0 and the add button reports code
 * 2, each with goodsId as a string.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil

class NewShopRecommAdapter(context: Context?):BaseRvAdapter<NewGoodsInfoBean>(context,R.layout.newshop_recommed) {
    private var listener:NewShopChildFragment.NewShopChildListener?=null
    override fun convert(holder: ItemView?, dataInfo: NewGoodsInfoBean?, position: Int, itemCount: Int) {
        var url=dataInfo?.imgUrl
        var item_img=holder!!.getView<AppImageView>(R.id.newshop_recommed_item_img)
        SimpleLoader.loadImage(item_img,url,R.mipmap.default_img4)
        holder.setText(R.id.newshop_recommed_item_name,dataInfo?.goodsNames)
        val oldprcie=holder.getView<TextView>(R.id.newshop_recommed_item_pricetwo)
        var activityType=dataInfo!!.activityType
        var activityIng=dataInfo.activityIng
        // Price choice: activityType 0 shows showGoodsPriceStr alone. Otherwise, activityIng 1
        // shows showClassPrice plus the struck-through original; for example, type 1 with
        // activityIng 1 takes this path. Any other combination, such as a null activityType with
        // activityIng 0, falls through to the plain price.
        if (activityType!=null&&activityType==0){

            // The string template turns a null price into the text "null" before it reaches ToDBC.
            var p=ToolUntil.ToDBC("${dataInfo?.showGoodsPriceStr}")
            holder.setText(R.id.newshop_recommed_item_price,p)
            oldprcie.setVisibility(View.GONE)
        }else if(activityIng!=null&&activityIng==1){


            var p=ToolUntil.ToDBC("${dataInfo?.showClassPrice}")
            holder.setText(R.id.newshop_recommed_item_price,p)
            var ops=ToolUntil.ToDBC("￥${dataInfo?.showGoodsPriceStr}")
            oldprcie.setText(ops)
            oldprcie.setVisibility(View.VISIBLE)
           val paint= oldprcie.getPaint()
            // setFlags adds strike-through to the existing paint flags. Other branches hide this view
            // instead of clearing the flag.
            paint.setFlags(paint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        } else{
            var p=ToolUntil.ToDBC("${dataInfo?.showGoodsPriceStr}")
            holder.setText(R.id.newshop_recommed_item_price,p)
            oldprcie.setVisibility(View.GONE)
        }
        // The badge shows only for counts above 0. The else branch hides it again on recycled
        // views.
        var showCount=listener!!.isGoodsShowCount(""+dataInfo.goodsId)
        if(showCount>0){
            holder.setVisible(R.id.newshop_recommed_item_num,true)
            holder.setText(R.id.newshop_recommed_item_num,""+showCount)
        }else{
            holder.setVisible(R.id.newshop_recommed_item_num,false)
        }
        // Handlers are reattached on every bind so that each captures this row's goodsId.
        holder.setOnClickListener(R.id.newshop_recommed_item_add,View.OnClickListener {
            if(listener!=null){
                listener?.onRightclick(2,""+dataInfo.goodsId)
            }
        })
        holder.itemView.setOnClickListener(View.OnClickListener {
            if(listener!=null){
                listener?.onRightclick(0,""+dataInfo.goodsId)
            }
        })
    }

     public fun setClickListener(listener: NewShopChildFragment.NewShopChildListener) {
        this.listener=listener
    }

}
