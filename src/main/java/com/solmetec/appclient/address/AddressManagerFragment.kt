/*
 * Shows the user's addresses in a ListFragment with paging and pull-to-refresh both turned off, so
 * each refresh asks AddressManagerViewModel for the full list. The view model's listData feeds
 * setData and toggles the activity's bottom button area. A deleteStat of 1 triggers a reload and
 * is then reset to 0. Row clicks from AddressManagerHolder come back through editAddress and
 * deleteAddress. The view model must be obtained in initView before the base setup runs, because
 * later callbacks dereference it with !!.
 */
package com.solmetec.appclient.address

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

class AddressManagerFragment : ListFragment<AddressInfo>() {
    private var viewModel: AddressManagerViewModel? = null


    override fun getItemLayout(): Int {
        return R.layout.addressmanager_item
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, AddressManagerViewModel::class.java)
        super.initView()
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // Only the empty page in TYPE_EMPTY state takes over the reload button, whose label comes
        // from getCallBackData, to start a new address or log in first; every other state falls
        // through to the base reload.
        if (type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY) {
            if (AppUntil.isLogin()) {
                NewEditAddActivity.newOrEditAddress(context!!, 1, null)
            } else {
                LoginActivity.toLogin(context!!)
            }
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_ADDRESS
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_address, "暂无收货地址～", "新建地址")
    }

    override fun initData(savedInstanceState: Bundle?) {
        resumeoad = true
        super.initData(savedInstanceState)
        // The list arrives in one request, so load-more and pull-to-refresh are switched off once
        // the base setup has run.
        refrload!!.setIsLoadMore(false)
        refrload!!.setIsFresh(false)

        val rv = requireView().findViewById<RecyclerView>(R.id.baselist_rv)

        rv.setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.apply {
            // Visibility is read from the adapter after setData, so zero rows leave the bottom
            // area GONE and the empty page's own button is shown instead. The cast assumes the
            // fragment sits inside AddressManagerActivity.
            listData.observe(this@AddressManagerFragment) {
                setData(it!!)
                var vis: Int = View.VISIBLE
                if (mAdapter!!.itemCount <= 0) {
                    vis = View.GONE
                }
                (activity as AddressManagerActivity).setBottomBntVis(vis)
            }
            deleteStat.observe(this@AddressManagerFragment) {
                // A successful delete reloads the list, and posting 0 back stops the same 1 from
                // triggering another reload when observation resumes.
                if (it == 1) {
                    resetRefrLoad()
                    deleteStat.postValue(0)
                }
            }
        }
    }

    /**
     * pageIndex and pagerCount are ignored, so every refresh fetches the whole list.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getAddressList()
    }

    override fun getItemBind(): IItemBind<AddressInfo> {
        return AddressManagerHolder(this)
    }


    fun editAddress(info: AddressInfo) {
        startToNewOrEdit(2, info)
    }

    fun deleteAddress(id: String) {
        viewModel!!.delteAddress(id)
    }

    /**
     * Type 2 means edit. When the user is not logged in nothing happens, whereas the add paths
     * open login.
     */
    private fun startToNewOrEdit(type: Int, data: AddressInfo) {
        if (AppUntil.isLogin()) {
            NewEditAddActivity.newOrEditAddress(context!!, type, data)
        }
    }

}
