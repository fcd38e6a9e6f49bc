/*
 * Hosts the three "my coupons" tabs in a TabLayout linked to a ViewPager through CouponMyAdapter.
 * Each tab gets a custom view, and the selection callbacks toggle the selected state of its
 * home_text and home_view. Selecting a tab moves the pager and posts tag_coupon_my_click_tab with
 * the tab index. The child fragment at that index handles the event by reloading its first page.
 */
package com.solmetec.appclient.coupon.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.coupon.adapter.CouponMyAdapter
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.applib.loadsir.callback.CallBackType
import org.greenrobot.eventbus.EventBus

class CouponMyFragment : CustomFragment(), TabLayout.OnTabSelectedListener {
    var titles: Array<String>?=null

    override fun getContentId(): Int {
        return R.layout.fragment_couponmy
    }

    override fun initView() {

    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showView(CallBackType.SUCCESS)
        titles = arrayOf("未使用","已使用","已失效")
        val tab = requireView().findViewById<TabLayout>(R.id.tab_coupon_my_child)
        val vp = requireView().findViewById<ViewPager>(R.id.vp_coupon_my_child)
        val adapters = CouponMyAdapter(childFragmentManager, titles!!)
        // Linked before the adapter is set, so the tabs are built from the adapter's titles once
        // vp.adapter is assigned.
        tab.setupWithViewPager(vp)
        vp.adapter = adapters
        requireView().findViewById<TabLayout>(R.id.tab_coupon_my_child).addOnTabSelectedListener(this)
        requireView().findViewById<TabLayout>(R.id.tab_coupon_my_child)
            .setTabRippleColor(ColorStateList.valueOf(resources.getColor(R.color.white)))
        // Custom views need the tabs to exist, so this runs after the adapter is set; it expects
        // exactly three tabs, matching titles.
        setTabItems()
        requireView().findViewById<ViewPager>(R.id.vp_coupon_my_child).currentItem=0
    }
    private fun setTabItems() {
        for (i in 0..2) {
            val tabAt = requireView().findViewById<TabLayout>(R.id.tab_coupon_my_child).getTabAt(i)
            tabAt!!.setCustomView(R.layout.home_tab_item)
            // Tab 0 is already selected before its custom view exists, so onTabSelected never
            // styled it; its selected state is set here.
            if (i == 0) {
                val customView = tabAt.customView
                customView!!.findViewById<TextView>(R.id.home_text).isSelected = true
                customView.findViewById<View>(R.id.home_view).isSelected = true
            }
            tabAt.customView!!
                .findViewById<TextView>(R.id.home_text).text = titles!![i]
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
         val customView = tab.customView
         customView!!.findViewById<TextView>(R.id.home_text).isSelected = true
         customView.findViewById<View>(R.id.home_view).isSelected = true
         requireView().findViewById<ViewPager>(R.id.vp_coupon_my_child).setCurrentItem(tab.position)
         // The child fragment whose positions equals this index reloads on this event, even if the
         // pager was already on that page.
         EventBus.getDefault().post(EventMessageInfo("tag_coupon_my_click_tab",tab.position))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
     val customView = tab.customView
     customView!!.findViewById<TextView>(R.id.home_text).isSelected = false
     customView.findViewById<View>(R.id.home_view).isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
