/*
 * Shows the coupon rules page by loading a hash route under ConstanceParent.BASE_URL in the web
 * view, and dealurl ignores every URL callback.
 */
package com.solmetec.appclient.remark

import android.webkit.WebView
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.constance.ConstanceParent

class CouponNoteFragemnt:BaseWebFragment(){
    override fun showWeb(wv: WebView) {
        var url = "${ConstanceParent.BASE_URL}#/Preferential/Rules"
        wv.loadUrl(url)
    }

    override fun dealurl(url: String, url_para: MutableMap<String, String>?) {

    }
}
