/*
 * Hosts the order detail screen, titled 订单详情, and picks the detail fragment by matching the int
 * extra "orderType" against OrderTypes codes.
 */
package com.solmetec.appclient.orderinfo

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.applib.vo.BaseFragment

class OrderInfoActivty : CustomActivity() {
    override fun initData() {
        super.initData()
        setRedBar()
        setTitile("订单详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun getFragment(): BaseFragment? {

        // A missing intent or extra yields 1. GEN and NOG share CustomOrderFragment, and any code
        // not matched below gets PlatformOrderFragment.
        val orderType = intent?.getIntExtra("orderType", 1) ?: 1
        when (orderType) {
            OrderTypes.GEN.code, OrderTypes.NOG.code -> {
                return CustomOrderFragment()
            }
            OrderTypes.BAN.code -> {
                return BargainOrderFragment()
            }
            OrderTypes.GRY.code -> {
                return GryOrderFragment()
            }
            OrderTypes.SEC.code -> {
                return SecOrderFragment()
            }
            else -> {
                return PlatformOrderFragment()
            }
        }
    }

}
