/*
 * Hosts BrandOrderInfoFragment in the shared two-part layout, then adds the red bar and the
 * order-details title after the base initialisation.
 */
package com.solmetec.appclient.brandorderdetails

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class BrandOrderDetailsActivity :CustomActivity() {
    override fun getFragment(): BaseFragment {
        return BrandOrderInfoFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setRedBar()
        setTitile("订单详情")
    }
}
