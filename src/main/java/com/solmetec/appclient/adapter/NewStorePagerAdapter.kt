/*
 * Serves as the base for tabbed fragment pagers whose tabs come from a list of maps, and
 * subclasses supply the fragment for each position. Titles are read from the goodsTypeName key.
 * setlist, getItemPosition and getItemId together make a later notifyDataSetChanged rebuild every
 * page instead of reusing the fragments cached for the old list.
 */
package com.solmetec.appclient.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

abstract class NewStorePagerAdapter : FragmentPagerAdapter {
    private var datas: List<Map<String,Any>>?=null
    private var generation: Long = 0
    constructor(fm: FragmentManager):super(fm){
        this.datas=ArrayList<Map<String,Any>>()
    }

    constructor(fm: FragmentManager,datas:List<Map<String,Any>>):super(fm){
        this.datas=datas
    }
    override fun getCount(): Int {
        return datas!!.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return datas!!.get(position).get("goodsTypeName").toString()
    }

    fun getItemInfo(position:Int):Map<String,Any>{
          return datas!!.get(position);
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE tells the pager that no current page keeps its place, so all pages are
        // removed and rebuilt after a data change.
        return POSITION_NONE
    }

    override fun getItemId(position: Int): Long {
        // The generation fills the upper 32 bits and the position the lower ones. Generation 1
        // with position 2 gives 4294967298, an id no page of generation 0 had, so the old cached
        // fragments are not matched.
        return (generation shl 32) + position
    }
    /**
     * Swaps the reference and gives the new pages fresh ids. Pages change after notifyDataSetChanged is called.
     */
    fun setlist(typeList:List<Map<String,Any>>){
         this.datas=typeList
         generation++
    }
}
