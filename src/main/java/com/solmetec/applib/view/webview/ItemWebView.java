package com.solmetec.applib.view.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView for a page embedded in a larger screen (e.g. the details under a goods page): no
 * scroll bars or overscroll glow of its own.
 */
public class ItemWebView extends WebView {

    public ItemWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
