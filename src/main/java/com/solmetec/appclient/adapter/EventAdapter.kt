/*
 * Supplies a fixed number of EventFragment pages, each receiving its page index under the
 * "position" argument.
 */
package com.solmetec.appclient.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.event.EventFragment

class EventAdapter(fm: FragmentManager, private var itemCount: Int) : FragmentPagerAdapter(fm) {
    /**
     * FragmentPagerAdapter calls this only when that page's fragment is not already held by the
     * FragmentManager.
     */
    override fun getItem(position: Int): Fragment {
        var fra = EventFragment()
        var bundle = Bundle()
        bundle.putInt("position", position)
        fra.arguments = bundle
        return fra
    }

    override fun getCount(): Int {
        return itemCount
    }


}
