/*
 * Creates one OrderChildFragment for each title in the given array and tells it its tab index
 * through setPosition; the same array supplies the tab titles.
 */
package com.solmetec.appclient.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.order.OrderChildFragment

public class OrderFragmentAdpter(fm: FragmentManager,titles: Array<String>) : FragmentPagerAdapter(fm) {
    private var titles: Array<String>?=null
    init {
        this.titles=titles
    }
    override fun getItem(position: Int): Fragment {
        var orderChildFragment=OrderChildFragment()
        orderChildFragment.setPosition(position)
        return orderChildFragment
    }

    override fun getCount(): Int {
        // The tab count follows the array length, so an empty array gives a pager with no pages.
        return  this.titles!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.titles!![position]
    }
}
