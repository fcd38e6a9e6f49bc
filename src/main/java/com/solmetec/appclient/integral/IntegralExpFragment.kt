/*
 * Shows the points explanation page in a WebView with JavaScript on, zoom off and wide-viewport
 * overview layout, loading a hash route under ConstanceParent.BASE_URL.
 */
package com.solmetec.appclient.integral

import android.os.Bundle
import android.webkit.WebView
import com.solmetec.appclient.R
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class IntegralExpFragment :BaseFragment(){
    override fun getLayoutId(): Int {
        return R.layout.fragment_integralexp
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // view!! requires the fragment's view to exist already when initData runs.
        val webSet=view!!.findViewById<WebView>(R.id.integralexp_web).settings
        webSet.javaScriptEnabled = true
        webSet.setSupportZoom(false)
        webSet.useWideViewPort = true
        webSet.loadWithOverviewMode = true
        webSet.setDefaultTextEncodingName("utf-8")
        webSet.loadsImagesAutomatically = true

        val url="${ConstanceParent.BASE_URL}/#/Integral/List"

        view!!.findViewById<WebView>(R.id.integralexp_web).loadUrl(url)
    }
}
