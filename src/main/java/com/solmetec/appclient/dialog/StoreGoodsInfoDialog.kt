/*
 * Shows a bottom-anchored dialog that describes one goods item from a key/value map: its image,
 * name, formatted price and an HTML description rendered in a WebView. onCreate fills the views
 * through initview and initWebview, then sizes the window to full width and content height unless
 * w and h are both nonzero. The close control tears down the WebView and dismisses the dialog. The
 * action button reports code 1 to CallBackListener and closes the dialog when AppUntil.isLogin()
 * is true; otherwise it reports code 2 and leaves the dialog open.
 */
package com.solmetec.appclient.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.until.ToolUntil

class StoreGoodsInfoDialog : Dialog, View.OnClickListener {
    private var mContext: Context?=null
    /**
     * The keys read from this map are goodsHead, goodsName, price and goodsInfo. Only the
     * three-argument constructor sets this map along with mContext, and onCreate and initview
     * dereference both.
     */
    var datas: Map<String, Any?>?=null
    var w = 0
    var h = 0
    var storegoods_info_dailog_web: WebView?=null
    private var listener: CallBackListener?=null

    constructor(context: Context, datas: Map<String, Any?>, listener: CallBackListener) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.datas = datas
        this.listener = listener
    }

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId) {}
    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context!!, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.storegoods_info_dailog)
        val m = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        initview()

        m.getDefaultDisplay()
        val p: WindowManager.LayoutParams = window!!.getAttributes()
        if (w != 0 && h != 0) {
            p.width = w
            p.height = h
        } else {
            p.width = WindowManager.LayoutParams.FILL_PARENT
            p.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window!!.setAttributes(p)
        window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    private fun initview() {
        // String concatenation turns a missing or null value into the text "null" instead of
        // failing.
        val image = "" + datas!!["goodsHead"]
        val img = findViewById<View>(R.id.storegoods_info_dailog_img) as ImageView
        SimpleLoader.loadImage(img, image, R.mipmap.default_img4)
        val view1 = findViewById<View>(R.id.storegoods_info_dailog_name) as TextView
        view1.text = "" + datas!!["goodsName"]
        val sellerPrice = "" + datas!!["price"]
        // price is made into a string first, then reformatted by PriceUntil.douToStr, and the
        // result gets a currency-sign prefix.
        val str: String = PriceUntil.douToStr("" + sellerPrice)
        val text2 = "\uffe5" + str
        val view2 = findViewById<View>(R.id.storegoods_info_dailog_price) as TextView
        view2.text = text2


        initWebview()

        val oreder_detail_more = findViewById<View>(R.id.storegoods_info_dailog_close) as ImageView
        oreder_detail_more.setOnClickListener(this)

        val storegoods_info_dailog_bnt = findViewById<View>(R.id.storegoods_info_dailog_bnt) as TextView
        storegoods_info_dailog_bnt.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.storegoods_info_dailog_close -> {
                deleteView()
                dismiss()
            }
            R.id.storegoods_info_dailog_bnt -> if (AppUntil.isLogin()) {
                // Both branches pass the same data map, 0 and null, so the receiver can tell them
                // apart only by the first code.
                if (listener != null) listener!!.callBack(1, 0, datas, null)
                deleteView()
                dismiss()
            } else {
                if (listener != null) listener!!.callBack(2, 0, datas, null)
            }
            else -> {}
        }
    }

    private fun initWebview() {
        storegoods_info_dailog_web = findViewById<View>(R.id.storegoods_info_dailog_web) as WebView?
        val settings: WebSettings = storegoods_info_dailog_web!!.getSettings()
        settings.javaScriptEnabled = true
        // resumeTimers acts on the whole process and undoes the pauseTimers call that deleteView
        // makes when an earlier dialog closes, so this page's JavaScript timers can run again.
        storegoods_info_dailog_web!!.resumeTimers()
        settings.setSupportZoom(false)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        storegoods_info_dailog_web?.isHorizontalScrollBarEnabled = false
        storegoods_info_dailog_web?.isVerticalScrollBarEnabled = false
        settings.defaultTextEncodingName = "utf-8"
        settings.loadsImagesAutomatically = true
        var huodongUrl = "" + datas!!["goodsInfo"]
        // When AppUntil.isStrNull accepts the value, an empty string is loaded instead.
        if (AppUntil.isStrNull(huodongUrl)) {
            huodongUrl = ""
        }
        huodongUrl = ToolUntil.dealWebStr(huodongUrl)
        // The goodsInfo value is rendered as an HTML document, not fetched as an address.
        storegoods_info_dailog_web!!.loadDataWithBaseURL(null, huodongUrl, "text/html", "UTF-8", null)
    }

    private fun deleteView() {
        val webView = storegoods_info_dailog_web
        if (webView != null) {
            // The WebView is detached from its parent first, so the view hierarchy no longer holds
            // it when it is stopped and destroyed.
            val parent = webView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView.stopLoading()
            val settings = webView.settings
            settings.javaScriptEnabled = false

            webView.clearHistory()
            webView.clearView()
            webView.clearCache(true)
            webView.freeMemory()
            webView.pauseTimers()
            webView.removeAllViews()
            // Any throwable from destroy is swallowed, so the dismiss that follows in onClick
            // still runs.
            try {
                webView.destroy()
            } catch (ex: Throwable) {
            }
        }
    }
}
