/*
 * Holds a goods description string and renders it as HTML into an ItemWebView through
 * BaseWebFragment's overrides, leaving the error, progress and URL hooks empty.
 */
package com.solmetec.appclient.commdity.fragment

import android.text.TextUtils
import android.webkit.WebView

import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.webview.ItemWebView

class GoodsInfoWebFragment: BaseWebFragment() {
    var descStr: String? = null
    fun setInfos(descStr: String?){
        this.descStr = descStr
    }

    override fun onReceivedErrored(view: WebView?) {

    }

    override fun onProgressChang(view: WebView?, newProgress: Int) {
      //使用默认
    }

    override fun dealurl(url: String, url_para: Map<String, String>?) {
        //可以拦截 不拦截
    }

    override fun getShowWeb(): WebView {
        // Builds the view on the application context; if the fragment has no context, null is
        // passed instead.
        return ItemWebView(context?.applicationContext)
    }

    override fun showWeb(wv: WebView) {
        var goodsDesc = descStr
        // A null description is treated as empty, and empty text loads nothing, so the web view
        // stays blank.
        if(goodsDesc == null) goodsDesc = ""
        if (!TextUtils.isEmpty(goodsDesc)) {
            goodsDesc = ToolUntil.dealWebStr(goodsDesc!!)
            // The HTML is passed as plain UTF-8 text rather than as URL-encoded data.
            wv.loadDataWithBaseURL(null, goodsDesc, "text/html", "UTF-8", null);
        }
    }

}
