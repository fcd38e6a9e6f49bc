/*
 * Serves a fixed list of already inflated views as ViewPager pages. It adds the view for a
 * position to the pager and returns that same view as the page key, so isViewFromObject matches by
 * identity.
 */
package com.solmetec.appclient.splash

import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Des：引导页适配器
 */
class GuideAdapter(views: List<View>) : PagerAdapter() {

    private var views: List<View>? = views

    override fun getCount(): Int {
        return views?.size ?: 0
    }

    override fun isViewFromObject(view: View, arg1: Any): Boolean {
        return view === arg1
    }

    override fun instantiateItem(view: View, position: Int): Any {
        (view as ViewPager).addView(views!![position], 0)
        return views!![position]
    }

    override fun destroyItem(view: View, position: Int, arg2: Any) {
        (view as ViewPager).removeView(views!![position])
    }

}
