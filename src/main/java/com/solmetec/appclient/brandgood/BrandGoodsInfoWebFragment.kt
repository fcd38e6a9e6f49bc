/*
 * Shows a goods description as HTML in a web view. setInfos stores the text, and it must be called
 * before showWeb runs. showWeb passes the text through ToolUntil.dealWebStr and loads it with no
 * base URL, and loads nothing when the text is empty.
 */
package com.solmetec.appclient.brandgood

import android.text.TextUtils
import android.webkit.WebView

import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.webview.ItemWebView

class BrandGoodsInfoWebFragment : BaseWebFragment() {
    var goodsDesc = ""
    fun setInfos(datas: String) {
        goodsDesc = datas
    }

    /**
     * Every call builds a new ItemWebView on the application context.
     */
    override fun getShowWeb(): WebView
        = ItemWebView(context?.applicationContext)

    override fun showWeb(wv: WebView) {
        if (!TextUtils.isEmpty(goodsDesc)) {
            val desc = ToolUntil.dealWebStr(goodsDesc)
            wv.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null)
        }
    }

    /**
     * Link, progress and error callbacks have no effect here.
     */
    override fun dealurl(url: String, url_para: Map<String, String>?) {}
    override fun onProgressChang(view: WebView?, newProgress: Int) {}
    override fun onReceivedErrored(view: WebView?) {}
}
