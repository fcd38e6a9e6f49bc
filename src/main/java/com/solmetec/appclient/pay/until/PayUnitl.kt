/*
 * Starts Alipay or WeChat payments through the Pay library for one Activity and turns the
 * library's success, error and cancel callbacks into two integer codes for one registered
 * PayTwinsListener. A single shared instance comes from getIntance and keeps the Activity it was
 * first built with until detach clears it. Callers register a listener with setTwings before
 * calling startAliPay or startWXPay, because results are dropped when no listener is set.
 */
package com.solmetec.appclient.pay.until

import android.app.Activity
import com.solmetec.appclient.constance.ConstanceParent
import com.solmetec.applib.pay.Pay
import com.solmetec.applib.pay.listener.PayListener

class PayUnitl(context: Activity) {

    private var mActivity: Activity? = null
    private var orderCode: String? = null
    private var orderAmount: String? = null
    private var orderType: String? = "1"
    private var tWing: PayTwinsListener? = null

    init {
        mActivity = context
    }




    companion object {

        private var mPayUnitl: PayUnitl? = null


        /**
         * Double-checked locking builds the instance only once, so the context argument counts
         * only on the first call. Later calls return the same object with its original Activity
         * until detach sets the shared reference back to null.
         */
        fun getIntance(context: Activity): PayUnitl {
            if (mPayUnitl == null) {
                synchronized(PayUnitl::class.java) {

                    if (mPayUnitl == null) {
                        mPayUnitl = PayUnitl(context)
                    }
                }
            }

            return mPayUnitl!!
        }

    }


    fun setParameter(orderAmount: String, orderCode: String, orderType: String): PayUnitl {
        this.orderAmount = orderAmount
        this.orderCode = orderCode
        this.orderType = orderType

        return this
    }

    fun setTwings(listeners: PayTwinsListener) {
        this.tWing = listeners
    }


    /**
     * Result codes: 1 success, 2 cancel or failure, 3 WeChat error code 1. Type codes: 1 WeChat, 2
     * Alipay. Modes are matched by enum name, and a mode other than these two sends no callback.
     */
    var payListener = object : PayListener {
        override fun onPaySuccess(mode: Pay.PayMode) {
            if (mode.name == Pay.PayMode.WXPAY.name) {
                toTwings(1, 1)


            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(1, 2)


            }

        }

        override fun onPayError(mode: Pay.PayMode, error_code: Int, message: String) {

            if (mode.name == Pay.PayMode.WXPAY.name) {

                // Only WeChat errors are split: error_code 1 reports (3, 1) and any other code
                // reports (2, 1). Alipay errors always report (2, 2), the same as a cancel.
                if (error_code == 1) {

                    toTwings(3, 1)

                } else {
                    toTwings(2, 1)
                }


            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(2, 2)


            }

        }

        override fun onPayCancel(mode: Pay.PayMode) {

            if (mode.name == Pay.PayMode.WXPAY.name) {

                toTwings(2, 1)

            } else if (mode.name == Pay.PayMode.ALIPAY.name) {
                toTwings(2, 2)


            }
        }
    }


    /**
     * Checks and clears the shared companion reference rather than this object, so the next
     * getIntance call builds a fresh instance around whatever Activity it is given.
     */
    fun detach() {
        if (mPayUnitl != null) {
            Pay.getIntance(mActivity).detach()
            mPayUnitl?.mActivity = null
            mPayUnitl = null
        }
    }


    /**
     * Silently does nothing when setTwings was never called.
     */
    private fun toTwings(payresult: Int, paytype: Int) {

        if (tWing != null) {

            tWing!!.toWings(payresult, paytype)

        }

    }


    interface PayTwinsListener {
        /**
         *
         * @param payresult 支付 结果，1是成功、2是取消、3是错误
         * @param paytype 支付的方式，1是微信支付，2是支付宝支付
         */
        fun toWings(payresult: Int, paytype: Int)


    }


    /**
     * 支付寶支付
     */
    fun startAliPay(orderInfo: String) {

        Pay.getIntance(mActivity).toPay(Pay.PayMode.ALIPAY, orderInfo, payListener)

    }

    /**
     * 微信支付
     */
    fun startWXPay(data: Map<String, Any>) {
        // Each value goes through toString, so a missing key becomes the text "null" rather than
        // failing. The app id is also stored in ConstanceParent.WX_APPID before the payment
        // starts.
        val appId = data["appid"].toString()
        ConstanceParent.WX_APPID = appId
        val noncestr = data["noncestr"].toString()
        val pkg = data["package"].toString()
        val partnerid = data["partnerid"].toString()
        val prepayid = data["prepayid"].toString()
        val timeStamp = data["timestamp"].toString()
        val sign = data["sign"].toString()

        // Arguments are reordered to match the overload's parameter order, which differs from the
        // order they were read.
        startWXPay(appId, partnerid, prepayid, pkg, noncestr, timeStamp, sign)
    }

    fun startWXPay(
            appId: String, partnerId: String,
            prepayId: String, packageValue: String,
            nonceStr: String, timeStamp: String,
            sign: String
    ) {

        Pay.getIntance(mActivity)
                .toWxPay(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, payListener)

    }


}
