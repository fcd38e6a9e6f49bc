/*
 * Pager adapter that supplies one SortsChildFragment per tab position, giving each the shared
 * listener and its own position as the "itemPosition" argument. The page count is set from
 * outside, and created fragments are kept in a map keyed by position so the owner can reach them
 * later through getFrag.
 */
package com.solmetec.appclient.sorts.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.solmetec.appclient.sorts.SortsChildFragment

class SortsPagerAdapter(private val listener: SortsChildFragment.SortsChildListener?, fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    /**
     * A null count is reported as 0 by getCount.
     */
    private var count:Int?=0
    private val fras=HashMap<String,SortsChildFragment>()

    override fun getCount(): Int {
        return if(count==null)0 else count!!
    }

    override fun getItem(position: Int): Fragment {
        val  fra=SortsChildFragment()
        val itbundle=Bundle()
        itbundle.putInt("itemPosition",position)
        fra.setListener(listener)
        fra.arguments=itbundle
        // A later getItem for the same position replaces the earlier entry in the map.
        fras[""+position]=fra
        return  fra

    }

    // always rebuild pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun setAllCounts(counts:Int){
        // Does not call notifyDataSetChanged; the caller must do so for the pager to pick up the
        // new count.
        this.count=counts
    }

    /**
     * Returns null for any position whose fragment has not been created yet or was removed by
     * clear.
     */
    fun getFrag(posi:Int):SortsChildFragment?{
        return fras[""+posi]
    }
    fun clear(){
        fras.clear()
    }
}
