/*
 * A price panel for an order detail screen that inflates its own layout and shows either an
 * itemised price list or a single goods total, depending on the order type. For the three custom
 * types, GEN, NOG and PLAT, setOrderType must be called before setOrderInfo, because it creates
 * the list adapter that setCustomOrderpPice fills. Other types show only the goods total, and the
 * discount row stays hidden. Taps on the coupon note go to whichever PriceActionListener is
 * registered at the moment of the tap.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.data.OrderInfoPriceData
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.OrderInfoPriceAdapter
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView

class OrderInfoPriceLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Stays null until setOrderType is called with GEN, NOG or PLAT.
     */
    private var orderInfoPriceAdapter: OrderInfoPriceAdapter? = null

    private var orderInfo: OrderItemBean? = null
    private var actionListener: PriceActionListener? = null
    fun setOrderType(orderType: Int) {
        // This type check must match the one in setOrderInfo, or the custom price path will run
        // without an adapter.
        if ((orderType == OrderTypes.GEN.code) || (orderType == OrderTypes.NOG.code) || (orderType == OrderTypes.PLAT.code)) {
            val priceOne = findViewById<View>(R.id.order_info_price_one_counpom_linear) as LinearLayout
            // Both branches set this row to INVISIBLE, so it keeps its space in the layout.
            priceOne.visibility = INVISIBLE
            val priceOneRv = findViewById<View>(R.id.order_info_price_one_rv) as MyRecyclerView
            priceOneRv.visibility = View.VISIBLE
            // Each call replaces the adapter, so rows set earlier are dropped.
            orderInfoPriceAdapter = OrderInfoPriceAdapter(context!!)
            (findViewById<View>(R.id.order_info_price_one_rv) as MyRecyclerView).adapter = orderInfoPriceAdapter
            (findViewById<View>(R.id.order_info_price_one_rv) as MyRecyclerView).setLayoutManager(linearManager)
        } else {
            val priceOne = findViewById<View>(R.id.order_info_price_one_counpom_linear) as LinearLayout
            priceOne.visibility = INVISIBLE
            val priceOneRv = findViewById<View>(R.id.order_info_price_one_rv) as MyRecyclerView
            priceOneRv.visibility = View.GONE
        }
    }

    private val linearManager: LinearLayoutManager
        /**
         * The getter builds a new LayoutManager on every read, because a LayoutManager can be
         * attached to only one RecyclerView.
         */
        private get() = LinearLayoutManager(context)

    fun setOrderInfo(orderInfo: OrderItemBean) {
        this.orderInfo = orderInfo
        if (this.orderInfo == null) return
        val orderType = this.orderInfo!!.orderType
        if (((orderType == OrderTypes.GEN.code) || (orderType == OrderTypes.NOG.code) || (orderType == OrderTypes.PLAT.code))) {
            setCustomOrderpPice()
        } else {
            setOtherPrice()
        }
    }

    /**
     * 一般设置非定制订单的价格
     */
    private fun setOtherPrice() {
        // The goods total goes through PriceUntil.douToStr and then ToolUntil.ToDBC before it is
        // shown.
        val allGoodsPrice = orderInfo!!.allGoodsprice
        var priceStrs = PriceUntil.douToStr("" + allGoodsPrice)
        priceStrs = ToolUntil.ToDBC("" + priceStrs)
        val orderInfoPriceOnePriceAll = findViewById<View>(R.id.order_info_price_one_price_tv) as TextView
        orderInfoPriceOnePriceAll.text = priceStrs
        val priceOne = findViewById<View>(R.id.order_info_price_one_allcupon_linear) as LinearLayout
        // Non-custom orders show no discount total.
        priceOne.visibility = GONE
    }

    /**
     * 设置定制订单的价格
     */
    private fun setCustomOrderpPice() {
        // The rows are added in a fixed order, and the list shows them in that order. The two
        // goods amounts use !!, so a null amount throws here.
        val oPrice1 = OrderInfoPriceData().setAllGoodsPrice(orderInfo!!.allGoodsprice)
        val oPrice2 = OrderInfoPriceData().setExcludePrice(orderInfo!!.noExcludeGoodsAmount!!)
        val oPrice3 = OrderInfoPriceData().setUnExcludePrice(orderInfo!!.excludeGoodsAmount!!)
        val oPrice4 = OrderInfoPriceData().setActivityPrice(orderInfo!!.feeActivity)
        val oPrice5 = OrderInfoPriceData().setCouponPrice(orderInfo!!.feeCoupon)
        val oPrice6 = OrderInfoPriceData().setRedPacketPrice(orderInfo!!.feeRedpacket)
        val oList = ArrayList<OrderInfoPriceData>()
        oList.add(oPrice1)
        oList.add(oPrice2)
        oList.add(oPrice3)
        oList.add(oPrice4)
        oList.add(oPrice5)
        oList.add(oPrice6)

        //数据集合
        orderInfoPriceAdapter!!.setAllList(oList)
        // The adapter is told to redraw only after the new list is in place.
        orderInfoPriceAdapter!!.notifyDataSetChanged()
        // Custom orders show the real paid amount as their total, not allGoodsprice.
        val realPayAmount = orderInfo!!.realPayAmountStr
        var realPayAmountStr = ToolUntil.ToDBC("" + realPayAmount)
        val orderInfoPriceOnePriceAll = findViewById<View>(R.id.order_info_price_one_price_tv) as TextView
        orderInfoPriceOnePriceAll.text = realPayAmountStr

        //优惠统计
        val customAllDisAmount = customAllDisAmount
        // This variable is reused to hold the discount total.
        realPayAmountStr = customAllDisAmount
        val orderInfoPriceOneCupon = findViewById<View>(R.id.order_info_price_one_allcupon) as TextView
        orderInfoPriceOneCupon.text = "￥$realPayAmountStr"
        val priceOne = findViewById<View>(R.id.order_info_price_one_allcupon_linear) as LinearLayout
        priceOne.visibility = VISIBLE
    }

    private val customAllDisAmount: String
        private get() {
            // A missing fee object counts as 0. For example, an activity discount of 5, a coupon
            // of 10 and no red packet give 15.0, which is passed to douToStr as "15.0".
            val activityMinusAmount = if (orderInfo!!.feeActivity == null) 0L else orderInfo!!.feeActivity!!.activityMinusAmount
            val couponMinusAmount = if (orderInfo!!.feeCoupon == null) 0L else orderInfo!!.feeCoupon!!.couponMinusAmount
            val redPacketAmount = if (orderInfo!!.feeRedpacket == null) 0L else orderInfo!!.feeRedpacket!!.redPacketAmount
            var allCutPirces = 0.0
            // A fee object that is present must have a non-null amount, or !! throws.
            allCutPirces += activityMinusAmount!!.toDouble()
            allCutPirces += couponMinusAmount!!.toDouble()
            allCutPirces += redPacketAmount!!.toDouble()
            val price = PriceUntil.douToStr("" + allCutPirces)
            return price
        }

    fun setOnclickListener(actionListener: PriceActionListener) {
        // A new listener replaces the previous one.
        this.actionListener = actionListener
    }

    enum class PriceActionType {
        /**
         * This is the only action the panel reports.
         */
        ACTION_COUPON_NOTE // 查看提示的优惠

    }

    interface PriceActionListener {
        fun priceAction(actionType: PriceActionType?)
    }

    init {
        // Inflating with this view as the parent attaches the children. This must happen before
        // initLayout, whose findViewById calls need the inflated views.
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_price, this)
        initLayout()
    }

    private fun initLayout() {
        val couponNote = findViewById<View>(R.id.order_info_price_one_coupon_note) as TextView
        // If no listener is set, the safe call turns a tap into a no-op.
        couponNote.setOnClickListener { actionListener?.priceAction(PriceActionType.ACTION_COUPON_NOTE) }
    }
}
