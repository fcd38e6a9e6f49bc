/*
 * Shows a piece of HTML in an embedded WebView and folds it to a fixed height when the content
 * runs long. setContent sets up the WebView through initWebView, then loads the processed HTML.
 * The WebView later reports its content height. That height decides whether the fold overlay and
 * toggle appear, and it clamps the root to maxHeight. Clicks on the toggle flip isExpan, resize
 * the root through setRootHeight and notify any registered listener. deleteView detaches and tears
 * down the WebView.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.views.TRSWebView
import com.solmetec.applib.until.ToolUntil
import kotlinx.android.synthetic.main.scaninfo_content_layout.view.*

class ScanContentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs ){
    // Inflating with this as the root attaches the layout to this LinearLayout, so the synthetic
    // view accessors used below resolve inside it.
    private var mRootView: View? = null
    private var webSettings: WebSettings? = null

    //最大高度
    private var maxHeight=0
    // Extra height added below the content when it is shown in full, leaving room for the toggle
    // row.
    private var bottomHeight=0
    //内容在WebView中的高度
    private var minHeight=0
    // Starts true. While it is true, the content is clamped to maxHeight and the toggle offers to
    // show the full text.
    private var isExpan=true
    private var listener:onExspanlistener? = null
    // Both heights are read once from dimension resources and truncated to whole pixels.
    init{
        mRootView = LayoutInflater.from(context).inflate(R.layout.scaninfo_content_layout,this)
        maxHeight = context.resources.getDimension(R.dimen.dimen_180px).toInt()
        bottomHeight = context.resources.getDimension(R.dimen.dimen_40px).toInt()

        scan_goodsinfo_con_click.setOnClickListener {
            setIsExpan()
        }

    }

    // Called from setContent before every load, so the settings and the height listener are
    // reapplied on each call.
    fun initWebView(){
        webSettings = scan_goodsinfo_content.settings
        scan_goodsinfo_content?.setHorizontalScrollBarEnabled(false);//禁用水平滚动条
        scan_goodsinfo_content?.setVerticalScrollBarEnabled(false); //禁用垂直滚动条
        scan_goodsinfo_content?.setOverScrollMode(View.OVER_SCROLL_NEVER);   //禁止滚动
        scan_goodsinfo_content?.setFocusable(false)
        webSettings!!.allowFileAccess = true//设置可以访问文件
        webSettings!!.setSupportZoom(false)//是否可以缩放
        webSettings!!.setSupportMultipleWindows(true)//多窗口
        webSettings!!.setTextSize(WebSettings.TextSize.SMALLER)//	字体大小
        webSettings!!.setTextZoom(100);//web   是默认的大小，无论系统有没有改变大小显示一样的
        webSettings!!.setJavaScriptEnabled(true)//启用js脚本
            scan_goodsinfo_content?.setScrollContainer(false);
        scan_goodsinfo_content?.isScrollbarFadingEnabled = false
        //设置滚动条的位置
        scan_goodsinfo_content?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        webSettings!!.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)//支持内容重新布局
        webSettings!!.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings!!.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持html中DOM缓存
        webSettings!!.setDomStorageEnabled(true)
        //启用地理定位
        webSettings!!.setGeolocationEnabled(true)
        webSettings!!.setUseWideViewPort(true)
        webSettings!!.setLoadWithOverviewMode(true);
        webSettings!!.setDisplayZoomControls(false);
        webSettings!!.setBlockNetworkImage(false);
        webSettings!!.setDefaultTextEncodingName("utf-8")//设置编码格式
        //缩放操作
        webSettings!!.setBuiltInZoomControls(true) //启用内置缩放
        webSettings!!.setLoadsImagesAutomatically(true) //支持自动加载图片
        //http和https混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings!!.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // This runs after the block above, so on API 21 and later the compatibility mode is the
        // value that stays set.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        scan_goodsinfo_content.webViewClient = WebsViewClient()

        // The reported height is stored in minHeight even when no folding is needed, so a later
        // expand can size the root to the full content.
        scan_goodsinfo_content.setOnWebViewHeightListener(object : TRSWebView.WebViewHeightListener{
            override fun onViewHeight(he: Int) {
                minHeight=he
                // Example: with maxHeight 180 and a reported height of 500, the overlay and toggle
                // show and the root is set to 180. A height of 150 hides both and leaves the root
                // size untouched.
                if(minHeight>maxHeight){
                    scan_goodsinfo_con_view.visibility=View.VISIBLE
                    scan_goodsinfo_con_click.visibility=View.VISIBLE

                    setRootHeight(maxHeight)
                }else{
                    scan_goodsinfo_con_view.visibility=View.GONE
                    scan_goodsinfo_con_click.visibility=View.GONE
                }
            }

        })
    }

    /**
     * 释放WebView
     */
    fun deleteView() {
        // The WebView is removed from its parent before destroy is called, and any exception
        // thrown by destroy is discarded.
        if (scan_goodsinfo_content != null) {
            val parent = scan_goodsinfo_content!!.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(scan_goodsinfo_content)
            }
            scan_goodsinfo_content!!.stopLoading()
            scan_goodsinfo_content!!.settings.javaScriptEnabled = false
            scan_goodsinfo_content!!.clearHistory()
            scan_goodsinfo_content!!.clearView()
            scan_goodsinfo_content!!.clearCache(true)
            scan_goodsinfo_content!!.freeMemory()
            scan_goodsinfo_content!!.pauseTimers()
            scan_goodsinfo_content!!.removeAllViews()
            try {
                scan_goodsinfo_content!!.destroy()
            } catch (e: Throwable) {
            }
        }

    }

    class WebsViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val settings = view.settings
            settings!!.setBlockNetworkImage(false)
        }

        /**
         * Returning true means no link navigation loads inside this WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }
    }

    // Expanding hides the overlay and grows the root to the full content height, while collapsing
    // restores maxHeight. The label and arrow icon are swapped to match, and the listener receives
    // the new isExpan value.
    private fun setIsExpan() {
        if (isExpan){
            isExpan=false
            scan_goodsinfo_con_view.visibility=View.GONE
            setRootHeight(minHeight)
            scan_goodsinfo_content_tv.setText("收起全文")
            scan_goodsinfo_content_img.setImageResource(R.mipmap.blue_up)
        }else{
            isExpan=true
            scan_goodsinfo_con_view.visibility=View.VISIBLE
            setRootHeight(maxHeight)
            scan_goodsinfo_content_tv.setText("展开全文")
            scan_goodsinfo_content_img.setImageResource(R.mipmap.blue_down)
        }
        listener?.onExpan(isExpan)
    }

    interface onExspanlistener{
        fun onExpan(isSpan: Boolean)
    }
    fun setListener(listener: onExspanlistener) {
        this.listener = listener
    }

    // When isExpan is false, bottomHeight is added: with minHeight 500 and bottomHeight 40, the
    // root becomes 540. When collapsed, the height passes through unchanged. The width of -1 is
    // MATCH_PARENT.
    private fun setRootHeight(height:Int){
        var h = height
        if(!isExpan){
            h+= bottomHeight
        }
        Log.i("json","h>>"+h+"<<<height>>"+height)
        var lp= LinearLayout.LayoutParams(-1,h)
        scan_goodsinfo_root.layoutParams= lp
    }
    // The HTML goes through ToolUntil.dealWebTwoStr before loading. With a null base URL, relative
    // links in it have no base to resolve against.
    fun setContent(htStr:String){
        initWebView()
        val desc: String = ToolUntil.dealWebTwoStr("" + htStr)
        scan_goodsinfo_content.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
    }
}
