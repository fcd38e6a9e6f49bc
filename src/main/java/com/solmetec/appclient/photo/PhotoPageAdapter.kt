/*
 * Pages one picture per entry of photos. Each page gets a fresh ImageView that Glide loads, and
 * that view is also the page key, so isViewFromObject compares identity and destroyItem removes
 * that same view from the pager.
 */
package com.solmetec.appclient.photo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * One full-screen picture per page, loaded from its path or URL.
 */
class PhotoPageAdapter(private val photos: List<String>) : PagerAdapter() {
    override fun getCount(): Int = photos.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // FIT_CENTER shows the whole picture, letterboxed, inside the full-size page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(imageView).load(photos[position]).into(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
