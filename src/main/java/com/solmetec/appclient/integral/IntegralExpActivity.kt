/*
 * Hosts IntegralExpFragment in the shared two-part base layout and gives the screen the points
 * explanation title.
 */
package com.solmetec.appclient.integral

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class IntegralExpActivity :CustomActivity() {

    override fun getFragment(): BaseFragment? {
       return IntegralExpFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        setTitile("积分说明")
    }


}
