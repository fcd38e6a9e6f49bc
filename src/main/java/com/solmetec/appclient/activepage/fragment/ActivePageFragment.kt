/*
 * Loads one active page's info for a page code and the selected area code, then builds the screen
 * from the page type in the reply. Type 20 is a goods page: a themed header, an optional
 * horizontal tab row and a two-column goods grid fed by HomeViewModel's goods-list LiveData. Tab
 * taps come back through callBack and reload that grid. Type 30 is a custom page: each unit in the
 * reply becomes its own view in a vertical container, and some units fetch their own data.
 * setExtra has to run before initData, because the first request reads pageCode.
 */
package com.solmetec.appclient.activepage.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.activepage.ActivePageModel
import com.solmetec.appclient.activepage.adapter.ActivePageTabAdapter
import com.solmetec.appclient.activepage.adapter.ActivePagerRecyviewAdapter
import com.solmetec.appclient.activepage.bean.ActivePageInfoBean
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.HomeGetListBean
import com.solmetec.appclient.commonview.bean.ShopListBean
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.enum_.EnumUnitType
import com.solmetec.appclient.commonview.view.BrandView
import com.solmetec.appclient.commonview.view.BrandWallView
import com.solmetec.appclient.commonview.view.CommodityView
import com.solmetec.appclient.commonview.view.GroupImgLayoutView
import com.solmetec.appclient.commonview.view.HomeBannerTwoLayoutView
import com.solmetec.appclient.commonview.view.PicMultiplePlayView
import com.solmetec.appclient.commonview.view.PicNavView
import com.solmetec.appclient.commonview.view.RecommendBusinessView
import com.solmetec.appclient.commonview.view.TextLayoutView
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.home.HomeViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.loadsir.callback.CallBackType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Serves as the AllView callback for ActivePageModel and for the tab adapter, so callBack
 * separates their results by the mark string.
 */
class ActivePageFragment : CustomFragment(), AllView {
    private var viewModel: ActivePageModel? = null

    private var viewModelHomeView: HomeViewModel? = null

    /**
     * Defaults to 0, so without setExtra the request is sent with page code "0". The code never
     * sets it to null, which is what the later pageCode!! calls depend on.
     */
    private var pageCode: Int? = 0
    /**
     * Holds the last "pageInfo" result. The tab-click branch reads its pageCode and goodsPageMenu,
     * so it expects an earlier page-info reply.
     */
    private var data: ActivePageInfoBean? = null

    /**
     * Read once in initData. A refresh reuses it and does not pick up a newer selection. When it
     * is null, localInfo?.adCode.toString() sends the text "null".
     */
    private var localInfo: LocationData? = null

    //商品列表
    private var mData: MutableList<GoodsGetListBean.DataListBean> = java.util.ArrayList()

    private var mAdapter: ActivePagerRecyviewAdapter? = null

    /**
     * A copy of the units last passed to addAllView.
     */
    private var unitList: MutableList<UnitListBean> = java.util.ArrayList()

    // Each unit's own result; its observer goes with the unit's view when the units are rebuilt.
    private val unitResults = java.util.ArrayList<MutableLiveData<*>>()

    /**
     * Both view models are obtained here, before the base initView runs. Every later method
     * dereferences them with !!.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ActivePageModel::class.java)
        viewModelHomeView = AppUntil.obtainViewModel(this, HomeViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        localInfo = LocationManager.getInstance().selectLocation
        val iv_leftback = requireView().findViewById<ImageView>(R.id.iv_leftback)
        iv_leftback.setOnClickListener {
            activity!!.finish()
        }
        ViewHight(requireView().findViewById<View>(R.id.view_top))
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_activie)
        // Load-more stays off because the goods grid is requested as a single page of up to 100
        // items.
        refreshLayout.setEnableLoadMore(false)

        // The result arrives in callBack with mark "pageInfo", or in errorBack if the request
        // fails.
        viewModel!!.getActivePageInfo(
            pageCode.toString(),
            localInfo?.adCode.toString(),
            this,
            "pageInfo"
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_activie)
            .setOnRefreshListener {
                // The header closes after 500 ms whether or not the reload has finished. The new
                // reply goes through the same "pageInfo" path and rebuilds the page.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_activie)
                    .finishRefresh(500)
                viewModel!!.getActivePageInfo(
                    pageCode.toString(),
                    localInfo?.adCode.toString(),
                    this,
                    "pageInfo"
                )
            }
    }

    override fun getContentId() = R.layout.fragment_activepage

    fun setExtra(pageCode: Int) {
        this.pageCode = pageCode
    }

    /**
     * Handles two marks. "pageInfo" carries an ActivePageInfoBean. "tab_on_item_onclick" carries
     * an Int index into goodsPageMenu.
     */
    override fun callBack(any: Any?, mark: String?) {
        // Any result switches the page to the success state first, before the mark is examined.
        showView(CallBackType.SUCCESS)
        when (mark) {
            "pageInfo" -> {
                // An unchecked cast: a payload of any other type throws ClassCastException here.
                data = any as ActivePageInfoBean
                requireView().findViewById<TextView>(R.id.tv_title_content).text =
                    data!!.pageName
                // Type 10 shows only the title. Type 20 builds the goods layout and type 30 builds
                // the custom unit layout. Any other value leaves only the title set.
                when (data!!.pageType) {
                    10 -> {

                    }
                    20 -> {

                        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.rt_product_active_part).visibility =
                            View.VISIBLE
                        // The listener is a shared object with an empty body, so sticky-header
                        // changes trigger nothing.
                        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.rt_product_active_part)
                            .setOnStickyChangeListener(StickyChangeListener)
                        Glide.with(context!!)
                            .load(data!!.headImg)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.mipmap.default_img4)
                                    .error(R.mipmap.default_img4)
                                    .dontAnimate()
                            )
                            .into(requireView().findViewById<ImageView>(R.id.iv_head))
                        // backgroundType 0 paints every part in backgroundColor. Color.parseColor
                        // throws IllegalArgumentException on an unparseable string.
                        if (data!!.backgroundType == 0) {
                            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.rt_product_active_part)
                                .setBackgroundColor(Color.parseColor(data!!.backgroundColor))

                            requireView().findViewById<LinearLayout>(R.id.rt_top_title)
                                .setBackgroundColor(Color.parseColor(data!!.backgroundColor))
                            // This is an exact string comparison. "#FFFFFF" gives dark icons and
                            // text, but "#ffffff" goes to the else branch and gives white ones.
                            if (data!!.backgroundColor == "#FFFFFF") {
                                requireView().findViewById<ImageView>(R.id.iv_leftback)
                                    .imageTintList =
                                    ColorStateList.valueOf(Color.parseColor("#333333"))
                                requireView().findViewById<TextView>(R.id.tv_title_content)
                                    .setTextColor(Color.parseColor("#222222"))
                            } else {
                                requireView().findViewById<ImageView>(R.id.iv_leftback)
                                    .imageTintList =
                                    ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
                                requireView().findViewById<TextView>(R.id.tv_title_content)
                                    .setTextColor(Color.parseColor("#FFFFFF"))


                            }


                            requireView().findViewById<RecyclerView>(R.id.rv_title)
                                .setBackgroundColor(Color.parseColor(data!!.backgroundColor))
                            requireView().findViewById<RecyclerView>(R.id.baselist_rv)
                                .setBackgroundColor(Color.parseColor(data!!.backgroundColor))
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_activie)
                                .setPrimaryColors(Color.parseColor(data!!.backgroundColor))
                            requireView().findViewById<ClassicsHeader>(R.id.header_active)
                                .setAccentColor(Color.WHITE)
                            requireView().findViewById<ClassicsHeader>(R.id.header_active)
                                .setProgressResource(R.drawable.ic_progress_puzzle_two)
                        }
                        //tab切换
                        if (data!!.goodsPageMenu != null && data!!.goodsPageMenu.size > 0) {
                            // The tab row appears only when the menu has at least one entry.
                            // Otherwise it keeps its layout visibility.
                            requireView().findViewById<RecyclerView>(R.id.rv_title).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rv_title)
                                .setLayoutManager(
                                    LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )
                                )

                            // The fragment is passed as the adapter's callback. The tab branch of
                            // callBack treats the payload as an index into this same goodsPageMenu
                            // list.
                            val adapter = ActivePageTabAdapter(
                                context!!,
                                null,
                                data!!.goodsPageMenu,
                                this
                            )
                            requireView().findViewById<RecyclerView>(R.id.rv_title)
                                .setLayoutManager(
                                    LinearLayoutManager(
                                        context,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )
                                )

                            requireView().findViewById<RecyclerView>(R.id.rv_title).adapter = adapter
                        }
                        //商品列表
                        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
                            .setLayoutManager(GridLayoutManager(context, 2))
                        // A new adapter is made for every page-info reply, but it wraps the same
                        // mData list each time.
                        mAdapter = ActivePagerRecyviewAdapter(context, mData)
                        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter =
                            mAdapter
                        // The first load uses the first menu entry's code, or 0 when there is no
                        // menu. It always asks for page 1 with size 100.
                        if (data!!.goodsPageMenu != null && data!!.goodsPageMenu.size > 0) {
                            viewModelHomeView!!.getGoodsPageList(
                                data!!.pageCode,
                                1,
                                100,
                                data!!.goodsPageMenu.get(0).menuCode
                            )
                        } else {
                            viewModelHomeView!!.getGoodsPageList(data!!.pageCode, 1, 100, 0)


                        }
                        // Earlier observers are removed before observing again. Without this, each
                        // refresh or reload would stack one more observer repeating the same grid
                        // update.
                        viewModelHomeView!!.getGoodsPageList().removeObservers(this)
                        viewModelHomeView!!.getGoodsPageList().observe(this, Observer {
                            it?.let {
                                // The results replace the list rather than append to it. For
                                // example, 3 items from tab A followed by 5 from tab B shows 5
                                // items.
                                mData.clear()
                                mData.addAll(it.dataList)
                                mAdapter!!.notifyDataSetChanged()
                                // When the list is empty, the empty-page layout takes the grid's
                                // place.
                                if (mData.size > 0) {
                                    requireView().findViewById<RecyclerView>(R.id.baselist_rv).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.lt_empty_page).visibility =
                                        View.GONE
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lt_empty_page).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<RecyclerView>(R.id.baselist_rv).visibility =
                                        View.GONE
                                }
                                // The load-more footer needs more than one item: 1 item hides it,
                                // 2 items show it.
                                if (mData.size > 1) {
                                    requireView().findViewById<LinearLayout>(R.id.lt_loadmore).visibility =
                                        View.VISIBLE
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lt_loadmore).visibility =
                                        View.GONE
                                }
                            }
                        })
                        // The error LiveData gets the same remove-then-observe treatment. Each
                        // value is forwarded to this fragment's onChanged.
                        viewModelHomeView!!.getErrValues("").removeObservers(this)
                        viewModelHomeView!!.getErrValues("").observe(this, Observer { onChanged(it) })
                    }
                    30 -> {
                        requireView().findViewById<NestedScrollView>(R.id.srv_zidingyiPage).visibility =
                            View.VISIBLE
                        // With no units, the scroll view is still shown but stays empty and no
                        // background is applied.
                        if (data!!.unitList != null && data!!.unitList.size > 0) {

                            // backgroundType 1 loads backgroundImg into the background image. Any
                            // other value paints backgroundColor and tints the refresh header.
                            if (data!!.backgroundType == 1) {
                                Glide.with(context!!)
                                    .load(data!!.backgroundImg)
                                    .apply(
                                        RequestOptions()
                                            .placeholder(R.mipmap.default_img4)
                                            .error(R.mipmap.default_img4)
                                            .dontAnimate()
                                    )
                                    .into(requireView().findViewById<ImageView>(R.id.iv_bg_zidingyiPage))
                            } else {
                                requireView().findViewById<NestedScrollView>(R.id.srv_zidingyiPage)
                                    .setBackgroundColor(Color.parseColor(data!!.backgroundColor))
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout_activie)
                                    .setPrimaryColors(Color.parseColor(data!!.backgroundColor))

                                requireView().findViewById<ClassicsHeader>(R.id.header_active)
                                    .setAccentColor(Color.WHITE)
                                requireView().findViewById<ClassicsHeader>(R.id.header_active)
                                    .setProgressResource(R.drawable.ic_progress_puzzle_two)
                            }


                            addAllView(data!!.unitList)

                        }
                    }
                }
            }
            "tab_on_item_onclick" -> {
                // The scroll position is reset to the top before the grid reloads. The observer
                // registered in the "pageInfo" branch then refreshes the list.
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.rt_product_active_part).scrollX =
                    0
                requireView().findViewById<ConsecutiveScrollerLayout>(R.id.rt_product_active_part).scrollY =
                    0
                // An index outside goodsPageMenu's range throws on the get call below.
                var currrentPos = any as Int

                viewModelHomeView!!.getGoodsPageList(
                    data!!.pageCode,
                    1,
                    100,
                    data!!.goodsPageMenu.get(currrentPos).menuCode
                )
            }
        }
    }

    /**
     * Codes -5 and -6 show the no-network state. Every other code shows the empty state, which
     * replaces the success state set just before.
     */
    override fun errorBack(data: ResponseData) {
        showView(CallBackType.SUCCESS)
        if (data.code == -5 || data.code == -6) {
            showView(CallBackType.NOT_NET)
        } else {
            showView(CallBackType.EMPTY)
        }
    }

    override fun onReload(
        v: View?,
        type: CallBackType?,
        stat: Int,
        isBnt: Boolean
    ) {
        // A reload from the empty state with stat TYPE_EMPTY does nothing. Every other combination
        // asks for the page info again.
        if (type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY) {

        } else {
            viewModel!!.getActivePageInfo(
                pageCode.toString(),
                localInfo?.adCode.toString(),
                this,
                "pageInfo"
            )
        }
    }

    /**
     * Rebuilds the custom page from scratch, with views added in the same order as the list. A
     * unit whose type matches no branch adds no view.
     */
    private fun  addAllView(list:List<UnitListBean>) {
        unitList.clear()
        unitList.addAll(list)
        val pmpvLp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Old views are removed and their observers detached before building. Otherwise a late
        // result from an earlier build could still reach a view that is no longer shown.
        requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).removeAllViews()
        unitResults.forEach { result -> result.removeObservers(this) }
        unitResults.clear()
        unitList.forEach {
            if(it.unitType==EnumUnitType.UNIT_GUANGGAOLUNBO.type){//广告轮播图
                val  homeBanner = HomeBannerTwoLayoutView(context);
                homeBanner.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(homeBanner)
                // This shadows the field and reads the selection again. No request is made if no
                // location is selected.
                val localInfo = LocationManager.getInstance().getSelectLocation()
                // The LiveData is registered in unitResults before any request, so the next
                // rebuild can detach it even if no request was made.
                val banners = MutableLiveData<List<HomeGetListBean>>().also { result -> unitResults.add(result) }
                if (localInfo != null) viewModelHomeView!!.homeGetList(localInfo.adCode,it.groupCode,banners)
               banners.observe(this, object : Observer<List<HomeGetListBean>> {
                    override fun onChanged(list:List<HomeGetListBean>?) {
                        // Every banner result also sets the page to the success state.
                        showView(CallBackType.SUCCESS)
                        homeBanner.setData(list as MutableList<HomeGetListBean>)
                    }
                })
            }else if(it.unitType==EnumUnitType.UNIT_TUWENDAOHANG.type){//首页图文导航
                var picNavView = PicNavView(context);
                picNavView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(picNavView)
                // The navigation view is filled directly from the unit's link config and line
                // style, without any request.
                var list=it.getHrefConf()
                picNavView!!.setData(list,it.lineStyle)
            }else if (it.unitType==EnumUnitType.UNIT_WENZIBIAOTI.type){
                var  textLayoutView=TextLayoutView(requireContext());
                textLayoutView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(textLayoutView)
                textLayoutView.setViewState(it)
            }else if (it.unitType==EnumUnitType.UNIT_ZHUHEGUANGAO.type){
                var  groupView= GroupImgLayoutView(context)
                groupView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(groupView)
                // The unit's style is mapped through the view model into the group layout's type
                // before the view is filled.
                groupView.setData(viewModelHomeView!!.getGroupImgStyleType(it.style),  it)
            } else if (it.unitType==EnumUnitType.UNIT_ZHUHELUNBO.type){
                val  pmpv= context?.let { ctx -> PicMultiplePlayView(ctx) }
                  pmpv!!.setLayoutParams(pmpvLp);
                  requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(pmpv)
                  // The multi-picture view is filled from the unit alone, without any request.
                  pmpv.setData(it)
            } else if (it.unitType==EnumUnitType.UNIT_PINPAIGUAN_ONE.type||it.unitType==EnumUnitType.UNIT_PINPAIGUAN_TWO.type){
                var  brandView= BrandView(requireContext())
                brandView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(brandView)
                // The first brand type is drawn from the unit alone. The second waits for a goods
                // request keyed by the unit's pageCode.
                if(it.unitType==EnumUnitType.UNIT_PINPAIGUAN_ONE.type){
                    brandView.setData(it,null)
                }else{
                    val goods = MutableLiveData<GoodsGetListBean>().also { result -> unitResults.add(result) }
                    viewModelHomeView!!.getGoodsPageList(it.pageCode, goods)
                    goods.observe(this, object : Observer<GoodsGetListBean?> {
                        override fun onChanged(it1: GoodsGetListBean?) {
                            // A null result is ignored, so the brand view is not filled. Here it
                            // is the unit from the enclosing forEach, captured for each iteration.
                            if(it1!=null){
                                brandView.setData(it,it1)
                            }
                        }
                    })
                }
            } else if (it.unitType==EnumUnitType.UNIT_SHUANGPIN_TUIJIAN.type){
                 var  commodityView= CommodityView(requireContext())
                commodityView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(commodityView)
                // The commodity view gets the view model itself, so whatever it loads happens
                // inside that view.
                commodityView.setData(it,viewModelHomeView)
            } else if (it.unitType==EnumUnitType.UNIT_PINGPAIQIANG.type){
                var  brandWallView= BrandWallView(requireContext())
                brandWallView.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(brandWallView)
                // The brand wall is identified by this fragment's page code and the unit's code,
                // and it is given the unit's details.
                brandWallView.setData(pageCode!!.toInt(),it.unitCode,it.details)
            } else if (it.unitType==EnumUnitType.UNIT_TUIJIAN_SHUANGJIA.type){
                 var  recommend= RecommendBusinessView(requireContext())
                recommend.layoutParams= pmpvLp
                requireView().findViewById<LinearLayout>(R.id.lt_groupView_part).addView(recommend)
                val localInfo = LocationManager.getInstance().getSelectLocation()
                val shops = MutableLiveData<List<ShopListBean>>().also { result -> unitResults.add(result) }
                // The shop request is made only when a location is selected. Without one, the view
                // is never given data.
                if (localInfo != null) {
                Log.i("latitude="+localInfo.latitude.toString(),"longitude="+localInfo.longitude.toString())
                viewModelHomeView!!.homeShoplist(pageCode!!.toInt(),it.unitCode,localInfo.longitude,localInfo.latitude,shops)
                }
                shops.observe(this, object : Observer<List<ShopListBean>> {
                    override fun onChanged(list: List<ShopListBean>?) {
                        // it is the forEach unit here, because the observer's own parameter is
                        // named list. The title and codes therefore come from the unit that
                        // created this view.
                        recommend.setData(it.title,list,pageCode!!.toInt(),it.unitCode)
                    }
                })
            }
        }
    }

}
