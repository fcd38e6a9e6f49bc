/*
 * Feeds a ViewPager one CommodityFragment per GoodsConfBean. getCount is the list size, each page
 * receives its pageCode through an arguments Bundle, and each tab title is the entry's name.
 */
package com.solmetec.appclient.commonview.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.fragment.CommodityFragment

/**
 * 商品主页页面适配器类
 */
class CommodityPageAdapter(fm: FragmentManager, private var titles: List<UnitListBean.GoodsConfBean>) : FragmentStatePagerAdapter(fm) {

    /**
     * 获取要添加到ViewPager上面的Fragment
     */
    override fun getItem(position: Int): Fragment {
        var bundle =Bundle()
        bundle.putInt("pageCode",titles[position].pageCode)
        var fra=CommodityFragment()
        // Passing pageCode as arguments lets it be restored when the state pager recreates the
        // fragment.
        fra.arguments=bundle
        return fra
    }

    /**
     * 获取页面的总数
     */
    override fun getCount(): Int {
        return titles.size
    }

    /**
     * 始终返回POSITION_NONE,刷新时重建页面
     */
    override fun getItemPosition(`object`: Any): Int {
        // Because no page is kept, notifyDataSetChanged rebuilds every fragment, not only the
        // changed ones.
        return POSITION_NONE
    }

    /**
     * 获取页面的标题
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].name
    }
}
