/*
 * Bridges the web page's JavaScript to CustomRankFragment. The fragment registers an instance
 * under the name "appCall", so page scripts call these methods with string arguments. Each call is
 * handed to a fragment method that opens a screen, a share dialog or a phone call. Every call goes
 * through the nullable fragment reference, so it does nothing if that reference is null.
 */
package com.solmetec.appclient.newfunction

import android.util.Log
import android.webkit.JavascriptInterface

import com.solmetec.applib.vo.BaseActivity

class AndroidtoCustomRankJs(fragment: CustomRankFragment) {
    private var fragment :CustomRankFragment?=fragment
    @JavascriptInterface
    fun pageGoBack(){
        // Going back from the page finishes whatever root() returns, instead of navigating back
        // inside the WebView.
        fragment?.root()?.finish()
    }

    @JavascriptInterface
    fun pageForShare(shareTitle:String,shareImage:String,shareDesc:String,shareUrl:String){
        Log.i("json","<shareTitle>"+shareTitle+
                "<shareImage>"+shareImage+
                "<shareDesc>"+shareDesc+
                "<shareUrl>"+shareUrl)

        // These keys match the ones bulidShareMap builds, so toShare accepts either map.
        var shareMap=HashMap<String,String>()
        with(shareMap){
            put("title",""+shareTitle)
            put("summary",""+shareDesc)
            put("targetUrl",""+shareUrl)
            put("thumb",""+shareImage)
        }
        // WebView runs bridge methods off the main thread, which is why toShare switches to the UI
        // thread itself.
        fragment?.toShare(shareMap)
    }

    @JavascriptInterface
    fun toExcuDetail(activeCode:String){
        fragment?.toExcuDetail(activeCode)
    }

    @JavascriptInterface
    fun toExcuPara(type:String){
        fragment?.toExcuPara(type)
    }

    @JavascriptInterface
    fun callPhone(phoneStr:String){
        fragment?.callPhone(phoneStr)
    }

    @JavascriptInterface
    fun toGoodsDetial(sellerCode:String, shopId:String, goodsId:String, activityCode:String, activityType:String){
        var aa=""
        var activityType=activityType
        // Only activity types 300 and 301 are passed on with their activity code
        if (activityType.equals("300")||activityType.equals("301")){
            aa=activityCode
        }else{
            aa=""
            activityType=""
        }
        // For example, type "300" with code "A1" forwards "A1" and "300", while type "200"
        // forwards two empty strings.
        fragment?.toCommdity(sellerCode,shopId,goodsId,aa,activityType)
    }

    @JavascriptInterface
    fun toShopDetial(sellerCode:String,shopId:String){
        fragment?.toShop(sellerCode,shopId)
    }
}
