/*
 * Shows one home tab as a web page, loading its activity url with the current area code appended.
 * The url, the position and the area code come from the arguments and can later be replaced by
 * updateWebData or an UpdateAdrEvent. A change made while the tab is hidden only sets
 * isChangedAddr, so the reload waits until the tab is visible again. EventBus registration runs
 * from initView to onDestroyView.
 */
package com.solmetec.appclient.home

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseWebPageFragment
import com.solmetec.appclient.home.bean.HomeTabData
import com.solmetec.appclient.home.event.CloseHomeRefreshEvent
import com.solmetec.appclient.home.event.UpdateAdrEvent
import com.solmetec.appclient.untils.location.LocationManager
import com.lzy.okgo.utils.HttpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeWebPageFragment : BaseWebPageFragment(), View.OnScrollChangeListener {

    var mActivityUrl: String = ""
    var mPosition = -1
    var mAdCode: String = ""
    /**
     * Set when the area or the position changed while the tab was hidden; onSupportVisible reloads
     * and then clears it.
     */
    var isChangedAddr = false

    override fun initView() {
        super.initView()
        mActivityUrl = arguments?.getString(ACTIVITY_URL) ?: ""
        mPosition = arguments?.getInt(POSTION) ?: -1
        mAdCode = arguments?.getString(ADCODE) ?: ""
        EventBus.getDefault().register(this)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The object is exposed to page scripts under the name appCall.
        getWebView().addJavascriptInterface(HomeWebPageJs(this), "appCall")
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        updateWebViewLayer(View.LAYER_TYPE_HARDWARE)
        //此处需要刷新
        if (!isLoaded || isChangedAddr) {
            requireView().findViewById<WebView>(R.id.wb_base_page).loadUrl(structUrl())
        }
        isChangedAddr = false
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(R.id.wb_base_page)?.onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        requireView().findViewById<WebView>(R.id.wb_base_page).resumeTimers()
    }

    /**
     * Joins with "&", so mActivityUrl must already hold a query: "page?id=3" with area "123" gives
     * "page?id=3&adCode=123", and an empty url gives just "&adCode=123".
     */
    private fun structUrl() = "${mActivityUrl}&adCode=$mAdCode"

    override fun onPause() {
        super.onPause()
        requireView().findViewById<WebView>(R.id.wb_base_page)?.onPause()
        requireView().findViewById<WebView>(R.id.wb_base_page)?.pauseTimers()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        updateWebViewLayer(View.LAYER_TYPE_SOFTWARE)
    }

    /**
     * When no reload can start, CloseHomeRefreshEvent is posted at once; a reload that does start
     * posts it from onProgressChange when progress reaches 100.
     */
    fun refreshPage() {
        if (isLoaded) {
            if (requireView().findViewById<WebView>(R.id.wb_base_page) != null) {
                requireView().findViewById<WebView>(R.id.wb_base_page)?.loadUrl(structUrl())
            } else {
                closeRefreshPage()
            }
        } else {
            closeRefreshPage()
        }
    }

    private fun closeRefreshPage() = EventBus.getDefault().post(CloseHomeRefreshEvent())

    override fun onProgressChange(view: WebView?, newProgress: Int) {
        super.onProgressChange(view, newProgress)
        if (newProgress == 100) {
            closeRefreshPage()
        }
    }

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }

    companion object {
        /**
         * Argument keys read in initView; callers must put their values under these exact strings.
         */
        const val ACTIVITY_URL = "acitivity_url"
        const val POSTION = "position"
        const val ADCODE = "ad_code"
    }

    /**
     * 开启或者关闭硬件加速
     *
     * @param layerType
     */
    @SuppressLint("NewApi")
    private fun updateWebViewLayer(layerType: Int) {
        // Applies the change through HttpUtils.runOnUiThread; only HARDWARE and SOFTWARE are
        // handled, and any other layerType does nothing.
        HttpUtils.runOnUiThread(Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                val webView = requireView().findViewById<WebView>(R.id.wb_base_page)
                if (webView != null) {
                    if (layerType == View.LAYER_TYPE_HARDWARE) {
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    } else if (layerType == View.LAYER_TYPE_SOFTWARE) {
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread; a null localInfo, an empty adCode or the adCode already in use
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeSelectAddr(event: UpdateAdrEvent) {
        val localInfo = event.localInfo
        localInfo?.let {
            val adCode = it.adCode
            if (!adCode.isNullOrEmpty() && adCode != mAdCode) {
                mAdCode = adCode
                if (isSupportVisible()) {
                    requireView().findViewById<WebView>(R.id.wb_base_page)?.loadUrl(structUrl())
                } else {
                    isChangedAddr = true
                }
            }
        }
    }

    fun updateWebData(homeTabData: HomeTabData, postion: Int) {
        mActivityUrl = homeTabData.activityUrl ?: ""
        // Only a new position marks a pending reload; a new url at the same position loads only
        // when isLoaded is false or a reload is already pending.
        if (postion != mPosition) {
            isChangedAddr = true
        }
        mPosition = postion
        val locationData = LocationManager.getInstance().selectLocation
        // The area code is taken from the currently selected location, or is empty when there is
        // none, not from the arguments.
        mAdCode = locationData?.adCode ?: ""
        if (isSupportVisible()) {
            // Calling onSupportVisible directly applies the reload now instead of waiting for the
            // next visibility change.
            onSupportVisible()
        }
    }

}
