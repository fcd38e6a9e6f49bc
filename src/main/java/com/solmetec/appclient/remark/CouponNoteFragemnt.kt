package com.solmetec.appclient.remark

import android.webkit.WebView
import com.solmetec.appclient.base.BaseWebFragment

class CouponNoteFragemnt:BaseWebFragment(){
    override fun showWeb(wv: WebView) {
        // The part after '#' routes inside the web app to its rules page.
        var url = "https://client.shop.example#/Preferential/Rules"
        wv.loadUrl(url)
    }

    override fun dealurl(url: String, url_para: MutableMap<String, String>?) {

    }
}
