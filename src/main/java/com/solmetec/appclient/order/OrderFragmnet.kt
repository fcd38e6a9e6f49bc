/*
 * Shows five order tabs over a paging view. initData links the TabLayout to the pager and sets the
 * OrderFragmentAdpter with the titles. It then gives each tab a custom order_tab_item view and
 * finally moves to the page given by the "type" argument. The selected look comes from toggling
 * isSelected on each tab's text and indicator views in onTabSelected and onTabUnselected. Tab 0 is
 * marked by hand in setTabItems.
 */
package com.solmetec.appclient.order

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.OrderFragmentAdpter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.viewpager.IndexViewPager

class OrderFragmnet : CustomFragment(), TabLayout.OnTabSelectedListener {


    override fun getContentId(): Int {
        return R.layout.fragment_order
    }

    private var titles: Array<String>? = null
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Missing arguments or a missing key give 0, the first tab; the value is used as a page
        // index, so it must be 0 to 4.
        val type = arguments?.getInt("type", 0) ?: 0

        titles = arrayOf<String>("全部", "待支付", "待完成", "已完成", "退款/售后")


        requireView().findViewById<TabLayout>(R.id.fragment_order_tab).setupWithViewPager(requireView().findViewById(R.id.fragment_order_pager))
        requireView().findViewById<IndexViewPager>(R.id.fragment_order_pager).adapter = OrderFragmentAdpter(childFragmentManager, titles!!)
        requireView().findViewById<TabLayout>(R.id.fragment_order_tab).addOnTabSelectedListener(this)
        // Must run after the adapter is set, since tabs are created from the adapter's pages; a
        // null from getTabAt would throw at the !!.
        setTabItems()
        // With 5 titles the limit is 4, so every other page stays loaded while switching.
        requireView().findViewById<IndexViewPager>(R.id.fragment_order_pager).offscreenPageLimit = titles!!.size - 1
        // Changing the page here fires onTabUnselected and onTabSelected, which rely on the custom
        // views that setTabItems created.
        requireView().findViewById<IndexViewPager>(R.id.fragment_order_pager).currentItem = type
        showView(CallBackType.SUCCESS)
    }


    private fun setTabItems() {

        titles!!.forEachIndexed { index, item ->
            val tab = requireView().findViewById<TabLayout>(R.id.fragment_order_tab).getTabAt(index)!!
            tab.setCustomView(R.layout.order_tab_item)
            if (index == 0) {
                tab.customView!!.findViewById<TextView>(R.id.order_tab_item_text).isSelected = true
                tab.customView!!.findViewById<View>(R.id.order_tab_item_view).isSelected = true
            }
            val textView = tab.customView!!.findViewById<TextView>(R.id.order_tab_item_text)
            textView.text = item
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Undoes onTabSelected; both force-unwrap customView, so they depend on setTabItems having run
     * for every tab.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.order_tab_item_text).isSelected = false
        tab.customView!!.findViewById<View>(R.id.order_tab_item_view).isSelected = false
    }


    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.order_tab_item_text).isSelected = true
        tab.customView!!.findViewById<View>(R.id.order_tab_item_view).isSelected = true
    }
}
