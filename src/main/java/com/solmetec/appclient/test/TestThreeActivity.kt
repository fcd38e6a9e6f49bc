/*
 * Hosts an AddressSearFragment inside the activity_base_two layout and, after the base initData,
 * sets a fixed title.
 */
package com.solmetec.appclient.test

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.searcher.AddressSearFragment
import com.solmetec.applib.vo.BaseFragment

class TestThreeActivity : CustomActivity() {


    override fun getFragment(): BaseFragment {
        return AddressSearFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("测试标题")
    }

}
