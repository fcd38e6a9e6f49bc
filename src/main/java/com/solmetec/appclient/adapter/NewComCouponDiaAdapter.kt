/*
 * Binds one coupon row from a string-keyed map and shows it in one of two states: receivable, with
 * a blue claim button, or already claimed, with a grey one. The price, spending threshold and name
 * are filled the same way in both states. A tap on a receivable row goes to the NewCouponListener
 * given at construction, which receives the coupon's idVal as a string. All of this runs inside
 * one try block, so an exception stops filling the row at that point.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class NewComCouponDiaAdapter : BaselistAdapter<Map<String,Any>> {
    private var listener: NewCouponListener?=null
    constructor(context:Context,listener: NewCouponListener):super(context, R.layout.newcom_card_item){
       this.listener=listener
    }
    override fun convert(viewHolder: BHelper?, items: Map<String, Any>?,position:Int,itemCounts:Int) {
        try{
            // A missing key becomes the string "null", which is handled like any value other than
            // "true", so the row shows as already claimed.
            var notReceive=items!!.get("notRecived").toString()
            viewHolder?.setBackgroundRes(R.id.newcom_card_item_root,R.mipmap.newshop_card_bgs)
            var tv=viewHolder!!.getV<TextView>(R.id.newcom_card_item_click_tv)
            if(notReceive.equals("true")){//可领取
                tv.setText("领取")
                tv.setTextColor(Color.parseColor("#FFFFFF"))
                tv.setBackgroundResource(R.drawable.newshop_card_item_click_bluebg)
                //时间
                var time=""
                // Accepts numbers sent as text, such as "7.0": that parses to 7.0, truncates to 7
                // and shows 有效期7天. A missing or non-numeric value gives 0 and falls through to the
                // end date.
                var overTimeDay=items.get("overTimeDay").toString().toDoubleOrNull()?.toInt() ?: 0
                if(overTimeDay>0){
                    time="有效期"+overTimeDay+"天"
                }
                else{
                    // Keeps at most the first ten characters of the end date.
                    var endTime=items.get("useEndDate").toString().take(10)
                    time="有效期至"+endTime
                }
                viewHolder.setText(R.id.newcom_card_item_time,time)
                //领取
               viewHolder.setOnClickListener(R.id.newcom_card_item_click,View.OnClickListener {
                   if(listener!=null){
                       this.listener!!.getOneCoupon(items.get("idVal").toString())
                   }
                })
            }
            else{//不可领取
                tv.setText("已领取")
                tv.setTextColor(Color.parseColor("#999999"))
                tv.setBackgroundResource(R.drawable.newshop_card_item_click_graybg)
                viewHolder.setText(R.id.newcom_card_item_time,"有效期至"+items.get("userValidTime"))
                // Removes any listener left from an earlier bind of this view as a receivable
                // coupon, so tapping a claimed row does nothing.
                viewHolder.setOnClickListener(R.id.newcom_card_item_click,null)
            }
            //金额
            var couponMoney=items.get("couponMoney").toString()
            var cou= PriceUntil.douToStr(couponMoney)
            var limit=items.get("discountMinMoney").toString()
            var lis=PriceUntil.douToStr(limit)
            viewHolder.setText(R.id.newcom_card_item_price,""+cou)
            viewHolder.setText(R.id.newcom_card_item_pricestr,"满"+lis+"元可用")
        //名称
            var name=""+items.get("name")
            viewHolder.setText(R.id.newcom_card_item_name,name)
        }catch (w:Exception){

        }

    }
    public interface NewCouponListener{
        public fun getOneCoupon(id:String)
    }
}
