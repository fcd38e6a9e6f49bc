/*
 * Binds one coupon record, held as a string-keyed map, into a list row and routes taps on that row
 * to a trade or shop screen. The bind method reads the amount, the threshold, the name, the dates
 * and a mutable isShowDesc flag from the map. The fragment's positions value picks one of three
 * badge and colour schemes. Tapping the help arrow flips isShowDesc inside the same map and asks
 * the listener to refresh the adapter, so the next bind redraws the row from the changed flag.
 * getContentStr builds the numbered usage rules shown in the help text, and totwings picks the
 * destination activity from platfromType and shopType.
 */
package com.solmetec.appclient.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.coupon.ui.CouponMyChildFragment
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.trade.CheerTradeActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.TimeUntil

/**
 * Keeps the fragment rather than a copy of its positions value, so each bind reads whatever
 * positions holds at that moment.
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
        // Map values go through toString, so a missing couponMoney reaches douToStr as the text
        // "null" instead of failing here; item itself must be non-null, because item!! throws.
        var cou =PriceUntil.douToStr( item!!.get("couponMoney").toString())
        holder?.setText(R.id.iv_item_coupon_price,cou)
        val limit = item.get("discountMinMoney").toString()
        var lis=PriceUntil.douToStr( limit)
       val  sts= getContentStr(item)
        holder?.setText(R.id.tv_desc_help,sts)
        holder?.setText(R.id.tv_coupon_item_desc,"满"+lis+"元使用")
        holder?.setText(R.id.tv_coupon_item_desc_two,item.get("name").toString())
        holder?.setText(R.id.tv_coupon_time,TimeUntil.timeStamp(item.get("startDate").toString())+"-"+TimeUntil.timeStamp(item.get("endDate").toString()))
        // isShowDesc must be stored as a Boolean, since the cast throws if the key is absent or
        // holds another type; the same flag also drives the arrow image and the right-hand
        // background below.
        holder?.setVisible(R.id.tv_desc_help,item.get("isShowDesc") as Boolean)
        // Only positions 0 shows the get-now button; every other value shows the state badge in
        // its place.
        holder?.setVisible(R.id.iv_coupon_get_finished,fra.positions!=0)
        holder?.setVisible(R.id.tv_get_now,fra.positions==0)
        // This badge appears only when positions is 0 and TimeUntil.differentDays on the end date
        // returns 1 or less, so a result of 0 or 1 shows it and 2 does not.
        holder?.setVisible(R.id.iv_coupon_get_got_state,fra.positions==0&&TimeUntil.differentDays(item.get("endDate").toString())<=1)
        holder?.setImageResource(R.id.iv_use_help_operate,if(item.get("isShowDesc") as Boolean) R.mipmap.coupon_get_douwn_two else R.mipmap.coupon_get_douwn)
        holder?.setBackgroundRes(R.id.lt_coupon_my_right_bg,if(item.get("isShowDesc")as Boolean) R.drawable.shap_coupon_get_bg else R.drawable.shap_coupon_get_bg_three)
        //已过期
        if(fra.positions==1){
       // The expired and used schemes share the same backgrounds and text colours and differ only
       // in the badge image set on this line.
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
                // Any positions value other than 1 or 2 takes this scheme, which sets no badge
                // image.
                holder?.setBackgroundRes(R.id.lt_left_bg,R.mipmap.coupon_get_bg_two)
                holder?.setBackgroundRes(R.id.tv_coupon_state_bg,R.drawable.shap_couponlist_manquan)
                holder?.setTextColor(R.id.tv_coupon_item_desc_two,Color.parseColor("#2E2E2E"))
                holder?.setTextColor(R.id.tv_coupon_my_title_state,Color.parseColor("#2E2E2E"))
                holder?.setTextColor(R.id.tv_coupon_time,Color.parseColor("#999999"))
                holder?.setTextColor(R.id.tv_desc_help,Color.parseColor("#9E9E9E"))
            }
        }


        // The toggle edits the bound map in place, so the change lives in the adapter's own data;
        // notifyAdapter then triggers a rebind that reads the flipped flag, and without it the row
        // would keep its old look.
        holder?.setOnClickListener(R.id.iv_use_help_operate,object :View.OnClickListener{
            override fun onClick(it: View?) {
                var o=item.get("isShowDesc") as Boolean
                item.set("isShowDesc",!o)
                listener.notifyAdapter()
            }
        })
        // The get-now handler is attached to every row, but the view is visible only when
        // positions is 0.
        onNoDoubleClick(holder?.getView<TextView>(R.id.tv_get_now)!!){
            totwings(holder.context,item)
        }

        // The whole row is tappable too, but it navigates only when positions is 0, so rows with
        // any other value ignore these taps.
        onNoDoubleClick(holder.itemView){
            if(fra.positions==0){
                totwings(holder.context,item)
            }
        }

    }


}

/**
 * A sys_coupon whose shopType is wine opens TradeActivity with 0, and any other sys_coupon opens
 * CheerTradeActivity. Every other platfromType opens that coupon's shop. A missing platfromType
 * becomes the text "null", so it falls into the shop branch.
 */
internal fun totwings(context: Context?, info: MutableMap<String, Any>) {
    val platfromType = info.get("platfromType").toString()
    val shopType =   info.get("shopType").toString()
    if (platfromType == "sys_coupon") {
        if (shopType == "wine") {
            // context!! throws on null here, as in the shop branch.
            TradeActivity.toTrade(context!!, 0)
        } else {
            val intents = Intent(context, CheerTradeActivity::class.java)
            context!!.startActivity(intents)
        }

    } else {
        val shopId = info.get("shopId").toString()
        val sellerCode = info.get("sellerCode").toString()
        // isBeverage is true only for shopType wine, the same test the sys_coupon branch uses.
        val isBeverage = (info.get("shopType").toString() == "wine")
        NewShopActivity.toShop(context!!, shopId, isBeverage, sellerCode,"")

    }

}

/**
 * Always starts with rule 1, then adds rule 2 and, when a case matches, rule 3. Example: a
 * sys_coupon with shopType hotel and a blank area yields rule 1, the whole-order rule 2, then
 * 3、全国【酒店】可用；
 */
fun getContentStr(info: MutableMap<String, Any>): String {
    var sts = "1、仅在线支付可用；"
    val s2 = "" + info.get("platfromType");
    if (s2.equals("sys_coupon")) {
        sts += "2、整单金额优惠；"
        val s = "" + info.get("shopType");
        val shopNameStr = getShopStr(s)

        val areaCode = info.get("areaCode")
        val areaName = info.get("areaName");
        // Concatenation turns a missing areaCode into "null" before isStrNull sees it, and
        // areaName is printed the same way.
        val s1 = "" + areaCode;
        if (AppUntil.isStrNull(s1)) {
            sts += "3、全国【" + shopNameStr + "】可用；"
        } else {
            sts += "3、" + areaName + "【" + shopNameStr + "】可用；"
        }
    } else {
        sts +="2、仅限同享金额优惠；"
        val goodIds = info.get("goodIds")
        val brandIds = info.get("brandIds")
        var shopName = info.get("shopName")
        if (shopName == null) {
            shopName = "店铺";
        }
        // goodIds takes precedence over brandIds when both are present; when neither is present,
        // the text ends after rule 2.
        if (goodIds != null) {
            sts += "3、仅限【" + shopName + "】指定商品可用；"
        } else if (brandIds != null) {
            var brandName = "品牌"
            // Any failure here keeps the default label 品牌, whether brandNames is missing, not a
            // list, or empty.
            try {
                brandName= (info.get("brandNames") as MutableList<String>)[0]
            } catch (e: Exception) {

            }

            sts += "3、仅限【" + shopName + "】" + brandName + "可用；"
        }
    }
    return sts
}

/**
 * Any code outside the six listed, including "null" from a missing key, gets 指定店铺.
 */
private fun getShopStr(shopType: String): String {
    if (shopType.equals("wine")) {
        return "酒水店铺";
    }
    if (shopType.equals("delicious_food")) {
        return "美食店铺";
    }
    if (shopType.equals("ktv")) {
        return "ktv";
    }
    if (shopType.equals("hotel")) {
        return "酒店";
    }
    if (shopType.equals("foot_massage")) {
        return "足疗按摩店铺";
    }
    if (shopType.equals("wedding_photography")) {
        return "婚纱摄影店铺";
    }
    return "指定店铺"

}
