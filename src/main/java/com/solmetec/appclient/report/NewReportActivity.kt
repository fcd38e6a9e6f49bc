/*
 * Hosts NewReportFragment, and after the base setup it makes the title divider line visible and
 * titles the screen for submitting a report.
 */
package com.solmetec.appclient.report

import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class NewReportActivity : CustomActivity() {

    override fun getFragment(): BaseFragment = NewReportFragment()

    override fun initData() {
        super.initData()
        findViewById<View>(R.id.base_title_line).visibility=View.VISIBLE
        setTitile("提交举报")
    }
}
