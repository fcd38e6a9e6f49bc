/*
 * Creates one ActivePagerChildFragment per entry in titles. Each fragment gets the page-wide
 * background, background type and page code from data, plus its own entry's menuCode, as
 * arguments. As a FragmentStatePagerAdapter, it may destroy pages out of view and rebuild them
 * later through getItem.
 */
package com.solmetec.appclient.activepage.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.solmetec.appclient.activepage.bean.ActivePageInfoBean
import com.solmetec.appclient.activepage.fragment.ActivePagerChildFragment

class ActivePagerAdapter(fm:FragmentManager,private var data:ActivePageInfoBean,private var titles:List<ActivePageInfoBean.GoodsPageMenuBean>):FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // backgroundType 0 selects backgroundColor, and any other value selects backgroundImg.
        // Both are stored under the one key colorOrBg.
        var colorOrBg = if(data.backgroundType==0){
            data.backgroundColor
        }else{
            data.backgroundImg
        }
        bundle.putString("colorOrBg",colorOrBg)
        bundle.putInt("bacgroundType",data.backgroundType)
        bundle.putInt("pageCode",data.pageCode)
        bundle.putInt("menuCode",titles[position].menuCode)
        var fra = ActivePagerChildFragment()
        fra.arguments = bundle
        return fra
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].menuName
    }
}
