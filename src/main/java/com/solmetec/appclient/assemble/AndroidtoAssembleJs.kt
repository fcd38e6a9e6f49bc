/*
 * Same JavaScript bridge as AndroidToAssembleJsV2, but bound to an AssembleFragment; it carries
 * every method of that class except goHomePage. Calls are forwarded to the fragment, exits finish
 * its root(), and token and user code come from preShare.
 */
package com.solmetec.appclient.assemble

import android.util.Log
import android.webkit.JavascriptInterface
import com.solmetec.applib.AppAppliction

class AndroidtoAssembleJs(fragmented: AssembleFragment) {

      /**
       * Nullable reference, so each forwarding call is skipped if it is null; nothing here sets it
       * to null.
       */
      private var fragment: AssembleFragment? = fragmented
      /**
       * //群洽前端返回主页
       */
      @JavascriptInterface
      fun groupGoBack(){
            fragment?.root()?.finish()
      }

      //返回主页关闭
      @JavascriptInterface
      fun pageGoBack(){
            fragment?.root()?.finish()
      }
//            分享到朋友圈
      @JavascriptInterface
      fun pageForShare(shareTitle: String, shareImage: String, shareDesc: String, shareUrl: String){
            Log.i("json", "<shareTitle>" + shareTitle + "<shareImage>" + shareImage + "<shareDesc>" + shareDesc + "<shareUrl>" + shareUrl)
            // title gets shareTitle, summary gets shareDesc, targetUrl gets shareUrl and thumb
            // gets shareImage, which is a different order from the parameter list.
            val share_map = HashMap<String, String>()
            share_map["title"] = "" + shareTitle
            share_map["summary"] = "" + shareDesc
            share_map["targetUrl"] = "" + shareUrl
            share_map["thumb"] = "" + shareImage
            fragment?.toShare(share_map)

      }
//      分享到微信
      @JavascriptInterface
      fun pageForShareWX(shareTitle: String, shareImage: String, shareDesc: String, shareUrl: String, parentMemberId: String){
            Log.i("json", "<shareTitle>" + shareTitle + "<shareImage>" + shareImage + "<shareDesc>" + shareDesc + "<shareUrl>" + shareUrl)
            val share_map = HashMap<String, String>()
            share_map["title"] = "" + shareTitle
            share_map["summary"] = "" + shareDesc
            share_map["targetUrl"] = "" + shareUrl
            share_map["thumb"] = "" + shareImage
            // parentMemberId is passed next to the map and not stored as one of its keys.
            fragment?.toShareWX(share_map, parentMemberId)
      }

      //跳转到群裕详情
      @JavascriptInterface
      fun toGroupGoodsDetial(goodsDetailUrl:String){
            fragment?.toGoodsDetil(goodsDetailUrl)
      }

      /**
       * @param goodsDetailUrl 广告详情
       */
      @JavascriptInterface
      fun toAdvDetial(goodsDetailUrl: String, goodsTitel: String) {
            fragment?.toAdvDetial(goodsDetailUrl, goodsTitel)
      }

      //空实现
      @JavascriptInterface
      fun toJoinGroup() {
      }
      //跳转到合作品牌详情
      @JavascriptInterface
      fun toBrandGoodsDetail(idVal: String, brandId: String, goodsId: String){
            fragment?.toBrandGoodsDetail(idVal, brandId, goodsId)
      }

      //跳转到下单页面
      @JavascriptInterface
      fun toSubmitOrder(code: String, num: String, memberId: String){
            fragment?.toSubmitOrder(code, num, memberId)
      }

      //我的群裕更多页面
      @JavascriptInterface
      fun toMoreAssePage(){
            fragment?.root()?.finish()
      }

      //跳转登陆页面
      @JavascriptInterface
      fun toLoginPage(){
            fragment?.toLoginPage()
      }

      //跳转到订单详情
      @JavascriptInterface
      fun toOrderDetails(oderCode: String){
            fragment?.toOrderDetails(oderCode)
      }

      //返回Token
      @JavascriptInterface
      fun getToken(): String{

            // A missing "token" entry comes back as "" rather than null.
            return AppAppliction.appliction.preShare.getString("token", "")
      }
      @JavascriptInterface
      fun getUserCode(): String{
            // Same lookup pattern as getToken, under the key "code".
            return AppAppliction.appliction.preShare.getString("code", "")
      }
      @JavascriptInterface
      fun toWingsPay(downTime: Long, orderCode: String, orderAmount: String, shopName: String, orderType: String){
            // downTime stays a Long and, with the four strings, reaches the fragment unchanged.
            fragment?.toWingsPay(downTime, orderCode, orderAmount, shopName,orderType)
      }
}
