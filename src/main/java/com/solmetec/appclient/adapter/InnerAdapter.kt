/*
 * Builds the guide pages: a fixed count of GuideFrgament instances, each created fresh with its
 * page index stored under "position".
 */
package com.solmetec.appclient.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.splash.GuideFrgament

/**
 *
 * 引导页
 */
class InnerAdapter(fm: FragmentManager, private var count: Int) : FragmentPagerAdapter(fm) {
    /**
     * The page count never changes after construction.
     */
    override fun getCount(): Int = count
    override fun getItem(position: Int): Fragment {
        val item = GuideFrgament()
        val bundle = Bundle()
        bundle.putInt("position", position)
        item.arguments = bundle
        return item
    }
}
