/*
 * Loads a type event page into the web view. The URL is built from the selected location's city
 * code, longitude and latitude together with the item's code and activityName. The JavaScript
 * bridge AndroidTypeJs, built on this fragment, is registered as "appCall". setExtra has to supply
 * the item before showWeb runs, or nothing loads. toCommdity and toStore navigate using the
 * fragment's context.
 */
package com.solmetec.appclient.event

import android.webkit.WebView
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager

class TypeWebEventFragment : BaseWebFragment() {
    private var viewModel: EventViewModel? = null
    private var item: TypeListItemData? = null

    fun setExtra(item: TypeListItemData?) {
        this.item = item
    }

    override fun showWeb(wv: WebView) {
        val latlon = LocationManager.getInstance().selectLocation

        // Only a selected location and a non-null item are checked here. code and activityName are
        // then unwrapped with !!, so a missing one throws.
        if (latlon != null && this.item != null) {
            // replace the last two digits of the area code with "00"
            var city = latlon.adCode
            // For example, an adCode of "440305" becomes "440300". Fewer than two characters makes
            // substring throw.
            city = city.substring(0, city.length - 2) + "00"
            val url = AppUntil.getTypeEventInfo(
                city,
                latlon.longitude,
                latlon.latitude,
                item!!.code!!,
                item!!.activityName!!
            )
            wv.addJavascriptInterface(AndroidTypeJs(this), "appCall")

            wv.loadUrl(url)
        }
    }

    override fun dealurl(url: String, urlPara: MutableMap<String, String>?) {
    }

    override fun initView() {
        // The view model is obtained before super.initView runs.
        viewModel = AppUntil.obtainViewModel(this, EventViewModel::class.java)

        super.initView()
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
        // Passes "300" as the last argument, the same value the list row uses. context!! throws if
        // the fragment is detached.
        CommdityActivity.toCommdity(
            context!!, sellerCode, shopId, "" + goodsId,
            activityCode, "300"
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
