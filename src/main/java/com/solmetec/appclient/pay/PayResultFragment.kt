/*
 * Fills the payment result screen from the launch arguments and keeps it in step with
 * PayViewModel. initView reads the arguments and gets the view model. initData then wires the
 * buttons, draws the result once with setInfo, attaches the observers and asks for the returned
 * coupon count. The payresult value chooses the result branch and whether the order is cancelled,
 * and paytype chooses the payment label and the pay scene code. The coupon row shows only on the
 * payresult 1 branch, and only when the observed count is not "0".
 */
package com.solmetec.appclient.pay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity
import com.solmetec.appclient.coupon.CouponActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType

class PayResultFragment : CustomFragment() {
    private var paytype = 2
    private var payresult = 1
    private var orderCode: String? = null
    private var orderAmount: String? = null
    var viewModel: PayViewModel? = null
    private var orderType: String? = "1"

    override fun getContentId(): Int {
        return R.layout.fragmnet_payresult
    }

    override fun initView() {
        // Missing arguments fall back to pay type 1, result 1, an empty order code, amount "0" and
        // order type "1", so the later !! on orderCode does not meet null.
        paytype = arguments?.getInt("paytype", 1) ?: 1
        payresult = arguments?.getInt("payresult", 1) ?: 1
        orderCode = arguments?.getString("orderCode") ?: ""
        orderAmount = arguments?.getString("orderAmount") ?: "0"
        orderType = arguments?.getString("orderType") ?: "1"
        viewModel = AppUntil.obtainViewModel(this, PayViewModel::class.java)
        super.initView()
    }

    /**
     * Redraws the whole result area. It runs once from initData and again each time getPayOk
     * emits, and the branch is chosen by payresult, not by isok.
     */
    private fun setInfo(isok: Boolean) {
        if (payresult == 1) {
            (requireView().findViewById(R.id.payresult_tv) as TextView).text =
                "订单支付待确认"
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.payresult_img),
                R.mipmap.pay_oks, R.mipmap.default_img4
            )
            (requireView().findViewById(R.id.payresult_price_linear) as LinearLayout).visibility =
                View.VISIBLE
            (requireView().findViewById(R.id.payresult_tv) as TextView).setTextColor(Color.parseColor("#FF1AC723"))
            (requireView().findViewById(R.id.payresult_line) as View).visibility = View.VISIBLE
            (requireView().findViewById(R.id.payresult_mess_linar) as LinearLayout).visibility =
                View.VISIBLE
        } else {
            (requireView().findViewById(R.id.payresult_tv) as TextView).text =
                "订单支付失败，请重新支付"
            SimpleLoader.loadLocalImage(
                requireView().findViewById(R.id.payresult_img),
                R.mipmap.pay_errs, R.mipmap.default_img4
            )
            // Asks the view model to cancel the order, using the scene code from getPayScene, and
            // does so every time this branch runs.
            viewModel!!.orderCancelPay(orderCode!!, getPayScene())//取消订单

            (requireView().findViewById(R.id.payresult_price_linear) as LinearLayout).visibility =
                View.INVISIBLE
            (requireView().findViewById(R.id.payresult_tv) as TextView).setTextColor(Color.parseColor("#FF454552"))
            (requireView().findViewById(R.id.payresult_line) as View).visibility = View.INVISIBLE
            (requireView().findViewById(R.id.payresult_mess_linar) as LinearLayout).visibility =
                View.INVISIBLE
        }
        if (paytype == 1) {
            (requireView().findViewById(R.id.payresult_type) as TextView).text = "微信支付"
        } else {
            (requireView().findViewById(R.id.payresult_type) as TextView).text = "支付宝支付"
        }
        // The amount becomes a string and is replaced by "0" when AppUntil.isStrNull is true.
        // PriceUntil.douToStr then formats it for both price fields.
        var ps = "" + orderAmount
        if (AppUntil.isStrNull(ps)) {
            ps="0"
        }
        var str = PriceUntil.douToStr(ps)

        (requireView().findViewById(R.id.payresult_price) as TextView).text = "" + str
        (requireView().findViewById(R.id.payresult_all_price) as TextView).text = "￥" + str
        // Resets the coupon row so it stays hidden until getReCouponCounts delivers a non-zero
        // count.
        setCouponCountStr("0")
    }

    private fun getPayScene(): Int {
        // Maps the pay type to a scene code: paytype 1 gives 101, and any other value, such as 2,
        // gives 201.
        return if (paytype == 1) 101 else 201
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Listeners and the first setInfo draw come before the observers, and the observers are
        // attached before getWebInfo sends the coupon request.
        initListener()
        setInfo(false)
        updataUi()
        getWebInfo()
        showView(CallBackType.SUCCESS)
    }

    private fun getWebInfo() {
        // Requests the number of coupons returned for this order; the answer arrives through
        // getReCouponCounts.
        viewModel!!.getReturnCoupon("" + orderCode)
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getPayOk().observe(this, Observer {
            setInfo(it!!)
        })
        viewModel!!.getReCouponCounts().observe(this, Observer {
            setCouponCountStr(it)
        })
    }

    private fun setCouponCountStr(couponCount: String?) {
        // A null count is treated as "0". For example, "3" on the payresult 1 branch shows the row
        // with 3 in its message, while "0" hides it.
        var counts = couponCount ?: "0"
        if (payresult == 1) {
            if (counts == "0") {
                (requireView().findViewById(R.id.payresult_recoupon_linear) as LinearLayout).visibility =
                    View.INVISIBLE

            } else {
                (requireView().findViewById(R.id.payresult_recoupon_linear) as LinearLayout).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.payresult_recoupon) as TextView).text =
                    "恭喜你获得" + counts + "张优惠券"
            }
        } else {
            (requireView().findViewById(R.id.payresult_recoupon_linear) as LinearLayout).visibility =
                View.INVISIBLE
        }
    }

    private fun initListener() {
        (requireView().findViewById(R.id.payresult_tomain) as TextView).onNoDoubleClick {
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }
        val view = (requireView().findViewById(R.id.payresult_toorder) as TextView)
        view.onNoDoubleClick {
            // Order type "10" opens the brand order details with only the order code. Every other
            // type opens OrderInfoActivty with the type parsed to Int, so "1" becomes 1.
            if (orderType == "10") {
                var intent = Intent(requireContext(), BrandOrderDetailsActivity::class.java)
                intent.putExtra("orderCode", orderCode)
                startActivity(intent)
            } else {
                var oIntent = Intent(requireContext(), OrderInfoActivty::class.java)
                oIntent.putExtra("twing", 1)
                oIntent.putExtra("orderCode", orderCode)
                oIntent.putExtra("orderType", orderType.toString().toInt())
                startActivity(oIntent)
            }
        }
        val view2 = (requireView().findViewById(R.id.payresult_recoupon_look) as TextView)
        view2.onNoDoubleClick {
            CouponActivity.toCoupon(requireContext())
        }
    }
}
