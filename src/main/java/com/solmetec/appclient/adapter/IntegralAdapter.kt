/*
 * Pages through a caller-built list of BaseFragment instances, returning the stored fragment for
 * each position and the list size as the page count.
 */
package com.solmetec.appclient.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.applib.vo.BaseFragment

import java.util.ArrayList

class IntegralAdapter(fm: FragmentManager, items: ArrayList<BaseFragment>) : FragmentPagerAdapter(fm) {
    /**
     * Holds the caller's list itself, not a copy.
     */
    private var items: ArrayList<BaseFragment>? = items

    override fun getItem(position: Int): Fragment {
        return items!!.get(position)
    }

    override fun getCount(): Int {
        return items!!.size
    }

}
