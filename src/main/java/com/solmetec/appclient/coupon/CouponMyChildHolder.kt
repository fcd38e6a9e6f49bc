package com.solmetec.appclient.coupon

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.coupon.ui.CouponMyChildFragment
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.TimeUntil

/**
 * Binds one coupon map to a row of the my-coupons list. fra.positions picks the look: 1 and 2 grey
 * the row, and any other value takes the default colours.
 */
class CouponMyChildHolder(fra: CouponMyChildFragment, listener: NotifyListener) :
    IItemBind<MutableMap<String, Any>> {
    private lateinit var fra: CouponMyChildFragment
    private lateinit var listener: NotifyListener
    init {
        this.fra=fra
        this.listener=listener
    }

    override fun bind(
        holder: ItemView?,
        item: MutableMap<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
        // item must not be null. A missing key becomes the string "null" through toString rather
        // than failing here.
        var cou =PriceUntil.douToStr( item!!.get("couponMoney").toString())
        holder?.setText(R.id.iv_item_coupon_price,cou)
        val limit = item.get("discountMinMoney").toString()
        var lis=PriceUntil.douToStr( limit)
       val  sts= getContentStr(item)
        holder?.setText(R.id.tv_desc_help,sts)
        holder?.setText(R.id.tv_coupon_item_desc,"满"+lis+"元使用")
        holder?.setText(R.id.tv_coupon_item_desc_two,item.get("name").toString())
        holder?.setText(R.id.tv_coupon_time,TimeUntil.timeStamp(item.get("startDate").toString())+"-"+TimeUntil.timeStamp(item.get("endDate").toString()))
        // isShowDesc must be present and a Boolean, or these casts throw. It drives the help text,
        // arrow icon and right background together.
        holder?.setVisible(R.id.tv_desc_help,item.get("isShowDesc") as Boolean)
        holder?.setVisible(R.id.iv_coupon_get_finished,fra.positions!=0)
        holder?.setVisible(R.id.tv_get_now,fra.positions==0)
        // The extra badge needs both tab 0 and differentDays on endDate of at most 1.
        holder?.setVisible(R.id.iv_coupon_get_got_state,fra.positions==0&&TimeUntil.differentDays(item.get("endDate").toString())<=1)
        holder?.setImageResource(R.id.iv_use_help_operate,if(item.get("isShowDesc") as Boolean) R.mipmap.coupon_get_douwn_two else R.mipmap.coupon_get_douwn)
        holder?.setBackgroundRes(R.id.lt_coupon_my_right_bg,if(item.get("isShowDesc")as Boolean) R.drawable.shap_coupon_get_bg else R.drawable.shap_coupon_get_bg_three)
        //已过期
        if(fra.positions==1){
       holder?.setImageResource(R.id.iv_coupon_get_finished,R.mipmap.coupon_my_state_two)
            holder?.setBackgroundRes(R.id.lt_left_bg,R.mipmap.coupon_my_bg)
            holder?.setBackgroundRes(R.id.tv_coupon_state_bg,R.drawable.shap_coupon_my_couponstate_bg)
            holder?.setTextColor(R.id.tv_coupon_item_desc_two,Color.parseColor("#cccccc"))
            holder?.setTextColor(R.id.tv_coupon_my_title_state,Color.parseColor("#cccccc"))
            holder?.setTextColor(R.id.tv_coupon_time,Color.parseColor("#cccccc"))
            holder?.setTextColor(R.id.tv_coupon_my_desc_title,Color.parseColor("#cccccc"))
            holder?.setTextColor(R.id.tv_desc_help,Color.parseColor("#cccccc"))
        }else{
            //已使用
            if(fra.positions==2){
                holder?.setImageResource(R.id.iv_coupon_get_finished,R.mipmap.coupon_my_state_one)
                holder?.setBackgroundRes(R.id.lt_left_bg,R.mipmap.coupon_my_bg)
                holder?.setBackgroundRes(R.id.tv_coupon_state_bg,R.drawable.shap_coupon_my_couponstate_bg)
                holder?.setTextColor(R.id.tv_coupon_item_desc_two,Color.parseColor("#cccccc"))
                holder?.setTextColor(R.id.tv_coupon_my_title_state,Color.parseColor("#cccccc"))
                holder?.setTextColor(R.id.tv_coupon_time,Color.parseColor("#cccccc"))
                holder?.setTextColor(R.id.tv_coupon_my_desc_title,Color.parseColor("#cccccc"))
                holder?.setTextColor(R.id.tv_desc_help,Color.parseColor("#cccccc"))
            }else{
                holder?.setBackgroundRes(R.id.lt_left_bg,R.mipmap.coupon_get_bg_two)
                holder?.setBackgroundRes(R.id.tv_coupon_state_bg,R.drawable.shap_couponlist_manquan)
                holder?.setTextColor(R.id.tv_coupon_item_desc_two,Color.parseColor("#2E2E2E"))
                holder?.setTextColor(R.id.tv_coupon_my_title_state,Color.parseColor("#2E2E2E"))
                holder?.setTextColor(R.id.tv_coupon_time,Color.parseColor("#999999"))
                holder?.setTextColor(R.id.tv_desc_help,Color.parseColor("#9E9E9E"))
            }
        }


        // The toggle is stored in the item map itself, so it survives rebinding. notifyAdapter
        // then redraws the rows from it.
        holder?.setOnClickListener(R.id.iv_use_help_operate,object :View.OnClickListener{
            override fun onClick(it: View?) {
                var o=item.get("isShowDesc") as Boolean
                item.set("isShowDesc",!o)
                listener.notifyAdapter()
            }
        })
        // Throws if holder is null. After this, holder is non-null for the lambdas below.
        onNoDoubleClick(holder?.getView<TextView>(R.id.tv_get_now)!!){
            totwings(holder.context,item)
        }

        // The row itself navigates only on tab 0, the same tab where the tv_get_now button is
        // visible.
        onNoDoubleClick(holder.itemView){
            if(fra.positions==0){
                totwings(holder.context,item)
            }
        }

    }


}
