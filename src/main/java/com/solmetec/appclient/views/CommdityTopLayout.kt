/*
 * Fills in the top block of a goods detail page: name, prices, stock, promotion rule text,
 * activity and coupon-card lists, shop header and the quantity stepper. The host pushes data in
 * through the public setters and receives user actions back through CommdityTopListener, which it
 * registers with setTopListener. setCommdityInfo and setGoogsInfoTags(null) both run setPageInfo,
 * and setPageInfo always writes the fixed stock text, so it overwrites an activity stock that
 * setGoogsInfoTags wrote earlier. The activity list and the card list each show at most three
 * rows, and updateActivityLine keeps the divider between them in step with both adapters.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ActicityAdapter
import com.solmetec.appclient.adapter.CommdityTopCardAdapter
import com.solmetec.appclient.commdity.bean.DiscountRule
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsInfoActListData
import com.solmetec.appclient.commdity.bean.GoodsInfoActivityData
import com.solmetec.appclient.commdity.bean.GoodsSelfSellBean
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.commdity.view.GoodCommentLayout
import com.solmetec.appclient.dialog.CommdityActivityDialog
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.MyImageSpan
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyListView
import com.solmetec.applib.view.custlistview.MyRecyclerView

import java.util.ArrayList

class CommdityTopLayout : LinearLayout, View.OnClickListener, GoodCommentLayout.OnCommentViewClickListener {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view and
     * every findViewById here searches them. Property initializers run before the constructor
     * body, so the views already exist when initListener and initList look them up.
     */
    private val mView = LayoutInflater.from(context).inflate(R.layout.commdity_top_view, this, true)
    /**
     * Full activity list from the current activity; the inline list shows only its first three,
     * while the dialog receives all of it.
     */
    private var activityList: MutableList<GoodsInfoActListData>? = null
    private var currentActivity: GoodsInfoActivityData? = null
    private var eventAdapt: ActicityAdapter? = null
    private var cardAdapter: CommdityTopCardAdapter? = null
    /**
     * Kept unchanged even when the adapter gets only the first three entries.
     */
    private var cardList: List<Map<String, Any?>>? = null
    /**
     * Read by setPageInfo; nothing is drawn from it until setCommdityInfo has been called.
     */
    private var commdityInfo: NewGoodsInfoBean? = null
    private var topListener: CommdityTopListener? = null

    /**
     * Already set from the constructor's context by its initializer, and used for the drawable
     * lookup and the activity dialog.
     */
    private var mContext: Context = context

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initListener()
        initList()
        mContext = context
    }

    /**
     * Applies a special-price or discount activity on top of the base page. Passing null hides the
     * rule text and redraws the plain page from commdityInfo.
     */
    fun setGoogsInfoTags(it: SpOrDisDetailData?) {
        if (it != null) {
            if (it.isShowAc) {
                findViewById<TextView>(R.id.commdity_top_view_goodsstock).text = "库存 " + it.acStock
            }

            // Only type 6 takes its new price from spectil, and types 9 and 10 take it from
            // classPrice. Type 5 leaves the prices alone but still gets rule text.
            val type = it.type
            if (type != null && type == 6) {
                findViewById<TextView>(R.id.commdity_top_view_old_price).visibility = View.VISIBLE
                val p = it.spectil.toString() + ""
                findViewById<TextView>(R.id.commdity_top_view_new_price).text = ToolUntil.ToDBC(p)
            } else if (type != null && type == 5) {
            } else if (type != null && type == 9) {
                findViewById<TextView>(R.id.commdity_top_view_old_price).visibility = View.VISIBLE
                val p = it.classPrice.toString() + ""
                findViewById<TextView>(R.id.commdity_top_view_new_price).text = ToolUntil.ToDBC(p)
            } else if (type != null && type == 10) {
                findViewById<TextView>(R.id.commdity_top_view_old_price).visibility = View.VISIBLE
                val p = it.classPrice.toString() + ""
                findViewById<TextView>(R.id.commdity_top_view_new_price).text = ToolUntil.ToDBC(p)
            }

            // Execution gets past this nest only when type is 5, 6, 9 or 10; any other type, null
            // included, hides the rule text and stops here.
            if (type == null || type != 5) {
                if (type == null || type != 6) {
                    if (type == null || type != 9) {
                        if (type == null || type != 10) {
                            findViewById<TextView>(R.id.commdity_top_view_ac_desc).visibility = View.GONE
                            return
                        }
                    }
                }
            }
            val useRule = it.useRule.toString() + ""
            val rules = if (type == 6) {
                val receiveLimitRule = it.receiveLimitRule
                val specialPrice = it.specialPrice
                // A null specialPrice or receiveLimitRule becomes 0, and a rule of 0 selects the
                // sold-out wording.
                getSpecRules(specialPrice
                        ?: 0L,receiveLimitRule?:0, useRule,it.receiveLimitNum.toString() + "")
            } else if (type == 5) {
                getDisRules(it.rules, useRule)
            } else if (type == 9) {
                // endTime must be non-null for types 9 and 10, because the !! throws otherwise.
                getClasRules(it.endTime!!)
            } else if (type == 10) {
                getClasRules(it.endTime!!)
            } else {
                ""
            }
            findViewById<TextView>(R.id.commdity_top_view_ac_desc).text = rules
            // The rule text is shown only when it is not empty; otherwise the view is hidden.
            if (!AppUntil.isStrNull(rules)) {
                findViewById<TextView>(R.id.commdity_top_view_ac_desc).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.commdity_top_view_ac_desc).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.commdity_top_view_ac_desc).visibility = View.GONE
            setPageInfo()
        }
    }

    /**
     * Builds the limited-time sale text and appends the first ten characters of endTime as the
     * deadline. A shorter string makes substring throw StringIndexOutOfBoundsException.
     */
    fun getClasRules(endTime:String):String{
        var speStr = "限时特卖，限量抢购，"
        val s = endTime.toString()
        val s1 = s.substring(0, 10)
        speStr += "截止时间：$s1"
        return speStr
    }

    /**
     * Builds the text from three clauses in a fixed order: the price formatted by
     * PriceUntil.douToStr, whether the deal stacks with other offers (useRule "0" means it does,
     * any other value means it does not), and the purchase limit.
     */
    fun getSpecRules(specialPrice:Long,receiveLimitRule:Int, useRule:String,receiveLimitNum:String): String {
        var speStr = "特价商品，"
        val specialp = specialPrice.toString() + ""
        val priceStr = PriceUntil.douToStr(specialp)
        speStr += priceStr + "元限时购，"

        if (useRule == "0") {
            val ts = "与满减，优惠券同享，"
            speStr += ts
        } else {
            val ts = "与满减，优惠券不同享，"
            speStr += ts
        }
        // A rule of 0 gives the sold-out wording, 1 a per-person limit of receiveLimitNum, and any
        // other value a per-week limit of receiveLimitNum.
        val receiveLimitRuleStr = if (receiveLimitRule == 0) {
            "售完为止"
        } else if (receiveLimitRule == 1) {
            "每人限购" + receiveLimitNum + "份"
        } else {
            "每周限购" + receiveLimitNum + "份"
        }
        speStr += receiveLimitRuleStr

        return speStr

    }

    /**
     * Appends one clause per DiscountRule and ends with the stacking clause chosen by useRule, as
     * in getSpecRules but without its trailing comma.
     */
    fun getDisRules(rules: Any?, useRule: String): String {
        var disStr = "折扣商品，"
        if (rules != null) {
            // Unchecked cast: rules must hold DiscountRule elements, or the loop fails when it
            // reads an element.
            val ruleed = rules as MutableList<DiscountRule>
            for (ite in ruleed) {
                val num = ite.num
                val discount = ite.discount
                var dis = discount ?: 0L
                // The discount is divided by ten and given one decimal. For example num 2 with
                // discount 85 gives 8.5 and the clause "2件8.5折". A null discount shows as 0.0.
                val dis1 = dis / 10f
                val strs = String.format("%.1f", dis1)
                val dicount1 = num.toString() + "件" + strs + "折"
                disStr = disStr + dicount1 + "，"
            }
        }
        if (useRule == "0") {
            val ts = "与满减，优惠券同享"
            disStr += ts
        } else {
            val ts = "与满减，优惠券不同享"
            disStr += ts
        }
        return disStr
    }

    /**
     * Does nothing until commdityInfo is set. selfSellShop and goodsInfo are dereferenced with !!,
     * so either being null throws.
     */
    private fun setPageInfo() {
        commdityInfo?.let {

            val goodName = it.goodsName
            findViewById<TextView>(R.id.commdity_top_view_salesnums).text = "月销" + it.monthSalesNum + "笔"
            val sellPstr = it.showGoodsPriceStr
            setGoodsName(it.selfSellShop!!, it.goodsInfo!!.selfSell, goodName + "")
            val p = "￥$sellPstr"
            findViewById<TextView>(R.id.commdity_top_view_old_price).text = ToolUntil.ToDBC(p)
            // Assigning flags replaces all existing paint flags with strike-through plus
            // anti-alias, so the old price is drawn crossed out whenever it is visible.
            findViewById<TextView>(R.id.commdity_top_view_old_price).paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            val ps = sellPstr.toString() + ""
            findViewById<TextView>(R.id.commdity_top_view_new_price).text = ToolUntil.ToDBC(ps)
            findViewById<TextView>(R.id.commdity_top_view_old_price).visibility = View.GONE

            // Only an active activity of type 2 shows the class price, with the struck-through
            // original price beside it and the extra marker.
            if (it.activityType == 2 && it.activityIng == 1) {
                findViewById<TextView>(R.id.commdity_top_view_new_price).text = it.showClassPrice.toString() + ""
                findViewById<TextView>(R.id.commdity_top_view_old_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.commdity_top_view_new_qi).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.commdity_top_view_new_qi).visibility = View.GONE
            }
            if (it.inquiry == true) {
                findViewById<LinearLayout>(R.id.commdity_top_view_im).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the chat button's space in the layout.
                findViewById<LinearLayout>(R.id.commdity_top_view_im).visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.commdity_top_view_goodsstock).text = "库存 99+"
        }
    }

    /**
     * Zero or a negative count shows the single select button; a positive count shows the
     * add/reduce stepper with the number.
     */
    fun setCount(count: Int) {
        if (count <= 0) {
            findViewById<TextView>(R.id.commdity_top_view_select).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.commdity_top_view_select).visibility = View.GONE
            findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility = View.VISIBLE
            findViewById<TextView>(R.id.commdity_top_view_count).text = count.toString() + ""
        }
    }

    fun setActivityinfo() {
        currentActivity?.let {
            // Copied into a new mutable list so that activityList, which the dialog reads, is
            // independent of the activity bean's list.
            activityList = it.actList.toMutableList()
            setActivitylist(activityList!!)
        }
    }

    /**
     * With more than three activities, only the first three are listed and the "more" row opens
     * the full list. For example five activities show three rows plus the more row.
     */
    private fun setActivitylist(aclist: MutableList<GoodsInfoActListData>) {
        var acShowList = ArrayList(aclist)
        if (aclist.size > 3) {
            acShowList = ArrayList(aclist.subList(0, 3))
            findViewById<LinearLayout>(R.id.commdity_top_view_more).visibility = View.VISIBLE
            findViewById<View>(R.id.commdity_top_view_more_line).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.commdity_top_view_more).visibility = View.GONE
            findViewById<View>(R.id.commdity_top_view_more_line).visibility = View.GONE
        }
        eventAdapt?.list = acShowList
        eventAdapt?.notifyDataSetChanged()
        // This only switches the sections on; an empty list leaves their visibility as it already
        // was.
        if (eventAdapt != null && eventAdapt!!.count > 0) {
            findViewById<LinearLayout>(R.id.commdity_top_view_activitys).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.commdity_top_view_linear).visibility = View.VISIBLE
            findViewById<View>(R.id.commdity_top_view_linear_line).visibility = View.VISIBLE
        }
        updateActivityLine()
    }

    /**
     * Adds the self-operated badge only when the shop flag is true and seSel, which must be a
     * GoodsSelfSellBean, has selfSell true. Its !! throws if that field is null.
     */
    private fun setGoodsName(selfSellShop:Boolean,seSel:Any?,texts:String) {
        var startStr = ""
        if(seSel!=null && selfSellShop==true){
            val selfSell = (seSel as GoodsSelfSellBean).selfSell!!
            if(selfSell==true){
                startStr = "直营"
            }
        }
        if(TextUtils.isEmpty(startStr)){
            findViewById<TextView>(R.id.commdity_top_view_name).text = texts
        }else{
            var text = texts
            // The two-character prefix plus a space is placed before the name, and then the span
            // over those two characters is replaced by the badge image of 38px by 19px dimensions.
            text = "$startStr $text"
            val le = startStr.length
            val style = SpannableStringBuilder(text)

//创建 Drawable
            val d1 = resources.getDimension(R.dimen.dimen_38px).toInt()
            val d2 = resources.getDimension(R.dimen.dimen_19px).toInt()
            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.newshop_zy)
            drawable?.setBounds(0, 0, d1, d2)
//创建 ImageSpan
            val imageSpan = MyImageSpan(drawable!!)
//用 ImageSpan 替换文本
            style.setSpan(imageSpan, 0, le, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.commdity_top_view_name).text = style
        }
    }

    /**
     * Stores the activity and rebuilds the activity list from it; null leaves the list as it was.
     */
    fun setCurrentAc(acs: GoodsInfoActivityData?) {
        currentActivity = acs
        setActivityinfo()
    }

    fun setCommdityInfo(info: NewGoodsInfoBean) {
        commdityInfo = info
        setPageInfo()
    }

    /**
     * A null or empty list hides only the selected-card row. Otherwise at most three cards reach
     * the horizontal adapter.
     */
    fun setCardList(list: List<Map<String, Any?>>?) {
        cardList = list
        if (cardList == null || cardList!!.size <= 0) {
            findViewById<LinearLayout>(R.id.commdity_top_view_selected_linear).visibility = View.GONE
            updateActivityLine()
            return
        }
        var cardLists = cardList!!
        if (cardList!!.size > 3) {
            cardLists = cardList!!.subList(0, 3)
        }
        // Unchecked cast to non-null map values, as the adapter's list type requires.
        cardAdapter?.list = cardLists as List<Map<String, Any>>
        cardAdapter?.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.commdity_top_view_linear).visibility = View.VISIBLE
        findViewById<View>(R.id.commdity_top_view_linear_line).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.commdity_top_view_selected_linear).visibility = View.VISIBLE
        updateActivityLine()
    }

    /**
     * The divider appears only when both the card adapter and the activity adapter hold items, so
     * every setter that changes either list calls this.
     */
    fun updateActivityLine() {
        if (cardAdapter != null && cardAdapter!!.getItemCount() > 0
                && eventAdapt != null && eventAdapt!!.count > 0) {
            findViewById<View>(R.id.commdity_top_view_activitys_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.commdity_top_view_activitys_line).visibility = View.GONE
        }
    }

    fun setTopListener(listener: CommdityTopListener) {
        topListener = listener
    }

    /**
     * The add and select buttons send type 1 and the reduce button sends type 2 to addOrReduce.
     * The other views route through onClick.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.commdity_top_view_reduce).onNoDoubleClick {
            topListener?.addOrReduce(2)
        }
        findViewById<TextView>(R.id.commdity_top_view_add).onNoDoubleClick {
            topListener?.addOrReduce(1)
        }
        findViewById<TextView>(R.id.commdity_top_view_select).onNoDoubleClick {
            topListener?.addOrReduce(1)
        }
        (findViewById<GoodCommentLayout>(R.id.v_goods_comment))?.setListener(this)
        findViewById<LinearLayout>(R.id.commdity_top_view_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.commdity_top_view_selected_img).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.commdity_top_view_im).setOnClickListener(this)
        findViewById<TextView>(R.id.commdity_top_view_store).setOnClickListener(this)
        findViewById<TextView>(R.id.commdity_top_view_call).setOnClickListener(this)
        findViewById<TextView>(R.id.commdity_top_view_shopname).setOnClickListener(this)
    }

    /**
     * Builds the address by joining province and city with no separator; the value of each key is
     * converted with toString.
     */
    fun setShopData(shopData: Map<String, Any?>?) {
        if (shopData == null){
            return
        }
        val shopName = shopData["shopName"].toString() + ""
        findViewById<TextView>(R.id.commdity_top_view_shopname).text = shopName
        val shopHead = shopData["head"].toString() + ""
        SimpleLoader.loadImage(findViewById<AppImageView>(R.id.commdity_top_view_shophead), shopHead, R.mipmap.default_img4)
        val addressInfo = shopData["provinceName"].toString() + "" + shopData["cityName"].toString() + ""
        findViewById<TextView>(R.id.commdity_top_view_address).text = addressInfo
        findViewById<TextView>(R.id.commdity_top_view_address).visibility = View.VISIBLE
    }

    /**
     * v is dereferenced with !!, so a null view throws. Both the shop name and the store button
     * lead to toStore.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.commdity_top_view_shopname -> {
                topListener?.toStore()
            }
            R.id.commdity_top_view_more -> {
                showActivityDialog()
            }
            R.id.commdity_top_view_selected_img -> {
                topListener?.showCouponDialog()
            }
            R.id.commdity_top_view_im -> {
                topListener?.toChats()
            }
            R.id.commdity_top_view_store->{//进入店铺
                topListener?.toStore()
            }
            R.id.commdity_top_view_call->{
                topListener?.toCall()
            }
            R.id.commdity_top_view_reduce->{
                topListener?.addOrReduce(2)
            }
            R.id.commdity_top_view_select,R.id.commdity_top_view_add -> {
                topListener?.addOrReduce(1)
            }
        }

    }

    private fun initList() {
        // Tapping any activity row opens the same dialog with the full list, not just the tapped
        // item.
        eventAdapt = ActicityAdapter(context)
        findViewById<MyListView>(R.id.commdity_top_view_activity_li).adapter = eventAdapt
        eventAdapt?.callBack = object : ActicityAdapter.ItemClickCallBack {
            override fun itemClick(position: Int, item: GoodsInfoActListData) {
                showActivityDialog()
            }

        }
        cardAdapter = CommdityTopCardAdapter(context)
        findViewById<MyRecyclerView>(R.id.commdity_top_view_selected).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<MyRecyclerView>(R.id.commdity_top_view_selected).adapter = cardAdapter
    }

    /**
     * Before any activity has been set, the list is empty, so the dialog opens with no entries.
     */
    private fun showActivityDialog() {
        if (activityList == null) activityList = mutableListOf()
        CommdityActivityDialog(mContext, activityList!!).show()
    }

    /**
     * Passes the comment data through to the comment layout, whose taps come back through
     * onCLickCommentView.
     */
    fun setGoodsCommentData(data: GoodsDetailComment?) {
        (findViewById<GoodCommentLayout>(R.id.v_goods_comment))?.setData(data)
    }

    /**
     * Forwards a tap on the comment block to the host so it can switch to the comment tab.
     */
    override fun onCLickCommentView() {
        topListener?.toCommentTab()
    }

    /**
     * Implemented by the host page. addOrReduce gets 1 from the add and select buttons and 2 from
     * the reduce button. The other callbacks fire from their matching views in onClick.
     */
    interface CommdityTopListener {
        fun addOrReduce(type: Int)
        fun showCouponDialog()
        fun toChats()
        fun toStore()
        fun toCall()
        fun toCommentTab()
    }


}
