/*
 * Shows an order's shop name and amount, counts down the time left to pay, lists payment methods
 * from PayViewModel and starts a WeChat or Alipay payment through PayUnitl. initData reads the
 * arguments and registers the ViewModel observers, and initView must create the ViewModel before
 * that. A row click sets paytype and itemPosition. The pay button calls payOrder, and the payOk
 * observer feeds payOrderOk, which starts the payment. The result is stored by the PayUnitl
 * listener in payresult, and toPayResult, called from onResume, reads payresult, paytype and isPay
 * to open the result or group screen and finish the activity.
 */
package com.solmetec.appclient.pay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.pay.until.PayUnitl
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.BitmapUntil

class PayorderFragment : ListFragment<Map<String, Any>>() {
    /**
     * Changed only by a row click, together with itemPosition; payOrder and toPayResult read it.
     */
    var paytype = 1 //1微信 2支付宝
    private var orderCode: String? = null
    private var orderType: String = "1"
    private var orderAmount: String? = null
    private var mDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left to pay, taken from the arguments; 0 when absent.
     */
    private var downTime: Long? = 0
    private var endMill: Long = 0
    /**
     * Stays 0 until the PayUnitl listener reports a result; toPayResult does nothing while it is
     * 0.
     */
    private var payresult = 0
    var memberId:String="" //进组关联父订单，新的groupcode,旧的父订单
    var groupCode:String=""//进组关联父订单，新的groupcode,旧的父订单
    var shopName: String? = null
    var itemPosition = 0
    private var payService: PayUnitl? = null
    /**
     * Set only when a payment is started, so onResume before paying never navigates away.
     */
    private var isPay = false
    private var viewModel: PayViewModel? = null
    private var payTypeV: String = "v2"

    override fun getItemLayout(): Int {
        return R.layout.pay_order_item
    }

    override fun getContentId(): Int {
        return R.layout.fragment_payorder
    }

    override fun initView() {
        // Created before super.initView because initData and updataUi dereference viewModel with
        // !!.
        viewModel = AppUntil.obtainViewModel(this, PayViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Missing arguments become empty strings, so the later !! on orderCode and orderAmount do
        // not throw.
        orderCode = arguments?.getString("orderCode")?:""
        orderType = arguments?.getString("orderType")?:""
        orderAmount = arguments?.getString("orderAmount")?:""
        shopName = arguments?.getString("shopName")?:""
        downTime = arguments?.getLong("downTime",0L) ?: 0L
        val nows = System.currentTimeMillis()
        endMill = nows + (downTime ?: 0L)
        loadGroupMemberInfo()
        onClicks()
        initinfo()
        updataUi()
        getPayList()
        // Refresh and load-more are turned off; the method list is loaded once by getPayList.
        refrload!!.setIsFresh(false)
        refrload!!.setIsLoadMore(false)
        // Header starts with the index-0 styling to match itemPosition 0.
        setClickTopChange(0)
        showView(CallBackType.SUCCESS)
    }

    fun loadGroupMemberInfo() {
        // Only order type "13" fetches member info; for other types groupCode and memberId stay
        // empty and are saved empty in payOrderOk.
        if ("13" == orderType){
            viewModel!!.getOrderInfoAessableInfo(orderCode!!)
        }
    }

    fun setAssablInfo(info: OrderMemberInfo?) {
        // Throws if the info or either code is null.
        memberId=info!!.parentCode!!
        groupCode=info.infoCode!!
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        //支付方式
        viewModel!!.getListData().observe(this, Observer<List<Map<String, Any>>> { info -> setData(info!!) })
        viewModel!!.getCancelData().observe(this, Observer<Int> { info ->
            if (info != null && info == 1) {
                cancelOrderok()
                // Reset to 0 after handling, so a value delivered again to the observer does not
                // repeat cancelOrderok.
                viewModel!!.getCancelData().postValue(0)
            }
        }
        )
        // Receives the payment parameters for the method sent by payOrder.
        viewModel!!.getpayOkData().observe(this, Observer<Map<String, Any>> { info -> payOrderOk(info!!) })
        viewModel!!.getAssablInfoData().observe(this, Observer<OrderMemberInfo> { info->setAssablInfo(info)})
    }

    fun cancelOrderok() {
    }

    fun payOrderOk(data: Map<String, Any>) {
        val mContext: Context = root()
        // root() is cast to Activity for the payment helper.
        payService = PayUnitl.getIntance(mContext as Activity)
        payService?.setParameter(orderAmount!!, orderCode!!,orderType)
        // Only WeChat result 3 is handled at once with a toast and navigation; other results are
        // only stored and wait for onResume.
        payService?.setTwings(object : PayUnitl.PayTwinsListener {
            override fun toWings(payresult: Int, paytype: Int) {
                this@PayorderFragment.payresult = payresult
                if (payresult == 3 && paytype == 1) {
                    toast("未安装微信或者微信版本过低")
                    toPayResult()
                }
            }
        })
        if (paytype == 1) {
            isPay = true
            // WXPayEntryActivity reads these back when WeChat answers.
            AppAppliction.appliction.preShare.putS("orderCode", orderCode!!).putS("orderAmount", orderAmount!!)
                .putS("orderType", orderType).putS("groupCode", groupCode).putS("memberId", memberId).commit()
            payService?.startWXPay(data)
        } else if (paytype == 2) {
            // A missing "payString" key becomes the text "null" through toString.
            val payString: String = data["payString"].toString()
            isPay = true
            payService?.startAliPay(payString)
        }
    }

    private fun initinfo() {
        requireView().findViewById<TextView>(R.id.payorder_shop_name).text = shopName
        var sp = "" + orderAmount
        // An empty amount falls back to "0" before price formatting.
        if (AppUntil.isStrNull(sp)) {
            sp = "0"
        }
        val allprice: String = PriceUntil.douToStr(sp + "")
        requireView().findViewById<TextView>(R.id.payorder_allprice).text = "￥$allprice"
    }

    override fun onResume() {
        // Restarts the countdown from endMill and checks for a result after returning from the
        // payment app.
        toDowns()
        toPayResult()
        super.onResume()
    }

    private fun toDowns() {
        var downms = endMill - System.currentTimeMillis()
        // A passed deadline is clamped to 0, which skips the timer and shows 00:00.
        if (downms < 0) downms = 0
        // downTime is never null after initData, so any running timer is cancelled before a new
        // one is made, keeping a single timer on the label.
        if (downTime != null) {
            mDownTimer?.cancel()
            mDownTimer = null
        }
        if (downms > 0) {
            requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间： " + AppUntil.getTimeStr(downms)
            // Ticks once per second with the remaining milliseconds.
            mDownTimer = object : CountDownTimer(downms, 1000) {
                override fun onTick(milli: Long) {
                    requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间： " + AppUntil.getTimeStr(milli)
                }

                override fun onFinish() {
                    requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间：00:00"
                    // On expiry shows the timeout dialog; its listener ignores the choice.
                    showBrandLoadDialog()
                }
            }
            mDownTimer!!.start()
        } else {
            requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间：00:00"
        }
    }

    private fun toPayResult() {
        // Navigation needs a started payment, a reported result and a method.
        if (isPay && payresult != 0 && paytype != 0) {
            if ("13" == orderType){
                // For group orders a result of 1 opens AssembleActivity with groupCode and
                // memberId; every other case opens PayResultActivity, and both finish the
                // activity.
                if (payresult==1){
                    AssembleActivity.toAssemBle(context!!,3,groupCode,memberId)
                    root().finish()
                }else {
                    PayResultActivity.toPayResult(context!!, payresult, paytype, orderCode!!, orderAmount!!,orderType)
                    root().finish()
                }
            }else{
                PayResultActivity.toPayResult(context!!, payresult, paytype, orderCode!!, orderAmount!!,orderType)
                root().finish()
            }
        }
    }

    fun showBrandLoadDialog() {
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
            }
        }, "您的订单因为超时未支付，将被取消?", "否", "是").show()
    }

    private fun getPayList() {
        viewModel!!.getPayWay()
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return object : IItemBind<Map<String, Any>>{
            override fun bind(
                holder: ItemView?,
                info: Map<String, Any>?,
                position: Int,
                itemCount: Int
            ) {
                val name = holder!!.getView(R.id.pay_order_item_name) as TextView
                name.text = info!!.get("name").toString()
                // Throws NumberFormatException if the item's "type" is not an integer.
                val type = Integer.parseInt(info.get("type").toString())
                val icon = holder.getView(R.id.pay_order_item_icon) as ImageView
                val id = icon.layoutParams
                val ids = name.layoutParams as LinearLayout.LayoutParams
                // Icon size and name margin are set for types 1 and 2; other types keep the row's
                // current layout params.
                if (type == 1) {
                    icon.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.pay_weixin))
                    id.width = context!!.resources.getDimension(R.dimen.dimen_51px).toInt()
                    id.height = context!!.resources.getDimension(R.dimen.dimen_40px).toInt()
                    val mar: Int = context!!.resources.getDimension(R.dimen.dimen_25px).toInt()
                    ids.setMargins(mar, 0, 0, 0)
                } else if (type == 2) {
                    icon.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.pay_zhifubao))
                    id.width = context!!.resources.getDimension(R.dimen.dimen_38px).toInt()
                    id.height = context!!.resources.getDimension(R.dimen.dimen_38px).toInt()
                    val mar: Int = context!!.resources.getDimension(R.dimen.dimen_31px).toInt()
                    ids.setMargins(mar, 0, 0, 0)
                }
                icon.layoutParams = id
                name.layoutParams = ids
                // The selected row shows the WeChat check for type 1 and the Alipay check for any
                // other type.
                if (itemPosition == position) {
                    if (type == 1) {
                        holder.setImageDrawable(R.id.pay_order_item_stat, BitmapUntil.getBitmap(context, R.mipmap.wx_select))
                    } else {
                        holder.setImageDrawable(R.id.pay_order_item_stat, BitmapUntil.getBitmap(context, R.mipmap.zfb_select))
                    }
                } else {
                    holder.setImageDrawable(R.id.pay_order_item_stat, BitmapUntil.getBitmap(context, R.mipmap.pay_noselect))
                }
                // A click stores the row's type, restyles the header by position and redraws every
                // row so only one shows selected.
                holder.itemView.onNoDoubleClick {
                    paytype = type
                    setClickTopChange(position)
                    itemPosition = position
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    private fun onClicks() {
        requireView().findViewById<TextView>(R.id.payorder_bnt).onNoDoubleClick {
            if (payTypeV.equals("v2")) {
            } else if (payTypeV.equals("v3")) {
            } else if (payTypeV.equals("z2")) {
            }
            // Sends the current paytype; the answer arrives through getpayOkData into payOrderOk.
            viewModel!!.payOrder(orderCode,paytype)
        }
        requireView().findViewById<ImageView>(R.id.base_title_back).onNoDoubleClick {
            (activity as PayorderActivity).back()
        }
    }

    override fun onDestroyView() {
        // Detaches the payment helper and stops the timer so neither calls back into the destroyed
        // view.
        payService?.detach()
        if (mDownTimer != null) {
            mDownTimer!!.cancel()
            mDownTimer = null
        }
        super.onDestroyView()
    }

    fun setClickTopChange(indexs: Int) {
        // Chooses by list position, not by payment type: index 0 gets the WeChat styling, any
        // other index the Alipay styling.
        if (indexs == 0) {
            requireView().findViewById<LinearLayout>(R.id.payorder_top_linear).background = BitmapUntil.getBitmap(context, R.mipmap.pay_wx)
            requireView().findViewById<TextView>(R.id.payorder_bnt).setBackgroundResource(R.drawable.payorder_bnt_wx)
        } else {
            requireView().findViewById<LinearLayout>(R.id.payorder_top_linear).background= BitmapUntil.getBitmap(context, R.mipmap.pay_zfb)
            requireView().findViewById<TextView>(R.id.payorder_bnt).setBackgroundResource(R.drawable.payorder_bnt_zfb)
        }
    }
}
