/*
 * Shows unusable coupons on two tabs, expired and used, with a tab layout linked to a view pager
 * whose adapter is built from the two titles. inits hides the base title line, links tabs to the
 * pager, sets the adapter and registers this activity as the tab listener. It then swaps each
 * tab's view for a custom layout, marking the first one selected by hand. After that, the listener
 * callbacks move the selected state between the custom text and indicator views.
 */
package com.solmetec.appclient.coupon

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.NotCouponAdapter
import com.solmetec.appclient.base.CustomActivity
import kotlinx.android.synthetic.main.activity_notredpacket.*

class NotCouponActivity : CustomActivity(), TabLayout.OnTabSelectedListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_notredpacket
    }

    var titles: Array<String>? = null

    override fun inits() {
        super.inits()
        setTitile("不可用优惠券")
        titles = arrayOf("已过期", "已使用")
        findViewById<View>(R.id.base_title_line).visibility = View.GONE
        // Linking happens before the adapter is set, so the tabs are built from the adapter's
        // pages once the next line assigns it.
        notredpacket_tab!!.setupWithViewPager(notredpacket_pager)
        notredpacket_pager!!.adapter = NotCouponAdapter(supportFragmentManager!!, titles!!)
        notredpacket_tab.addOnTabSelectedListener(this)
        notredpacket_tab.setTabRippleColor(
            ColorStateList.valueOf(
                resources.getColor(
                    R.color.white
                )
            )
        )
        // Must run after the adapter is set, because getTabAt only returns tabs once the pager has
        // pages.
        setTabItems()
        notredpacket_pager!!.currentItem = 0
    }

    private fun setTabItems() {
        // Assumes exactly two tabs, matching titles; a missing tab throws at tab!!.
        for (i in 0..1) {
            val tab = notredpacket_tab.getTabAt(i)
            tab!!.let {
                it.setCustomView(R.layout.home_tab_item)
                if (i == 0) {
                    it.customView!!.findViewById<TextView>(R.id.home_text).isSelected = true
                    it.customView!!.findViewById<View>(R.id.home_view).isSelected = true
                }
                (it.customView!!.findViewById<View>(R.id.home_text) as TextView).text = titles!![i]
            }

        }
    }


    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    // Clearing both views keeps only the newly selected tab highlighted.
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.home_text).isSelected = false
        tab.customView!!.findViewById<View>(R.id.home_view).isSelected = false
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.home_text).isSelected = true
        tab.customView!!.findViewById<View>(R.id.home_view).isSelected = true
    }
}
