/*
 * Shows a pager of recommended activities above a paged vertical list of activities, both fed by
 * LiveData from WineTasterLsViewModel. initData registers the observers and builds the list
 * adapter, then requests the recommendations and page 1. Each later load-more from the refresh
 * layout bumps pageIndex and asks for the next page. A page 1 result replaces mDatasWineTasters
 * and later pages are appended; the adapter holds that same list, and a page shorter than pageSize
 * turns off load-more and shows the no-more marker. Tapping a pager card or a list row opens
 * WineTasterInfoActivity with the item's idVal.
 */
package com.solmetec.appclient.winetaster

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.winetaster.adapter.RecommendActiivtyAdapter
import com.solmetec.appclient.winetaster.adapter.WineTasterActivitiesAdapter
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.appclient.winetaster.view.RecommendTransformer
import com.solmetec.appclient.winetaster.view.WineTasterRecommendView
import com.solmetec.appclient.winetaster.viewmodel.WineTasterLsViewModel
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.widget.xrecyclerview.RecyclerViewDivider
import kotlinx.android.synthetic.main.frag_wine_taskter.*
import com.solmetec.appclient.constance.ConstanceParent

class WineTasterFragment : CustomFragment(), WineTasterActivitiesAdapter.OnItemClickListener {


    private lateinit var viewModel: WineTasterLsViewModel

    /**
     * One-based page counter: page 1 replaces the list contents, while any higher page appends to
     * them.
     */
    private var pageIndex = 1
    private var pageSize = 10

    private var mAdapaterRecommendActivities: RecommendActiivtyAdapter? = null
    private val mDatasRecommendViews = mutableListOf<WineTasterRecommendView>()

    private var mAdapAterWineTaster: WineTasterActivitiesAdapter? = null
    private val mDatasWineTasters = mutableListOf<WineTasterActivityBean>()
    override fun getContentId(): Int {
        return R.layout.frag_wine_taskter
    }

    override fun initView() {
        super.initView()
        showView(CallBackType.SUCCESS)
        getRefrload()?.setIsLoadMore(true)
        getRefrload()?.setIsFresh(false)
        setNeedFisrtLoad(false)
        // initViewModel, called from initData, reads this lateinit property, so it has to be
        // assigned here first.
        viewModel = AppUntil.obtainViewModel(this, WineTasterLsViewModel::class.java)


    }

    override fun setCustomset() {

    }

    override fun getStatRootId(): Int {
        return R.id.base_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Observers and the list adapter are set up before the requests below, so setWineTasterLs
        // finds mAdapAterWineTaster already created when it dereferences it with !!.
        initViewModel()
        initViewData();
        viewModel?.apply {
            getwWineTasterLsRecommdActivity()
            // Reset to 1 so the first list response clears and replaces the list rather than
            // appending to it.
            this@WineTasterFragment.pageIndex = 1
            getWineTasterActivities(this@WineTasterFragment.pageIndex, pageSize)
        }

    }

    private fun initViewModel() {
        viewModel.apply {
            getRecommdActivitiesLiveData().observe(this@WineTasterFragment, Observer {
                setRecommendActivities(it)
            })
            getWineTasterLsLiveData().observe(this@WineTasterFragment, Observer {
                setWineTasterLs(it?.dataList)
            })
            getErrData().observe(this@WineTasterFragment, Observer {
                onPageError(it)
            })
        }
    }

    private fun setWineTasterLs(data: List<WineTasterActivityBean>?) {
        showView(CallBackType.SUCCESS)

        // A null or empty page ends paging: on page 1 the whole screen switches to the empty
        // state, while on later pages only the no-more marker is shown.
        if (data.isNullOrEmpty()) {
            getRefrload()?.setIsLoadMore(false)
            getRefrload()?.setDataIndexSize(pageSize, pageIndex, 0)
            if (pageIndex == 1) {
                showView(CallBackType.EMPTY)
            } else {
                v_no_more_wine_tasker.visibility = View.VISIBLE
            }
            return
        }
        // Example with pageSize 10: page 1 returning 10 items fills the list with 10; page 2
        // returning 4 appends them for 14 in total.
        if (pageIndex == 1) {
            mDatasWineTasters.clear()
            mDatasWineTasters.addAll(data)
            v_wine_taster_activity?.visibility = View.VISIBLE
        } else {
            mDatasWineTasters.addAll(data)
        }
        // The adapter was built on this same list instance, so changing the list and notifying is
        // enough to refresh the rows.
        mAdapAterWineTaster!!.notifyDataSetChanged()
        getRefrload()!!.setDataIndexSize(pageSize, pageIndex, data.size)
        setNoMoreWineTaster(data.size)


    }

    private fun setNoMoreWineTaster(size: Int) {
        // Example: with pageSize 10, a page of 4 disables load-more and shows the marker, while a
        // full page of 10 keeps load-more on and hides it.
        if (size < pageSize) {
            getRefrload()?.setIsLoadMore(false)
            v_no_more_wine_tasker.visibility = View.VISIBLE
        } else {
            getRefrload()?.setIsLoadMore(true)
            v_no_more_wine_tasker.visibility = View.GONE
        }
    }

    private fun onPageError(data: ResponseData?) {
        // Only failures from these two endpoints switch to the error view; errors reported for any
        // other URL leave the screen unchanged.
        when (data?.url) {
            "${ConstanceParent.BASE_URL}/client/winetaster/recommendList" -> {
                showView(CallBackType.ERROR)
            }
            "${ConstanceParent.BASE_URL}/client/winetaster/list" -> {
                showView(CallBackType.ERROR)
            }
        }
    }

    private fun setRecommendActivities(datas: List<WineTasterActivityBean>?) {
        // The activity section stays visible even with no recommendations; only the pager is
        // hidden in that case.
        showView(CallBackType.SUCCESS)
        v_wine_taster_activity?.visibility = View.VISIBLE
        if (datas.isNullOrEmpty()) {
            vp_wine_tasker?.visibility = View.GONE
            return
        }

        vp_wine_tasker?.visibility = View.VISIBLE

        // The card views are rebuilt on every delivery, so the old ones are cleared first to avoid
        // duplicate pages.
        mDatasRecommendViews.clear()
        datas?.forEach {
            WineTasterRecommendView(context!!).let { view ->
                view.onNoDoubleClick {
                    redirectToDetail(it)
                }
                view.initData(it)
                mDatasRecommendViews.add(view)
            }

        }

        vp_wine_tasker.setPageTransformer(false, RecommendTransformer());
        // Lets the ViewPager retain up to three pages on each side of the current one.
        vp_wine_tasker.setOffscreenPageLimit(3);
        mAdapaterRecommendActivities = RecommendActiivtyAdapter(mDatasRecommendViews, context!!)
        vp_wine_tasker?.setAdapter(mAdapaterRecommendActivities)
        vp_wine_tasker.setCurrentItem(0)
    }


    /**
     * The index and count passed in are ignored; the fragment's own counter decides which page to
     * request next.
     */
    override fun onRefrshLoad(index: Int, pagerCount: Int) {
        pageIndex++
        viewModel?.getWineTasterActivities(pageIndex, pageSize)
    }

    private fun initViewData() {
        mDatasRecommendViews.clear()
        mDatasWineTasters.clear()
        // The adapter receives the backing list itself, so later clear and addAll calls show up
        // after notifyDataSetChanged.
        mAdapAterWineTaster = WineTasterActivitiesAdapter(context!!, mDatasWineTasters)
        recyv_wine_taster?.adapter = mAdapAterWineTaster
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyv_wine_taster?.layoutManager = layoutManager
        recyv_wine_taster?.addItemDecoration(
            RecyclerViewDivider(
                context!!,
                1,
                resources.getDimension(R.dimen.dimen_26px).toInt(),
                ContextCompat.getColor(context!!, R.color.divide_color_02)
            )
        );
        mAdapAterWineTaster?.setItemClickListener(this)


    }

    override fun onItemClick(data: WineTasterActivityBean) {
        redirectToDetail(data)
    }

    private fun redirectToDetail(data: WineTasterActivityBean) {
        // A missing idVal is passed on as an empty string.
        WineTasterInfoActivity.toWineTasterInfo(context!!, data.idVal ?: "")
    }
}
