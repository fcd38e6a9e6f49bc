/*
 * Supplies the order-confirmation screen to CustomActivity: the activity_base_two layout, a red
 * bar and title set after the base initData, and a new SubmitsOrderNewFrag.
 */
package com.solmetec.appclient.comorder

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

//提交订单
class SubmitsOrderActivity : CustomActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setRedBar()
        setTitile("订单确认")
    }

    override fun getFragment(): BaseFragment? {
        return SubmitsOrderNewFrag()
    }

}
