/*
 * Hosts RefundInfoFragment in the shared base layout and sets the screen title to the
 * refund-progress heading once base data setup has run.
 */
package com.solmetec.appclient.refund

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class RefundInfoActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return RefundInfoFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("退款进度")
    }
}
