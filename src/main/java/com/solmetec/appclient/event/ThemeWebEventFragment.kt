/*
 * Loads a theme event page into the web view. It builds the URL from the item's httpUrl plus the
 * selected location's longitude, latitude and city code. It registers AndroidThemeJs, built on
 * this fragment, under the name "appCall". toCommdity and toStore open the commodity and shop
 * screens using the fragment's context.
 */
package com.solmetec.appclient.event

import android.util.Log
import android.webkit.WebView
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager

class ThemeWebEventFragment : BaseWebFragment() {
    private var item: TypeListItemData? = null
    fun setExtra(item: TypeListItemData?) {
        this.item = item
    }

    override fun showWeb(wv: WebView) {
        val latlon = LocationManager.getInstance().selectLocation
        // The page loads only when a location is selected and the item code is non-empty.
        // Otherwise the web view is left unloaded. httpUrl must then be non-null, or the !! below
        // throws.
        if (latlon != null && !AppUntil.isStrNull(item?.code)) {
            // replace the last two digits of the area code with "00"
            var city = latlon.adCode
            // For example, "110105" becomes "110100". An adCode shorter than two characters would
            // make substring throw.
            city = city.substring(0, city.length - 2) + "00"
            val url = AppUntil.getThemeEventInfo(
                item?.httpUrl!!,
                latlon.longitude,
                latlon.latitude,
                city
            )
            Log.i("专题活动url=", url.toString())
            wv.addJavascriptInterface(AndroidThemeJs(this), "appCall")
            wv.loadUrl(url)
        }
    }

    override fun dealurl(url: String, urlPara: MutableMap<String, String>?) {

    }

    /**
     * 商品详情
     *
     * @param sellerCode   商家代码
     * @param shopId       店铺id
     * @param goodsId      商品代码
     * @param activityCode 活动代码
     */
    fun toCommdity(sellerCode: String, shopId: String, goodsId: String, activityCode: String) {
        // Passes "301" where the other event screens pass "300". context!! throws if the fragment
        // is detached.
        CommdityActivity.toCommdity(
            context!!, sellerCode, shopId, "" + goodsId,
            activityCode, "301"
        )
    }

    fun toStore(shopId: String, sellerCode: String) {
        // The shop screen gets "0" as its second argument and an empty string as its last.
        NewShopActivity.toShop(
            context!!, shopId, "0",
            sellerCode, ""
        )
    }

}
