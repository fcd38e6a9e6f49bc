/*
 * Hosts the activity detail web page. showWeb registers an AndroidThemeJs bridge under the name
 * appCall and loads a fixed URL. Script calls through that bridge reach toCommdity and toStore,
 * which open the goods and shop screens.
 */
package com.solmetec.appclient.activepage.fragment

import android.webkit.WebView

import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.location.LocationManager

/**
 * 活动详情
 */
class MarketActivePageFragment : BaseWebFragment() {

    private var item: TypeListItemData? = null

    fun setExtra(item: TypeListItemData?) {
        this.item = item
    }

    override fun showWeb(wv: WebView) {
        val localInfo = LocationManager.instance.selectLocation
        val areaCode = localInfo!!.adCode
        StringBuilder().append(
            areaCode.substring(
                0,
                areaCode.length - 2
            )
        ).append("00").toString()
        var url2 = "https://www.sina.com.cn"
        // The interface is added before loadUrl so the loaded page's scripts can find appCall when
        // they run.
        wv.addJavascriptInterface(AndroidThemeJs(this), "appCall")
        wv.loadUrl(url2)
    }

    override fun dealurl(
        url: String,
        url_para: Map<String, String>
    ) {
    }

    fun toCommdity(sellerCode: String, shopId: String, goodsId: String, activityCode: String) {
            // context!! throws if the fragment is detached when the web page calls in.
            CommdityActivity.toCommdity(context!!, sellerCode, shopId, "" + goodsId, activityCode,"301")
    }

    fun toStore(shopId: String, sellerCode: String) {
        // The shopId and sellerCode order here matches what AndroidThemeJs passes from
        // toShopDetial.
        NewShopActivity.toShop(context!!, shopId, "0", sellerCode,"")
    }


}
