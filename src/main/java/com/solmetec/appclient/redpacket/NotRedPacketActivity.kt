/*
 * Shows unusable red packets in two tabs over a pager. inits builds the titles, ties the tab strip
 * to the pager, sets the adapter, then gives each tab a custom layout. After that, the tab
 * listener keeps the selected state of that layout's text and view in step with the current tab.
 */
package com.solmetec.appclient.redpacket

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.NotRedPacketAdapter
import com.solmetec.appclient.base.CustomActivity

class NotRedPacketActivity : CustomActivity(),TabLayout.OnTabSelectedListener {
    var titles:Array<String>? = null;
    override fun getLayoutId(): Int {
        return R.layout.activity_notredpacket
    }

    override fun inits() {
        super.inits()
        setTitile("不可用红包");
        titles = arrayOf("已过期","已使用");

        val tab = findViewById<TabLayout>(R.id.notredpacket_tab);
        // The tab strip is tied to the pager before the adapter is set, so setting the adapter
        // fills in the tabs that setTabItems reads below.
        tab!!.setupWithViewPager(findViewById<ViewPager>(R.id.notredpacket_pager))
        findViewById<ViewPager>(R.id.notredpacket_pager)!!.adapter = NotRedPacketAdapter(supportFragmentManager!!,titles!!)
        findViewById<TabLayout>(R.id.notredpacket_tab).addOnTabSelectedListener(this);
        findViewById<TabLayout>(R.id.notredpacket_tab).setTabRippleColor(ColorStateList.valueOf(resources.getColor(R.color.white)));
        setTabItems();
        findViewById<ViewPager>(R.id.notredpacket_pager)!!.setCurrentItem(0)
    }
    private fun setTabItems() {
        // Assumes exactly two tabs, matching titles, because a missing tab makes getTabAt(i)!!
        // throw.
        for(i in 0..1) {
            val tb = findViewById<TabLayout>(R.id.notredpacket_tab).getTabAt(i)!!;
            tb.setCustomView(R.layout.home_tab_item);
            // The first tab is marked selected by hand because the listener was added after the
            // tabs were filled, so it was not told of that initial selection.
            if(i == 0){
                tb.customView!!.findViewById<TextView>(R.id.home_text).isSelected = true;
                tb.customView!!.findViewById<View>(R.id.home_view).isSelected = true;
            }
            (tb.customView!!.findViewById<View>(R.id.home_text) as TextView).text = titles!!.get(i);
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.home_text).isSelected = true;
        tab.customView!!.findViewById<View>(R.id.home_view).isSelected = true;
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.home_text).isSelected = false;
        tab.customView!!.findViewById<View>(R.id.home_view).isSelected = false;
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
