/*
 * Hosts ReportInfoFragment and, after the base setup, titles the screen as report details.
 */
package com.solmetec.appclient.report

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ReportInfoActivity : CustomActivity() {

    override fun getFragment(): BaseFragment = ReportInfoFragment()

    override fun initData() {
        super.initData()
        setTitile("举报详情")
    }


}
