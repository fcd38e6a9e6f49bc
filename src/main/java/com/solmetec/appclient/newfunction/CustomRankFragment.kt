/*
 * Shows the ranking and custom-activity web pages and carries out the actions they request.
 * showWeb attaches the AndroidtoCustomRankJs bridge and loads the URL passed in from
 * CustomRankActivity. Bridge calls arrive at the public methods here, which start activities, show
 * the share dialog or place a call. During initData the fragment observes the view model's
 * pShareData and asks it for share settings. Each result is rebuilt into shareData, which toShares
 * later hands to the dialog.
 */
package com.solmetec.appclient.newfunction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.lifecycle.Observer

import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.appclient.constance.ConstanceParent

class CustomRankFragment : BaseWebFragment(), CallBackListener,SharesListener {

    private var viewModel: CustomRankModel? = null
    override fun initView() {
        // updataUi dereferences viewModel with !!, so it must be assigned before initData runs.
        viewModel= AppUntil.obtainViewModel(this,CustomRankModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        updataUi()
    }

    private fun updataUi() {
        // The observer is tied to this fragment's lifecycle, and every posted map replaces
        // shareData.
        viewModel!!.pShareData.observe(this, Observer {
            bulidShareMap(it)
        })
        // The observer is attached before the request is made, so the response cannot be missed.
        viewModel!!.getParadeShareData()

    }

    /**
     * shareData stays null until the settings response arrives, and toShares called before then
     * shows no dialog.
     */
    private var shareData:MutableMap<String,String>?=null
    /**
     * It maps shareTitle to title, shareDesc to summary and shareHeadImg to thumb. A missing key
     * becomes the text "null" through the string concatenation.
     */
    private fun bulidShareMap(it: Map<String, Any>?) {
        if (null!=it){
            shareData= HashMap()
            shareData?.apply {
                put("title", "" + it.get("shareTitle"))
                put("summary", "" + it.get("shareDesc"))
                put("thumb", "" + it.get("shareHeadImg"))
                // The share link needs a selected location, and the !! throws if there is none.
                val localInfo = LocationManager.getInstance().getSelectLocation()!!
                var targetUrl="${ConstanceParent.BASE_URL}"+"/#/activityRanking/activityRanking?isapp="+"&adcode=${localInfo.adCode}&longitude=${localInfo.longitude}&latitude=${localInfo.latitude}"
              put("targetUrl","" +targetUrl)
            }
        }
    }

   override fun dealurl(url: String, url_para: Map<String, String>) {

    }

    override fun showWeb(wv: WebView) {
        // "appCall" is the object name that page scripts use to reach the bridge.
        wv.addJavascriptInterface(AndroidtoCustomRankJs(this), "appCall")
        wv.loadUrl(arguments?.getString("loadurl"))
    }
    fun toShares(){
        toShare(shareData)
    }
    /**
     * A null map produces no dialog, because let is skipped and show is never called.
     */
    fun toShare(shareMap: Map<String, String>?){
        activity?.runOnUiThread {
            val mShareDialog = shareMap?.let {
                // This fragment is passed as the SharesListener, whose shareBack callback here
                // does nothing.
                ShareDialog(context!!, it,this,true).builder().setShareMedia()
            }
            mShareDialog?.show()
        }
    }
    override fun shareBack(stat: Int, type: Int,info: String?) {}


    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }
    fun toExcuDetail(activeCode: String){
        // crType 2 makes the new CustomRankActivity load the item detail page for activeCode.
        var ins=Intent(context,CustomRankActivity::class.java)
        ins.putExtra("crType",2)
        ins.putExtra("activeCode",activeCode)
        startActivity(ins)
    }
    fun toExcuPara(type: String){
        // crType 3 makes the new CustomRankActivity load the detail page selected by bannerType.
        var isn=Intent(context,CustomRankActivity::class.java)
        isn.putExtra("crType",3)
        isn.putExtra("bannerType",type)
        startActivity(isn)
    }
    fun callPhone(phoneStr: String){
       getPersionCall(context!!,phoneStr)
    }
    fun toShop(sellerCode:String, shopId:String){
       NewShopActivity.toShop(context!!,shopId,"0",sellerCode,"")
    }
    fun toCommdity(sellerCode:String, shopId:String, goodsId:String, activityCode:String, actype:String){
        CommdityActivity.toCommdity(context!!,sellerCode,shopId,""+goodsId,activityCode,actype)
    }

    fun getPersionCall(context: Context, number: String) {
        AppUntil.getPersionCall(context,number)
    }

}
