/*
 * Shows one tab of the home recommendation list as a paged list. The tab comes from the "position"
 * argument. initView gets the HomeViewModel. initData registers that model with the base list and
 * observes the list and error streams keyed by the tab. When the base class asks for a page
 * through onRefrshLoad, the fragment requests shop recommendations for the selected location.
 * Results come back through setList, which updates the paging state and then the adapter.
 */
package com.solmetec.appclient.home

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.home.adapter.NewHomeChildHolder
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind

/**
 * 类描述：新版首页推荐列表
 */
class NewHomeChildFragment : ListFragment<HomeBottomItemData>() {

    private var viewModel: HomeViewModel? = null
    private var position = 0

    override fun getItemBind(): IItemBind<HomeBottomItemData> {
       return NewHomeChildHolder()
    }

    override fun getItemLayout(): Int {
      return  R.layout.newhome_childlist_items
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView() {
        // The view model is obtained before the base setup runs, so it already exists when later
        // steps use it.
        viewModel = AppUntil.obtainViewModel(this@NewHomeChildFragment, HomeViewModel::class.java)
        super.initView()
        // This needs an arguments bundle and uses tab 0 when "position" is absent.
        position = arguments!!.getInt("position", 0)
    }

    override fun getPageType(): Int {
      return  PageStats.PAGE_HOME
    }

    override fun getCallBackData(): Any {
   return  CallBackData(R.mipmap.not_order, "暂无商家数据～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The flag is set before super.initData, so the base setup sees it.
        isResumeoad = true
        super.initData(savedInstanceState)
        // Pages hold 10 items, and pull-to-refresh is turned off for this list.
        refrload!!.setDataSize(10)
        refrload!!.setIsFresh(false)
        this.requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        baseUpdata=(viewModel!!)
        // The stream key is the tab number as text, for example position 2 gives "2", so each tab
        // observes only its own results.
        viewModel!!.getValues("" + position).observe(this, Observer<ListBean<HomeBottomItemData>>{ setList(it!!) })
        viewModel!!.getErrValues("" + position).observe(this, Observer<ResponseData>{ onChanged(it) })

    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        val loc = LocationManager.getInstance().selectLocation
        // With no selected location, no request is made and the list stays as it was.
        if (loc != null) {
            val adcode = loc.adCode
            val latitude = loc.latitude
            val longitude = loc.longitude
            viewModel!!.getShopRecommend(adcode, longitude, latitude, position, pageIndex, pagerCount)
        }

    }

    override fun setList(data: ListBean<HomeBottomItemData>) {
        // The page size, index and total count from the response decide whether the loader offers
        // more pages.
        refrload!!.setDataIndexSizeNoMore(data.pageSize, data.pageIndex, data.dataCount)
        setAdapterList(data.pageIndex, data.dataList)
    }
}
