/*
 * Base for fragment pagers whose page count is set from outside; subclasses supply the pages.
 */
package com.solmetec.appclient.newshop.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class NewShopPagerAdapter : FragmentPagerAdapter {
    private var count:Int?=0
    constructor(fm: FragmentManager) : super(fm) {

    }

    constructor(fm: FragmentManager, count:Int) : super(fm) {
        this.count=count;
    }

    override fun getCount(): Int {
      return this.count ?:0
    }

    /**
     * Returning POSITION_NONE makes the pager drop and recreate every page on
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
       return POSITION_NONE
    }
    fun setAllCounts(counts:Int){
        this.count=counts
    }
}
