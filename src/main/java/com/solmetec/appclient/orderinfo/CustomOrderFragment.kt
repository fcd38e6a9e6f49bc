/*
 * Drives the order detail screen for custom orders, keeping three pieces of state: the shop data,
 * a customer-service phone and a tick counter. getOthreData asks the view model for shop info
 * while none is held, and setCustomShopData stores the reply and fills the address layout.
 * setPlatformSet stores the phone and redraws the top banner. setTopStat picks the banner entry
 * from initTopDataList by main state, then adjusts the button and report-row visibility.
 * Top-button taps dispatch on the order's main state, bottom-button taps on button type, and
 * topTimeDown drives periodic reloads while the order waits to be accepted.
 */
package com.solmetec.appclient.orderinfo

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.data.RefundInfo
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.appclient.orderinfo.view.OderInfoAddressLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoBottomLayout
import com.solmetec.appclient.orderinfo.view.OrderInfoTopLayout
import com.solmetec.appclient.refund.RefundInfoActivity
import com.solmetec.appclient.untils.AppUntil

import java.io.Serializable

class CustomOrderFragment : BaseOrderInfoFragment() {


    /**
     * Null until setCustomShopData runs; a non-null value stops getOthreData from requesting shop
     * info again.
     */
    private var shopData: Map<String, Any>? = null
    /**
     * Set from platform settings; copied into the banner's extraMess and dialled for states 300
     * and 200, so it stays empty until setPlatformSet runs.
     */
    private var kefutel: String = ""
    /**
     * Counts topTimeDown calls in state 400 and is reset to 0 by setTopStat.
     */
    private var downTime: Int = 0
    public override fun getOthreData() {
        // The elvis branch runs only when shopData is null; let's receiver is the fragment and
        // goes unused, and order_info and shopId are asserted non-null.
        shopData?:let{
            val shopId = order_info!!.shopId!!
            viewModel!!.getShopInfoForOrder(shopId)
        }
    }

    override fun cancelOrderOk() {
        getOderinfo()
    }


    override fun cancelApplyOk() {
        getOderinfo()
    }

    override fun applyOk() {
        getOderinfo()
    }

    override fun deletOrderOk() {
        root().finish()
    }

    override fun setPlatformSet(platInfo: PlatformSetData) {
        kefutel = platInfo.phone
        // Redrawn so the banner's extraMess picks up the new phone.
        setTopStat()
    }

    override fun setCustomShopData(shopData: Map<String, Any>?) {
        this.shopData = shopData

        setOrderShowAddShop()
    }

    /**
     * In state 400 the counter reloads the order on every 121st call, e.g. calls 1 to 120 only
     * count and call 121 resets and reloads. When the countdown ends, a second reload also runs in
     * the same call.
     */
    public override fun topTimeDown(mainState: Int, isNotEnd: Boolean) {
        if (mainState == 100) {//已关闭
            if (!isNotEnd) {
                set200Stat()
            }
        } else if (mainState == 400) {//待接单
            downTime++
            if (downTime > 120) {//计数满后重新获取订单状态
                downTime = 0
                getOderinfo()
            }

            if (!isNotEnd) {
                view!!.findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts).setBottomBnt3Vis(View.VISIBLE)
                view!!.findViewById<OrderInfoBottomLayout>(R.id.order_info_bottom_bnts).visibility = View.VISIBLE
                getOderinfo()
            }
        }
    }

    /**
     * Only GEN and NOG orders react; the six button types map to codes 1 to 5 and 8.
     */
    public override fun bottomBntClick(orderType: Int, mainStatus: Int, bntType: OrderInfoBottomLayout.BntType, orderInfo: OrderItemBean) {
        if (orderType == OrderTypes.GEN.code || orderType == OrderTypes.NOG.code) {
            if (bntType == OrderInfoBottomLayout.BntType.EVA) {
                matchOrderState(5)
            } else if (bntType == OrderInfoBottomLayout.BntType.CANCEL_PAY) {
                matchOrderState(4)
            } else if (bntType == OrderInfoBottomLayout.BntType.PAY) {
                matchOrderState(3)
            } else if (bntType == OrderInfoBottomLayout.BntType.CANCEL_APPLY_REFUND) {
                matchOrderState(2)
            } else if (bntType == OrderInfoBottomLayout.BntType.DELETE_ORDER) {
                matchOrderState(8)
            } else if (bntType == OrderInfoBottomLayout.BntType.APPLY_REFUND) {
                matchOrderState(1)
            }
        }
    }

    public override fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?) {
        // Dispatches on order_info's own state, not on the mainState parameter.
        when (order_info.stateInfo!!.mainState) {
            100 -> {//重新下单
                matchOrderState(3)
            }
            300, 200 -> {//支付确认中或交易关闭，联系客服
                AppUntil.getPersionCall(context!!, kefutel)
            }
            400, 500 -> {//联系商家
                toShopCall()
            }
            // Refund states open RefundInfoActivity, with the order wrapped in a RefundInfo passed
            // as a Serializable extra under "refun".
            410, 720, 420, 730, 440, 750, 740, 430,700 -> {//退款详情
                val intent = Intent(context, RefundInfoActivity::class.java)
                val refun = RefundInfo(order_info)
                intent.putExtra("refun", refun as Serializable)
                startActivity(intent)
            }
            600 -> {
                rePort()
            }
        }
    }

    private fun setOrderShowAddShop() {
        // shopData may still be null here, for example when setCustomShopData received null.
        view!!.findViewById<OderInfoAddressLayout>(R.id.order_info_addresslinear).setShopData(shopData)
    }

    override fun toStore() {
        if (order_info != null) {
            val shopFirsetType = order_info!!.shopFirstType
            // String templates turn a null shopFirstType or sellerCode into the text "null".
            NewShopActivity.toShop(context!!, order_info!!.shopId!!, "$shopFirsetType", "${order_info!!.sellerCode}", "")
        }
    }

    override fun setTopStat() {
        order_info?.run {
            // The report row is hidden first, so only the state-600 branch can show it again.
            view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.GONE
            downTime = 0
            val mainState = stateInfo!!.mainState!!
            val topBeanStat: OrderInfoTopBean = AppUntil.getOrderTopBeanStatus(mainState, topData!!, "")
            topBeanStat.extraMess = kefutel
            // States 300 and 200 force the button off; states other than 300, 200 and 600 keep the
            // entry's flag.
            if (mainState == 300) {//支付中，不显示按钮
                topBeanStat.isShowBnt = false
            } else if (mainState == 200) {//交易关闭，不显示按钮
                topBeanStat.isShowBnt = false
            } else if (mainState == 600) {

                // Reads the fragment's own orderType, not anything on the run receiver. Any value
                // other than 1 hides both the button and the report row.
                if (this@CustomOrderFragment.orderType == 1) {

                    // A non-zero isReport always shows them; otherwise they appear only while
                    // in24StartTime returns true for clientTakeGoodsTime.
                    if (isReport != 0) {
                        topBeanStat.isShowBnt = true
                        view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.VISIBLE
                    } else {
                        val isCanReport = AppUntil.in24StartTime(stateInfo!!.clientTakeGoodsTime!!)
                        if (isCanReport)// 本地时间 - 完成时间 >24小时 不能举报，小于24能举报
                        {
                            topBeanStat.isShowBnt = true
                            view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.VISIBLE
                        } else {
                            topBeanStat.isShowBnt = false
                            view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.GONE
                        }
                    }
                } else {
                    topBeanStat.isShowBnt = false
                    view!!.findViewById<LinearLayout>(R.id.order_info_info_report).visibility = View.GONE
                }

            }
            view!!.findViewById<OrderInfoTopLayout>(R.id.order_info_toplinear).setTopStatInfo(this, topBeanStat)
        }

    }

    /**
     * One entry can cover several codes; for example 410, 420, 720 and 730 all map to the same
     * refund-in-progress texts.
     */
    override fun initTopDataList(): ArrayList<OrderInfoTopBean> {
        val topData: ArrayList<OrderInfoTopBean> = ArrayList()
        topData.add(OrderInfoTopBean("联系客服", "交易已关闭", "当前订单已关闭\n您可以重新下单支付", intArrayOf(100), true, true))
        topData.add(OrderInfoTopBean("联系客服", "支付确认中", "支付成功，服务确认中，如有疑问请联系客服", intArrayOf(300), false, true))
        topData.add(OrderInfoTopBean("联系商家", "待接单", "商家1小时未接单 订单将自动撤销并退款", intArrayOf(400), true, true))
        topData.add(OrderInfoTopBean("联系商家", "待完成", "商家已接单，请保持手机开机", intArrayOf(500), false, true))

        topData.add(OrderInfoTopBean("我的疑问", "已完成", "交易已完成，如有疑问请联系客服", intArrayOf(600), false, true))
        topData.add(OrderInfoTopBean("联系客服", "交易关闭", "当前订单已关闭\n您可以重新下单支付~", intArrayOf(200), false, true))
        topData.add(OrderInfoTopBean("退款详情", "申请退款中", "申请中，等待商家同意退款", intArrayOf(700), false, true))
        topData.add(OrderInfoTopBean("退款详情", "退款中", "退款处理中，请您耐心等待", intArrayOf(410, 420, 720, 730), false, true))
        topData.add(OrderInfoTopBean("退款详情", "退款成功", "退款完成，请到相应账户确认查询", intArrayOf(440, 750), false, true))
        topData.add(OrderInfoTopBean("退款详情", "退款失败", "退款失败，如有疑问请联系客服", intArrayOf(740, 430), false, true))

        return topData
    }


}
