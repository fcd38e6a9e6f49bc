/*
 * Shows a paged, two-column grid of goods from HomeViewModel for the page code passed in the
 * fragment's arguments. ListFragment drives the paging: onRefrshLoad asks the view model for
 * goods, and the LiveData observer registered in initData receives each GoodsGetListBean. setList2
 * then feeds that response's paging counters and items back into the refresh control and the
 * adapter. Error responses from the view model go to onChanged, and the CallBackData supplies an
 * image and a "no goods" message.
 */
package com.solmetec.appclient.commonview.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.commonview.adapter.CommondityFragmentHolder
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.home.HomeViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind

public class CommodityFragment : ListFragment<GoodsGetListBean.DataListBean>() {
    private var viewModel: HomeViewModel? = null
    private var pageCode: Int = 0

    override fun getItemBind(): IItemBind<GoodsGetListBean.DataListBean> {
        return CommondityFragmentHolder()
    }

    override fun getItemLayout(): Int {
        return R.layout.item_commodity_fragment
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, HomeViewModel::class.java)
        super.initView()
        // This throws if the fragment was created without an arguments bundle; a bundle that lacks
        // pageCode gives 0.
        pageCode = arguments!!.getInt("pageCode",0)
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_HOME
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_order, "暂无商品数据～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.setResumeoad(true)
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv)!!.layoutManager = GridLayoutManager(context, 2)
        refrload!!.setDataSize(100)
        refrload!!.setIsFresh(false)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        setBaseUpdata(viewModel!!)
        // Null emissions are dropped, so only a delivered GoodsGetListBean updates the list.
        viewModel!!.getGoodsPageList().observe(this, Observer<GoodsGetListBean> {
            if (it != null) {
                setList2(it)
            }
        })
        viewModel!!.getErrValues("").observe(this, Observer<ResponseData> {
            onChanged(it)
        })
    }

    override fun initAdapter(): BaseRvAdapter<GoodsGetListBean.DataListBean> {
        return super.initAdapter()
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // Only pageCode is sent here; the result comes back through the getGoodsPageList()
        // observer set up in initData.
        viewModel!!.getGoodsPageList(pageCode)
    }

    fun setList2(data: GoodsGetListBean) {
        // The paging counters are updated before the items are added, and both calls use the
        // response's own pageIndex.
        refrload!!.setDataIndexSize(data.pageSize, data.pageIndex, data.dataCount)
        setAdapterList(data.pageIndex, data.dataList)
    }
}
