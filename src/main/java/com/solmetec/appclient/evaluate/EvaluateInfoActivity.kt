/*
 * Hosts EvaluateInfoFragment in the activity_base_two layout and titles the screen 评价详情;
 * EvaluateHolder opens it with orderCode and type extras.
 */
package com.solmetec.appclient.evaluate

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class EvaluateInfoActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return EvaluateInfoFragment()
    }

    override fun initData() {
        super.initData()


        setTitile("评价详情")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }
}
