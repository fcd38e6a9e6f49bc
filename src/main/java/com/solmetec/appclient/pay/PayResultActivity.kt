/*
 * Shows the outcome of a payment by hosting PayResultFragment. Callers start it through
 * toPayResult, which puts the result code, pay type, order code, amount and order type into the
 * Intent. It uses the same keys the fragment later reads from its arguments.
 */
package com.solmetec.appclient.pay

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class PayResultActivity : CustomActivity() {

    companion object {
        /**
         * Keep these key names in step with the getInt and getString keys read in
         * PayResultFragment.initView.
         */
        fun toPayResult(
            context: Context,
            payresult: Int,
            paytype: Int,
            orderCode: String,
            orderAmount: String,
            orderType: String
        ) {
            val intent = Intent(context, PayResultActivity::class.java)
            intent.putExtra("payresult", payresult)
            intent.putExtra("paytype", paytype)
            intent.putExtra("orderCode", orderCode)
            intent.putExtra("orderAmount", orderAmount)
            intent.putExtra("orderType", orderType)
            context.startActivity(intent)
        }
    }

    override fun getFragment(): BaseFragment {
        return PayResultFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    override fun initData() {
        Log.i("json","PayResultActivity")
        super.initData()
        // Runs after the base setup, then hides the base layout's title divider line on this
        // screen.
        var view: View = findViewById(R.id.base_title_line)
        view.setVisibility(View.GONE)
        setTitile("支付结果")
    }
}
