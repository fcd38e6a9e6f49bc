/*
 * Hosts ScannBindFragment in the shared app_fragment layout and leaves defaultSetting empty.
 */
package com.solmetec.appclient.commoditybindcode

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ScannBindActivity : CustomActivity() {
    override fun defaultSetting() {

    }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment
    }

    override fun getFragment(): BaseFragment {
        return   ScannBindFragment()
    }

}
