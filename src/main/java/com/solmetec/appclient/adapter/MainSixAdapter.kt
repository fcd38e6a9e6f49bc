/*
 * Supplies a ViewPager with one NewHomeChildFragment per entry in titles, each created with its
 * index under the "position" argument; the titles list also sets the page count and tab labels.
 */
package com.solmetec.appclient.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.solmetec.appclient.home.NewHomeChildFragment

class MainSixAdapter( fm:FragmentManager, private var titles: ArrayList<String>) :
    FragmentStatePagerAdapter(fm){
    override fun getItem(position: Int):Fragment {
        val bundle = Bundle()
        bundle.putInt("position",position)
        val fra = NewHomeChildFragment()
        fra.arguments = bundle
        return fra
    }
    override fun getCount() :Int{
        return titles.size
    }
    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any):Int {
        return PagerAdapter.POSITION_NONE
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
