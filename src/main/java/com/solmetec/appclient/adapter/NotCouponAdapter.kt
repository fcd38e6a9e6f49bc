/*
 * Provides a two-tab pager by default whose pages are NotCouponFragment instances, each told its
 * tab index through setPosition. The tab count and titles both come from the titles array, so a
 * longer array adds tabs.
 */
package com.solmetec.appclient.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.coupon.NotCouponFragment

public class NotCouponAdapter : FragmentPagerAdapter {
    private var titles: Array<String>?=null
    constructor(fm: FragmentManager):super(fm){
        this.titles=arrayOf("已过期","已使用")
    }

    constructor(fm: FragmentManager,titles: Array<String>):super(fm){
        this.titles=titles
    }
    override fun getItem(position: Int): Fragment {
        // Called only when the pager has no fragment cached for this position, so setPosition runs
        // once for each page that is created.
        var fragment= NotCouponFragment()
        fragment.setPosition(position)
        return fragment
    }

    override fun getCount(): Int {
        return  this.titles!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.titles!![position]
    }
}
