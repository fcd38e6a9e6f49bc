/*
 * Bridges a web page's JavaScript to MarketActivePageFragment: each @JavascriptInterface method
 * forwards to a fragment navigation call, and goHomePage finishes whatever root() returns.
 */
package com.solmetec.appclient.activepage.fragment

import android.webkit.JavascriptInterface

class AndroidThemeJs(fragment: MarketActivePageFragment) {
    private var fragment: MarketActivePageFragment? = null

    init {
        this.fragment = fragment
    }

    @JavascriptInterface
    fun toShopDetial(sellerCode:String, shopId:String){
         fragment?.toStore(shopId,sellerCode)
    }

    @JavascriptInterface
    fun toGoodsDetial(sellerCode:String,shopId:String,goodsId:String,activityCode:String){
        fragment?.toCommdity(sellerCode,shopId,goodsId,activityCode)
    }

    @JavascriptInterface
    fun goHomePage(){
        fragment?.root()?.finish()
    }
}
