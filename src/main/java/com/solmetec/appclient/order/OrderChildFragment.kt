/*
 * Shows one tab of an order list, loading pages of orders filtered by a status code that the tab
 * position selects, and turning taps on each order into navigation or server calls. Most actions
 * (pay, evaluate, refund, cancel refund, delete) first go to the view model's matchListOrderState
 * with a numeric match type. The answer comes back on LiveData observed in updataUi, and
 * matchStatSuccess then runs the action for that type. The tab position, the status code and the
 * view model are state shared by all methods. setPosition must run before loading, and initView
 * must obtain the view model before anything dereferences it.
 */
package com.solmetec.appclient.order

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.data.OrderStatus
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.evaluate.CommitEvaActivity
import com.solmetec.appclient.evaluate.EvaluateDetailActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.order.bean.MatchStatData
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderChildItemListener
import com.solmetec.appclient.order.view.OrderListActionType
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.refund.AddRefundActivity
import com.solmetec.appclient.seckill.SecKillHomeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.TimeUntil

import java.util.Date

class OrderChildFragment : ListFragment<OrderItemBean>(), OrderChildItemListener {
    // Request status codes, indexed by tab position
    private val req_stats = intArrayOf(0, 100, 400500, 600, 700750)

    /**
     * Assigned in initView; every use dereferences it with !!, so any call before initView throws.
     */
    private var viewModel: OrderViewModel? = null
    /**
     * Stays 0, the first tab's code, if setPosition is never called.
     */
    private var req_stat = 0
    /**
     * Key for this tab's LiveData streams; it is also passed to the adapter and to the delete and
     * cancel-refund requests, so their results reach this fragment.
     */
    private var itemPosition = 0
    /**
     * Service phone taken from platform settings; it stays null until setPlatformSet runs.
     */
    private var kefutel: String? = null

    /**
     * For example, position 2 stores 400500 as the request status. A position outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun setPosition(position: Int) {
        itemPosition = position
        req_stat = req_stats[position]
    }

    /**
     * Sends the order code, the main state as text, the match type and the order itself; the real
     * action happens later in matchStatSuccess or matchStatErr.
     */
    fun matchListOrderState(order_info: OrderItemBean, matchType: Int) {
        viewModel!!.matchListOrderState(order_info.orderCode!!,
            order_info.stateInfo!!.mainState.toString() + "", matchType, order_info)
    }

    fun matchStatSuccess(matchData: MatchStatData) {
        val matchType = matchData.matchType
        val info = matchData.info!!
        //1：申请退款，2：撤销申请退款，3：付款：5：评价
        when (matchType) {
            1 -> applyRefund(info.orderCode!!, info, info.orderType!!)
            2 -> cancelApplyRefund(info.orderCode!!)
            3 -> toPay(info)
            5 -> toEva(info)
            // Type 8 comes from DELETE_ORDER and only opens a confirmation dialog; any other type
            // is ignored.
            8 -> showDeleDialog(info.orderCode!!)
        }
    }

    /**
     * A failed state check does not act on the order; the list is only reset through
     * resetRefrLoad.
     */
    fun matchStatErr() {
        resetRefrLoad()
    }

    /**
     * Looks up the status list for the order type, then the entry for the status and comment flag;
     * the !! throws if no list exists for that type.
     */
    override fun getStatusInfo(status: Int, isComment: Int, orderType: Int): OrderStatus {
        val orderStatus = AppUntil.getOderStatusListByType(orderType)
        return AppUntil.getOderStatus(status, orderType, isComment, orderStatus!!)
    }


    /**
     * Order types not named here fall through, so taps on them do nothing.
     */
    override fun setActionDo(info: OrderItemBean, actionType: OrderListActionType) {
        when (info.orderType) {
            OrderTypes.GEN.code, OrderTypes.NOG.code, OrderTypes.B2C.code, OrderTypes.PLAT.code -> actionStat_1_2_10_14Do(
                info,
                actionType
            )
            OrderTypes.BAN.code -> actionStat_11_Do(info, actionType)
            OrderTypes.SEC.code -> actionStat_12_Do(info, actionType)
            OrderTypes.GRY.code -> actionStat_13_Do(info, actionType)
        }
    }

    //拼团
    private fun actionStat_13_Do(info: OrderItemBean?, actionType: OrderListActionType) {
        // The group-buy and seckill handlers below are identical and, unlike the general handler,
        // have no refund or call actions.
        when (actionType) {
            OrderListActionType.PAY -> matchListOrderState(info!!, 3)

            OrderListActionType.EVA -> matchListOrderState(info!!, 5)

            OrderListActionType.TO_ORDER -> toOrderDetail(info!!.orderCode!!, info.orderType!!)

            OrderListActionType.TO_SHOP -> toShop(info!!)

            OrderListActionType.DELETE_ORDER -> matchListOrderState(info!!, 8)

            else -> {
            }
        }
    }

    //秒杀
    private fun actionStat_12_Do(info: OrderItemBean?, actionType: OrderListActionType) {
        when (actionType) {
            OrderListActionType.PAY -> matchListOrderState(info!!, 3)

            OrderListActionType.EVA -> matchListOrderState(info!!, 5)

            OrderListActionType.TO_ORDER -> toOrderDetail(info!!.orderCode!!, info.orderType!!)

            OrderListActionType.TO_SHOP -> toShop(info!!)

            OrderListActionType.DELETE_ORDER -> matchListOrderState(info!!, 8)

            else -> {
            }
        }
    }

    //砍价
    private fun actionStat_11_Do(info: OrderItemBean?, actionType: OrderListActionType) {
        // Bargain orders have no PAY branch, so a pay tap on them is ignored by the else arm.
        when (actionType) {

            OrderListActionType.EVA -> matchListOrderState(info!!, 5)

            OrderListActionType.TO_ORDER -> toOrderDetail(info!!.orderCode!!, info.orderType!!)

            OrderListActionType.TO_SHOP -> toShop(info!!)

            OrderListActionType.DELETE_ORDER -> matchListOrderState(info!!, 8)

            else -> {
            }
        }
    }


    private fun actionStat_1_2_10_14Do(info: OrderItemBean?, actionType: OrderListActionType?) {
        // The only handler with refund, cancel-refund and call actions; the first two are
        // confirmed through the view model first.
        when (actionType) {
            OrderListActionType.PAY -> matchListOrderState(info!!, 3)

            OrderListActionType.TO_SHOP -> toShop(info!!)

            OrderListActionType.APPLY_REFUND -> matchListOrderState(info!!, 1)

            OrderListActionType.CANCEL_APPLY_REFUND -> matchListOrderState(
                info!!,
                2
            )

            OrderListActionType.EVA -> matchListOrderState(info!!, 5)
            // Calling skips the state check and dials directly, and does nothing while
            // AppUntil.isStrNull reports the number empty.
            OrderListActionType.CALL ->
                if (!AppUntil.isStrNull(kefutel)) AppUntil.getPersionCall(context!!, kefutel)
            OrderListActionType.TO_ORDER -> toOrderDetail(info!!.orderCode!!, info.orderType!!)
            OrderListActionType.DELETE_ORDER -> matchListOrderState(info!!, 8)
            else -> {
            }
        }
    }

    /**
     * B2C orders open the brand detail screen with only the order code; all other types open the
     * generic screen, which also receives the order type.
     */
    private fun toOrderDetail(orderCode: String, orderType: Int) {
        if (orderType == OrderTypes.B2C.code) {
            startActivity(
                Intent(context, BrandOrderDetailsActivity::class.java).putExtra(
                    "orderCode",
                    orderCode
                )
            )
        } else {
            startActivity(
                Intent(context, OrderInfoActivty::class.java).putExtra("orderCode", orderCode)
                    .putExtra("orderType", orderType)
            )
        }
    }

    private fun toPay(info: OrderItemBean) {
        val payIntent = Intent(context!!, PayorderActivity::class.java)
        payIntent.putExtra("orderAmount", info.realPayAmount.toString() + "")
        payIntent.putExtra("orderCode", info.orderCode)
        //计算下单时间
        val create_time = info.createTime
        // Payment window of 15 minutes, i.e. 900000 ms. For an order created 10 minutes ago, times
        // is 600000 and downTime is 300000 ms. After 15 minutes ts goes negative.
        val dos = (15 * 60 * 1000).toLong()
        // The !! throws if the creation time cannot be parsed with this pattern.
        val date:Date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", create_time)!!
        val alls = date.time
        val times = System.currentTimeMillis() - alls
        val ts = dos - times
        payIntent.putExtra("downTime",ts)
        payIntent.putExtra("shopName", info.shopName)
        payIntent.putExtra("orderType", info.orderType.toString() + "")
        startActivity(payIntent)
    }

    private fun toShop(info: OrderItemBean) {
        // Campaign order types open their campaign home screen rather than a specific shop.
        when (info.orderType) {
            OrderTypes.BAN.code -> startActivity(Intent(context!!, BargainActivity::class.java))
            OrderTypes.SEC.code -> startActivity(Intent(context!!, SecKillHomeActivity::class.java))
            OrderTypes.GRY.code -> startActivity(Intent(context!!, AssembleActivity::class.java))
            // Platform orders have no shop to open, so TO_SHOP does nothing for them.
            OrderTypes.PLAT.code -> {
            }
            OrderTypes.GEN.code, OrderTypes.NOG.code -> NewShopActivity.toShop(
                context!!,
                info.shopId!!,
                info.shopFirstType.toString() + "",
                info.sellerCode.toString() + "",
                ""
            )
            OrderTypes.B2C.code -> BrandHomeActivity.toBrandHome(
                context!!,
                info.shopId.toString() + "",
                ""
            )
        }
    }

    private fun toEva(info: OrderItemBean) {
        // Comment flag 1 or 3 opens the existing review, 0 or 2 opens the review form with the
        // whole order as the "orderinfo" extra, and any other value does nothing.
        if (info.isComment == 1 || info.isComment == 3) {
            //查看详情
            EvaluateDetailActivity.toDetail(
                EvaluateDetailActivity.TYPE_ORDER,
                info.orderCode.toString() + "",
                context!!
            )
        } else if (info.isComment == 0 || info.isComment == 2) {
            val comEvaIntent = Intent(context!!, CommitEvaActivity::class.java)
            comEvaIntent.putExtra("orderinfo", info)
            startActivity(comEvaIntent)

        }
    }

    /*
     * 删除订单
     */
    private fun showDeleDialog(orderCode: String) {
        BackDialog(context!!,
            object : BackDialog.BackListener {
                override fun back(type: Int) {
                    // Only a callback type of 2 sends the delete; the result arrives on this tab's
                    // delete-stat stream and is handled in updataUi.
                    if (type == 2) {
                        viewModel!!.deleteOrderinfo(orderCode, itemPosition)
                    }
                }
            },
            "删除后将无法查看，是否确认删除？", "否", "是"
        ).show()
    }

    /**
     * Builds one sheet item per number, each dialling its own number; an empty list shows nothing.
     */
    private fun showCallDialog(pho: List<String>) {
        val bulid = ActionSheetDialog(
            context
        ).builder()
        for (p in pho) {
            bulid.addSheetItem(
                p,
                ActionSheetDialog.SheetItemColor.BLACK,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(it: Int) {
                        AppUntil.getPersionCall(context!!, p)
                    }
                })
        }
        if (pho.size > 0) {
            bulid.show()
        }
    }


    private fun applyRefund(orderCode: String, info: OrderItemBean, orderType: Int) {
        when (orderType) {
            // Order type 10 uses the overload with a trailing 1; every other type uses the
            // three-argument form.
            10 -> AddRefundActivity.toAddRefun(context!!, orderCode, info, 1)
            else -> AddRefundActivity.toAddRefun(context!!, orderCode, info)
        }
    }

    private fun cancelApplyRefund(orderCode: String) {
        // Completion is reported through getCancelApplyStat for this position, not by a return
        // value.
        viewModel!!.cancelapplyRefundForOrderCode(orderCode, itemPosition)
    }

    /**
     * The fragment itself is the item listener, so adapter taps come back through setActionDo and
     * getStatusInfo.
     */
    override fun initAdapter(): BaseRvAdapter<OrderItemBean> {
        val adapterS = OrderChildItemAdapter(
            context!!, this, viewModel!!, itemPosition
        )
        // Needs the fragment's view to exist already, as requireView throws otherwise.
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapterS
        return adapterS
    }

    override fun initView() {
        // Must come before super.initView, because initAdapter and updataUi dereference viewModel.
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun getCallBackData(): Any? {
        return CallBackData(
            R.mipmap.not_order, "暂无相关订单～", "去首页逛逛"
        )
    }

    /**
     * Every page request also refetches platform settings, so the service phone is refreshed on
     * each refresh or load.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getOrderChildListInfo(itemPosition, pageIndex, pagerCount, req_stat)
        getPlatformSet()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Set before super.initData so the base class sees the flag during its own setup.
        setResumeoad(true)
        super.initData(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(
            Color.parseColor(
                "#F2F4F8"
            )
        )
        // Observers are registered last, after the base list and background are set up.
        updataUi()
    }

    private fun getPlatformSet() {
        viewModel!!.getPlatformSet()
    }

    private fun updataUi() {
        // Lets the base class observe the view model's shared loading and error state.
        setBaseUpdata(viewModel!! as BaseViewModel)
        viewModel!!.getValues("" + itemPosition).observe(this,
            Observer { `it` -> setList(`it`!!) })
        viewModel!!.getErrData("" + itemPosition).observe(this,
            Observer { `it` -> onChanged(`it`) })
        viewModel!!.getCancelApplyStat(itemPosition).observe(this,
            Observer { `it` ->
                if (`it` != null && `it`.toInt() == 1) {
                    cancelapplyRefundOk()
                    viewModel!!.getCancelApplyStat(itemPosition).postValue(0)
                }
            })
        viewModel!!.getDeleteStat(itemPosition).observe(this,
            Observer {
                // Same one-shot pattern as the cancel-refund stream, for deletions.
                if (`it` != null && `it`.toInt() == 1) {
                    setDelteItemok()
                    viewModel!!.getDeleteStat(itemPosition).postValue(0)
                }
            })

        viewModel!!.getPlatset().observe(this,
            Observer { `it` -> setPlatformSet(`it`!!) })
        // Results of matchListOrderState come back here and are dispatched on the match type they
        // carry.
        viewModel!!.getMatchListStatSuccess().observe(this,
            Observer { `it` -> matchStatSuccess(`it`!!) })
        viewModel!!.getMatchListStatErr().observe(this,
            Observer { matchStatErr() })
    }

    public fun setPlatformSet(platInfo: PlatformSetData) {
        kefutel = platInfo.phone
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // With an empty page of stat TYPE_EMPTY, the button sends the user to tab 1 of the main
        // screen. A not-logged-in state opens login. Every other case reloads the list from the
        // first page.
        when (type) {
            CallBackType.EMPTY ->
                if (stat == PageStats.TYPE_EMPTY) {
                    MainActivity.toMain(context!!, 1)
                } else {
                    firstLoad()
                }
            CallBackType.ERROR -> {
                firstLoad()
            }
            CallBackType.NOTlOGIN -> {
                LoginActivity.toLogin(context!!)
            }
            else -> firstLoad()
        }
    }

    /**
     * A cancelled refund, a submitted refund and a deleted order are all handled only by resetting
     * the list so it reloads with server state.
     */
    fun cancelapplyRefundOk() {
        resetRefrLoad()
    }

    fun applyRefundOk() {
        resetRefrLoad()
    }

    fun setDelteItemok() {
        resetRefrLoad()
    }
}
