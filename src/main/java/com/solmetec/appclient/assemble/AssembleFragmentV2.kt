/*
 * A fragment that shows the page named by its LOADURL argument in a WebView and lets that page's
 * script reach native code through an object registered as "appCall". initView sets up the
 * WebView. initData reads the TYPE argument, shows or hides the top bar, wires a LiveData
 * loading-dialog signal and loads the page. While the page loads, the Chrome client posts 1 to
 * that LiveData, and it posts 2 when progress reaches 100. The public to... methods open other
 * screens with extras or show share dialogs, and the bridge object is built with this fragment.
 * When type is 1, each resume that follows a pause runs the page's getGoodsDetail script, and
 * onDestroy detaches and destroys the WebView.
 */
package com.solmetec.appclient.assemble

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.base.DialogObserver
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.comorder.SubmitsOrderActivity
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.famacti.FamousShareDialog
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.vo.BaseFragment

/**
 * 组件页
 */

class AssembleFragmentV2 : BaseFragment(), SharesListener, FamousShareListener, View.OnClickListener {
    /**
     * Keys for the arguments bundle: TYPE picks the page mode and LOADURL gives the address to
     * load.
     */
    companion object {
        const val TYPE = "type"
        const val LOADURL = "loadurl"
    }

    private var wbAssemeble: WebView? = null
    private val api = ApiRepository.getInstance()
    private var showDialogData: MutableLiveData<Int>? = null
    /**
     * Only 0 shows the top bar. Any non-zero value hides it and lets load errors hide the dialog,
     * while the resume refresh needs exactly 1.
     */
    private var type = 0  //0 正常首页 1其他e 跳进来的页面

    //这里是用来控制 来自首页跳到当前页面 并且没有返回首页
    //所以 type = 0 时 不管跳刷新网页 回调逻辑
    private var isShowResume = false
    /**
     * Set in onPause only when type is 1. The first onResume therefore skips the script call, and
     * every later resume runs it.
     */
    private var isNotFirst = false
    override fun getLayoutId(): Int {
        return R.layout.assemble_fargment_layout
    }

    override fun initView() {
        super.initView()
        wbAssemeble = mView!!.findViewById<WebView>(R.id.wb_assemeble)
        initAssembleWeb()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.img_assemble_back).setOnClickListener(this)
        // With no arguments at all the page falls back to mode 0.
        type = if (arguments == null) 0 else arguments!!.getInt(TYPE, 0)
        if (type == 0) {
            requireView().findViewById<RelativeLayout>(R.id.rv_assemble_top).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rv_assemble_top).visibility = View.GONE
        }
        // dialog() builds the LiveData once. The observer follows this fragment's lifecycle, so
        // values posted while it is stopped are delivered on the next start.
        showDialogData = dialog()
        showDialogData?.observe(this, DialogObserver(requireActivity()))

        if (!isShowResume) {
            showWeb()
        }
    }

    override fun onResume() {
        super.onResume()

        //只用一种情况刷新 不是第一次走 isNotFirst
        //type = 1时候
        if (isNotFirst && type == 1) {
            exextJsFunction()
        }

        // These pair with onPause and pauseTimers in onPause. pauseTimers affects every WebView in
        // the process, so both calls must stay balanced.
        wbAssemeble?.onResume()
        wbAssemeble?.resumeTimers()
        if (isShowResume) {
            showWeb()
        }
    }

    private fun showWeb() {
        // The address is read from the arguments on every call, so a reload goes back to the start
        // page rather than to the page the user had navigated to.
        val loadUrl = arguments?.getString(LOADURL)
        wbAssemeble?.loadUrl(loadUrl)
    }

    override fun onPause() {
        // The flag is set before the WebView pauses, so the next onResume sees it.
        if (type == 1)
            isNotFirst = true

        wbAssemeble?.onPause()
        wbAssemeble?.pauseTimers()

        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearWebView()
    }

    fun toLoginPage() {
        LoginActivity.toLogin(requireContext(), 1)
    }

    fun toOrderDetails(oderCode: String) {
        // The order screen always gets orderType 13 from this path.
        startActivity(Intent(context, OrderInfoActivty::class.java).apply {
            putExtra("orderCode", oderCode)
            putExtra("orderType", 13)
        })
    }

    fun toWingsPay(
        downTime: Long,
        orderCode: String,
        orderAmount: String,
        shopName: String,
        orderType: String
    ) {
        startActivity(Intent(requireContext(), PayorderActivity::class.java).apply {
            putExtra("downTime", downTime)
            putExtra("orderCode", orderCode)
            putExtra("orderAmount", orderAmount)
            putExtra("shopName", shopName)
            putExtra("orderType", orderType)
        })
    }

    fun exextJsFunction() {

        // evaluateJavascript exists from KitKat. Older systems run the same call as a javascript:
        // URL, and the result is discarded either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbAssemeble?.evaluateJavascript("javascript:window.appFunction.getGoodsDetail()", null)
        } else {
            wbAssemeble?.loadUrl("javascript:window.appFunction.getGoodsDetail()")
        }
    }

    /**
     * Stored by toShareWX and read later by itemClick, so itemClick does nothing until a WeChat
     * share has been started.
     */
    var wxShareData: Map<String, String>? = null
    private var parentMemberId: String = ""
    fun toShare(shareMap: Map<String, String>?) {
        shareMap?.let {
            // The dialog is posted to the main thread. If the fragment is detached, activity is
            // null and nothing shows, and a null map also does nothing.
            activity?.runOnUiThread { ShareDialog(requireContext(), it, this, true).builder().setShareMedia().show() }
        }
    }


    fun toShareWX(shareMap: Map<String, String>, parentMemberId: String) {
        wxShareData = shareMap
        this.parentMemberId = parentMemberId
        activity?.runOnUiThread { FamousShareDialog(requireContext(), shareMap, this).builder().show() }
    }

    /**
     * Each chosen share target first reports the share through addShareCount, then hands the
     * stored map and media_type to toShareMini.
     */
    override fun itemClick(position: Int, media_type: Int, info: String) {
        if (wxShareData != null) {
            addShareCount(parentMemberId)
            AppUntil.toShareMini(requireContext(), media_type, wxShareData!!, this, true)
        }
    }

    //分享增加次数
    private fun addShareCount(parentMemberId: String) {
        // api is nullable, so a missing repository skips the report. All three callbacks are
        // empty, so success and failure look the same to the user.
        api?.addInviteShareCount(parentMemberId, object : NetCall.ResponseListener {
            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }

            override fun onResponse(url: String, data: ResponseData) {
            }

        })
    }

    /**
     * 前往商品详情
     */
    fun toGoodsDetil(goodsDetailUrl: String) {
        // The detail page opens in another AssembleActivity with type 1, and the URL travels under
        // the "code" extra.
        startActivity(Intent(context, AssembleActivity::class.java).apply {
            putExtra("type", 1)
            putExtra("code", goodsDetailUrl)
        })
    }

    // 前往 广告详情
    fun toAdvDetial(goodsDetailUrl: String, goodsTitel: String) {
        // An empty URL returns without starting anything.
        if (goodsDetailUrl.isEmpty())
            return
        var params = WebData(4);
        params.url = goodsDetailUrl;
        params.titleName = goodsTitel;
        params.isBack = true;
        startActivity(Intent(requireContext(), WebActivity::class.java).apply {
            putExtra("params", params)
        })
    }

    fun toBrandGoodsDetail(idVal: String, brandId: String, goodsId: String) {
        BrandGoodsDetailActivityV2.toBrandGoodsDetails(requireContext(), idVal, brandId, goodsId)
    }

    fun toSubmitOrder(jsonStr: String, num: String, memberId: String) {
        startActivity(Intent(context, SubmitsOrderActivity::class.java).apply {
            putExtra("code", jsonStr)
            putExtra("num", num)
            putExtra("memberId", memberId)
        })
    }


    /**
     * 初始化webView
     */
    private fun initAssembleWeb() {
        val webSettings = wbAssemeble!!.settings
        webSettings.allowFileAccess = true
        webSettings.setSupportZoom(false)
        webSettings.setSupportMultipleWindows(true)
        webSettings.javaScriptEnabled = true
        // 1024 * 1024 * 8 gives 8,388,608 bytes, an 8 MiB app cache limit.
        webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.
            setUseWideViewPort(true) // 关键点
        webSettings.loadWithOverviewMode = true
        webSettings.displayZoomControls = false
        webSettings.blockNetworkImage = false // 解决图片不显示
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.builtInZoomControls = true
        webSettings.loadsImagesAutomatically = true // 支持自动加载图片
        // The app cache lives in the application's cache directory, so clearing app cache from
        // system settings also removes it.
        val appCachePath =
            requireContext()!!.applicationContext.cacheDir.absolutePath
        webSettings.setAppCachePath(appCachePath)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)

        //设置开启混合模式 内容可以是http 也可以是https，
        // but an https page loads no http scripts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http content such as images.
            // Third-party cookies keep embedded services logged in.
            wbAssemeble?.settings?.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            CookieManager.getInstance().setAcceptThirdPartyCookies(wbAssemeble, true)
        }
        /**
         * andoroid 与 js 交互
         * android 调用js 方法 见webview
         * js调用 Android 方法 需要在需要交互的界面添加 @JavascriptInterface 注解
         */
         wbAssemeble?.apply {
            // The page's script sees this object as window.appCall.
            addJavascriptInterface(
                AndroidToAssembleJsV2(this@AssembleFragmentV2),
                "appCall"
            ) //来调用 ejs 方法
        }
        /**
         * 渲染web
         */
        wbAssemeble?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(
                view: WebView?,
                newProgress: Int
            ) {
                super.onProgressChanged(view, newProgress)
                // At 100 the top bar is hidden even in mode 0 and the dialog is told to close.
                // Every other progress step posts 1, so a load that reports 10, 50 and 100 sends
                // 1, 1, 2.
                if (newProgress == 100) {
                    requireView().findViewById<RelativeLayout>(R.id.rv_assemble_top)?.visibility =
                        View.GONE

                    //隐藏加载框
                    showDialogData?.postValue(2)
                } else {
                    showDialogData?.postValue(1)

                    //显示加载框
                }
            }


        })
        /**
         * web页面跳转
         */
        wbAssemeble?.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                onReceivedErrored(view)
            }

            // Every navigation is loaded into this same WebView and true is returned, so links
            // never open in an outside browser.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    wbAssemeble!!.loadUrl("${request?.url}")
                else
                    wbAssemeble!!.loadUrl(request?.toString())
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                onReceivedErrored(view)
            }

            // Every resource URL is logged under the tag "json". Returning null lets the WebView
            // fetch it normally.
            override fun shouldInterceptRequest(
                view: WebView,
                url: String
            ): WebResourceResponse? {//拦截器，可以拦截网页加载
                val LOG_TAG = "json";
                Log.i(
                    LOG_TAG,
                    url
                );
                return null;//可以返回自定义的WebResourceResponse对象，对请求进行篡改。
            }
        })

    }

    /**
     * In mode 0 an error leaves the dialog in whatever state it is in. Other modes post 2 to close
     * it.
     */
    private fun onReceivedErrored(view: WebView?) {
        /**
         * 首页不调用 这个型异常无法继续操作 不调用
         */
        if (type != 0) {
            showDialogData?.postValue(2)
        }
    }

    /**
     * The view is removed from its parent before destroy. Setting the field to null turns later
     * safe calls such as back() into no-ops, and any exception is only printed.
     */
    private fun clearWebView() {
        try {
            if (wbAssemeble != null) {
                val parent = wbAssemeble?.getParent()
                if (parent != null) {
                    (parent as ViewGroup).removeView(wbAssemeble)
                }
                wbAssemeble?.stopLoading()
                val webSettings = wbAssemeble?.getSettings()
                webSettings?.javaScriptEnabled = false
                wbAssemeble?.clearHistory()
                wbAssemeble?.clearView()
                wbAssemeble?.removeAllViews()
                wbAssemeble?.destroy()
            }
            wbAssemeble = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null once the WebView has been destroyed, so callers must treat null as "cannot go
     * back".
     */
    fun canGoBack(): Boolean? {
        return wbAssemeble?.canGoBack()
    }


    fun back() {
        wbAssemeble?.goBack()
    }


    /**
     * 分享 回调
     */
    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_assemble_back -> {
                root()?.finish()
            }
        }
    }

    /**
     * 初始化 dialog
     */
    fun dialog(): MutableLiveData<Int> {
        // The same LiveData instance is returned on every call, so initData and the web clients
        // share it.
        if (showDialogData == null) {
            showDialogData = MutableLiveData()
        }
        return showDialogData!!
    }
}
