package com.solmetec.appclient.seckill

import android.webkit.WebView

import com.solmetec.appclient.base.BaseWebFragment

class SecKillStrategyFrag : BaseWebFragment() {
    /**
     * Always loads the same fixed strategy page. Link clicks and page-finished callbacks are
     * ignored.
     */
    override fun showWeb(wv: WebView) {
        val url = "https://client.mall.example/#/seckill/strategy"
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
