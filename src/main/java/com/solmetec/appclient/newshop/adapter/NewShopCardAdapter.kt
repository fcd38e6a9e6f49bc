/*
 * Renders coupon cards in a list, choosing the bind logic from a type fixed at construction. Type
 * 1 binds red-packet entries, type 2 binds coupon entries, and any other value leaves the row
 * untouched. Each bind shows either an active "领取" button wired to the listener or a greyed "已领取"
 * button with no click handler. It then fills the amount, spending threshold, name and scope text.
 * The top-level getContentStr overloads build scope descriptions: one from vType and
 * couponGoodsScope, the other from platform type, area and goods or brand limits.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter

class NewShopCardAdapter : BaselistAdapter<Map<String,Any>> {

    /**
     * The listener may stay null. Click handlers read this field when tapped, so a listener set
     * after binding still receives clicks, and a tap with none set does nothing.
     */
    private var listener: NewShopCardlistener?=null

    /**
     * 1 selects the red-packet bind and 2 the coupon bind. Any other value makes convert do
     * nothing.
     */
    private var type:Int = 0

    constructor( context: Context?, type:Int): super(context, R.layout.newshop_card_item) {
        this.type = type
    }

    constructor(context: Context?, type:Int, listener: NewShopCardlistener): super(context, R.layout.newshop_card_item) {
        this.type = type
        this.listener = listener
    }

    fun setListner(listener: NewShopCardlistener){
        this.listener = listener
    }

    /**
     * Dispatches on type only. The item map is passed through unchanged to the chosen bind method.
     */
    override fun convert(viewHolder: BHelper?, item: Map<String,Any>?, position: Int, itemCount: Int) {
        if(type==1){
            //红包
            setRedItemInfo(viewHolder,item,position)
        }else if(type==2){
            setCouItemInfo(viewHolder,item,position)
        }
    }
    //红包item
    private fun setRedItemInfo(viewHolder: BHelper?,item: Map<String,Any>?,position:Int){
        // The value is compared as text, so a Boolean true becomes "true" and matches. A missing
        // key becomes "null" and falls to the received branch.
        var notReceive = ""+item!!.get("notReceive")
        // normal must be a map. This path has no catch, so a missing or non-map entry throws out
        // of convert.
        var normal = item.get("normal") as MutableMap<String,Any>
        viewHolder?.setBackgroundRes(R.id.newshop_card_item_root, R.mipmap.newshop_card_bgs)
            val clickTv = viewHolder!!.getV(R.id.newshop_card_item_click_tv) as TextView
            if(notReceive.equals("true")){
                //领取
                clickTv.setText("领取")
                clickTv.setTextColor(Color.parseColor("#FFFFFF"))
                clickTv.setBackgroundResource(R.drawable.newshop_card_item_click_bluebg)

                // validDays is read from normal, not item; for example, 7 gives "有效期7天".
                viewHolder.setText(R.id.newshop_card_item_time, "有效期"+normal.get("validDays")+"天")
                viewHolder.setOnClickListener(R.id.newshop_card_item_click,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var listener =  listener
                        if(listener!=null){
                            // Reports kind 1 together with the row position and the whole item
                            // map.
                            listener.onItemClick(1,position,item)
                        }
                    }

                })
            }else{
                //已领取
                clickTv.setText("已领取")
                clickTv.setTextColor(Color.parseColor("#999999"))
                clickTv.setBackgroundResource(R.drawable.newshop_card_item_click_graybg)

                // Already-received cards show the user's own expiry, userValidTime, taken from the
                // item rather than from normal.
                viewHolder.setText(R.id.newshop_card_item_time, "有效期至"+item.get("userValidTime"))
                // Clearing the handler keeps a reused row from keeping an earlier item's claim
                // action.
                viewHolder.setOnClickListener(R.id.newshop_card_item_click,null)
            }

            // Both money and limit come from normal, not item, and both go through
            // PriceUntil.douToStr before display.
            var money = ""+normal.get("money")
            money = PriceUntil.douToStr(money)

            var limit = ""+normal.get("limit")
            limit = PriceUntil.douToStr(limit)
            //券面额
            viewHolder.setText(R.id.newshop_card_item_price, "" + money)
            //满额多少可用
            viewHolder.setText(R.id.newshop_card_item_pricestr, "满" + limit + "元可用")
            //名称
            var name = ""+item.get("name")
            viewHolder.setText(R.id.newshop_card_item_name, "" + name)
            //地区可用
            var validArea = ""+item.get("validArea")
            // A missing validArea shows up as the text "null" inside the sentence.
            var content = "仅限"+validArea+"地区商家可用"
            viewHolder.setText(R.id.newshop_card_item_mess,""+content)
    }
    //优惠券item
    private fun setCouItemInfo(viewHolder: BHelper?, item: Map<String,Any>?,position:Int){
        // Any exception, such as a non-numeric day count or a short end date, abandons the bind
        // silently. Fields not yet filled stay blank.
        try{

            // This path reads the key notRecived, not notReceive as the red-packet path does.
            var notReceive = ""+item!!.get("notRecived")

            viewHolder?.setBackgroundRes(R.id.newshop_card_item_root, R.mipmap.newshop_card_bgs)
            val clickTv = viewHolder!!.getV(R.id.newshop_card_item_click_tv) as TextView
            // Every field is reset before filling, so a row view that is reused and then fails
            // partway shows blanks rather than the previous item's values.
            viewHolder.setOnClickListener(R.id.newshop_card_item_click,null)
            viewHolder.setText(R.id.newshop_card_item_time, "")
            viewHolder.setText(R.id.newshop_card_item_price, "")
            viewHolder.setText(R.id.newshop_card_item_pricestr, "")
            viewHolder.setText(R.id.newshop_card_item_name, "")
            viewHolder.setText(R.id.newshop_card_item_mess, "")

            if(notReceive.equals("true")){
                //待领取展示领取
                clickTv.setText("领取")
                clickTv.setTextColor(Color.parseColor("#FFFFFF"))
                clickTv.setBackgroundResource(R.drawable.newshop_card_item_click_bluebg)

                var overTimeDay = ""+item.get("overTimeDay")
                // A decimal like "3.0" is truncated; a missing or non-numeric value counts as 0.
                var overTimeDayInt = overTimeDay.toDoubleOrNull()?.toInt() ?: 0
                var time = ""
                // overTimeDay "5" gives "有效期5天". A value of "0", a negative value or a missing
                // value takes the end-date branch.
                if(overTimeDayInt>0){
                    //显示多少天后过期
                    time = "有效期"+overTimeDayInt+"天"
                }else{
                    //显示哪个时候过期
                    var useEndDate =""+item.get("useEndDate")
                    // Only the first ten characters are kept. A missing value becomes "null",
                    // which is just four characters, so substring throws and the catch below ends
                    // the bind.
                    useEndDate = useEndDate!!.substring(0,10)
                    time = "有效期至"+useEndDate
                }

                viewHolder.setText(R.id.newshop_card_item_time,""+time)
                viewHolder.setOnClickListener(R.id.newshop_card_item_click,object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var listener =  listener
                        if(listener!=null){
                            // Reports kind 2 together with the row position and the whole item
                            // map.
                            listener.onItemClick(2,position,item)
                        }
                    }

                })
            }else{
                //置灰展示已领取
                clickTv.setText("已领取")
                clickTv.setTextColor(Color.parseColor("#999999"))
                clickTv.setBackgroundResource(R.drawable.newshop_card_item_click_graybg)

                // Received coupons show userValidTime whatever the overTimeDay value is.
                viewHolder.setText(R.id.newshop_card_item_time, "有效期至"+item.get("userValidTime"))
                viewHolder.setOnClickListener(R.id.newshop_card_item_click,null)
            }


            //金额数量
            var couponMoney = ""+item.get("couponMoney")
            // Coupon amounts are read straight from the item, unlike the red-packet path, which
            // reads them from normal.
            couponMoney = PriceUntil.douToStr(couponMoney)
            //最小使用金额
            var limit = ""+item.get("discountMinMoney")
            limit = PriceUntil.douToStr(limit)
            //券面额
            viewHolder.setText(R.id.newshop_card_item_price, "" + couponMoney)
            //满额多少可用
            viewHolder.setText(R.id.newshop_card_item_pricestr, "满" + limit + "元可用")
            //名称
            var name = ""+item.get("name")
            viewHolder.setText(R.id.newshop_card_item_name, "" + name)
            //地区可用
            var content = getContentStr(item)
            viewHolder.setText(R.id.newshop_card_item_mess,""+content)

        }catch (e:Exception){

        }
    }
}

//优惠券可用范围说明
fun getContentStr(item: Map<String,Any>):String{
    // vType "" or "1" selects the full-address wording, and every other value selects the merchant
    // wording. A missing key gives "null", which falls into the merchant branch.
    var content = ""
    var vType = ""+item.get("vType")
    if(vType.equals("")||vType.equals("1")){
        content = "仅限全址\""+""+item.get("couponGoodsScope")+"\"地区不可用"
    }else{
        content = "仅限\""+""+item.get("couponGoodsScope")+"\"地区商家可用"
    }
    return content
}

/**
 * Both overloads erase to the same JVM signature, because Map and MutableMap map to one Java type.
 * This name keeps them apart in bytecode.
 */
@JvmName("getContentStrOfCoupon")
fun getContentStr(info: MutableMap<String, Any>): String {
    var sts=""
   var platfromType=""+info.get("platfromType")
    // Only the exact text "sys_coupon" is treated as a general coupon. Everything else, including
    // a missing key, builds merchant-coupon text.
    if(platfromType.equals("sys_coupon")){
       //通用券
        var shopType=""+info.get("shopType")
        var shopNameStr=getShopStr(shopType)
        var povenceCode=""+info.get("areaCode")
        // Whatever AppUntil.isStrNull accepts for the area code gives the nationwide text. Any
        // other code shows the stored areaName.
        if(AppUntil.isStrNull(povenceCode)){
            sts+="仅限全国【$shopNameStr】可用"

        }else{
            sts+="仅限${info.get("areaName")}【${shopNameStr}】可用"

        }
    }else{
       //商户券
        sts+="仅限本店"
        var goodIds=info.get("goodIds")
        var brandIds=info.get("brandIds")
        // goodIds takes precedence over brandIds. When neither key is present, the result stays
        // "仅限本店".
        if(goodIds!=null){
            sts+="指定商品可用"
        } else if(brandIds!=null){
            var brandName="品牌"
            // The default "品牌" stays when brandNames is missing, is not a list, or is empty,
            // because each of those throws here and is caught.
            try {
               var lists= info.get("brandNames") as MutableList<String>
                brandName=lists.get(0)
            }catch (e:Exception){

            }
            sts+="${brandName}系列品牌可用"
        }
    }

  return sts
}

/**
 * Matching is exact and case-sensitive. Any unlisted shopType, including "null" from a missing
 * key, gives "指定店铺".
 */
private fun getShopStr(shopType: String): String {
    if(shopType.equals("wine")){
         return "酒水店铺"
    }
    if(shopType.equals("delicious_food")){
        return "美食店铺"
    }
    if(shopType.equals("ktv")){
        return "ktv"
    }
    if(shopType.equals("hotel")){
        return "酒店"
    }
    if(shopType.equals("foot_massage")){
        return "足疗按摩店铺"
    }
    if(shopType.equals("wedding_photography")){
        return "婚纱摄影店铺"
    }
    return "指定店铺"
}
