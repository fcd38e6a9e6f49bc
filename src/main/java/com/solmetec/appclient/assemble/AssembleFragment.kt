/*
 * Shows a group-buying web page and lets it open native screens. showWeb registers an
 * AndroidtoAssembleJs bound to this fragment under the name "appCall", then loads the "loadurl"
 * argument. The public methods start the login, order, payment, goods and web screens, or open
 * share dialogs. Sharing takes two steps: toShareWX stores the data and opens a dialog, and its
 * itemClick callback later uses that stored data. For type 1, every resume after the first pause
 * asks the page to reload its goods detail through exextJsFunction.
 */
package com.solmetec.appclient.assemble

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.comorder.SubmitsOrderActivity
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.famacti.FamousShareDialog
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener

class AssembleFragment: BaseWebFragment(), SharesListener, FamousShareListener {
    /**
     * Copied from the "type" argument in initData; 1 turns on the refresh on resume.
     */
    var type = 0
    /**
     * Set only in onPause, so the first onResume, which follows the page's first load, does not
     * refresh.
     */
    var isNotFirst = false
    /**
     * Stays null until toShareWX runs; while it is null, itemClick does nothing.
     */
    public  var wxShareData : Map<String, String>? = null
    var parentMemberId = ""
    var api = ApiRepository.getInstance()
    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        type = arguments?.getInt("type",0) ?: 0
    }

    override fun onResume() {
        super.onResume()
        // This refresh runs only for type 1, and only after the fragment has been paused at least
        // once.
        if (isNotFirst && type == 1)exextJsFunction()

    }
    override fun dealurl(url: String, urlPara: MutableMap<String, String>?) {}

    override fun showWeb(wv: WebView) {
        // The bridge object gets this fragment, which lets page scripts reach it under
        // window.appCall. It has to be added before loadUrl so the first page load can see it.
        wv.addJavascriptInterface(AndroidtoAssembleJs(this), "appCall")
        val loadUrl = arguments?.getString("loadurl")
        wv.loadUrl(loadUrl)

    }
    fun toShare(shareMap: Map<String, String>?) {
        shareMap?.let {
            // The dialog is built on the UI thread because the call can arrive on another thread;
            // a null map shows nothing.
            activity?.runOnUiThread { ShareDialog(context!!, it, this, true).builder().setShareMedia().show() }
        }
    }
    /**
     * Stores the share data and parent member id for itemClick before it opens the dialog.
     */
    fun toShareWX(shareMap: Map<String, String>,parentMemberId: String) {
        wxShareData = shareMap
        this.parentMemberId = parentMemberId
        activity?.runOnUiThread { FamousShareDialog(context!!, shareMap, this).builder().show() }
    }

    /**
     * Each chosen share item sends one share-count request for the stored parent member id, then
     * shares the stored map with the chosen media type.
     */
    override fun itemClick(position: Int, mediaType: Int, info: String) {
        wxShareData?.let {
            addShareCount(parentMemberId)
            AppUntil.toShareMini(context!!,mediaType, it, this ,true)

        }
    }

    private fun addShareCount(parentMemberId: String) {
        // The listener ignores every result, so a failed count does not block the share.
        api.addInviteShareCount(parentMemberId, object : NetCall.ResponseListener {

            override fun onResponse(url: String, data: ResponseData) {

            }
            override fun onErr(url: String, data: ResponseData) {

            }
            override fun onFinish() {

            }
        })

    }

    /**
     * The argument is sent as "code" with type 1, so AssembleActivity loads the
     * spellGroupGoodsDetail page for it; no memberId is passed, so that extra reads as "".
     */
    fun toGoodsDetil(goodsDetailUrl: String) {
        val ins = Intent(context, AssembleActivity::class.java)
        ins.putExtra("type",1)
        ins.putExtra("code",goodsDetailUrl)
        startActivity(ins)

    }

    fun toAdvDetial(goodsDetailUrl: String, goodsTitel: String) {
        // An empty address opens nothing.
        if (goodsDetailUrl.isNotEmpty()) {
            val params = WebData(4)
            params.url = goodsDetailUrl
            params.titleName = goodsTitel
            params.isBack = true
            val ins = Intent(context!!, WebActivity::class.java)
            ins.putExtra("params", params)
            startActivity(ins)
        }

    }

    fun toBrandGoodsDetail(idVal: String, brandId: String,goodsId:String) {
        BrandGoodsDetailActivityV2.toBrandGoodsDetails(context!!,idVal,brandId,goodsId)
    }

    fun toSubmitOrder(jsonStr: String, num: String, memberId: String) {
        val subIntent = Intent(context, SubmitsOrderActivity::class.java)
        subIntent.putExtra("code", jsonStr)
        subIntent.putExtra("num", num)
        subIntent.putExtra("memberId", memberId)
        startActivity(subIntent)

    }

    override fun pageFinished(view: WebView, url: String) {

    }

    fun toLoginPage() {
        LoginActivity.toLogin(context!!, 1)

    }

    fun toOrderDetails(oderCode: String) {
        val order = Intent(context, OrderInfoActivty::class.java)
        order.putExtra("orderCode", oderCode)
        order.putExtra("orderType", 13)
        startActivity(order)

    }

    fun toWingsPay(
        downTime: Long,
        orderCode: String,
        orderAmount: String,
        shopName: String,
        orderType: String
    ) {
        val payIntent = Intent(context!!, PayorderActivity::class.java)
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", orderAmount)
        payIntent.putExtra("shopName", shopName)
        payIntent.putExtra("orderType", orderType)
        startActivity(payIntent)
    }
    fun exextJsFunction(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the script runs through evaluateJavascript with no result
            // callback; older versions run it through a "javascript:" URL load.
            web.evaluateJavascript("javascript:window.appFunction.getGoodsDetail()", null)
        } else {
            web.loadUrl("javascript:window.appFunction.getGoodsDetail()")
        }
    }

    override fun onPause() {
        // The flag is set before super.onPause, so the next onResume runs the refresh.
        if (type==1) {
            isNotFirst = true
        }

        super.onPause()
    }
}
