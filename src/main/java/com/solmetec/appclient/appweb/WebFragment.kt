/*
 * Loads the page built from the WebData in the "params" argument into a WebView, and exposes
 * HomeWebPageJs to that page as the JavaScript object appCall. initView fills params and the view
 * model before handing on to super.initView. pageFinished passes each finished page to
 * notShowTitleBar.
 */
package com.solmetec.appclient.appweb

import android.webkit.WebView
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.home.HomeWebPageJs
import com.solmetec.appclient.untils.AppUntil

class WebFragment: BaseWebFragment() {


      private var params: WebData? = null
      private var viewModel: WebViewModel? = null

      override fun showWeb(wv: WebView) {
            val webdata = params
            // With no params, the empty string is loaded.
            val url = webdata?.getAllUrl() ?: ""

            // Registered before loadUrl so that the page being loaded can already see appCall.
            wv.addJavascriptInterface(HomeWebPageJs(this), "appCall")

            wv.loadUrl(url)
      }

      override fun dealurl(url: String, url_para: Map<String, String>?) {

      }

      override fun initView() {
            params = arguments?.getSerializable("params") as WebData
            viewModel = AppUntil.obtainViewModel(this, WebViewModel::class.java)
            super.initView()
      }

      override fun pageFinished(view: WebView, url: String) {
            super.pageFinished(view, url)
            notShowTitleBar(view)
      }
}
