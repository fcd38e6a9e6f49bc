/*
 * Provides a pager with exactly one untitled page, holding a BrandPavilionHomeFrag.
 */
package com.solmetec.appclient.brand.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.solmetec.appclient.brand.BrandPavilionHomeFrag

/**
 * 品牌馆-首页列表 适配器
 */
class BrandPavilionHomeIntxAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when the manager has no fragment for the position,
        // so a new instance is normally created once.
        val fra = BrandPavilionHomeFrag()
       return fra
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }

    override fun getCount(): Int {
        return 1
    }


}
