/*
 * Bridges page JavaScript to ThemeWebEventFragment: each exposed method forwards to the fragment
 * for store or goods navigation, or finishes its root activity.
 */
package com.solmetec.appclient.event

import android.webkit.JavascriptInterface

class AndroidThemeJs(fragment: ThemeWebEventFragment) {
    private var fragment: ThemeWebEventFragment? = fragment


    @JavascriptInterface
    fun toShopDetial(sellerCode: String, shopId: String) {
        // Argument order flips here: toStore takes shopId before sellerCode.
        fragment?.toStore(shopId, sellerCode)
    }


    @JavascriptInterface
    fun toGoodsDetial(sellerCode: String, shopId: String, goodsId: String, activityCode: String) {
        fragment?.toCommdity(sellerCode, shopId, goodsId, activityCode)
    }


    @JavascriptInterface
    fun goHomePage() {
        fragment?.root()?.finish()
    }


}
