/*
 * Shows one activity's detail page in a WebView and asks the view model to fetch its data by code.
 * initView reads the code from the arguments and gets the view model before the base setup runs.
 * showWeb then builds the page address from BASE_URL, the app flag and that code. setTimeStat
 * turns detilInfo into countdown text and sets whether the host's share button shows. It then has
 * Glide load the detail image into a zoomable long-image view.
 */
package com.solmetec.appclient.famacti

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.solmetec.appclient.R
import com.solmetec.appclient.base.BaseWebFragment
import com.solmetec.appclient.famacti.bean.FamousActListData
import com.solmetec.appclient.untils.AppUntil
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.solmetec.appclient.constance.ConstanceParent

class FamousDetilFragemnt : BaseWebFragment() {
    var viewModel : FamousActViewModel? = null
    var deTillcode : String? = null
    var detilInfo : FamousActListData? = null
    override fun getLayoutId() = R.layout.frgment_famousdetil
    override fun initView() {
        // If the arguments or the key are missing, the code becomes null and is later sent as
        // "null".
        arguments?.getString("deTillcode").apply {
            deTillcode = this
        }
        viewModel = AppUntil.obtainViewModel(this, FamousActViewModel::class.java)
        super.initView()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getDetilActinfo()
    }

    private fun updataUi() {
        viewModel!!.getDetilInfo().observe(this, Observer {
        })
        viewModel!!.getDetilInfoErr().observe(this, Observer {
        })
    }

    private fun setTimeStat() {
        var timeStr = ""
        var vis = View.VISIBLE
        // Status 3 (not started) puts startDate into the days-to-start text, and 2 (running) uses
        // daysToEnd. Status 1 (ended) sets fixed text and hides the share button. Any other value
        // leaves the text empty and the button visible.
        if (detilInfo!!.timeStatus == 3) {
            timeStr = "距活动开始还有${detilInfo!!.startDate}天"
        } else if (detilInfo!!.timeStatus == 2) {
            timeStr = "距活动结束还有${detilInfo!!.daysToEnd}天"
        } else if (detilInfo!!.timeStatus == 1) {
            timeStr = "活动已结束"
            vis = View.GONE
        }
        // The cast requires the host to be FamousDetilActivity; a null activity skips the button
        // update.
        if (activity != null) {
            (activity as FamousDetilActivity).setRightImgVis(vis)
        }
        view!!.findViewById<TextView>(R.id.famousdetil_time).setText(timeStr)
        dispaly(detilInfo!!.detailImage, R.mipmap.default_img4)
    }

    private fun dispaly(url: String?, resid: Int) {
        // The same resource serves as placeholder and error image. Disk caching ALL keeps both the
        // source and the decoded result.
        val options = RequestOptions().placeholder(resid)
                .error(resid).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this).asBitmap().load(url)
                .apply(options).into(object : SimpleTarget<Bitmap>(480, 800) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        view!!.findViewById<SubsamplingScaleImageView>(R.id.famousdetil_longimg).apply {
                            displayLongPic(resource, this)
                        }
                    }
                })
    }

    /**
     * The image counts as long only when its height is more than three times its width. For
     * example, 400×1300 gives 1300 > 1200 (true), and 400×1200 gives false.
     */
    fun isLongImg(media: Bitmap): Boolean {
        val w = media.width
        val h = media.height
        return h > w * 3
    }
 

    /**
     * 加载长图
     */
    private fun displayLongPic(bmp: Bitmap, longImg: SubsamplingScaleImageView) {
        // Turns on quick scale, zoom and pan with a 100 ms double-tap zoom, then sets the bitmap
        // with a fixed starting state.
        longImg.apply {
            setQuickScaleEnabled(true)
            setZoomEnabled(true)
            setPanEnabled(true)
            setDoubleTapZoomDuration(100)
            setMinimumScaleType(2)
            setDoubleTapZoomDpi(2)
            setImage(
                ImageSource.cachedBitmap(bmp),
                ImageViewState(0f, PointF(0f, 0f), 0)
            )
        }
    }

    private fun getDetilActinfo() {
        viewModel!!.getDetilActinfo("${deTillcode}")
    }

    override fun showWeb(wv: WebView) {
        val url: StringBuilder = StringBuilder()
        // For code X, the result is BASE_URL +
        // "/#/famousActivity/famousActivityDetail?isapp=1&code=X".
        url.append("${ConstanceParent.BASE_URL}/#/famousActivity/famousActivityDetail")
                .append("?isapp=1").append("&code=${deTillcode}")
        wv.loadUrl("$url")
    }

    override fun dealurl(url: String, url_para: MutableMap<String, String>?) {

    }
}
