/*
 * Shows one brand order's details: the goods, the prices, the consignee, the order lines, a status
 * header and the bottom action buttons, all chosen by the order's mainState code. Loading starts
 * in onRefrshLoad, which asks OrderViewModel for the order and the platform settings. setPageInfo
 * then stores the order in order_info and redraws every section, with the status parts last.
 * Actions either go straight to ApiRepository or through OrderViewModel. ViewModel actions report
 * back through status LiveData that updataUi watches, and each one ends in a reload or in closing
 * the screen. At most one countdown (mTimes) drives the header, and it is cancelled before a new
 * one starts and when the view is destroyed.
 */
package com.solmetec.appclient.brandorderdetails

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.data.OrderInfoPriceData
import com.solmetec.appclient.data.OrderInfoTopData
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.data.RefundInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.CommitEvaActivity
import com.solmetec.appclient.evaluate.EvaluateDetailActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.order.OrderViewModel
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.OrderInfoPriceAdapter
import com.solmetec.appclient.orderinfo.adapter.OrderInfoGoodsAdapter
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.refund.AddRefundActivity
import com.solmetec.appclient.refund.RefundInfoActivity
import com.solmetec.appclient.remark.CouponNoteActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.report.NewReportActivity
import com.solmetec.appclient.report.ReportInfoActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.OrderInfoDownTimes
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.until.NavigationUntil
import com.solmetec.applib.until.TimeUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.textview.LastLineNoSpaceTextView
import java.util.Date

/**
 * The base class calls back into getContentId, initView, initData, setPageInfo and onRefrshLoad;
 * the rest of this class is helpers and click handling driven from those hooks.
 */
class BrandOrderInfoFragment: CustomFragment() {

    /**
     * Set in initData from ApiRepository.getInstance(). It is used for the calls that skip the
     * ViewModel: the logistics query, the state check and the ship reminder.
     */
    var repository: ApiRepository? = null
    /**
     * Assigned in initView. Every observer in updataUi and every ViewModel action needs it to be
     * set first.
     */
    private lateinit var viewModel: OrderViewModel
    /**
     * The order from the most recent setPageInfo, or null before the first load. Most readers use
     * !!, so they rely on a load having already happened.
     */
    private var order_info: OrderItemBean? = null

    /**
     * Read from the "orderCode" fragment argument. Network calls use it with !!, so a missing
     * argument throws there, while intent extras built as ""+orderCode carry the text "null"
     * instead.
     */
    private var orderCode: String? = null

    /**
     * Status templates from AppUntil.getBrandOrderInfoTopList. setTopStat hands them to
     * getOrderTopStatus for every mainState that is not 100, 300 or 400.
     */
    private var topData: ArrayList<OrderInfoTopData>? = null
    /**
     * Shop fields from viewModel.getShopData. toStore reads them with toString, so a missing key
     * turns into the text "null" rather than failing.
     */
    private var shopData: Map<String, Any>? = null
    /**
     * The platform service phone number, empty until the platform settings arrive. It is used by
     * the top button for states 200 and 300 and as input to the header text.
     */
    private var kefutel: String = ""

    /**
     * The running header countdown, if any. setTopStat cancels it before it may start a new one,
     * so only one listener writes the header at a time.
     */
    private var mTimes: OrderInfoDownTimes? = null
    private var orderInfoGoodsAdapter: OrderInfoGoodsAdapter? = null
    private var orderInfoPriceAdapter: OrderInfoPriceAdapter? = null
    /**
     * Every goods line of the order. It is an empty list from initRv until setPageInfo replaces it
     * with order_info.getGoodsLists().
     */
    private var allGoodsList: List<OrderGoodsBean>? = null
    private var orderInfoOrderAdapter: BrandOrderInfoOrderAdapter? = null

    /**
     * True while the goods list is expanded past three items. setGoodsList resets it, so each
     * reload shows the list collapsed again.
     */
    private var isAll: Boolean = false

    /**
     * The whole loaded payload. getMessList reads its extra info lines, while order_info holds
     * only the order part.
     */
    private var orderInfo: OrderInfoDatas? = null

    /**
     * The last logistics response, kept after setBrandLogistics shows its first entry.
     */
    var dataBean: BrandOrderLogisticsBean? = null

    // Ticks of the payment-received countdown; the order is reloaded every 120 ticks
    var downTime: Int = 0

    override fun getContentId(): Int {
        return R.layout.activity_brand_order_details
    }

    /**
     * Runs when a delete is confirmed through the delete-status LiveData. It calls finish on
     * root() because the deleted order can no longer be shown.
     */
    fun deletOrderOk() {
        root().finish()
    }

    /**
     * Cancel, cancel-application and apply results all just reload the order, so the status header
     * and buttons are redrawn from the server's new mainState.
     */
    fun cancelApplyOk() {
        getOderinfo()
    }

    fun cancelOrderOk() {
        getOderinfo()
    }

    fun applyOk() {
        getOderinfo()
    }

    /**
     * Only stores the phone number. The header text for the other states is built with kefutel
     * when setTopStat runs, so a number that arrives later shows up only after the next redraw.
     */
    fun setPlatformSet(platInfo: PlatformSetData) {
        kefutel = platInfo.phone
    }

    /**
     * Puts the given text on the system clipboard with the label "ordercode" and then shows a
     * short toast.
     */
    fun copyOrderNum(any: String) {
        val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("ordercode", any)
        cmb.primaryClip = clipData
        toast("已复制")
    }

    /**
     * orderCode and viewModel are set before super.initView, so they are ready for anything the
     * base class runs from there on.
     */
    override fun initView() {
        orderCode = arguments?.getString("orderCode")
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }

    /**
     * The order of these steps matters. The repository is set before any call can use it. The
     * adapters exist before the observers in updataUi can deliver data that setPageInfo pushes
     * into them with !!. The click listeners are attached once and read order_info only when
     * clicked.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        repository  = ApiRepository.getInstance()
        initRv()
        setclicks()
        topData = AppUntil.getBrandOrderInfoTopList()
        updataUi()
    }

    /**
     * Each status LiveData uses 1 to mean done. After acting, the observer posts 0, because
     * LiveData replays its latest value to an observer that becomes active again, and a stale 1
     * would repeat the reload or the finish.
     */
    private fun  updataUi() {
        setBaseUpdata(viewModel)
        // The order data is handed to the base class's setData. A null value posted here would
        // throw on it!!.
        viewModel.getOrderData().observe(this, Observer<OrderInfoDatas> { this.setData(it!!) })
        viewModel.getDeleteStat(0).observe(this, Observer<Int> {
            if (it!= null && it == 1) {
                deletOrderOk()
                viewModel.getDeleteStat(0).postValue(0)
            }
        })
        viewModel.getCancelStat(0).observe(this, Observer<Int> {
            if (it!= null && it == 1) {
                cancelOrderOk()
                viewModel.getCancelStat(0).postValue(0)
            }
        })
        viewModel.getCancelApplyStat(0).observe(this, Observer<Int> {
            if (it!= null && it == 1) {
                cancelApplyOk()
                viewModel.getCancelApplyStat(0).postValue(0)
            }
        })
        viewModel.getPlatset().observe(this, Observer<PlatformSetData> { setPlatformSet(it!!) })
        // setOrderShowAdd reads order_info with !!, so this path relies on the order having loaded
        // before the shop data arrives.
        viewModel.getShopData().observe(this, Observer<Map<String, Any>> { shopData = it
            setOrderShowAdd() })
        // A confirmed receipt reloads the order so the screen moves to the next state's layout.
        viewModel.getTakeGoodsStat(0).observe(this, Observer<Int> {
            if (it!= null && it == 1) {
                getOderinfo()
                viewModel.getTakeGoodsStat(0).postValue(0)
            }
        })
    }

    /**
     * Binds the three lists on the page (goods, price lines and order info lines), each with its
     * own adapter and layout manager. The goods adapter is built for the B2C order type code.
     */
    private fun initRv() {
        allGoodsList = ArrayList<OrderGoodsBean>()
        orderInfoGoodsAdapter =
            OrderInfoGoodsAdapter(requireContext(), OrderTypes.B2C.code)
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_goods_rv).setAdapter(orderInfoGoodsAdapter)
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_goods_rv).setLayoutManager(getLinearManager())

        orderInfoPriceAdapter =
            OrderInfoPriceAdapter(requireContext())
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_price_rv).setAdapter(orderInfoPriceAdapter)
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_price_rv).setLayoutManager(getLinearManager())

        orderInfoOrderAdapter =
            BrandOrderInfoOrderAdapter(requireContext(),this)
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_info_rv).setAdapter(orderInfoOrderAdapter)
        requireView().findViewById<MyRecyclerView>(R.id.brand_order_info_info_rv).setLayoutManager(getLinearManager())

    }
    /**
     * Returns a new manager on each call because a RecyclerView layout manager can be attached to
     * only one RecyclerView.
     */
    private fun getLinearManager():LinearLayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * The cast throws if the data is not OrderInfoDatas. If it holds no order, nothing on screen
     * changes. setStat runs last, after the content sections are filled, because it may start a
     * countdown that keeps rewriting the header.
     */
    override fun setPageInfo(data: Any) {
        orderInfo = data as OrderInfoDatas
        order_info = (data as OrderInfoDatas)?.order
        if (order_info != null) {
            allGoodsList = order_info?.getGoodsLists()
            setOrderShowAdd()
            setShopinfo()
            setGoodsList()
            getPirceList()
            setOrderList()
            setStat()
        }
    }

    /**
     * Draws the header and the bottom buttons for the current mainState, in that order.
     */
    private fun setStat() {
        setTopStat()
        // Requires stateInfo, mainState and isComment to be non-null; any of them being null
        // throws here.
        setBntStat(order_info!!.stateInfo!!.mainState!!, order_info!!.isComment!!)

    }

    /**
     * Fills in the consignee and address from order_info.
     */
    private fun setOrderShowAdd() {
        setAddressifno()
    }

    /**
     * Values joined with "" show a null field as the text "null". The consignee name is shown
     * after a fixed label.
     */
    private fun setAddressifno() {
        var str = ""+ order_info!!.dispatchAddress
        requireView().findViewById<TextView>(R.id.brand_order_info_consignee).text = "收货人：" + order_info!!.showContackNameStr
        requireView().findViewById<TextView>(R.id.brand_order_info_phon).text = order_info!!.contactPhone
        requireView().findViewById<TextView>(R.id.brand_order_info_address).text = ""+order_info!!.dispatchAddress
    }

    /**
     * The bottom total shows realPayAmountStr as is, while the price block in getPirceList passes
     * the same value through ToolUntil.ToDBC first.
     */
    private fun setShopinfo() {
        requireView().findViewById<TextView>(R.id.brand_order_info_shopname).text = order_info!!.shopName
        var total = order_info!!.realPayAmountStr
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_total).text = ""+total
    }

    /**
     * Shows at most three goods until the user expands the list. For example, 5 goods show the
     * first 3 with the label "共5件，查看更多" and the toggle row, while 3 goods show all 3 with the row
     * hidden. The copies are taken because subList is only a view backed by allGoodsList.
     */
    private fun setGoodsList() {
        var showgoodslist = ArrayList(allGoodsList!!)
        isAll = false
        if (allGoodsList!!.size > 3) {
            requireView().findViewById<ImageView>(R.id.order_info_goodscount_img).setImageResource(R.mipmap.gray_downs)
            showgoodslist = ArrayList(allGoodsList!!.subList(0,3))
            requireView().findViewById<LinearLayout>(R.id.order_info_goodscount_linear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.order_info_goodscount).text = "共" + allGoodsList!!.size + "件，查看更多"
        } else {
            requireView().findViewById<LinearLayout>(R.id.order_info_goodscount_linear).visibility = View.GONE
        }
        orderInfoGoodsAdapter!!.setList(showgoodslist)
        orderInfoGoodsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Builds the price lines in a fixed order: all goods price, two amount lines, coupon and red
     * packet. Both amount fields are read with !!, so a null amount throws.
     */
    private fun getPirceList() {
        val list = ArrayList<OrderInfoPriceData>()
        list.add(OrderInfoPriceData().setAllGoodsPrice(order_info!!.allGoodsprice))
        list.add(OrderInfoPriceData().setExcludePrice(order_info!!.noExcludeGoodsAmount!!))
        list.add(OrderInfoPriceData().setUnExcludePrice(order_info!!.excludeGoodsAmount!!))
        // The activity price entry is built but not shown in the list
        OrderInfoPriceData().setActivityPrice(order_info!!.feeActivity)
        list.add(OrderInfoPriceData().setCouponPrice(order_info!!.feeCoupon))
        list.add(OrderInfoPriceData().setRedPacketPrice(order_info!!.feeRedpacket))
        orderInfoPriceAdapter!!.setAllList(list)
        orderInfoPriceAdapter!!.notifyDataSetChanged()
        var total = order_info!!.realPayAmountStr
        total = ToolUntil.ToDBC(""+total)
        requireView().findViewById<TextView>(R.id.brand_order_info_price_tv).text = total

        // The discount total is shown with a "￥" prefix and does not depend on which entries the
        // price list contains.
        var yh = getAllDisAmount()
        requireView().findViewById<TextView>(R.id.brand_order_info_allcupon).text = "￥"+yh

    }

    /**
     * Adds up the three discount amounts. A missing fee object counts as 0, but a present one with
     * a null amount throws. For example, activity 5, no coupon and red packet 2 give 7.0, which
     * goes to PriceUntil.douToStr as the text "7.0".
     */
    private fun getAllDisAmount():String {
        var dis : Double = 0.0
        dis += (order_info!!.feeActivity?.let { it.activityMinusAmount!! } ?: 0L)
        dis += (order_info!!.feeCoupon?.let { it.couponMinusAmount!! } ?: 0L)
        dis += (order_info!!.feeRedpacket?.let { it.redPacketAmount!! } ?: 0L)

        return PriceUntil.douToStr("" +dis)
    }

    /**
     * Fills the order info lines and the buyer's note. An empty note, or one that is literally the
     * text "null", is shown as "-".
     */
    private fun setOrderList() {
        val list = getMessList()
        orderInfoOrderAdapter!!.setList(list)
        orderInfoOrderAdapter!!.notifyDataSetChanged()
        var liuyan = order_info!!.leaveWord
        if (TextUtils.isEmpty(liuyan)||liuyan.equals("null")) {
            liuyan = "-"
        }
        liuyan = ToolUntil.ToDBC(liuyan)
        requireView().findViewById<TextView>(R.id.brand_order_info_info_item_bz).text = liuyan
    }

    /**
     * The first line is always the order code, followed by orderInfo's extra lines. orderInfo must
     * already be loaded.
     */
    fun getMessList():List<String> {
        var list: ArrayList<String> = ArrayList<String>()
        list.add("订单编号:   " + order_info!!.orderCode)
        list.addAll(orderInfo!!.getAdditList())

        return list
    }

    /**
     * Resets the header before drawing it: the report row and logistics section are hidden, the
     * old countdown is cancelled and the reload tick counter goes back to 0. States 100 and 400
     * then drive the header from a countdown, 300 gets fixed text, and every other state gets a
     * template from getOrderTopStatus.
     */
    private fun setTopStat() {
        requireView().findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.GONE
        if (order_info == null) { return }
        // Cancelling first stops an old listener from writing stale text into the header, or from
        // calling set200Stat for an order that has already moved on.
        if (mTimes != null) {
            mTimes!!.cansel()
            mTimes = null
        }
        downTime = 0
        val stat = order_info!!.stateInfo!!.mainState
        val createTime = order_info!!.createTime

        val orderType = order_info!!.orderType

        requireView().findViewById<LinearLayout>(R.id.brand_order_info_logistics_la).visibility =View.GONE
            // For state 100 the top button is shown and a countdown runs from createTime. Each
            // tick rewrites the title, the message and the button text from the OrderInfoTopData
            // it supplies.
            if (stat!= null && stat == 100) {
                requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                mTimes = OrderInfoDownTimes().setListener(object : OrderInfoDownTimes.DownTimesListener {
                    override fun downListener(
                        downType: OrderInfoDownTimes.DownType,
                        topDataed: OrderInfoTopData
                    ) {
                        if (requireView().findViewById<TextView>(R.id.brand_order_info_top_status) != null) {
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_status).text =
                                topDataed!!.top_title_str
                            requireView().findViewById<LastLineNoSpaceTextView>(R.id.brand_order_info_top_mess).text =
                                topDataed!!.getMess()
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).text =
                                topDataed!!.top_bnt_str
                        }
                        // Both a normal finish and an error end the same way, switching the bottom
                        // to the single delete button.
                        if (downType == OrderInfoDownTimes.DownType.finish) {
                            set200Stat()

                        } else if (downType == OrderInfoDownTimes.DownType.err) {
                            set200Stat()
                        }
                    }
                }).downs(createTime!!, 1000)
            } else if (stat!= null && stat == 300) {
                requireView().findViewById<TextView>(R.id.brand_order_info_top_status).text = "支付确认中"
                requireView().findViewById<LastLineNoSpaceTextView>(R.id.brand_order_info_top_mess).text = "支付结果返回中，请稍作等待…"
                requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).text = "联系客服"
                requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
            } else if (stat!= null && stat == 400) {
                var payTime = order_info!!.stateInfo!!.paySuccessTime

                mTimes = OrderInfoDownTimes().setListener(object : OrderInfoDownTimes.DownTimesListener {
                    override fun downListener(
                        downType: OrderInfoDownTimes.DownType,
                        topDataed: OrderInfoTopData
                    ) {
                        if (requireView().findViewById<TextView>(R.id.brand_order_info_top_status) != null) {
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_status).text =
                                topDataed!!.top_title_str
                            requireView().findViewById<LastLineNoSpaceTextView>(R.id.brand_order_info_top_mess).text =
                                topDataed!!.getMess()
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).text =
                                topDataed!!.top_bnt_str
                            // For example, the tick that raises the counter to 121 resets it to 0
                            // and requests a fresh order.
                            downTime ++
                            if (downTime > 120) {
                                downTime = 0
                                getOderinfo()
                            }
                        }
                        // When the countdown ends, the third bottom button group is shown and the
                        // order is reloaded so the new state can take over.
                        if (downType == OrderInfoDownTimes.DownType.finish) {
                            requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts3).visibility = View.VISIBLE
                            getOderinfo()
                        }
                    }
                }).receiveDowns(payTime!!, 1000)
            } else {
                // mainState is forced non-null here, and topData must already be set by initData.
                val topDataed = AppUntil.getOrderTopStatus(stat!!, topData!!, kefutel)
                requireView().findViewById<TextView>(R.id.brand_order_info_top_status).text = topDataed.top_title_str
                requireView().findViewById<LastLineNoSpaceTextView>(R.id.brand_order_info_top_mess).text = topDataed.getMess()
                requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).text = topDataed.top_bnt_str
                // For state 600, every branch hides both the top button and the report row. The
                // message is then replaced, and the logistics section is shown and queried.
                if (stat == 600) {
                    if (order_info!!.isReport == 0) {
                        val isCanReport = AppUntil.in24StartTime(order_info!!.stateInfo!!.clientTakeGoodsTime!! )
                        if (isCanReport) {
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                            requireView().findViewById<LinearLayout>(R.id.order_info_info_report).visibility =View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                            requireView().findViewById<LinearLayout>(R.id.order_info_info_report).visibility =View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                        requireView().findViewById<LinearLayout>(R.id.order_info_info_report).visibility =View.GONE
                    }
                    requireView().findViewById<LastLineNoSpaceTextView>(R.id.brand_order_info_top_mess).text = "美酒已送达，开车不喝酒，喝酒不开车哦…"
                    requireView().findViewById<LinearLayout>(R.id.brand_order_info_logistics_la).visibility = View.VISIBLE
                    setBrandLogistics()
                } else if (stat == 200) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                } else if (stat == 500) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                    requireView().findViewById<LinearLayout>(R.id.brand_order_info_logistics_la).visibility = View.VISIBLE
                    setBrandLogistics()
                } else if (stat == 499) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.GONE
                } else if (stat == 700) {
                    // States 700, 699, 440, 420, 430, 740, 410, 720, 730 and 750 show the top
                    // button. In setclicks, each of them opens RefundInfoActivity.
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 699) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 440) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 420) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 430) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 740) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 410) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 720) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }  else if (stat == 730) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                } else if (stat == 750) {
                    requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility =View.VISIBLE
                }
            }
    }

    /**
     * Does nothing when the order has no courier bill numbers. When numbers are present,
     * courierCompany is forced non-null.
     */
    fun setBrandLogistics() {
        if (order_info!!.courierBillNos == null) {return}
        repository!!.getBrandOrderLoginstics("" + orderCode,order_info!!.courierBillNos!!,
            order_info!!.courierCompany!!,object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // The response can come back after the view is gone, so it is dropped in that
                    // case.
                    if (view == null) { return }
                    dataBean = data.data as BrandOrderLogisticsBean
                    // Only the first entry of the list is shown. An empty list or an error leaves
                    // the section's previous text in place.
                    if (dataBean!!.list != null && dataBean!!.list.size != 0) {
                        val beans: BrandOrderLogisticsBean.BrandOrderLogisticsListData = dataBean!!.list!!.get(0)
                        requireView().findViewById<TextView>(R.id.brand_order_info_logistics_name).text = beans.status
                        requireView().findViewById<TextView>(R.id.brand_order_info_logistics_time).text = beans.getTime()
                    }
                }
                override fun onErr(url: String, data: ResponseData) {

                }
                override fun onFinish() {
                }
            })
    }

    /**
     * Switches the bottom to the single gray delete button and hides the top button. It then posts
     * a reload 60000 ms later on that button's view, so the order is fetched again after a minute.
     */
    private fun set200Stat() {
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts2).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts3).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "删除订单"
        requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_gray)
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#454552"))

        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).postDelayed(object :Runnable{
            override fun run() {
                getOderinfo()
            }
        },60000)
    }

    /**
     * All three bottom groups are hidden first, so any state without a branch below, such as 300,
     * 400 or 410, ends with no bottom buttons. Apart from that, the only extra bottom change is
     * made by the state 400 countdown, which shows the third group when it ends.
     */
    private fun setBntStat(stat: Int, isPing: Int) {
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts2).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts3).visibility = View.GONE
        if (stat!= null && stat == 100) {

            // State 100 uses the third group, which holds the pay and cancel controls that
            // setclicks wires to orderStateContrast with types 0 and 1.
            requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts3).visibility = View.VISIBLE
        } else if (stat!= null && stat == 200) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "删除订单"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_gray)
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#454552"))

        } else if (stat!= null && stat == 500) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "确认收货"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
        } else if (stat!= null && stat == 600) {
            // State 600 uses the second group with the refund and evaluate buttons. The evaluate
            // label depends on isComment.
            requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_tuikuan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).visibility = View.VISIBLE
            // isComment values: 1 or 3 offer viewing the evaluation, 2 hides the button, and any
            // other value offers writing one.
            if (order_info!!.isComment != null && order_info!!.isComment == 1
                || order_info!!.isComment != null && order_info!!.isComment == 3) {
                requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).text = "查看评价"
            } else if (order_info!!.isComment != null && order_info!!.isComment == 2) {
                requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).text = "立即评价"
            }
        } else if (stat!= null && stat == 700) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "取消申请"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_blue)
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#FFFFFF"))
        }else if (stat!= null && stat == 699) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "取消申请"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_blue)
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#FFFFFF"))
        }else if (stat!= null && stat == 440) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "删除订单"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_gray)
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#454552"))
        }else if (stat!= null && stat == 499) {
            // State 499 reuses the evaluate button as a ship reminder. Its click handler checks
            // for 499 and calls orderStateContrast(2) instead of toEva.
            requireView().findViewById<LinearLayout>(R.id.brand_order_info_bottom_bnts2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_tuikuan).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_delete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).text = "提醒发货"
        }else if (stat!= null && stat == 750) {
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).text = "删除订单"
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setBackgroundResource(R.drawable.order_info_bottom_gray)
            requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).setTextColor(Color.parseColor("#454552"))
        }
    }

    /**
     * All listeners are attached once. They read order_info when clicked, so they act on the
     * latest loaded order, and most of them use !!, so a click before the first load throws.
     */
    private fun setclicks() {
        requireView().findViewById<LinearLayout>(R.id.order_info_coupon_note).setOnClickListener {
            val ins = Intent(context, CouponNoteActivity::class.java)
            startActivity(ins)
        }
        // Toggles between the first three goods and all of them, and swaps the label and arrow to
        // match. It does nothing when there are three goods or fewer.
        requireView().findViewById<TextView>(R.id.order_info_goodscount).onNoDoubleClick {
            if (allGoodsList!!.size > 3) {
                if (isAll) {
                    isAll = false
                    val sgoodslist = allGoodsList!!.subList(0,3)
                    orderInfoGoodsAdapter!!.setList(ArrayList(sgoodslist))
                    orderInfoGoodsAdapter!!.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.order_info_goodscount).text = "共" + allGoodsList!!.size + "件，查看更多"
                    requireView().findViewById<ImageView>(R.id.order_info_goodscount_img).setImageResource(R.mipmap.gray_downs)
                } else {
                    isAll = true
                    orderInfoGoodsAdapter!!.setList(ArrayList(allGoodsList!!))
                    orderInfoGoodsAdapter!!.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.order_info_goodscount).text = "收起"
                    requireView().findViewById<ImageView>(R.id.order_info_goodscount_img).setImageResource(R.mipmap.gray_up)
                }
            }
        }
        // What the top button does depends on the current mainState. 100 pays, 200 and 300 call
        // the platform number, 400 and 500 offer the seller's numbers, 600 opens the report, and
        // the refund-related states open the refund details.
        requireView().findViewById<TextView>(R.id.brand_order_info_top_bnt).onNoDoubleClick {
            val stat = order_info!!.stateInfo!!.mainState
            if (stat!= null && stat == 100) {
                toPay()
            } else if (stat!= null && stat == 300) {
                AppUntil.getPersionCall(requireContext(),kefutel)
            } else if (stat!= null && stat == 200) {
                AppUntil.getPersionCall(requireContext(),kefutel)
            } else if (stat!= null && stat == 400) {
                toShopCall()
            } else if (stat!= null && stat == 500) {
                toShopCall()
            } else if (stat!= null && stat == 600) {
                if (order_info != null) {
                    rePort()
                }
            } else if (stat!= null && stat == 420) {
                if (order_info != null) {
                    // Each refund-related state builds the same intent: a RefundInfo made from the
                    // order under "refun", plus "type" set to 1.
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 430) {
                if (order_info != null) {

                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 440) {
                if (order_info != null) {

                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 410) {
                if (order_info != null) {

                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 720) {
                if (order_info != null) {
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 730) {
                if (order_info != null) {
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 740) {
                if (order_info != null) {
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            }  else if (stat!= null && stat == 750) {
                if (order_info != null) {
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            } else if (stat!= null && stat == 700) {
                if (order_info != null) {
                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            }  else if (stat!= null && stat == 699) {
                if (order_info != null) {

                    val intent = Intent(context, RefundInfoActivity::class.java)
                    val refun = RefundInfo(order_info!!)
                    intent.putExtra("refun",refun)
                    intent.putExtra("type",1)
                    startActivity(intent)
                }
            }
        }

        // A refund request first checks the state on the server, and only a successful check opens
        // the refund form.
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_tuikuan).onNoDoubleClick {
            orderStateContrast(3)
        }

        // The single bottom button does different things by state. 200, 600, 440 and 750 ask to
        // delete, 400 goes to the refund check, 500 confirms receipt, and 699 and 700 cancel the
        // refund application.
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_bnts1).onNoDoubleClick {
            val stat = order_info!!.stateInfo!!.mainState!!
            if (stat!= null && stat == 200) {
                showDeleDialog()
            } else if (stat!= null && stat == 400) {
                orderStateContrast(3)
            } else if (stat!= null && stat == 500) {
                takeGoods()
            } else if (stat!= null && stat == 600) {
                showDeleDialog()
            }  else if (stat!= null && stat == 699) {
                cancelApplyRefund()
            }  else if (stat!= null && stat == 700) {
                cancelApplyRefund()
            }  else if (stat!= null && stat == 440) {
                showDeleDialog()
            }  else if (stat!= null && stat == 750) {
                showDeleDialog()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_call).onNoDoubleClick {
            toShopCall()
        }
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_pay).onNoDoubleClick {
            orderStateContrast(0)
        }
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_cancel).onNoDoubleClick {
            orderStateContrast(1)
        }
        // Any state other than 499 goes to toEva, which picks viewing or writing an evaluation
        // from isComment.
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_eva).onNoDoubleClick {
            val stat = order_info!!.stateInfo!!.mainState!!
            if (stat== 499) {
                orderStateContrast(2)
            } else {
                toEva()
            }

        }
        requireView().findViewById<TextView>(R.id.brand_order_info_bottom_delete).onNoDoubleClick {
            showDeleDialog()
        }
        requireView().findViewById<TextView>(R.id.brand_order_info_shopname).onNoDoubleClick {
            toStore()
        }
        requireView().findViewById<LinearLayout>(R.id.order_info_info_report).onNoDoubleClick {
            rePort()
        }
        requireView().findViewById<LinearLayout>(R.id.brand_order_info_logistics).onNoDoubleClick {
            toBrandLogistics()
        }
    }

    /**
     * Sends the order code and the current mainState as text to the server. Only a successful
     * reply runs the follow-up chosen by type: 0 pays, 1 asks to confirm cancelling, 2 reminds to
     * ship and 3 opens the refund form. Any other type does nothing. An error reply shows a toast
     * and reloads the order.
     */
    fun orderStateContrast(type: Int) {
        repository!!.orderStateContrast(orderCode!!,""+order_info!!.stateInfo!!.mainState!!,object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                when(type) {
                    0->{
                        toPay()
                    }
                    1 ->{
                        toCancelPayToast()
                    }
                    2->{
                        remindSendGoods()
                    }
                    3->{
                        applyRefund()
                    }
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                toast("订单状态已更改")
                getOderinfo()
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Calls the repository directly and only shows a toast for the result, the server's message on
     * error. The order is not reloaded.
     */
    fun remindSendGoods() {
        repository!!.remindSendGoods(orderCode!!,object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                toast("提醒发货成功")
            }

            override fun onErr(url: String, data: ResponseData) {
                toast(data.mess)
            }

            override fun onFinish() {
            }

        })
    }


    /**
     * Cancels the order only when the dialog reports type 2. Any other outcome leaves the order
     * unchanged.
     */
    fun toCancelPayToast() {
        BackDialog(requireContext(), object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    canOrder()
                }
            }
        }, "确定取消订单吗?", "否", "是").show()
    }

    /**
     * Deletes only when the dialog reports type 2. The result then comes back through the delete
     * status and closes the screen.
     */
    private fun showDeleDialog() {
        BackDialog(requireContext(), object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    deleteOrderinfo()
                }
            }

        }, "删除后将无法查看，是否确认删除？", "否", "是").show()
    }

    /**
     * Offers the seller's service numbers from the order. Nothing happens when the order is not
     * loaded.
     */
    fun toShopCall() {
        if (order_info != null) {
            val pho = order_info!!.sellerServerPhone
            showCallDialog(pho)
        }
    }

    fun takeGoods() {
        viewModel.toTakeGoods(orderCode!!, 0)
    }

    /**
     * Adds one sheet entry per number, and tapping an entry calls that number. A null list does
     * nothing, and an empty list builds the sheet but never shows it.
     */
    private fun showCallDialog(pho: List<String>?) {
        if (pho != null) {
            val bulid = ActionSheetDialog(context).builder()
            for (p in pho) {
                bulid.addSheetItem(
                    p,
                    ActionSheetDialog.SheetItemColor.BLACK
                ) {
                    AppUntil.getPersionCall(requireContext(), p)
                }
            }
            if (pho.size > 0) { bulid.show() }
        }
    }

    /**
     * Opens the shop using the three fields from shopData, and an empty string for the last
     * argument. Nothing happens until shop data has arrived.
     */
    private fun toStore() {
        if (shopData != null) {
            val shopId = shopData!!.get("shopId").toString()
            val shopFirstType = shopData!!.get("shopFirstType").toString()
            val sellerCode = shopData!!.get("sellerCode").toString()
            NewShopActivity.toShop(
                requireContext(),
                shopId,
                shopFirstType,
                sellerCode,""
            )
        }
    }

    /**
     * dispatchCoordinates is read as longitude at index 0 and latitude at index 1, so it needs at
     * least two entries.
     */
    private fun toNat() {
        if (order_info != null) {

            val ShopLatitude = order_info!!.dispatchCoordinates!![1]
            val ShopLongitude = order_info!!.dispatchCoordinates!![0]
            val app_name = resources.getString(R.string.app_name)
            val shop_title = order_info!!.shopName
            NavigationUntil.navToMap(
                requireContext(),
                2,
                ShopLatitude,
                ShopLongitude,
                app_name,
                shop_title
            )
        }
    }

    private fun rePort() {
        if (order_info != null) {
            // isReport is compared as text: "0" opens a new report, and any other value opens
            // the existing report.
            if ("" + order_info!!.isReport == "0") {
                val report = Intent(context, NewReportActivity::class.java)
                report.putExtra("orderCode", orderCode)
                startActivity(report)
            } else {
                val report = Intent(context, ReportInfoActivity::class.java)
                report.putExtra("orderCode", orderCode)
                startActivity(report)
            }
        } else {
            toast("没有数据")
        }
    }

    fun setLogisticsData() {

    }

    /**
     * Passes the courier numbers, the company and the order code as text, so a null value arrives
     * as "null".
     */
    fun toBrandLogistics() {
        val logistics = Intent(context, BrandOrderLogisticsActivity::class.java)

        logistics.putExtra("courierBillNos", "" + order_info!!.courierBillNos)
        logistics.putExtra("courierCompany", "" + order_info!!.courierCompany)
        logistics.putExtra("orderCode",""+orderCode)
        startActivity(logistics)
    }
    /**
     * isComment is compared as text. "1" and "3" open the existing evaluation, "0" and "2" open
     * the form with the order attached, and any other value, null included, does nothing.
     */
    private fun toEva() {
        if (order_info != null) {
            if (""+order_info!!.isComment == "1" || ""+order_info!!.isComment == "3") {
                EvaluateDetailActivity.toDetail(EvaluateDetailActivity.TYPE_ORDER, "" + orderCode, requireContext())
            } else if (""+order_info!!.isComment == "0" || ""+order_info!!.isComment == "2") {

                val comEvaIntent = Intent(requireContext(), CommitEvaActivity::class.java)
                comEvaIntent.putExtra("orderinfo", order_info)
                startActivity(comEvaIntent)
            }
        } else {
            toast("没有数据")
        }
    }

    /**
     * These ViewModel actions return nothing here. The screen reacts only when a status LiveData
     * watched in updataUi reports 1.
     */
    private fun canOrder() {
        viewModel.canOrder(orderCode!!,0)
    }
    private fun applyRefund() {
        if (order_info!= null) {
            AddRefundActivity.toAddRefun(requireContext(),orderCode!!,order_info!!,1)
        }
    }
    private fun cancelApplyRefund() {
        viewModel.cancelapplyRefundForOrderCode(orderCode!!,0)
    }

    private fun deleteOrderinfo() {
        viewModel.deleteOrderinfo(orderCode!!,0)
    }

    /**
     * The local downTime is the payment time left in milliseconds, counted from a 15-minute window
     * that starts at createTime. For example, an order created 10 minutes ago gives 900000 -
     * 600000 = 300000. Past the window the value is negative. A createTime that fails to parse
     * throws.
     */
    private fun toPay() {
        if (order_info != null) {
            val orderAmount = "" + order_info!!.realPayAmount
            val shopName = order_info!!.shopName
            val payIntent = Intent(context, PayorderActivity::class.java)
            val downTime = 1000 * 60 * 15 - (Date().time - TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss",order_info!!.createTime)!!.time)
            payIntent.putExtra("downTime", downTime)
            payIntent.putExtra("orderAmount", orderAmount)
            payIntent.putExtra("orderCode", orderCode)
            payIntent.putExtra("shopName", shopName)
            payIntent.putExtra("orderType", "" + order_info!!.orderType)
            startActivity(payIntent)
        } else {
            toast("没有数据")
        }
    }

    /**
     * The countdown is cancelled before the view goes away, so its listener no longer fires for a
     * destroyed view.
     */
    override fun onDestroyView() {
        if (mTimes != null) {
            mTimes!!.cansel()
            mTimes = null
        }
        super.onDestroyView()
    }

    /**
     * The paging arguments are ignored. Each refresh reloads the order and the platform settings.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getOderinfo()
        getPlatformSet()
    }

    private fun getOderinfo() {
        viewModel!!.getOderinfo(orderCode!!)
    }
    private fun getPlatformSet() {
        viewModel!!.getPlatformSet()
    }

}
