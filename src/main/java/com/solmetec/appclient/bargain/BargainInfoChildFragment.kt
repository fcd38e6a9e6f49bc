/*
 * Shows one tab page of the bargain detail list, and the itemtabPosition argument picks both the
 * item adapter and the data key. Each page is requested through the view model, and rows arrive
 * through LiveData keyed by the tab index. Tab 1 stamps each row with a local end time before it
 * is displayed, and the other tabs use the base list handling.
 */
package com.solmetec.appclient.bargain

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BargainInfoOneAdapter
import com.solmetec.appclient.bargain.adapter.BargainInfoThreeAdapter
import com.solmetec.appclient.bargain.adapter.BargainInfoTwoAdapter
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BaseRvAdapter

class BargainInfoChildFragment : ListFragment<Map<String, Any>>() {

    private var viewModel: BargainViewModel? = null

    override fun initView() {
        // The view model is created before super.initView so that it is already set while the base
        // setup runs.
        viewModel = AppUntil.obtainViewModel(this, BargainViewModel::class.java!!)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {

        isResumeoad = true
        // The tab index is read before super.initData because the adapter choice and the LiveData
        // keys depend on it. A null arguments bundle throws.
        itemtabPosition = arguments!!.getInt("itemtabPosition")

        super.initData(savedInstanceState)

        refrload!!.setIsFresh(false)
        upDataUi()
    }

    override fun initAdapter(): BaseRvAdapter<Map<String, Any>> {

        // Tabs 0 and 1 have their own adapters, and any other position, such as 2 or 5, falls
        // through to the third one.
        var adapter =
                if (itemtabPosition == 0) {
                    BargainInfoOneAdapter(context!!, this)
                } else if (itemtabPosition == 1) {
                    BargainInfoTwoAdapter(context!!, this)
                } else {
                    BargainInfoThreeAdapter(context!!, this)
                }
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter
        return adapter
    }


    private var itemtabPosition: Int = 0

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // The tab index becomes a string key, so each tab observes its own stream. A null list
        // would throw at setList.
        viewModel!!.getChildDatas("" + itemtabPosition).observe(this,
                object : Observer<ListBean<Map<String, Any>>> {
                    override fun onChanged(it: ListBean<Map<String, Any>>?) {
                        setList(it!!)
                    }
                })

        viewModel!!.getErrDatas("" + itemtabPosition).observe(this, Observer { onChanged(it) })
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // The tab index is passed along with the page values, and it is the same index used as the
        // key in upDataUi.
        viewModel?.getBargainInfoChildInfo(pageIndex, pagerCount, itemtabPosition)
    }

    fun getIsLast(): Boolean {
        // This reports false while refrload is not yet set.
        return refrload?.isNotHasDataSize ?: false
    }

    override fun setAdapterList(pIndex: Int, data: Any?) {
        // Tab 1 skips the base list handling so it can stamp end times. Page 1 clears the old rows
        // first, and later pages append to them.
        if (itemtabPosition == 1) {
            if (pIndex == 1) {
                mAdapter!!.clear()
            }
            // This cast is unchecked, so data must be a list of mutable maps or it throws.
            var d: List<Map<String, Any>> = dealTime(data as MutableList<MutableMap<String, Any>>)
            mAdapter!!.addList(d)
            mAdapter!!.notifyDataSetChanged()
            setHashData(mAdapter!!.itemCount > 0)
            showIsEmpty()

        } else {
            super.setAdapterList(pIndex, data)
        }
    }

    private fun dealTime(datas: MutableList<MutableMap<String, Any>>): MutableList<MutableMap<String, Any>> {
        // One clock reading is shared by every row, so all end times line up.
        val nows = System.currentTimeMillis()
        var size = datas.size
        for (i in 0 until size) {
            var item = datas[i]

            // The value is parsed from its string form, so a missing key (which gives "null") or a
            // non-numeric value throws NumberFormatException.
            var difTime = item["difTime"].toString().toLong()
            // For example, difTime 60000 with nows 1000000 gives scill_ends 1060000, which is a
            // fixed end instant.
            item.put("scill_ends", difTime + nows)
            datas.set(i, item)
        }
        return datas
    }
}
