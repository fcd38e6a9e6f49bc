/*
 * Web fragment that shows one article, identified by the idVal string passed in its arguments. It
 * loads a page built from BASE_URL and that id into the WebView. It also observes the view model's
 * detail LiveData. When a LiveInfo arrives, it replaces the page with that article's HTML content
 * after processing it through ToolUntil.dealWebStr.
 */
package com.solmetec.appclient.live

import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.data.LiveInfo
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.appclient.constance.ConstanceParent

class LiveDetilFragment : BaseWebFragment() {
    private var idVal = ""
    private lateinit var viewModel: LiveViewModel

    override fun dealurl(url: String, url_para: MutableMap<String, String>) {
    }

    fun setLiveInfo(info: LiveInfo) {

        var tmpInfo = info
        val showContent = ToolUntil.dealWebStr(tmpInfo.content)
        getWeb().loadData(showContent, "text/html; charset=UTF-8", null)
    }

    override fun initView() {
        // A missing argument falls back to an empty id, so the page URL then ends in "id=".
        idVal = arguments?.getString("idVal") ?: ""
        viewModel = AppUntil.obtainViewModel(this, LiveViewModel::class.java)
        // idVal and viewModel are assigned before super.initView, so they are ready if the base
        // class calls showWeb or other overrides from there.
        super.initView()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun getDetailInfo() {
        viewModel.getLiveDetilInfo(idVal)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        viewModel.detail.observe(this, Observer<LiveInfo> { t -> setLiveInfo(t!!) })
    }

    override fun showWeb(wv: WebView) {
        val urlNet = "${ConstanceParent.BASE_URL}/#/LifeCircle/Info?id=$idVal"
        wv.loadUrl(urlNet)
    }
}
