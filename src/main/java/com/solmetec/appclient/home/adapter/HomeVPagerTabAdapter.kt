/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, in the order they were
 * passed in. getItem and getItemForPosition both return the stored instance at that index.
 */
package com.solmetec.appclient.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solmetec.appclient.home.bean.HomeTabData

class HomeVPagerTabAdapter(
    fm: FragmentManager,
    datas: List<Fragment>
) :
    FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment> = ArrayList()

    private var mDatasHomeTab = ArrayList<HomeTabData>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    init {
        fragments = datas
    }

    fun getItemForPosition(posi: Int): Fragment? {
        if (fragments != null) {
            return fragments.get(posi)
        }
        return null
    }

}
