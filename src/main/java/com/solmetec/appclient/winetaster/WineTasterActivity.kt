/*
 * Hosts a WineTasterFragment as the screen's content and sets the title bar text during initData.
 */
package com.solmetec.appclient.winetaster

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class WineTasterActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return WineTasterFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("品酒师")
    }
}
