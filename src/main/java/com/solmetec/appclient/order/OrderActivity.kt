/*
 * Hosts the order list screen: toOrder starts this activity with an Int "type" extra, getFragment
 * supplies an OrderFragmnet, and initData sets the title after the base class's initData has run.
 */
package com.solmetec.appclient.order

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class OrderActivity : CustomActivity() {

    companion object {
        /**
         * The extra uses the key "type", the same key OrderFragmnet reads from its arguments to
         * pick the starting tab.
         */
        fun toOrder(context: Context, type: Int) {
            val mIntent = Intent(context, OrderActivity::class.java)
            mIntent.putExtra("type", type)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment {
        return OrderFragmnet()
    }

    override fun initData() {
        super.initData()
        setTitleStyle()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    private fun setTitleStyle() {
        setTitile("我的订单")
    }
}
