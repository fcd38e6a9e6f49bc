/*
 * Extends WebView to report the rendered page height to a registered listener after each draw in
 * which that height has changed.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView

class TRSWebView : WebView {
    private var onWebViewHeightListener: WebViewHeightListener? =
        null
    private var lastContentHeight = 0

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    /**
     * Height is checked on every draw but reported only when contentHeight changes, multiplied by
     * scale. For example, contentHeight 500 at scale 2.0 reports 1000. lastContentHeight is
     * updated only while a listener is set, so a listener set later gets a report on the next
     * draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (onWebViewHeightListener != null) {
            val he = contentHeight
            if (he != lastContentHeight) {
                lastContentHeight = he
                val webheght: Int = (lastContentHeight * scale).toInt()
                onWebViewHeightListener?.onViewHeight(webheght)
            }
        }
    }


    fun setOnWebViewHeightListener(onWebViewHeightListener: WebViewHeightListener) {
        this.onWebViewHeightListener = onWebViewHeightListener
    }

    interface WebViewHeightListener {
        fun onViewHeight(minHeight: Int)
    }
}
