/*
 * Feeds a ViewPager with prebuilt WineTasterRecommendView pages, one per list entry. Each page
 * view is also its own key: instantiateItem adds the view and returns it, isViewFromObject matches
 * the two by equality, and destroyItem removes the view found at that position.
 */
package com.solmetec.appclient.winetaster.adapter

import android.content.Context
import android.view.View

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.solmetec.appclient.winetaster.view.WineTasterRecommendView

class RecommendActiivtyAdapter(private var mDatasWineTasters: List<WineTasterRecommendView>, private var mContext: Context): PagerAdapter() {


    override fun getItemPosition(`object`: Any): Int {
        // Defers to PagerAdapter's default, so existing pages are not repositioned when the list
        // changes.
        return super.getItemPosition(`object`)
    }

    override fun isViewFromObject(p0: View, p1: Any): Boolean {
        return p0==p1
    }

    override fun getCount(): Int {
        return mDatasWineTasters.size
    }


    override fun instantiateItem(view: View, position: Int): Any {
        val wineTasterRecommendView = mDatasWineTasters[position]
        (view as ViewPager).addView(wineTasterRecommendView as View?,0)
        return wineTasterRecommendView
    }

    override fun destroyItem(view: View, position: Int, arg2: Any) {
        (view as ViewPager).removeView(mDatasWineTasters[position])
    }
}
