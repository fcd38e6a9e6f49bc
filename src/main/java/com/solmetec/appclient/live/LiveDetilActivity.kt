/*
 * Screen that hosts a LiveDetilFragment and, after base data setup, sets its title to the
 * article-detail text.
 */
package com.solmetec.appclient.live

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

/**
 * 文章详情
 */
class LiveDetilActivity : CustomActivity() {

    override fun getFragment(): BaseFragment {

        return LiveDetilFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("文章详情")
    }
}
