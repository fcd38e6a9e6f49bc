/*
 * Shows a bottom-anchored purchase dialog for one product, where the user picks a quantity and
 * confirms. The dialog then hands a one-item order list to a callback. Only the five-argument
 * constructor stores the context, product data, optional activity info and listener that onCreate,
 * initInfo and onClick dereference with !!. onCreate binds the views and calls initInfo, which
 * fills them and calls setDefault. setDefault builds the CommitGoodsData and an OtherPriceData
 * seeded with the general price plus activity fields chosen by activity type. On confirm, onClick
 * re-checks stock and purchase limits against the chosen count, may fall back to activity type 0
 * with the activity price cleared, calls the listener with code 1 and dismisses.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.DiscountRule
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.data.price.GeneralPriceData
import com.solmetec.appclient.data.price.OtherPriceData
import com.solmetec.appclient.data.price.PriceType
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener

/**
 * 商品购买弹窗
 */
class CommdityBuyDialog : Dialog, View.OnClickListener {

    private var commdity_buy_close: ImageView? = null
    private var commdity_buy_bnt: TextView? = null
    private var add: TextView? = null
    private var reduce: TextView? = null
    private var img: AppImageView? = null
    private var allprice: TextView? = null
    private var oldPrice: TextView? = null
    private var num: TextView? = null
    private var commdity_buy_count: TextView? = null
    /**
     * Chosen quantity. initInfo raises a non-positive start value to 1, and the reduce button
     * never lets it drop below 1.
     */
    private var goodsNum = 1//商品数量
    /**
     * Built once in setDefault. Its goodsNum is overwritten with the current count at submit.
     */
    private var goods: CommitGoodsData? = null
    private var mContext: Context? = null
    private var datas: NewGoodsInfoBean? = null
    private var actyinfo: SpOrDisDetailData? = null
    /**
     * Price data built in setDefault and adjusted in onClick before it is attached to goods.
     */
    private var preicedata: OtherPriceData? = null
    private var lisenter: CallBackListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, themeResId: Int) : super(context, themeResId)
    /**
     * Applies the dataselectstyle theme, and it is the only constructor that fills the fields
     * later read with !!.
     */
    constructor(
        context: Context, goodsCount: Int, datas: NewGoodsInfoBean,
        actyinfo: SpOrDisDetailData?, lisenter: CallBackListener
    ) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.datas = datas
        goodsNum = goodsCount
        this.actyinfo = actyinfo
        this.lisenter = lisenter
    }

    constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.commdity_buy_dailog)
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The attribute copy is edited and written back so the window spans full width, wraps its
        // content height and sits at the bottom.
        val p = window!!.attributes
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = p
        window!!.setGravity(Gravity.BOTTOM)
        commdity_buy_close = findViewById<ImageView>(R.id.commdity_buy_close)
        commdity_buy_bnt = findViewById<TextView>(R.id.commdity_buy_bnt)
        add = findViewById<TextView>(R.id.commdity_buy_add)
        reduce = findViewById<TextView>(R.id.commdity_buy_reduce)
        img = findViewById<AppImageView>(R.id.commdity_buy_img)
        allprice = findViewById<TextView>(R.id.commdity_buy_price)
        oldPrice = findViewById<TextView>(R.id.commdity_old_price)
        num = findViewById<TextView>(R.id.commdity_buy_num)
        commdity_buy_count = findViewById<TextView>(R.id.commdity_buy_count)
        commdity_buy_close!!.setOnClickListener(this)
        commdity_buy_bnt!!.setOnClickListener(this)
        add!!.setOnClickListener(this)
        reduce!!.setOnClickListener(this)
        // Must run after the findViewById calls because it writes into those views.
        initInfo()
    }

    private fun initInfo() {
        // A start count of 0 or -2, for example, is shown and used as 1.
        if (goodsNum <= 0) {
            goodsNum = 1
        }
        commdity_buy_count?.text = "" + goodsNum
        val goodsImageUrl = datas!!.imgUrl
        SimpleLoader.loadImage(img, goodsImageUrl, R.mipmap.default_img4)
        val s = datas!!.showGoodsPriceStr
        // Both labels start with the same general price string. setDefault may replace allprice
        // with an activity price and decides whether oldPrice stays visible.
        allprice!!.text = "￥" + s
        oldPrice!!.text = "￥" + s
        val textPaint: TextPaint = oldPrice!!.getPaint()
        // OR-ing keeps the paint's existing flags and adds strike-through.
        textPaint.setFlags(textPaint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        num!!.text = "商品编号:" + datas!!.sellerCode
        // The raw Long price, not the display string, becomes the seller price in setDefault.
        var price = datas!!.getShowGoodsPrice()
        setDefault(goodsImageUrl, price)
    }

    private fun setDefault(goodsImageUrl: String, priceInfo: Long) {
        val goodsName = datas!!.goodsName
        val goodsId = datas!!.goodsId
        var goodsAttr = datas!!.getGoodsAttr()
        val subBrandIds = datas!!.getSubBrandIdStr()
        // Captures the count at dialog creation. onClick refreshes it before submitting.
        goods = CommitGoodsData(
            goodsImageUrl, "" + goodsId, "" + goodsName, goodsNum,
            goodsAttr, subBrandIds
        )
        // Every dialog gets price type GENERAL and the seller price. The branches below only add
        // activity fields.
        preicedata = OtherPriceData()
        preicedata!!.setRealAcType(PriceType.GENERAL)
        preicedata!!.setSellerPrice(priceInfo)
        if (actyinfo != null) {
            val activityType = actyinfo!!.typeOrZero
            // Hidden by default. Types 6, 9 and 10 re-show it so the struck-through general price
            // sits beside the activity price.
            oldPrice!!.visibility = View.GONE
            // This display branch keys on typeOrZero, while the submit path in onClick keys on type.
            if (activityType == 5) {
                // Each branch treats a null useRule as 0.
                var useRule = actyinfo!!.useRule
                if (useRule == null) {
                    useRule = 0
                }
                // Type 5 stores only codes and rule here, because its discount depends on the
                // quantity and is chosen at submit.
                preicedata!!.setActivityCodes(actyinfo!!.activityCode)
                preicedata!!.setUseRule(useRule)
            } else if (activityType == 6) {
                var useRule = actyinfo!!.useRule
                if (useRule == null) {
                    useRule = 0
                }
                preicedata!!.setUseRule(useRule)
                preicedata!!.setActivityCodes(actyinfo!!.activityCode)
                // A null special price is stored as 0L.
                val specialPrice = actyinfo!!.specialPrice ?: 0L
                preicedata!!.setSpecialPrice(specialPrice)
                oldPrice!!.visibility = View.VISIBLE
                val showNew =
                    PriceUntil.douToStr("" + actyinfo!!.specialPrice)
                allprice!!.text = "￥$showNew"
            } else if (activityType == 9) {
                var useRule = actyinfo!!.useRule
                if (useRule == null) {
                    useRule = 0
                }
                preicedata!!.setUseRule(useRule)
                preicedata!!.setActivityCodes(actyinfo!!.activityCode)
                val actyPrice = actyinfo!!.activityPrice ?: 0L
                // Type 9 stores its activity price through setPlActPrice, while type 10 uses
                // setZtActPrice.
                preicedata!!.setPlActPrice(actyPrice)
                oldPrice!!.visibility = View.VISIBLE
                val showNew =
                    PriceUntil.douToStr("" + actyinfo!!.activityPrice)
                allprice!!.text = "￥$showNew"
            } else if (activityType == 10) {
                var useRule = actyinfo!!.useRule
                if (useRule == null) {
                    useRule = 0
                }
                preicedata!!.setUseRule(useRule)
                preicedata!!.setActivityCodes(actyinfo!!.activityCode)
                val actyPrice = actyinfo!!.activityPrice ?: 0L
                preicedata!!.setZtActPrice(actyPrice)
                oldPrice!!.visibility = View.VISIBLE
                val showNew =
                    PriceUntil.douToStr("" + actyinfo!!.activityPrice)
                allprice!!.text = "￥$showNew"
            }
        } else {
            oldPrice!!.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.commdity_buy_close) {
            dismiss()
        } else if (v.id == R.id.commdity_buy_bnt) {
            // A user who is not logged in is sent to login with request code 1, and the dialog
            // stays open.
            if (AppUntil.isLogin()) {
                if (goodsNum > 0) {
                    goods!!.goodsNum = goodsNum
                    val list: MutableList<CommitGoodsData?> =
                        ArrayList<CommitGoodsData?>()
                    // Stays 0 without activity info or when a stock or limit check fails. It is
                    // passed to the listener as a Long.
                    var actyType: Int = 0
                    if (actyinfo != null) {
                        // A null type becomes 0, which matches no branch, so the price data is
                        // submitted as setDefault left it.
                        actyType = actyinfo!!.type ?: 0
                        // A null stock becomes 0, so any count of 1 or more fails the stock checks
                        // below.
                        val goodsStock = actyinfo!!.goodsStock ?: 0
                        if (actyType == 5) {
                            val rules =
                                actyinfo!!.rules
                            val ruleItem =
                                getPrice(goodsStock, goodsNum, rules)
                            // No matching rule means discount 100. For example, stock 3 and count
                            // 5 make getPrice return null. actyType stays 5 in this case.
                            if (ruleItem == null) {
                                preicedata?.setCurrentDis(100)
                            } else {
                                preicedata?.setCurrentDis(ruleItem.discount!!)
                            }
                        } else if (actyType == 6) {
                            var specialPrice = actyinfo!!.specialPrice ?: 0L
                            val receiveLimitNum = actyinfo!!.receiveLimitNum ?: 0
                            var receiveLimitRule = actyinfo!!.receiveLimitRule
                            if (receiveLimitRule == null) receiveLimitRule = 0

                            // Example: stock 10, limit rule 1, limit 2, count 3. The stock check
                            // passes but the limit check fails, so actyType becomes 0 and the
                            // special price becomes 0. With limit rule 0, the limit is ignored.
                            if (goodsStock < goodsNum) {
                                actyType = 0
                                specialPrice = 0L
                            } else if (receiveLimitRule != 0) {
                                if (receiveLimitNum < goodsNum) {
                                    actyType = 0
                                    specialPrice = 0L
                                }
                            }
                            preicedata!!.setSpecialPrice(specialPrice)
                        } else if (actyType == 9) {
                            // A count equal to stock keeps the activity. Count 4 against stock 3
                            // falls back to type 0 and clears the activity price.
                            if (goodsNum > goodsStock) {
                                actyType = 0
                                preicedata!!.setPlActPrice(0)
                            }
                        } else if (actyType == 10) {
                            if (goodsNum > goodsStock) {
                                actyType = 0
                                preicedata!!.setZtActPrice(0)
                            }
                        }
                    }
                    goods?.setNewPriceData(preicedata!! as GeneralPriceData)
                    list.add(goods!!)
                    // Sends code 1, the possibly downgraded type, the single-item list and the
                    // unchanged activity info, then closes the dialog.
                    lisenter!!.callBack(1, actyType.toLong(), list, actyinfo)
                    dismiss()
                } else {
                    AppUntil.toast(mContext!!, "数量要大于0")
                }
            } else {
                LoginActivity.toLogin(mContext!!, 1)
            }
        } else if (v.id == R.id.commdity_buy_add) {
            // No upper bound here. Stock is only checked at submit.
            goodsNum++
            commdity_buy_count!!.text = "" + goodsNum
        } else if (v.id == R.id.commdity_buy_reduce) {
            // Floors the count at 1.
            goodsNum--
            if (goodsNum < 1) {
                goodsNum = 1
            }
            commdity_buy_count!!.text = "" + goodsNum
        }
    }

    /**
     * Returns null when the count exceeds stock. Otherwise it returns whatever rule
     * DiscountRule.getRuleItem picks for the count; onClick maps a null result to discount 100.
     */
    fun getPrice(
        goodsStock: Int,
        goodsNum: Int,
        rules: MutableList<DiscountRule>?
    ): DiscountRule? {
        if (goodsStock < goodsNum) return null

        val ruleItem = DiscountRule.getRuleItem(rules, goodsNum)

        return ruleItem
    }
}
