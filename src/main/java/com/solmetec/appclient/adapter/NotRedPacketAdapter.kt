/*
 * Works like a two-tab pager by default, but passes each NotRedPacketFragment its tab index as the
 * "TypePosition" argument instead of through a setter. The titles array is public and sets both
 * the tab count and the titles.
 */
package com.solmetec.appclient.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.redpacket.NotRedPacketFragment

public class NotRedPacketAdapter : FragmentPagerAdapter {
    var titles: Array<String>?=null
    constructor(fm: FragmentManager):super(fm){
        this.titles=arrayOf("已过期","已使用")
    }

    constructor(fm: FragmentManager,titles: Array<String>):super(fm){
        this.titles=titles
    }
    override fun getItem(position: Int): Fragment {
        var fragment= NotRedPacketFragment()
        var bundle= Bundle()
        bundle.putInt("TypePosition",position)
        // The framework keeps arguments when it recreates the fragment, so the index survives that
        // recreation, unlike a value set through a method.
        fragment.arguments=bundle
        return fragment
    }

    override fun getCount(): Int {
        return  this.titles!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.titles!![position]
    }
}
