/*
 * Hands the main screen's four tab fragments to a ViewPager and records which fragment instance is
 * live at each position, so other code can reach a tab through getItemForPosition.
 */
package com.solmetec.appclient.main

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solmetec.appclient.home.HomeFragment
import com.solmetec.appclient.me.MeFragment
import com.solmetec.appclient.shopcard.ShopCardFragment
import com.solmetec.appclient.sorts.SortsFragment

/**
 * The four tabs of the main screen: home, sorts, shop cart and me.
 */
class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * The live fragment of each position, also when the pager restored it without getItem.
     */
    private val fragments = SparseArray<Fragment>()

    /**
     * Called only when the FragmentManager holds no fragment for the position; any position above
     * 2 yields MeFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragment()
            1 -> SortsFragment()
            2 -> ShopCardFragment()
            else -> MeFragment()
        }
    }

    override fun getCount(): Int {
        return 4
    }

    /**
     * Recording after super means the map holds whatever instance super returned, new or restored.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        fragments.put(position, item as Fragment)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Null when the position was never instantiated or has since been destroyed.
     */
    fun getItemForPosition(position: Int): Fragment? {
        return fragments.get(position)
    }
}
