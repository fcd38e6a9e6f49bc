package com.solmetec.appclient.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmetec.appclient.R;
import com.solmetec.applib.vo.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page base. The WebView is the layout's wb_base_page (frag_base_web_page, as in
 * BaseWebPageFragment), or the one getShowWeb returns, put in its place. Pages load their URL in
 * showWeb and see every link the page follows in dealurl, with its query parameters.
 */
public abstract class BaseWebFragment extends BaseFragment {

    public WebView web;

    @Override
    public int getLayoutId() {
        return R.layout.frag_base_web_page;
    }

    public WebView getWeb() {
        return web;
    }

    /**
     * The WebView to show; by default the layout's own.
     */
    public WebView getShowWeb() {
        return requireView().findViewById(R.id.wb_base_page);
    }

    public abstract void showWeb(WebView wv);

    public abstract void dealurl(String url, Map<String, String> urlPara);

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        web = getShowWeb();
        WebView layoutWeb = requireView().findViewById(R.id.wb_base_page);
        if (web != layoutWeb) {
            ViewGroup parent = (ViewGroup) layoutWeb.getParent();
            int index = parent.indexOfChild(layoutWeb);
            parent.removeViewAt(index);
            parent.addView(web, index, layoutWeb.getLayoutParams());
        }
        initWebView(web);
        showWeb(web);
    }

    private void initWebView(WebView wv) {
        WebSettings setting = wv.getSettings();
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setBuiltInZoomControls(false);
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(false);
        setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setTextZoom(100);
        setting.setDatabaseEnabled(true);
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                dealurl(url, getUrlParams(url));
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    onReceivedErrored(view);
                }
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgressChang(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The page gets the location only when the shopper allows it, for this visit alone.
                new AlertDialog.Builder(requireContext())
                        .setMessage(origin + " 想要获取您的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    /**
     * "a?x=1&y=2" gives {x=1, y=2}; the query after the last '?' counts, so hash routes work too.
     */
    private Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        int i = url.lastIndexOf('?');
        if (i >= 0) {
            for (String pair : url.substring(i + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else if (pair.length() > 0) {
                    params.put(pair, "");
                }
            }
        }
        return params;
    }

    public void pageFinished(WebView view, String url) {
    }

    public boolean canGoBack() {
        return web != null && web.canGoBack();
    }

    /**
     * Goes back one page in the web view's history.
     */
    public void back() {
        web.goBack();
    }

    /**
     * The loading bar and image of the layout (where it has them) follow the progress.
     */
    public void onProgressChang(WebView view, int newProgress) {
        View bar = requireView().findViewById(R.id.pb_base_web_load);
        View img = requireView().findViewById(R.id.img_base_web_loading);
        int vis = newProgress == 100 ? View.GONE : View.VISIBLE;
        if (bar != null) {
            ((android.widget.ProgressBar) bar).setProgress(newProgress);
            bar.setVisibility(vis);
        }
        if (img != null) {
            img.setVisibility(vis);
        }
    }

    /**
     * A page that failed to load leaves no loading bar behind.
     */
    public void onReceivedErrored(WebView view) {
        onProgressChang(view, 100);
    }

    /**
     * Asks the loaded web page to hide its own title bar, where the screen shows one.
     */
    public void notShowTitleBar(WebView view) {
        view.evaluateJavascript("javascript:window.appFunction.notShowTitleBar()", null);
    }

    @Override
    public void onDestroyView() {
        if (web != null) {
            web.loadUrl("about:blank");
            web.stopLoading();
            web.destroy();
            web = null;
        }
        super.onDestroyView();
    }
}
