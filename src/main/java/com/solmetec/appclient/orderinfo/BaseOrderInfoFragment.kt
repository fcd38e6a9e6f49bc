/*
 * Shows the detail page for one order and turns the user's taps there into order actions through
 * OrderViewModel. initView reads orderCode and orderType from the arguments and creates the view
 * model. initData then builds the adapters, sets the listeners and registers the LiveData
 * observers, in that order. A load sends the response to setPageInfo, which stores the order and
 * fills each screen section in turn. Button actions call the view model, and each result comes
 * back through an observer that calls an open hook. Subclasses supply the top data and override
 * those hooks for their own order kinds.
 */
package com.solmetec.appclient.orderinfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.CommitEvaActivity
import com.solmetec.appclient.evaluate.EvaluateDetailActivity
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.order.OrderViewModel
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.adapter.OrderInfoGoodsAdapter
import com.solmetec.appclient.orderinfo.adapter.OrderInfoOrderAdapter
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.orderinfo.view.OderInfoAddressLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoAssembleLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoAssembleListener
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoLgisLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoPriceLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.refund.AddRefundActivity
import com.solmetec.appclient.remark.CouponNoteActivity
import com.solmetec.appclient.report.NewReportActivity
import com.solmetec.appclient.report.ReportInfoActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.until.TimeUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView

import java.io.Serializable
import java.util.Date

/**
 * Acts as the listener for its own sub-layouts (top bar, price block, bottom buttons, assemble
 * block), so their callbacks arrive here. Most of those callbacks are empty defaults for
 * subclasses to override.
 */
abstract class BaseOrderInfoFragment : CustomFragment(), OrderInfoTopLayout.OnTopBackListener,
    OrderInfoPriceLayout.PriceActionListener, OrderInfoBottomLayout.BottomBntsClicksListener,
    OrderInfoAssembleListener {
    /**
     * Read from the "orderCode" argument. Every view-model request force-unwraps it, so the
     * fragment must be created with that argument.
     */
    var orderCode: String? = null
    /**
     * Null until setPageInfo receives an order. Click handlers check it before acting, but the
     * render helpers force-unwrap it.
     */
    var order_info: OrderItemBean? = null
    /**
     * The whole response object; messList reads its additional info lines, so it must be set
     * together with order_info.
     */
    private var orderInfo: OrderInfoDatas? = null
    private var orderInfoGoodsAdapter: OrderInfoGoodsAdapter? = null
    private var orderInfoOrderAdapter: OrderInfoOrderAdapter? = null
    var viewModel: OrderViewModel? = null
    var topData: ArrayList<OrderInfoTopBean>? = null
    /**
     * Always holds the full goods list, even while the adapter shows only the first two rows. It
     * starts empty in initLayout and setPageInfo replaces it with a fresh mutable copy.
     */
    private var allGoodsList: MutableList<OrderGoodsBean?>? = null
    /**
     * True while the goods list is expanded; setGoodsList resets it to false on every load.
     */
    private var isAll = false
    abstract fun initTopDataList(): ArrayList<OrderInfoTopBean>
    /**
     * initLayout force-unwraps it, so initView must set it before initData runs.
     */
    var orderType: Int? = 0
    override fun getContentId(): Int =
        R.layout.fragment_order_info

    /**
     * initLayout must come before updataUi, because the observers registered there render into
     * adapters and views that initLayout prepares.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        topData = initTopDataList()
        initLayout()
        initListener()
        updataUi()
    }

    /**
     * The arguments and the view model are set before super.initView, so anything the base class
     * runs after this already sees orderCode, orderType and viewModel.
     */
    override fun initView() {
        orderCode = arguments?.getString("orderCode")
        // getInt returns 1 when the key is missing, and the elvis operator covers a null arguments
        // Bundle, so the value is never null here.
        orderType = arguments?.getInt("orderType", 1) ?: 1
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }

    private fun initLayout() {
        allGoodsList = ArrayList()
        // The goods adapter gets the order type when it is created; changing orderType later does
        // not reach it.
        orderInfoGoodsAdapter = OrderInfoGoodsAdapter(requireContext(), orderType!!)
        requireView().findViewById<MyRecyclerView>(R.id.order_info_goods_rv).adapter =
            orderInfoGoodsAdapter
        requireView().findViewById<MyRecyclerView>(R.id.order_info_goods_rv).layoutManager =
            getLinearManager()

        orderInfoOrderAdapter = OrderInfoOrderAdapter(requireContext(), this)
        requireView().findViewById<MyRecyclerView>(R.id.order_info_info_rv).adapter =
            orderInfoOrderAdapter
        requireView().findViewById<MyRecyclerView>(R.id.order_info_info_rv).layoutManager =
            getLinearManager()

        requireView().findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)
            .setOrderType(orderType!!)
        requireView().findViewById<OrderInfoAssembleLayout>(R.id.order_info_assemble)
            .setListener(this)



        //平台订单下显示
        if (orderType != null && orderType == OrderTypes.PLAT.code) {
            // The divider under the goods list is shown only for the PLAT order type and hidden
            // for every other type, including null.
            requireView().findViewById<View>(R.id.order_info_goods_rv_line).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.order_info_goods_rv_line).visibility = View.GONE
        }

    }


    /**
     * The assemble block's action callback; this class does nothing with it.
     */
    override fun onActionDo(type: Int, orderInfo: OrderItemBean?, memberInfo: OrderMemberInfo?) {

    }

    private fun initListener() {
        requireView().findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear)
            .setOnTopBntClickList(this)
        requireView().findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)
            .setOnclickListener(this)
        requireView().findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts)
            .setOnBntClicks(this)
        requireView().findViewById<TextView>(R.id.order_info_goodscount).onNoDoubleClick {
            toChangeGoodsShow()
        }
        requireView().findViewById<LinearLayout>(R.id.order_info_call).onNoDoubleClick {
            toShopCall()
        }
        requireView().findViewById<TextView>(R.id.order_info_shopname).onNoDoubleClick {
            toStore()
        }
        requireView().findViewById<LinearLayout>(R.id.order_info_info_report).onNoDoubleClick {
            rePort()
        }
    }

    /**
     * Works only when there are more than two goods rows. For example, with 5 rows the collapsed
     * view shows rows 0 and 1; a tap shows all 5 and switches the label and arrow, and the next
     * tap cuts back to 2. The adapter always gets a new ArrayList, so it never shares allGoodsList
     * itself.
     */
    private fun toChangeGoodsShow() {
        if (allGoodsList!!.size > 2) {
            if (isAll) {
                isAll = false
                orderInfoGoodsAdapter!!.setList(
                    ArrayList(
                        allGoodsList!!.subList(0, 2)
                    )
                )
                orderInfoGoodsAdapter!!.notifyDataSetChanged()
                // The label counts pieces, not rows: rows with goodsTotalNums 2, 1 and 3 give 6.
                val count = getAllGoodsCount()
                requireView().findViewById<TextView>(R.id.order_info_goodscount).setText("共$count" + "件，查看更多")
                requireView().findViewById<ImageView>(R.id.order_info_goodscount_img)
                    .setImageResource(com.solmetec.appclient.R.mipmap.gray_downs)
            } else {
                isAll = true
                orderInfoGoodsAdapter!!.setList(ArrayList(allGoodsList!!))
                orderInfoGoodsAdapter!!.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.order_info_goodscount).setText("收起")
                requireView().findViewById<ImageView>(R.id.order_info_goodscount_img)
                    .setImageResource(com.solmetec.appclient.R.mipmap.gray_up)
            }
        }
    }

    /**
     * Sums goodsTotalNums over all rows; a null row or a null count adds 0, and an empty list
     * gives 0.
     */
    private fun getAllGoodsCount(): Int {
        var count = 0
        for (item in allGoodsList!!) {
            val num: Int = item?.goodsTotalNums ?: 0
            count += num
        }
        return count
    }

    /**
     * 复制
     *
     * @param any
     */
    fun copyOrderNum(any: String) {
        // Puts the text on the system clipboard as plain text labelled "ordercode", then shows a
        // short confirmation toast.
        val cmb =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("ordercode", any)
        cmb.primaryClip = clipData
        toast("已复制")
    }

    /**
     * 获取liner布局管理
     *
     * @return
     */
    private fun getLinearManager(): LinearLayoutManager {
        return LinearLayoutManager(requireContext())
    }

    /**
     * Empty default handlers for the top and bottom layouts; subclasses that show those buttons
     * override them.
     */
    override fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?) {}
    override fun topTimeDown(mainState: Int, isNotEnd: Boolean) {}
    override fun bottomBntClick(
        orderType: Int,
        mainStatus: Int,
        bntType: OrderInfoBottomLayout.BntType,
        orderInfo: OrderItemBean
    ) {
    }

    /**
     * Only the coupon-note action is handled; every other price action type, and null, is ignored.
     */
    override fun priceAction(actionType: OrderInfoPriceLayout.PriceActionType?) {
        if (actionType == OrderInfoPriceLayout.PriceActionType.ACTION_COUPON_NOTE) {
            val ins = Intent(getContext(), CouponNoteActivity::class.java)
            startActivity(ins)
        }
    }

    /**
     * 数据更新
     */
    private fun updataUi() {
        // Hands the view model to the base class before any observer is registered.
        setBaseUpdata(viewModel as BaseViewModel);
        // All observers use the fragment as lifecycle owner, so they stop when it is destroyed.
        viewModel!!.getOrderData().observe(this) { mData ->
            setData(mData)
        }
        // The status LiveData works like a flag: 1 means the request succeeded. Setting it back to
        // 0 after handling means a new observer, or the same one after a lifecycle restart,
        // receives the last value again as 0 and does not repeat the hook.
        viewModel!!.getDeleteStat(0).observe(this) { integer ->
            if (integer != null && integer == 1) {
                deletOrderOk()
                viewModel!!.getDeleteStat(0).postValue(0)
            }
        }
        viewModel!!.getCancelStat(0).observe(this) { integer ->
            if (integer != null && integer == 1) {
                cancelOrderOk()
                viewModel!!.getCancelStat(0).postValue(0)
            }
        }
        viewModel!!.getCancelApplyStat(0).observe(this) { integer ->
            if (integer != null && integer == 1) {
                cancelApplyOk()
                viewModel!!.getCancelApplyStat(0).postValue(0)
            }
        }
        viewModel!!.getPlatset().observe(this) { platset ->
            setPlatformSet(platset)
        }
        viewModel!!.getShopData().observe(this) { shopData ->
            setCustomShopData(shopData)
        }
        // Logistics results arrive here after getBrandLogistics asks for them.
        viewModel!!.getLgisData().observe(this){
            ldata->setLgisDataInfo(ldata)
        }
        // Same flag-and-reset pattern as the delete status, for confirming receipt.
        viewModel!!.getTakeGoodsStat(0).observe(this){
            if (it != null && it == 1){
                setTakeGoodsStat()
                viewModel!!.getTakeGoodsStat(0).postValue(0)
            }
        }
        viewModel!!.getAssablInfoData().observe(this){
            setAssablInfo(it)
        }
        // The delivered value is force-unwrapped; matchStatSuccess maps it to an action.
        viewModel!!.getMatchStatSuccess().observe(this){
            matchStatSuccess(it!!)
        }
        // A failed match check reloads the order, so the screen shows its current state.
        viewModel!!.getMatchStatErr().observe(this){
            matchStatErr()
        }
    }

    open fun setAssablInfo(it: OrderMemberInfo?) {
    }

    open fun setTakeGoodsStat() {

    }

    /**
     * Non-null data fills the logistics layout; null hides the whole block. setLgisOrderInfo feeds
     * the same layout from the order itself.
     */
    open fun setLgisDataInfo(it: BrandOrderLogisticsBean?) {
        if (it != null){
            requireView().findViewById<OrderInfoLgisLayout>(R.id.order_info_lgis).setLgisinfo(it)
        }else{
            requireView().findViewById<OrderInfoLgisLayout>(R.id.order_info_lgis).visibility = View.GONE
        }

    }

    open fun cancelOrderOk() {
    }

    open fun cancelApplyOk() {

    }

    open fun applyOk() {

    }

    open fun deletOrderOk() {

    }

    open fun setCustomShopData(shopData: Map<String, Any>?) {}
    open fun setPlatformSet(platInfo: PlatformSetData) {}

    open fun getOthreData() {}

    override fun setPageInfo(data: Any) {
        // The steps run in order and any exception is logged. A failure in one setter leaves
        // every later section showing its previous content.
        try {
            orderInfo = data as OrderInfoDatas
            order_info = orderInfo!!.order
            // With no order in the response, nothing below runs and every section keeps its
            // previous content.
            if (order_info == null) return
            // Runs before the sections are drawn, so a subclass can start extra requests as soon
            // as order_info is set.
            getOthreData()
            // Replaces the goods list, so toChangeGoodsShow and setGoodsList work on this order's
            // rows.
            allGoodsList = order_info!!.getGoodsLists().toMutableList()
            setOrderShowAddress()
            setShopinfo()
            setLgisOrderInfo()
            setBargainPriceInfo()
            setGoodsList()
            setPirceList()
            setOrderList()
            setTopStat()
            setBntStat()

        } catch (e: Exception) {
            Log.e("BaseOrderInfoFragment", "setPageInfo failed", e)
        }
    }

    /**
     * The bargain block is shown only for the BAN order type; any other type or null hides it.
     */
    private fun setBargainPriceInfo() {
        val orderType = order_info!!.orderType
        if (orderType == null || orderType != OrderTypes.BAN.code) {
            requireView().findViewById<LinearLayout>(R.id.order_info_bargain_linear)
                .visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.order_info_bargain_linear)
                .visibility = View.VISIBLE
            // excludeGoodsAmount is turned into a string, formatted by PriceUntil.douToStr, given
            // a yuan sign and passed through ToolUntil.ToDBC before display.
            var price1 = PriceUntil.douToStr("" + order_info!!.excludeGoodsAmount)
            price1 = ToolUntil.ToDBC("￥$price1")
            requireView().findViewById<TextView>(R.id.order_info_bargain_one).text =
                price1
            requireView().findViewById<TextView>(R.id.order_info_bargain_two).text =
                "" + order_info!!.realPayAmountStr
        }
    }

    private fun setOrderShowAddress() {
        requireView().findViewById<OderInfoAddressLayout>(R.id.order_info_addresslinear)
            .setOrderInfo(order_info!!)
    }

    private fun setShopinfo() {
        requireView().findViewById<TextView>(R.id.order_info_shopname).text =
            order_info!!.shopName
    }

    private fun setLgisOrderInfo() {
        requireView().findViewById<OrderInfoLgisLayout>(R.id.order_info_lgis)
            .setOderInfo(order_info!!)
    }

    /**
     * More than three rows shows only the first two plus the summed-count toggle row; three or
     * fewer shows all rows and hides the toggle. For example, 4 rows show rows 0 and 1 with the
     * label counting all 4 rows' pieces.
     */
    private fun setGoodsList() {
        var goodslist = ArrayList(allGoodsList!!)
        isAll = false
        //商品数量大于3时只展示前两条商品
        if (allGoodsList!!.size > 3) {
            goodslist = ArrayList(allGoodsList!!.subList(0, 2))
            requireView().findViewById<LinearLayout>(R.id.order_info_goodscount_linear)
                .visibility = View.VISIBLE
            val goodsCount = getAllGoodsCount()
            requireView().findViewById<TextView>(R.id.order_info_goodscount).text =
                "共$goodsCount" + "件，查看更多"
            requireView().findViewById<ImageView>(R.id.order_info_goodscount_img)
                .setImageResource(com.solmetec.appclient.R.mipmap.gray_downs)
        } else {
            requireView().findViewById<LinearLayout>(R.id.order_info_goodscount_linear)
                .visibility = View.GONE
        }
        orderInfoGoodsAdapter!!.setList(goodslist)
        orderInfoGoodsAdapter!!.notifyDataSetChanged()
    }

    private fun setPirceList() {
        requireView().findViewById<OrderInfoPriceLayout>(R.id.order_info_price_linear)
            .setOrderInfo(order_info!!)
    }

    /**
     * Fills the info list from messList and shows the buyer note. An empty note, or the literal
     * text "null" (matched case-sensitively), is shown as "-".
     */
    private fun setOrderList() {
        val list = messList
        orderInfoOrderAdapter!!.setList(list)
        orderInfoOrderAdapter!!.notifyDataSetChanged()
        var bz = order_info!!.leaveWord
        if (TextUtils.isEmpty(bz)||bz.equals("null",false)) bz = "-"
        bz = ToolUntil.ToDBC(bz)
        requireView().findViewById<TextView>(R.id.order_info_info_item_bz).text = bz
    }

    /**
     * The first line is always the order code and the response's additional lines follow it. Both
     * objects are force-unwrapped, so reading this before setPageInfo has stored an order throws.
     */
    val messList: List<String>
        get() {
            val messlist: MutableList<String> = ArrayList()
            messlist.add("订单编号:   " + order_info!!.orderCode)
            messlist.addAll(orderInfo!!.getAdditList())
            return messlist
        }

    open fun setTopStat() {}
    private fun setBntStat() {
        requireView().findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts)
            .setOrderInfo(order_info!!)
    }

    /**
     * 点击事件方法***********************************************************************
     */
    fun showToastDialog(cancelStr: String, okStr: String, contentStr: String, action: () -> Unit) {
        val backListener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    action()
                }
            }
        }
        BackDialog(requireContext(), backListener, contentStr, cancelStr, okStr).show()
    }

    /**
    联系商家
     */
    open fun toShopCall() {
        if (order_info != null) {
            val pho = order_info!!.sellerServerPhone
            showCallDialog(pho)
        }
    }

    /**
     * 显示电话
     *
     */
    fun showCallDialog(pho: List<String>?) {
        if (pho != null) {
            val bulid = ActionSheetDialog(context).builder()
            for (p in pho) {
                bulid.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK,
                    { which -> AppUntil.getPersionCall(requireContext(), p) })
            }
            if (pho.size > 0) {
                bulid.show();
            }
        }
    }

    /**
    跳转到小店
     */
    open fun toStore() {

    }

    /**
    投诉
     */
    open fun rePort() {
        if (order_info != null) {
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

    /**
    评论
     */
    open fun toEva() {
        if (order_info != null) {
            val isComment = "" + order_info!!.isComment
            if (isComment == "1" || isComment == "3") {
                EvaluateDetailActivity.toDetail(
                    EvaluateDetailActivity.TYPE_ORDER,
                    "" + orderCode,
                    requireContext()
                )
            } else if (isComment == "0" || isComment == "2") {
                val comEvaIntent = Intent(requireContext(), CommitEvaActivity::class.java)
                comEvaIntent.putExtra("orderinfo", order_info as Serializable?)
                startActivity(comEvaIntent)
            }
        } else {
            toast("没有数据")
        }
    }

    /**
    支付
     */
    open fun toPay() {
        if (order_info != null) {
            val orderAmount = "" + order_info!!.realPayAmount
            val shopName = order_info!!.shopName
            val payIntent = Intent(requireContext(), PayorderActivity::class.java)
            var ts = 900000L
            // createTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss".
            val d = TimeUntil.convertString2Date(
                "yyyy-MM-dd HH:mm:ss",
                order_info!!.createTime
            )
            val alls = d!!.time
            val times = Date().time - alls
            ts -= times;
            payIntent.putExtra("downTime", ts)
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
    取消订单
     */
    fun toCancelPayToast() {
        showToastDialog("否", "是", "确定取消订单吗?") {
            canOrder()
        }
    }

    /**
    删除订单弹窗
     */
    fun showDeleDialog() {
        showToastDialog("否", "是", "删除后将无法查看，是否确认删除？") {
            deleteOrderinfo()
        }
    }


    /**
    [*********************************网络请求相关方法*****************************************]
     */

    /**
    取消订单
     */
    fun canOrder() {
        // The outcome arrives through the getCancelStat observer, which calls cancelOrderOk.
        viewModel!!.canOrder(orderCode!!, 0)
    }

    /**
    申请退款
     */
    fun applyRefund() {
        // Opens the refund form directly, with no view-model request; it does nothing when no
        // order is loaded.
        if (order_info != null) {
            AddRefundActivity.toAddRefun(requireContext(), orderCode!!, order_info!!)
        }
    }

    /**
    撤销申请退款
     */
    fun cancelApplyRefund() {
        // The outcome arrives through the getCancelApplyStat observer, which calls cancelApplyOk.
        viewModel!!.cancelapplyRefundForOrderCode(orderCode!!, 0)
    }

    /**
    删除订单
     */
    fun deleteOrderinfo() {
        // The outcome arrives through the getDeleteStat observer, which calls deletOrderOk.
        viewModel!!.deleteOrderinfo(orderCode!!, 0)
    }

    fun addInviteShareCount(parentMemberId: String) {
        viewModel!!.addInviteShareCount(parentMemberId)
    }

    /**
     * The paging arguments are ignored; each refresh reloads the order and the platform settings,
     * which come back through the getOrderData and getPlatset observers.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getOderinfo()
        getPlatformSet()
    }

    /**
     * 获取订单详情
     */
    fun getOderinfo() {
        viewModel!!.getOderinfo(orderCode!!)
    }

    fun getPlatformSet() {
        viewModel!!.getPlatformSet()
    }

    /**
     * 确认收货
     */
    fun takeGoods() {
        viewModel!!.toTakeGoods(orderCode!!,0)
    }

    /**
     * 提醒发货
     */
    fun remindSendGoods() {
        viewModel!!.remindSendGoods(orderCode!!)
    }

    /**
     * 物流信息
     */
    open fun getBrandLogistics(){
        // Asks for logistics only when the main state is 500 or 600 and courier bill numbers
        // exist. stateInfo, mainState and courierCompany are force-unwrapped.
        if (order_info != null) {
            val mainStatus = order_info!!.stateInfo!!.mainState!!
            if (mainStatus == 500 || mainStatus == 600) {
                if (order_info!!.courierBillNos != null)
                    viewModel!!.getOrderLogistics("" + orderCode,order_info!!.courierBillNos!!,order_info!!.courierCompany!!)
            }
        }
    }

    /**
     * 赋能者信息团队
     */
    fun getOrderInfoAessableInfo(){
        viewModel!!.getOrderInfoAessableInfo(orderCode!!)
    }

    /**
     * 了解订单的匹配状态
     */
    fun matchOrderState(matchType:Int){
        // Sends the current main state as a string together with matchType. The reply comes back
        // through getMatchStatSuccess or getMatchStatErr.
        if (order_info != null){
            val  mainStatus = order_info!!.stateInfo!!.mainState
            viewModel!!.matchOrderState(orderCode!!,"" + mainStatus,matchType)
        }
    }

    open fun matchStatSuccess(matchType: Int){
        // Maps each action code from 1 to 9 to its handler; any other code is ignored.
        when(matchType){
            1 -> applyRefund()
            2 -> cancelApplyRefund()
            3 -> toPay()
            4 -> toCancelPayToast()
            5 -> toEva()
            6 -> remindSendGoods()
            7 -> takeGoods()
            8 -> showDeleDialog()
            9 -> toShare()
        }
    }

    //分享佣金
    open fun toShare(){

    }

    open fun matchStatErr(){
        getOderinfo()
    }

    /**
     * 设置200状态 订单刷新
     */
    fun set200Stat(){
        // Hides the top button and restyles the bottom bar at once, then reloads the order 60 *
        // 1000 = 60000 ms later through a runnable posted on the bottom layout.
        requireView().findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setBntVisiable(View.GONE)
        requireView().findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts).setCustomStat200Stytle()
        requireView().findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts).postDelayed(
            {
                getOderinfo()
            },60*1000
        )
    }

}
