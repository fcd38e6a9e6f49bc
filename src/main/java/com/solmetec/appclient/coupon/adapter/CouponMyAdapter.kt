/*
 * Supplies the pages of a tabbed coupon view: one child fragment per title, each told its page
 * index. The same titles are the tab labels, and their count sets the number of pages.
 */
package com.solmetec.appclient.coupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.coupon.ui.CouponMyChildFragment

class CouponMyAdapter(fm: FragmentManager, private var titles:Array<String>) :
    FragmentPagerAdapter(fm) {


    /**
     * The default titles give three pages, unused, used and expired, at indexes 0, 1 and 2.
     */
    constructor(fm: FragmentManager):this(fm,arrayOf("未使用", "已使用", "已失效"))

    override fun getItem(position: Int): Fragment {
        val couponFragment=CouponMyChildFragment()
        couponFragment.setPosition(position)
        return couponFragment
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
