/*
 * Shows the strategy page as web content by loading the seckill/strategy hash route under
 * ConstanceParent.BASE_URL. The URL-handling and page-finished hooks are left empty.
 */
package com.solmetec.appclient.seckill

import android.webkit.WebView

import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.constance.ConstanceParent

class SecKillStrategyFrag : BaseWebFragment() {
    override fun showWeb(wv: WebView) {
        val url = "${ConstanceParent.BASE_URL}/#/seckill/strategy"
        wv.loadUrl(url)
    }

    override fun dealurl(url: String, url_para: MutableMap<String, String>?) {
    }

    override fun pageFinished(view: WebView, url: String) {
    }

    override fun onResume() {
        super.onResume()
    }
}
