/*
 * Shows recommended goods for the selected location in a two-column staggered grid with load-more
 * paging. Loading starts when an UpdateHomeTopEvent of type UPDATE_ADDRESS arrives: the area code
 * is rewritten, paging resets to page 1, and the view model is asked for that page. Each page
 * posted by the view model's LiveData either replaces or extends the list shared with the adapter,
 * depending on mPageIndex. initView must run before initData, because the observer setup
 * dereferences viewModel with !!.
 */
package com.solmetec.appclient.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.home.adapter.HomeRecomProductAdapter
import com.solmetec.appclient.home.bean.HomeRecomGoods
import com.solmetec.appclient.home.event.UpdateHomeMessEvent
import com.solmetec.appclient.home.event.UpdateHomeTopEvent
import com.solmetec.appclient.home.view.HomeTitleBarLinear
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.widget.xrecyclerview.GridRecyViewDivider
import com.solmetec.applib.widget.xrecyclerview.XRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeRecommendFragment : CustomFragment(), XRecyclerView.LoadingListener {

    private var viewModel: HomeRecomViewModel? = null
    //当前页码
    private var mPageIndex: Int = 0

    /**
     * Set only in updateLocationInfo; onLoadMore reuses it unchanged for later pages.
     */
    private var mAdCode: String = ""

    private var mAdapterHomeRecommend: HomeRecomProductAdapter? = null
    /**
     * This same instance is given to the adapter, so it is cleared and filled in place rather than
     * reassigned.
     */
    private var mDatasHomeRecommend: MutableList<HomeRecomGoods> = ArrayList()

    override fun getContentId() = R.layout.frag_home_recommend

    override fun getStatRootId() = R.id.v_ls_parent_content

    override fun initView() {
        super.initView()
        // Paired with unregister in onDestroy; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this)
        viewModel = AppUntil.obtainViewModel(this, HomeRecomViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view?.findViewById<HomeTitleBarLinear>(R.id.v_home_recommend_title_bar)?.setWhitStytle()
        // Runs before the observer is attached, so any posted page finds the adapter already
        // assigned.
        initHomeRecommendRecylerView()
        //初始化ViewModel
        initViewModel()

    }

    private fun initViewModel() {
        // Observing with the fragment as owner stops delivery once its lifecycle is destroyed.
        viewModel!!.gethomeRecomGoodsLiveData().observe(this,
            Observer<List<HomeRecomGoods>> { t -> setRecommendLs(t) })
    }

    override fun initImmersionBar() {
        mImmersionBar?.keyboardEnable(true)?.navigationBarWithKitkatEnable(false)
            ?.statusBarDarkFont(true, 0.3f)?.flymeOSStatusBarFontColor("#666666")?.init()
    }

    /**
     * mPageIndex decides how a page is applied: page 1 replaces the list and scrolls to the top,
     * while later pages append. A null or empty result on page 1 shows the empty state; on a later
     * page it turns load-more off and marks the list as finished.
     */
    private fun setRecommendLs(t: List<HomeRecomGoods>?) {
        // Ends the load-more indicator first, whatever the result.
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.loadMoreComplete()
        if (null != t && !t.isEmpty()) {
            showView(CallBackType.SUCCESS)
            if (mPageIndex == 1) {
                mDatasHomeRecommend.clear()
                mDatasHomeRecommend.addAll(t)
                view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.smoothScrollToPosition(0)
            } else {
                mDatasHomeRecommend.addAll(t)
            }
            // Turned back on for each non-empty page, because an earlier empty page may have
            // disabled it.
            view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setLoadingMoreEnabled(true)
            mAdapterHomeRecommend?.notifyDataSetChanged()
        } else {
            if (mPageIndex == 1) {
                showView(CallBackType.EMPTY)
            } else {
                view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setLoadingMoreEnabled(false)
                view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setNoMore(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setMessageCount(count: Long) {
        view?.findViewById<HomeTitleBarLinear>(R.id.v_home_recommend_title_bar)?.setMessCount(count)
    }

    private fun updateLocationInfo() {
        view?.findViewById<HomeTitleBarLinear>(R.id.v_home_recommend_title_bar)?.setLocationInfo()
        val localInfo: LocationData? =
            LocationManager.getInstance().selectLocation
        val areaCode: String? = localInfo?.adCode
        if (!areaCode.isNullOrEmpty()) {
            // Keeps all but the last two characters and appends 00, e.g. 110105 becomes 110100.
            mAdCode = "${areaCode?.substring(0, areaCode.length - 2)}00"
            // Resetting to 1 makes the first reply replace the list left from any previous
            // location.
            mPageIndex = 1
            viewModel?.getRecommendGoods(mAdCode,mPageIndex)
        }else{
            showView(CallBackType.NOTLOCATION)
        }
    }

    override fun onLoadMore() {
        // Incremented before the request, since setRecommendLs reads this field to decide whether
        // to append.
        mPageIndex += 1
        viewModel?.getRecommendGoods(mAdCode,mPageIndex)
    }

    override fun onRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTopBgColor(event: UpdateHomeTopEvent) {
        // Only address updates trigger a reload; other event types are ignored here.
        if (event.type == UpdateHomeTopEvent.UPDATE_ADDRESS) {
            updateLocationInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTopMessCount(event: UpdateHomeMessEvent) {
        setMessageCount(event.count)
    }

    private fun initHomeRecommendRecylerView() {
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setPullRefreshEnabled(false)
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setLoadingMoreEnabled(true)
        // 创建一个Grid布局
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.layoutManager = layoutManager
        //设置分割线
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.addItemDecoration(
            GridRecyViewDivider(
                ContextCompat.getDrawable(context!!, R.drawable.shape_recy_divider_13)
            )
        )
        // context!! assumes the fragment is attached while its view is built.
        mAdapterHomeRecommend = HomeRecomProductAdapter(mDatasHomeRecommend, context!!)
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.adapter = mAdapterHomeRecommend
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.setLoadingListener(this)
        view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    // Passing null lets the layout manager allocate an array with one entry per
                    // span; index 0 is the first column.
                    val firstVisibleItemPositions: IntArray = layoutManager.findFirstVisibleItemPositions(null)
                    // If the list has no child or the view is gone, the !! throws and the empty
                    // catch below swallows it, leaving the color unchanged.
                    val childAt: View = view?.findViewById<XRecyclerView>(R.id.xrecy_home_recommend_ls)?.getChildAt(0)!!
                    // Counts as at the top only when the first column starts at item 0 and the
                    // first child sits at y 0; then the header gets the main color, otherwise
                    // white.
                    if (firstVisibleItemPositions[0] == 0 && childAt.y == 0f) {
                        //已经滚到顶部了
                        view?.findViewById<RelativeLayout>(R.id.v_home_recommend_img)?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
                    } else {
                        view?.findViewById<RelativeLayout>(R.id.v_home_recommend_img)?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }
}
