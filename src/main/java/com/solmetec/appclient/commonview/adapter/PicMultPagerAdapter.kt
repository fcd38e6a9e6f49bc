/*
 * Pages a list of image groups: each page inflates a grid whose column count is styleType and
 * fills it through PicMultRvAdapter with that page's group. The ViewPager creates and removes
 * pages through instantiateItem and destroyItem, and the inflated view itself serves as the page
 * key.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.solmetec.appclient.R
import com.solmetec.appclient.brandwall.BrandDetailsBean

class PicMultPagerAdapter constructor(
    private val mContext: Context,
    viewList: List<List<BrandDetailsBean>>?,
    private val styleType: Int
) :
    PagerAdapter() {
    private val viewList: List<List<BrandDetailsBean>>?

    init {
        this.viewList = viewList
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun getCount(): Int {
        // A null list gives zero pages, so the non-null assertion in instantiateItem is only
        // reached when the list exists.
        return viewList?.size ?: 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as gone, so a data-set change rebuilds all pages instead of reusing
        // them.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.i("instantiateItem", "sdf")
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_recyview_picmultiple, container, false)
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_pic)
        // GridLayoutManager rejects a span count below 1, so styleType must be positive here.
        recyclerView.layoutManager=GridLayoutManager(mContext, styleType)
        recyclerView.adapter = PicMultRvAdapter(mContext, styleType, viewList!![position])
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

}
