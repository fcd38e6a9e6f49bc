/*
 * Shows a secondary ad carousel whose pages are MiddleAdItem views, filled by the banner through
 * createImageView and displayImage. Beside it, this view keeps a row of dot indicators.
 * setMiddleInfo supplies the entries, builds one dot per entry with the first focused and starts
 * the banner, and onPageSelected then moves the focus.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.appclient.data.BannerBean
import com.solmetec.applib.until.BitmapUntil
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.middle_ad_view.view.*

class HomeMiddleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ImageLoaderInterface<MiddleAdItem>, ViewPager.OnPageChangeListener {


    // Entry count from the last non-empty setMiddleInfo; it sets how many dots are built and
    // scanned.
    private var count = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.middle_ad_view, this)
        initLayout()
    }

    private fun initLayout() {
        middle_banner.setImageLoader(this)
        middle_banner.updateBannerStyle(0)
        // The page listener is registered here, before any data arrives.
        middle_banner.setOnPageChangeListener(this)

    }

    override fun createImageView(context: Context?): MiddleAdItem {
        return MiddleAdItem(context)
    }

    override fun displayImage(context: Context?, info: Any?, itemview: MiddleAdItem?) {
        // The item is passed on unchecked; MiddleAdItem decides how to read it.
        itemview?.setItemInfo(info)
    }

    // A null or empty list hides the view and leaves count unchanged. A repeat call rebuilds the
    // dots, because setIndicator clears the row first.
    fun setMiddleInfo(info: List<BannerBean>?) {
        if (info != null && info.isNotEmpty()) {
            visibility = View.VISIBLE
            count = info.count()
            middle_banner.setImages(info)
            middle_go_icon.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.go))
            setIndicator()
            middle_banner.start()
        } else {
            visibility = View.GONE
        }
    }

    private fun setIndicator() {
        middle_indcator.removeAllViews()
        for (i in 0 until count) {
            val point = ImageView(context)
            if (i == 0)
                point.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.ic_ads_subject_page_indicator_focused))
            else
                point.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.ic_ads_subject_page_indicator))
            // Each dot is a dimen_10px square with a dimen_6px left margin.
            val pointSize = resources.getDimensionPixelSize(R.dimen.dimen_10px)
            val params = LinearLayout.LayoutParams(pointSize, pointSize)
            params.leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_6px)
            point.layoutParams = params
            middle_indcator.addView(point)
        }
    }

    override fun onPageScrollStateChanged(p: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Requires count above zero, meaning setMiddleInfo was called with data. The banner hands
        // on the item's own index, so with count 3 position 2 focuses dot 2.
        val pos = position % count
        switchIndicator(pos)
    }

    // Dots are found by child index, so the row must hold exactly the count ImageViews that
    // setIndicator added.
    private fun switchIndicator(po: Int) {
        for (i in 0 until count) {
            val img = middle_indcator.getChildAt(i) as ImageView
            if (i == po)
                img.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.ic_ads_subject_page_indicator_focused))
            else
                img.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.ic_ads_subject_page_indicator))
        }
    }

}
