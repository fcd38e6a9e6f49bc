/*
 * Shows a paged list of nearby merchants and reloads it when the search type or the type and
 * business-state filters change. Each page request reads the currently selected location and
 * passes it, with the filters and paging values, to TradeViewModel. Results come back through the
 * view model's list LiveData, which sets the list and scrolls it to the top. CheerTradeHolder
 * draws the rows. viewModel must be obtained in initView before upDataUi or a page load touches
 * it.
 */
package com.solmetec.appclient.trade

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind

class CheerTradeFragment : ListFragment<HomeBottomItemData>() {
    override fun getItemLayout(): Int {
        return R.layout.trade_item
    }

    /**
     * Filter strings sent with every page request; they stay empty until the two-argument toSear
     * sets them.
     */
    private var types = ""
    private var businessStates = ""
    /**
     * Fades the whole fragment view, not just the list; 0 is fully transparent and 1 is opaque.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        mView.alpha = bgAlpha
    }

    /**
     * Search type index sent with each page request; it starts at 0 and changes only through
     * toSear(Int).
     */
    private var searchtype = 0
    fun toSear(posi: Int) {
        searchtype = posi
        resetRefrLoad()
    }
    fun toSear(types: String, businessStates: String) {
        this.types=types
        this.businessStates=businessStates
        resetRefrLoad()
    }
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_dis))
        }
        upDataUi()
    }


    override fun initView() {
        // viewModel is lateinit, so it is assigned here, ahead of upDataUi and onRefrshLoad, which
        // would otherwise throw on access.
        viewModel = AppUntil.obtainViewModel(this, TradeViewModel::class.java)
        super.initView()
    }
    private lateinit var viewModel: TradeViewModel
    override fun getPageType(): Int {
        return PageStats.PAGE_TRADE
    }

    override fun getCallBackData(): Any {
        // Image and message shown when the list has no merchants.
        return CallBackData(R.mipmap.not_order, "暂无商家数据～", "")
    }

    private fun upDataUi() {
        // The base list is wired to the view model before the list LiveData is observed.
        setBaseUpdata(viewModel)
        viewModel.getListData()
            .observe(this, {
                // it!! throws if the LiveData ever emits null, and every emission also scrolls
                // back to the first row.
                setList(it!!)
                toTop()
            })
    }

    fun toTop() {
        // When the adapter is empty there is nothing to scroll.
        if (mAdapter!!.itemCount>0){
            requireView().findViewById<RecyclerView>(R.id.baselist_rv)?.run {
                // Scroll after the list has been laid out with the new data
                this.postDelayed({
                    manager?.scrollToPositionWithOffset(0, 0)

                }, 100)

            }
        }
    }

   override fun getContentId(): Int {
        return R.layout.fragment_trade
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        val localInfo = LocationManager.getInstance().getSelectLocation()
        // Without a selected location no request is made, so the list keeps whatever it showed
        // before.
        if (localInfo != null) {
            val adcode = localInfo.getAdCode()
            val latitude = localInfo.getLatitude()
            val longitude = localInfo.getLongitude()
            viewModel.getCheerTradeList(
                longitude,
                latitude,
                adcode,
                types,businessStates,searchtype,"",
                pageIndex,
                pagerCount
            )
        }
    }

   override fun getItemBind(): IItemBind<HomeBottomItemData> {
        return CheerTradeHolder()
    }
}
