/*
 * Supplies ViewPager pages as BargainInfoChildFragment instances. getItem builds each page fresh,
 * passes its index in the "itemtabPosition" argument, and records the fragment in fras under that
 * index as a string key. setAllCounts changes the page count and empties fras. Since
 * getItemPosition returns POSITION_NONE, a following notifyDataSetChanged rebuilds every page.
 */
package com.solmetec.appclient.bargain.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.solmetec.appclient.bargain.BargainInfoChildFragment
import java.util.HashMap

class BargainInfoPagerAdapter : FragmentStatePagerAdapter {

    /**
     * Nullable, and getCount treats null as zero pages.
     */
    private var count:Int? =0

    var fras:HashMap<String,BargainInfoChildFragment>?





    constructor(fm: FragmentManager):super(fm){
        fras = HashMap<String,BargainInfoChildFragment>()
    }

    constructor(fm: FragmentManager,count:Int):super(fm){
        this.count = count
        fras = HashMap<String,BargainInfoChildFragment>()
    }


    override fun getItem(position: Int): Fragment {


        var fra =  BargainInfoChildFragment()

        var itbundle = Bundle()
        itbundle.putInt("itemtabPosition",position)

        fra.arguments = itbundle
        // Overwrites any fragment stored earlier for the same position.
        fras!!.put("$position",fra)
        return fra
    }

    override fun getCount(): Int {
        return count ?: 0
    }



    // Forces every page to be recreated on notifyDataSetChanged
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun setAllCounts(counts:Int){
        count = counts
        fras?.clear()
    }
}
