/*
 * Shows the top banner of an order detail screen: a status title, a message and an action button.
 * setTopStatInfo stores the order, builds a new OrderInfoTopBean from the given data, and either
 * shows that text at once or starts a countdown chosen by order type and main state. Each tick
 * comes back through backTime, which redraws the banner and passes the state on to the
 * OnTopBackListener. Any running countdown is cancelled before each new setup and when the view
 * leaves the window.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.orderinfo.bean.OrderInfoTopBean
import com.solmetec.applib.view.textview.LastLineNoSpaceTextView

/**
 * 详情顶部布局
 */
class OrderInfoTopLayout(context: Context, attrs: AttributeSet?): RelativeLayout(context, attrs),OrderInfoTopBean.BackTimeListener {

    /**
     * Replaced on every setTopStatInfo call. It is null until the first call.
     */
    private var topBean:OrderInfoTopBean?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_top,this)
        initLayout()
    }
    /**
     * The order from the last setTopStatInfo call, kept so that setTop480downTime can rebuild the
     * banner.
     */
    private var orderInfo: OrderItemBean?=null
    private var topBack:OnTopBackListener?=null

    //记录订单状态为待稍后付款时，用户发起邀请的时间
    private var invitationLocalTime:String?=null

    private fun initLayout() {
        findViewById<TextView>(R.id.order_info_top_bnt).setOnClickListener {
            // The arguments are built only when a listener is set, and then they need
            // setTopStatInfo to have run first, because of the non-null assertions.
            topBack?.topBntClick(orderInfo!!.stateInfo!!.mainState!!, orderInfo!!,topBean!!.extra)
        }
    }

    fun setTopStatInfo(orderInfo: OrderItemBean,topBeans:OrderInfoTopBean) {
        // Stops the previous bean's countdown before it is replaced, so its ticks stop reaching
        // backTime.
        topBean?.cancelDown()
        this.orderInfo = orderInfo
        topBean = OrderInfoTopBean(topBeans)
        if (topBean!!.isNeedDown){
            var orderType=orderInfo.orderType
            var mainState=orderInfo.stateInfo!!.mainState
            // A GRY order in state 480 has no start time until setTop480downTime supplies one, so
            // its static text is shown instead. After that, the same check sends it to
            // initTimeDowns.
            if (orderType!=null&&orderType== OrderTypes.GRY.code&&(mainState != null&&mainState==480)&&invitationLocalTime == null){
                setShowInfo(this.topBean?.top_title_str, this.topBean?.mess, this.topBean?.top_bnt_str,this.topBean!!.isNeedShowBnt)
            }else{
                initTimeDowns()
            }
        }else{
            setShowInfo(this.topBean?.top_title_str, this.topBean?.mess, this.topBean?.top_bnt_str,this.topBean!!.isNeedShowBnt)
        }
    }

    private fun initTimeDowns() {
        // Registers this view before any countdown starts, so every tick reaches backTime.
        topBean?.setOnBackTimeListener(this)
        var orderType=orderInfo!!.orderType
        var mainState=orderInfo!!.stateInfo!!.mainState
        // For state 100, the window is 1000L*60*15 = 900000 ms (15 minutes) from createTime. For
        // state 400, it is 1000L*60*60 = 3600000 ms (one hour) from paySuccessTime. Both tick
        // every 1000 ms. A type and state pair not matched below starts no countdown, so
        // setShowInfo is not called for it.
        if (orderType!=null&&orderType==OrderTypes.GEN.code){//普通支付

            //待付款
            if (mainState != null && mainState == 100){
                topBean?.downTime(orderInfo!!.createTime!!, 1000L * 60 * 15, 1000L, orderType, 1)
            }

            //待评价
            if (mainState != null && mainState == 400){
                topBean?.downTime(orderInfo!!.stateInfo!!.paySuccessTime!!, 1000L * 60* 60, 1000L, orderType, 2)
            }
        }
        if (orderType!=null&&orderType==OrderTypes.NOG.code){//无券支付

            //待付款
            if (mainState != null && mainState == 100){
                topBean?.downTime(orderInfo!!.createTime!!, 1000L * 60 * 15, 1000L, orderType, 1)
            }

            //待评价
            if (mainState != null && mainState == 400){
                topBean?.downTime(orderInfo!!.stateInfo!!.paySuccessTime!!, 1000L * 60* 60, 1000L, orderType, 2)
            }
        }



        if (orderType!=null&&orderType==OrderTypes.GRY.code){//好友代付
            //待付款
            if (mainState != null && mainState == 100) {
                //时间倒计时
                topBean?.downTime(orderInfo!!.createTime!!,1000L * 60 * 15, 1000L, orderType, 1)
            }

            //待稍后付款--->待付款    发起邀请的订单时间，从发起邀请时的时间开始
            if (mainState != null && mainState == 480) {
                // Counts from invitationLocalTime instead of an order time. It is non-null here
                // because setTopStatInfo only takes this path when it is set.
                topBean?.downTimes(invitationLocalTime!!,1000L,orderType,2)
            }
        }

        if (orderType!=null&&orderType==OrderTypes.SEC.code){//秒杀

            //待付款
            if (mainState != null && mainState == 100){
                topBean?.downTime(orderInfo!!.createTime!!, 1000L * 60 * 15, 1000L, orderType, 1)
            }
        }

        if (orderType!=null&&orderType==OrderTypes.PLAT.code){//定金膨胀
            //待付款：15分钟倒计时
            if (mainState != null && mainState == 100){
                topBean?.downTime(orderInfo!!.createTime!!, 1000L * 60 * 15, 1000L, orderType, 1)
            }
        }
    }

    override fun backTime(data: OrderInfoTopBean, isNotEnd: Boolean) {
        setShowInfo(data.top_title_str, data.mess, data.top_bnt_str,data.isNeedShowBnt)
        // isNotEnd is passed on unchanged, so the listener learns each tick and the final one.
        topBack?.topTimeDown(orderInfo!!.stateInfo!!.mainState!!, isNotEnd)
    }

    /**
     * The last parameter only sets the button's visibility. GONE also removes the button from the
     * layout.
     */
    private fun setShowInfo(titleStr: String?, mess: String?, bntStr: String?, isNeedDown: Boolean) {
        findViewById<TextView>(R.id.order_info_top_status).text = titleStr
        findViewById<LastLineNoSpaceTextView>(R.id.order_info_top_mess).text = mess
        findViewById<TextView>(R.id.order_info_top_bnt).text = bntStr
        if (isNeedDown) {
            findViewById<TextView>(R.id.order_info_top_bnt).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.order_info_top_bnt).visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the countdown so ticks stop updating a view that is no longer attached.
        topBean?.cancelDown()
        super.onDetachedFromWindow()
    }
    fun setOnTopBntClickList(topBack:OnTopBackListener) {
            this.topBack = topBack
    }

    interface OnTopBackListener{
        fun topBntClick(mainState: Int, order_info: OrderItemBean, extra: Any?)
        fun topTimeDown(mainState: Int, isNotEnd: Boolean)
    }

    /**
     * Takes a View visibility constant. The next setShowInfo call overrides it.
     */
    fun setBntVisiable(visiable: Int) {
        findViewById<TextView>(R.id.order_info_top_bnt).visibility = visiable
    }

    /**
     * 前端计时支持
     */
    fun setTop480downTime(endTime:String?){
        // Stored before the rebuild so that the 480 check in setTopStatInfo sees it. If no order
        // has been set yet, the time is only kept for the next setTopStatInfo call.
        invitationLocalTime=endTime
        if (orderInfo!=null&&topBean!=null){
            topBean?.cancelDown()
            setTopStatInfo(orderInfo!!,topBean!!)
        }

    }

}
