/*
 * Hosts ScanResultNoFragment and sets the "search results" title after the base setup.
 */
package com.solmetec.appclient.scan

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ScanResultNoActivity:CustomActivity() {

    override fun getFragment(): BaseFragment {
        return ScanResultNoFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("搜索结果")
    }
}
