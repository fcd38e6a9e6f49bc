/*
 * Hosts FeedbackFragmnet inside the activity_base_two layout and sets the screen title once the
 * base class has run its own initData.
 */
package com.solmetec.appclient.feedback

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class FeedbackActivity : CustomActivity() {
    override fun getFragment(): BaseFragment? {
        return  FeedbackFragmnet()
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("问题反馈")
    }
}
