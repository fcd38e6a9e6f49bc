/*
 * Shows the user's events in three pages (not started, ongoing, expired), supplied by EventAdapter
 * in a ViewPager linked to a TabLayout. inits wires the pager and tabs in order, then gives each
 * tab the event_tab_item layout. The selection listener toggles the selected state of each tab's
 * text and indicator views, so their selectors restyle.
 */
package com.solmetec.appclient.event

import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.EventAdapter
import com.solmetec.appclient.base.CustomActivity
import kotlinx.android.synthetic.main.activity_myevent.*

class EventActivity : CustomActivity(), TabLayout.OnTabSelectedListener {
    private var titles: Array<String>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_myevent
    }

    override fun inits() {
        super.inits()
        setTitile("我的活动")
        titles = arrayOf("未开始", "进行中", "已过期")
        val mFragmentPagerAdapter = EventAdapter(supportFragmentManager, titles!!.size)
        myevent_pager.adapter = mFragmentPagerAdapter
        mFragmentPagerAdapter.notifyDataSetChanged()
        // With three pages the limit is 2, so every page stays loaded while switching tabs.
        myevent_pager.offscreenPageLimit = mFragmentPagerAdapter.count - 1
        // Creates the tabs from the adapter, so it must run before setTabItems, which looks them
        // up with getTabAt.
        myevent_tab.setupWithViewPager(myevent_pager)
        myevent_tab.tabMode = TabLayout.MODE_FIXED
        myevent_tab.addOnTabSelectedListener(this)
        setTabItems()
    }

    // Expects three tabs matching titles. Tab 0 is marked selected by hand because the listener
    // added earlier reacts only to later selection changes.
    private fun setTabItems() {
        for (i in 0..2) {
            val tab = myevent_tab.getTabAt(i)!!
            tab.setCustomView(R.layout.event_tab_item)
            if (i == 0) {
                tab.customView!!.findViewById<TextView>(R.id.event_text).isSelected = true
                tab.customView!!.findViewById<View>(R.id.event_view).isSelected = true
            }
            (tab.customView!!.findViewById<View>(R.id.event_text) as TextView).text = titles!![i]
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.event_text).isSelected = true
        tab.customView!!.findViewById<View>(R.id.event_view).isSelected = true
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.event_text).isSelected = false
        tab.customView!!.findViewById<View>(R.id.event_view).isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
