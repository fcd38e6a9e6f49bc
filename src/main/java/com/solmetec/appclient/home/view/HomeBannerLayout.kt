/*
 * Shows the home-page top carousel, acting as both its image loader and its page-change listener.
 * The banner calls createImageView and displayImage to build each page, and clicking a page opens
 * the entry's web link. During a drag, onPageScrolled blends neighbouring entries' background
 * colors, paints the backdrop and reports the color to the listener. setBannerInfo supplies the
 * entries and count that this color code reads.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.glides.SimpleLoader
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.home_banner_view.view.*

class HomeBannerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ImageLoaderInterface<View>, ViewPager.OnPageChangeListener {


    // Entries from the last setBannerInfo call; getColor reads each backgroundColor as hex without
    // the leading '#'.
    private var infos: List<BannerBean>? = null
    // Updated only for a non-empty list; while it is zero, onPageScrolled does nothing.
    private var count = 0
    private var currentColor: Int = 0
    private var onBannerColorChangeListener: OnBannerColorChangeListener? = null
    private var isInit = true

    init {
        LayoutInflater.from(context).inflate(R.layout.home_banner_view, this)
        initLayout()
    }

    private fun initLayout() {
        home_banner_baner.updateBannerStyle(2)
        home_banner_baner.setIndicatorGravity(5)
        home_banner_baner.setImageLoader(this)
    }

    // The item must be a BannerBean or the cast throws; a null adImg becomes an empty path.
    override fun displayImage(context: Context?, info: Any?, itemView: View?) {
        val imgView = itemView!!.findViewById<ImageView>(R.id.home_item_img)
        val itemInfo = info as BannerBean
        val path = itemInfo.adImg ?: ""
        itemView.setOnClickListener { this.toWings(itemInfo) }
        SimpleLoader.loadImage(imgView!!, path, R.mipmap.default_img4)
    }

    override fun createImageView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.home_banner_img, null)
    }

    /**
     * 背景颜色变化回调
     */
    interface OnBannerColorChangeListener {
        fun onBannerColorChanged(color: Int)
    }

    fun setOnBannerColorChangeListener(onBannerColorChangeListener: OnBannerColorChangeListener) {
        this.onBannerColorChangeListener = onBannerColorChangeListener
    }

    // A null or empty list only hides the view. Otherwise the banner gets the entries, this
    // listener and rounded clipping before it starts, and the first entry colors the backdrop.
    fun setBannerInfo(info: List<BannerBean>?) {
        infos = info
        if (info != null && info.isNotEmpty()) {
            visibility = View.VISIBLE
            count = info.count()
            isInit = true
            home_banner_baner.setImages(info)
            home_banner_baner.setOnPageChangeListener(this)
            dealScrollRaduisError()
            home_banner_baner.start()
            var vibrantColor = Color.WHITE
            // A missing or malformed hex makes parseColor throw, leaving the background white.
            try {
                vibrantColor = Color.parseColor("#" + info[0].backgroundColor)
            } catch (e: Exception) {
            }

            currentColor = vibrantColor
            home_banner_bg.setBackgroundColor(vibrantColor)
            onBannerColorChangeListener?.onBannerColorChanged(vibrantColor)
        } else {
            visibility = View.GONE
        }
    }


    // The outline uses the view's size each time it is queried, so the corners follow layout
    // changes.
    private fun dealScrollRaduisError() {
        // 通过outline给banner裁剪圆角
        if (home_banner_baner != null) {
            home_banner_baner.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        outline.setRoundRect(0, 0, view.width, view.height, resources.getDimension(R.dimen.dimen_10px))
                    }
                }
            }
        }
        home_banner_baner?.clipToOutline = true
    }

    override fun onPageScrollStateChanged(p: Int) {


    }

    // With count 3 and position 1, posi stays 1 and pos becomes 2, so the color moves from
    // infos[1] toward infos[2] as positionOffset grows.
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        if (count <= 0) {
            return
        } else if (positionOffset > 1) {
            return
        }
        var posi = position
        if (posi == 0)
            posi = count
        if (posi > count)
            posi = 1
        val pos = (posi + 1) % count
        setBgColor(pos, positionOffset)
    }

    override fun onPageSelected(position: Int) {


    }

    /**
     * 获取当前背景颜色，未设置时返回默认颜色
     * */
    fun getBgColor(defaultColor: Int): Int {
        // Because 0 marks unset, a blended fully transparent black also returns defaultColor.
        return if (currentColor == 0) defaultColor else currentColor
    }

    /**
     * 根据滑动百分比，渐变变化背景颜色
     * @param pos
     * @param positionOffset
     */
    private fun setBgColor(pos: Int, positionOffset: Float) {
        val color1 = getColor(pos)
        val color2 = getColor(pos + 1)
        // A ratio of 0 gives color1 and 1 gives color2, so 0.5 between white and black yields mid
        // grey.
        val vibrantColor = ColorUtils.blendARGB(color1, color2, positionOffset)
        onBannerColorChangeListener?.onBannerColorChanged(vibrantColor)
        currentColor = vibrantColor
        home_banner_bg.setBackgroundColor(currentColor)
    }

    // Position 0 wraps to the last entry, count + 1 wraps to the first, and any other p maps to
    // entry p - 1. A null list, bad index or bad hex falls back to white.
    private fun getColor(position: Int): Int {
        return try {
            if (position == 0)
                Color.parseColor("#${infos!![count - 1].backgroundColor}")
            else if (position == count + 1)
                Color.parseColor("#${infos!![0].backgroundColor}")
            else
                Color.parseColor("#${infos!![position - 1].backgroundColor}")
        } catch (e: Exception) {
            Color.parseColor("#FFFFFF")
        }

    }

    private fun toWings(item: BannerBean) {
        // Only entries whose h5Url passes AppUntil.isStrNull open WebActivity, which receives a
        // WebData carrying that URL under the 'params' extra.
        if (!AppUntil.isStrNull(item.h5Url)) {
            val params = WebData(4)
            params.url = item.h5Url!!
            params.titleName = "示例应用"
            params.isBack = true
            val ins = Intent(context!!, WebActivity::class.java)
            ins.putExtra("params", params)
            context.startActivity(ins)
        }
    }

}
