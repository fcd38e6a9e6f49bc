/*
 * Builds one SecKillHomePagerFrag page per recommended start time, giving each page its list item
 * and index through a Bundle. The tab title is taken from the item's state. Because every position
 * is reported as changed, a data refresh rebuilds all pages from the current list.
 */
package com.solmetec.appclient.seckill.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.solmetec.appclient.seckill.SecKillHomePagerFrag
import com.solmetec.appclient.seckill.bean.SecKillRecentStartTimeBean

import java.io.Serializable

class SecKillHomePagerAdapter(
    fm: FragmentManager,
    RecentStartTimeData: MutableList<SecKillRecentStartTimeBean>
) :
    FragmentStatePagerAdapter(fm) {
    var RecentStartTimeData: MutableList<SecKillRecentStartTimeBean>? = RecentStartTimeData

    override fun getItem(position: Int): Fragment {
        val fra = SecKillHomePagerFrag()
        val item = RecentStartTimeData!![position]
        val args = Bundle()
        // The cast throws a ClassCastException if the bean does not implement Serializable.
        args.putSerializable("typeItem", item as Serializable)
        args.putInt("position", position)
        fra.arguments = args
        return fra
    }

    override fun getCount(): Int {
        return RecentStartTimeData!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // String concatenation turns any state into text, and a null state shows as "null".
        return "" + RecentStartTimeData!![position].state
    }

    //即 PagerAdapter.POSITION_NONE，它的值就是 -2 ；
    override fun getItemPosition(`object`: Any): Int {
        // Calling notifyDataSetChanged then makes the ViewPager drop all pages and call getItem
        // again.
        return PagerAdapter.POSITION_NONE
    }
}
