/*
 * Fills a shop header view from loosely typed maps: cover and avatar images, name, delivery terms,
 * open or closed state with hours, a horizontal recommendation strip, up to three red-packet
 * coupons and an activity flipper. Taps on the header, flipper, coupon list and shop area toggle
 * the expanded state of the NewShopInfoLayout handed in through setInfoView. The buy button
 * forwards to the fragment's toFacePay. Call setInfoView before setShopInfo, because setShopInfo
 * reads isBeverage, and until setInfoView runs infoLayout and newShopFg are null, so taps do
 * nothing.
 */
package com.solmetec.appclient.newshop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.newshop.NewShopFragment
import com.solmetec.appclient.newshop.adapter.ItemClickListener
import com.solmetec.appclient.newshop.adapter.NewShopRecommAdapter
import com.solmetec.appclient.newshop.adapter.NewShopRedCouponAdapter
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader

import kotlinx.android.synthetic.main.newshop_content_layout.view.*

import java.text.DecimalFormat

/**
 * Implements ViewVfClick so the activity flipper can report item taps back through itemClick.
 */
class NewShopContentLayout : LinearLayout,NewctivityVFLayout.ViewVfClick  {

    var reCommedAdapter: NewShopRecommAdapter? = null
    var infoLayout: NewShopInfoLayout? = null
    var redCouponAdapter: NewShopRedCouponAdapter? = null
    /**
     * Set only when the listener passed to setInfoView is a NewShopFragment; otherwise the buy
     * button does nothing.
     */
    var newShopFg: NewShopFragment? = null
    /**
     * Defaults to true until setInfoView runs; it decides whether the delivery rows, the badge and
     * the recommendation strip are shown.
     */
    var isBeverage = true //是否是餐饮管理

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.newshop_content_layout, this)

        initLayout()
    }

    /**
     * Called by the flipper after initLayout registers this view with setClickListener.
     */
    override fun itemClick() {
        change()
    }
    /**
     * 切换中间显示页内容
     */
    private fun change(){
        // Reads the current expansion and passes its inverse, so an expanded layout (true) gets
        // switch(false); with no infoLayout nothing happens.
        var isExp=false
        if (infoLayout != null) {
            isExp = infoLayout!!.getIsExpanded()
        }
        isExp=if(isExp==false)
            true
        else
            false
        if (infoLayout != null) {
            infoLayout!!.switch(isExp)
        }
    }

   private fun initLayout(){
        // The flipper gets both the item callback and a plain click listener, and each one toggles
        // the info layout.
        newshop_content_shopmess_vf.setClickListener(this)

       newshop_content_shopmess_vf.setOnClickListener{
           change()
       }
        this.newshop_content_shophead.setOnClickListener{
            change()
        }
        this.newshop_content_shopmess_rv.setOnClickListener {
            change()
        }
        this.newshop_content_shop_click.setOnClickListener{
            change()
        }
        this.newshop_content_buy.setOnClickListener{
            newShopFg ?.let{
                it.toFacePay()
            }
        }
        this.reCommedAdapter = NewShopRecommAdapter(
            context
        )
        this.newshop_content_recommoned.adapter= reCommedAdapter

        this.newshop_content_recommoned.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                false
            )
        // The strip's own size does not depend on the adapter's contents, so adapter changes do
        // not trigger a re-measure of the strip.
        this.newshop_content_recommoned.setHasFixedSize(true)
        this.newshop_content_recommoned.isFocusableInTouchMode = false

        this.redCouponAdapter=NewShopRedCouponAdapter(context)
        this.newshop_content_shopmess_rv.layoutManager=androidx.recyclerview.widget.LinearLayoutManager(
            context,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )
        this.newshop_content_shopmess_rv.adapter=redCouponAdapter
        // A coupon item tap always expands the info layout (switch(true)) instead of toggling it.
        this.redCouponAdapter?.clickListener = object:ItemClickListener{
            override fun onItemClick() {
                infoLayout ?. let {
                    it.switch(true)
                }

            }

        }
    }
    /**
     * Stores the collaborators used by later taps and data calls; the listener also handles
     * recommendation item clicks.
     */
    fun setInfoView(infoLayout:NewShopInfoLayout, isBeverage:Boolean, listener: NewShopChildFragment.NewShopChildListener) {
        if(listener is NewShopFragment){
            this.newShopFg=listener

        }
        this.isBeverage=isBeverage
        this.infoLayout=infoLayout
        this.reCommedAdapter ?.let{
            it.setClickListener(listener)
        }

        // A later setRecommedList call sets this strip's visibility again, based only on whether
        // the list is empty.
        if(isBeverage){
            this.newshop_content_recommoned_linear.visibility=View.VISIBLE
        }else{
            this.newshop_content_recommoned_linear.visibility=View.GONE
        }

    }

    /**
     * Missing keys become the string "null" through toString, so images load from that value and
     * the name shows "null".
     */
    fun setShopInfo(shopinfo: Map<String, Any?>) {
        val head = shopinfo["head"].toString()
        val headBg = shopinfo["headBg"].toString()
        SimpleLoader.loadImage(this.newshop_content_vcover, headBg, R.mipmap.default_img4)
        SimpleLoader.loadImage(this.newshop_content_shophead, head, R.mipmap.default_img4)
        this.newshop_content_shopname.text = shopinfo["shopName"].toString()
        val shopType=shopinfo["shopType"].toString()
        if(isBeverage) {
            // A shopType of "0" hides the badge; any other value, including a missing one, shows
            // it.
            if(shopType=="0"){
                this.newshop_content_iszy!!.visibility=View.GONE
            }else{
                this.newshop_content_iszy!!.visibility=View.VISIBLE
            }

            this.newshop_content_shopmess_ps_fg.visibility=View.VISIBLE
            this.newshop_content_shopmess_ps.visibility=View.VISIBLE
            this.newshop_content_shopmess_ps_p.visibility=View.VISIBLE
            // "shopSend" must hold a map here, or the cast throws.
            val shopsend=shopinfo["shopSend"] as MutableMap<String,Any>
            val minMoneytoSend=shopsend["minMoneytoSend"].toString()
            val minMoneytoSendfStr: String = PriceUntil.douToStr(minMoneytoSend)
            this.newshop_content_shopmess_ps_p.text = "起送消费¥$minMoneytoSendfStr"

            // Treated as metres and must parse as a number, or toFloat throws. 1500 gives "1.5km",
            // 2000 gives "2km" because of the "#.#" pattern, 500 gives "500.0m" from
            // Float.toString, and 0 or a negative value gives the city-wide text.
            val maxDistanceToSend=shopsend["maxDistanceToSend"].toString().toFloat()
            val sendStr: String
            if(maxDistanceToSend>=1000){
                val maxsend=maxDistanceToSend/1000
                val df = DecimalFormat("#.#")
                val disStr = df.format(maxsend)
                sendStr="${disStr}km内免费配送"
            }else if(maxDistanceToSend <1000&&maxDistanceToSend>0){
                sendStr="${maxDistanceToSend}m内免费配送"
            }else{
                sendStr="本市内免费配送"
            }
            this.newshop_content_shopmess_ps.text=sendStr
        }else{
            this.newshop_content_iszy!!.visibility=View.GONE
            this.newshop_content_shopmess_ps.visibility=View.GONE
            this.newshop_content_shopmess_ps_p.visibility=View.GONE
            this.newshop_content_shopmess_ps_fg.visibility=View.GONE
        }

        //1:开启营业  其他：暂停营业
        val sellerState = shopinfo["sellerState"].toString()
        //1营业中 2休息中 其他暂停营业
        val businessState = shopinfo["businessState"].toString()
        val shopStat: String
        val icon: Int
        var vis=View.GONE
        // Status mapping: seller "1" with business "1" is open, with "2" it is resting, and every
        // other combination is paused; only open and resting show the hours.
        if (sellerState == "1") {
            if (businessState == "1") {
                shopStat="营业中"
                icon= R.mipmap.newshop_time_stat
                vis=View.VISIBLE
            }else if (businessState == "2") {
                shopStat="休息中"
                icon= R.mipmap.newshop_time_stat_no
                vis=View.VISIBLE
            }else{
                shopStat="暂停营业"
                icon= R.mipmap.newshop_time_stat_no

            }
        }else{
            shopStat="暂停营业"
            icon= R.mipmap.newshop_time_stat_no
        }
        this.newshop_content_shopmess_yy_img.setImageResource(icon)
        this.newshop_content_shopmess_yy.text=shopStat
        // An absent begin or end key shows up as "null" in the time range.
        val shopTime="${ shopinfo["begin"]}～${shopinfo["end"]}"
        this.newshop_content_shopmess_yy_time.text=shopTime
        this.newshop_content_shopmess_yy_time.visibility=vis
    }

    /**
     * A null or empty list hides the whole strip; a non-empty list shows it even for non-beverage
     * shops.
     */
    fun setRecommedList(list: List<NewGoodsInfoBean>?) {
        if(list!=null&&list.size>0) {
            this.newshop_content_recommoned_linear.visibility=View.VISIBLE
            this.reCommedAdapter?.setList(list)
            this.reCommedAdapter?.notifyDataSetChanged()
        }else{
            this.newshop_content_recommoned_linear.visibility=View.GONE
        }
    }

    fun notityData() {
        this.reCommedAdapter ?.let{
            it.notifyDataSetChanged()
        }
    }

    /**
     * Passes the list to the flipper, which builds its own pages from it.
     */
    fun setActivity(acList: List<MutableMap<String, Any>>) {

            this.newshop_content_shopmess_vf.setAcListData(acList)

    }

    /**
     * Only the first three coupons are shown; with five entries, subList(0,3) is a view over the
     * caller's list, not a copy.
     */
    fun setShopRedPacketCouponList(it: List<MutableMap<String, Any>>?) {
        if(it!=null&&it.size!=0){
            this.newshop_content_shopmess_rv.visibility=View.VISIBLE
            val itList=if(it.size>3){
                    it.subList(0,3)
            }else{
                it
            }
            redCouponAdapter ?. let{
                it.setList(itList)
            }
            redCouponAdapter?.notifyDataSetChanged()
        }else{
            this.newshop_content_shopmess_rv.visibility=View.GONE
        }
    }

}
