/*
 * Hosts one WebView from the fragment layout, configures it during data setup and shows load
 * progress while pages load. initData calls initWebView, which sets the WebSettings and installs
 * two clients: a WebViewClient that keeps every navigation inside this WebView and a
 * WebChromeClient that passes progress to onProgressChange and asks the user before sharing
 * location. Subclasses can override getWebView or onProgressChange to change how the page or its
 * progress is handled. onDestroy blanks, detaches and destroys the WebView.
 */
package com.solmetec.appclient.base

import android.app.AlertDialog
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import com.solmetec.appclient.R
import com.solmetec.applib.vo.BaseFragment

open class BaseWebPageFragment : BaseFragment() {
    /**
     * Becomes true the first time onProgressChange receives 100; nothing in this class sets it
     * back to false.
     */
    var isLoaded = false
    override fun getLayoutId(): Int {
        return R.layout.frag_base_web_page
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // initWebView reads the layout through requireView(), which throws when the fragment has
        // no view, so this must run after the layout is inflated.
        initWebView()
    }
    /**
     * Looks the WebView up on every call instead of caching it, so it also throws through
     * requireView() when the fragment has no view.
     */
    open fun getWebView():WebView{
        return requireView().findViewById(R.id.wb_base_page)
    }
    private fun initWebView() {
        val wb_base_page= requireView().findViewById<WebView>(R.id.wb_base_page)
        val mWebSetting: WebSettings = wb_base_page.settings
        //缓存
        mWebSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        //不需要缩放
        mWebSetting.builtInZoomControls = false
        //关闭缩放按钮
        mWebSetting.displayZoomControls = false
        //不允许手指缩放
        mWebSetting.setSupportZoom(false)
        // With the wide viewport off, the page's layout width follows the WebView's own width
        // instead of a viewport meta tag.
        mWebSetting.useWideViewPort = false
        //允许定位
        mWebSetting.setGeolocationEnabled(true)
        mWebSetting.domStorageEnabled = true
        //自动加载图片
        mWebSetting.loadsImagesAutomatically = true
        mWebSetting.defaultTextEncodingName = "UTF-8"
        mWebSetting.javaScriptEnabled = true
        mWebSetting.javaScriptCanOpenWindowsAutomatically = true
        mWebSetting.allowFileAccess = true
        // Pins page text at 100 percent of its normal size.
        mWebSetting.textZoom = 100

        mWebSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        mWebSetting.databaseEnabled = true
        // 支持https: an https page may show http images, but loads no http scripts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        requireView().findViewById<WebView>(R.id.wb_base_page).webViewClient=object :  WebViewClient(){
            // The URL is loaded here and true is returned, so the WebView never hands a link to
            // another app and each navigation opens in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    requireView().findViewById<WebView>(R.id.wb_base_page)!!.loadUrl(request.url.toString())
                }else{
                    requireView().findViewById<WebView>(R.id.wb_base_page)!!.loadUrl(request.toString())
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // 证书无效时不继续加载
                handler.cancel()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                return super.onRenderProcessGone(view, detail)
            }
        }
        requireView().findViewById<WebView>(R.id.wb_base_page)!!.webChromeClient=object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress goes through the open method so that subclasses can replace the
                // progress display.
                onProgressChange(view,newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                // The page gets the location only when the shopper allows it, for this visit alone.
                AlertDialog.Builder(requireContext())
                    .setMessage("$origin 想要获取您的位置")
                    .setPositiveButton("允许") { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton("拒绝") { _, _ -> callback.invoke(origin, false, false) }
                    .show()
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }
    }
    /**
     * Example: a value of 40 sets the bar to 40 and keeps the bar and loading image visible, while
     * 100 hides both and sets isLoaded. Each lookup goes through this.view with safe calls, so a
     * callback that arrives after the view is gone changes nothing.
     */
    open fun onProgressChange(view: WebView?, newProgress: Int){
        this.view?.findViewById<ProgressBar>(R.id.pb_base_web_load)?.progress =newProgress
        if (newProgress == 100) {
            this.view?.findViewById<ProgressBar>(R.id.pb_base_web_load)?.visibility=View.GONE
            this.view?.findViewById<ImageView>(R.id.img_base_web_loading)?.visibility=View.GONE
            isLoaded=true
        }else{
            this.view?.findViewById<ProgressBar>(R.id.pb_base_web_load)?.visibility=View.VISIBLE
            this.view?.findViewById<ImageView>(R.id.img_base_web_loading)?.visibility=View.VISIBLE
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The fragment's view is gone by now; the page's own view (mView) still holds the WebView.
        mView?.findViewById<WebView>(R.id.wb_base_page)?.let {
            // The steps run in order, and any exception ends the teardown at that step without
            // being reported. Loading about:blank first clears the shown page, and the WebView is
            // detached from its parent before destroy() because destroy expects it to be out of
            // the view hierarchy.
            try {
                it.loadUrl("about:blank")
                (it.parent as ViewGroup).removeView(it)
                it.stopLoading()
                it.settings.javaScriptEnabled = false
                it.clearHistory()
                it.removeAllViews()
                it.destroy()
            } catch (e: Exception) {
            }
        }
    }

}
