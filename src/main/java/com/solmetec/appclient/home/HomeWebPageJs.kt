/*
 * Exposes methods that JavaScript in a web page can call through the @JavascriptInterface bridge.
 * Each call either opens a native screen from the held fragment's context or asks the parent
 * HomeFragment to end its refresh. The fragment given to the constructor is stored once and read
 * on every call.
 */
package com.solmetec.appclient.home

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.platgoods.PlatGoodsInfoActivity
import java.io.Serializable

/**
 * 类描述：为H5提供JS调用方式
 */
class HomeWebPageJs(fragmented: Fragment) {
    private var  fragment:Fragment?=null
    init {
        this.fragment=fragmented
    }
  //商品详情-点击商品即可跳转，
    //详情形式：根据当前商家传入的shopId、sellerCode参数，携带商品编码goodsId，直接打开详情
    @JavascriptInterface
    fun toGoodsDetial(sellerCode: String, shopId: String, goodsId: String) {
        // The fragment must be attached when the page calls in, because a null context fails the
        // non-null assertion before any screen opens.
        CommdityActivity.toCommdity(fragment?.context!!, sellerCode, shopId, goodsId, "", "")
    }

    /*广场详情*/
    @JavascriptInterface
    fun toPlateGoodsDetail(activityCode: String, resourceCode: String, goodsId: String) {
        PlatGoodsInfoActivity.toPlatGoods(fragment?.context!!, activityCode, resourceCode, goodsId)
    }

    //品牌主页-点击品牌主页，根据 brandId 跳转
    @JavascriptInterface
    fun toBrandHome(brandId: String) {
        BrandHomeActivity.toBrandHome(fragment?.context!!, brandId, "")
    }

    //	特定活动-点击特定活动，根据url直接跳转web页面
    @JavascriptInterface
    fun toAdvDetial(goodsDetailUrl: String, goodsTitel: String) {
        // The title, URL and back flag are filled in here, and the whole object goes to
        // WebActivity as one extra.
        var params = WebData(4)
        params.url = goodsDetailUrl
        params.titleName = goodsTitel;
        params.isBack = true
        var ins = Intent(fragment?.context!!, WebActivity::class.java)
        // The cast picks the Serializable overload of putExtra, and the object is stored under the
        // key "params".
        ins.putExtra("params", params as Serializable)
        fragment?.context!!.startActivity(ins)
    }
//    结束刷新
    @JavascriptInterface
    fun onRefreshComplete() {
            try {
                // If there is no parent, or it is not a HomeFragment, the cast throws and the
                // empty catch turns the call into a no-op.
                val parent = fragment?.parentFragment as HomeFragment
               parent.refreshComplete()
            }catch (e:Exception){}
    }

}
