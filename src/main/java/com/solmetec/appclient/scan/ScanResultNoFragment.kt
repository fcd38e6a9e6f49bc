/*
 * Shows the no-result page: on init it switches to the EMPTY state, and getCallBackData supplies
 * the image, the "no matching result" text and the "back to home" button label, tagged as a search
 * page.
 */
package com.solmetec.appclient.scan

import android.os.Bundle

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.applib.loadsir.callback.CallBackType

class ScanResultNoFragment:CustomFragment() {
    override fun getContentId(): Int {
        return R.layout.fragmnet_scann_noresult
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showView(CallBackType.EMPTY)
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_SEARCH
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_sear,"没有找到匹配的结果～","回首页逛逛")
    }
}
