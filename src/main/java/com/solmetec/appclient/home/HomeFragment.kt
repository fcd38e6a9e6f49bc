/*
 * Builds the home screen as pull-to-refresh tabs of configurable pages, driven by the user's
 * selected location. getFirstInfo either asks for location permission or registers with
 * LocationManager. onLocationRefresh then feeds setLocatInfo, which asks HomeParentViewModel for
 * the area's pages and nearby shop, and posts an event that refreshes the address label. The pages
 * result reaches initTabData, which fills the tab strip and calls addAllView. addAllView rebuilds
 * the unit container for the page whose code matches pageCode, giving each remotely loaded unit
 * its own LiveData from HomeViewModel. EventBus registration lasts from initView to onDestroy; the
 * location listener is removed in onDestroyView.
 */
package com.solmetec.appclient.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.adapter.CommodityTabAdapter
import com.solmetec.appclient.commonview.adapter.CommodityTwoFragmentAdapter
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.HomeGetListBean
import com.solmetec.appclient.commonview.bean.HomeListBean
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
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.home.adapter.HomeChildTabAdapter
import com.solmetec.appclient.home.bean.HomeTabData
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.home.event.CloseHomeRefreshEvent
import com.solmetec.appclient.home.event.HomeRefreshEnableEvent
import com.solmetec.appclient.home.event.UpdateHomeTopEvent
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.message.MessageActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.scan.ScannActivity
import com.solmetec.appclient.select.SelectAddressActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.widget.smartrefresh.JlcHomeRefreshHeader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import com.solmetec.appclient.constance.ConstanceParent

/**
 * 首页
 */
class HomeFragment : CustomFragment(), HomeChildTabAdapter.HomeChildTabItemClickListener, LocationManager.RefreshLocalLisener, EasyPermissions.PermissionCallbacks,
    View.OnClickListener,
    AllView {
    /**
     * Filled by the getLocalShops observer; getNearInfo only exposes it once the tab list is
     * non-empty.
     */
    private var nearShopInfo: NewMainLocalShop? = null
    /**
     * Set by casting the host activity in initView, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private lateinit var mActivity: MainActivity
    private var mAdapter: CommodityTwoFragmentAdapter? = null
    /**
     * The same list instance is handed to CommodityTwoFragmentAdapter, so callBack clears and
     * refills it in place before notifying the adapter.
     */
    private var mData: MutableList<GoodsGetListBean.DataListBean> = mutableListOf()
    /**
     * goodsConf of a style-3 recommendation unit that is last on the page; the tab index delivered
     * to callBack as "onItemClick" is looked up in this list.
     */
    private var dataTab: MutableList<UnitListBean.GoodsConfBean>? = null

    override fun getContentId(): Int {
        return R.layout.frag_home_v2
    }

    private fun initImageLoadingParams() {
    }

    /**
     * Page list, nearby shop and error results come from viewModel; per-unit content and goods
     * pages come from viewModelChild.
     */
    private var viewModel: HomeParentViewModel? = null
    private var viewModelChild: HomeViewModel? = null

    // Each unit's own result; its observer goes with the unit's view when the units are rebuilt.
    private val unitResults = ArrayList<MutableLiveData<*>>()
    /**
     * Observers are attached here, before initData starts the first location lookup, so the first
     * results already have a receiver.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        setNeedFisrtLoad(false)
        mActivity = activity as MainActivity
        setCustomHeader(JlcHomeRefreshHeader(requireContext()))
        viewModel = AppUntil.obtainViewModel(this, HomeParentViewModel::class.java)
        viewModelChild = AppUntil.obtainViewModel(this, HomeViewModel::class.java)
        // Each pages result first clears the loading state, then rebuilds tabs and units through
        // initTabData.
        viewModel!!.getHomepages().observe(this) {
            showView(CallBackType.SUCCESS)
            initTabData(it as MutableList<HomeListBean>)
        }
        viewModel!!.getLocalShops().observe(this) {
            setLocalShop(it!!)
        }
        // Errors are filtered by request URL, so failures of other requests never change the page
        // state here.
        viewModel!!.getErrData().observe(this) {
            Log.i("errorback", "${it!!.mess}    url:${it.url}  code:${it.code}")
            if (it.url!! == "${ConstanceParent.BASE_URL}/pageunit/client/homepages") {
                showView(CallBackType.SUCCESS)
                // Codes -5 and -6 show the NOT_NET state and any other code shows EMPTY; for
                // example, code -5 gives NOT_NET. The SUCCESS call just above runs first in both
                // cases.
                if (it.code == -5 || it.code == -6) {
                    showView(CallBackType.NOT_NET)
                } else {
                    showView(CallBackType.EMPTY)
                }
            }

        }

    }


    private fun setLocalShop(shopInfo: NewMainLocalShop) {
        nearShopInfo = shopInfo
    }

    /**
     * EasyPermissions calls this method again after every permission requested under code 125 is
     * granted; the same code is used for the request below and for the settings dialog in
     * onPermissionsDenied.
     */
    @AfterPermissionGranted(125)
    fun getFirstInfo() {
        // There are three paths. With a selected location, or with no location but permission
        // already held, the fragment registers as a listener so that onLocationRefresh will run.
        // With neither, it requests the permissions and returns.
        val localInfo = LocationManager.getInstance().getSelectLocation()
        if (localInfo != null) {
            LocationManager.getInstance().addRefreListener(this)
        } else {
            if (!hasLocalPermission()) {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permiss_toast),
                    125,
                    *PermConstance.getLocalPersion()
                )
            } else {
                LocationManager.getInstance().addRefreListener(this)
            }
        }
    }

    /**
     * True only when every permission in PermConstance.getLocalPersion() is granted.
     */
    private fun hasLocalPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            requireContext(),
            *PermConstance.getLocalPersion()
        )
    }

    /**
     * Called for every location update. A non-null location loads the pages and the nearby shop
     * for its adCode and coordinates. A null location picks the NOTLOCATION or NOT_PERMISS
     * placeholder, depending on whether permission is held.
     */
    private fun setLocatInfo(localInfo: LocationData?) {
        if (localInfo != null) {
            Log.i("adcode=", localInfo.adCode)
            viewModel?.getHomepages(localInfo.adCode)
            viewModel!!.getLocalShop(
                localInfo.adCode,
                localInfo.longitude,
                localInfo.latitude,
                1
            )
            // Red packets and coupons load only on this location path; onRefrshLoad reloads
            // coupons alone.
            mActivity.getRedpacket()
            mActivity.getCouponList()
        } else {
            if (hasLocalPermission()) {
                showView(CallBackType.NOTLOCATION)
            } else {
                showView(CallBackType.NOT_PERMISS)
            }
        }

        // Posted in both branches; its handler, setLocationInfo, reads LocationManager's selection
        // itself rather than the localInfo given here.
        EventBus.getDefault().post(UpdateHomeTopEvent(UpdateHomeTopEvent.UPDATE_ADDRESS))
    }


    /**
     * The NOT_NET, EMPTY and NOT_PERMISS placeholders all retry through getFirstInfo; NOTLOCATION
     * and any other type do nothing.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        when (type) {
            CallBackType.NOT_NET, CallBackType.EMPTY -> {
                getFirstInfo()
            }
            CallBackType.NOT_PERMISS -> {
                getFirstInfo()
            }
            else -> {}
        }
    }


    override fun initImmersionBar() {
        mImmersionBar
            ?.keyboardEnable(true)
            ?.navigationBarWithKitkatEnable(false)
            ?.statusBarDarkFont(true, 0.3f)
            ?.flymeOSStatusBarFontColor("#666666")
            ?.init()
    }

    /**
     * The tab adapter is created before getFirstInfo, so a location result arriving later finds
     * mHomeChildTabAdapter set when initTabData notifies it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initImageLoadingParams()
        setHeadRefresh(true)
        initHomeTabView()

        getFirstInfo()

        val viewTwo = requireView().findViewById<View>(R.id.view_top_home_two)
        AppUntil.ViewHight(viewTwo)

        var view = requireView().findViewById<View>(R.id.view_top_home)
        AppUntil.ViewHight(view)

        requireView().findViewById<TextView>(R.id.main_fragment_address).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_loction_icon).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rt_newMessage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.main_fragment_mess).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.main_fragment_search).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.main_fragment_scans).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_loction_icon_two).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_right_icon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_scan).setOnClickListener(this)
        // The sticky callback swaps the top bar's look. An empty list of stuck views gives a
        // transparent bar and shows the page background image. Any stuck view gives a white bar
        // with the location and message controls visible.
        requireView().findViewById<ConsecutiveScrollerLayout>(R.id.cslt_home_top)
            .setOnPermanentStickyChangeListener(object :ConsecutiveScrollerLayout.OnPermanentStickyChangeListener{
                override fun onStickyChange(it: MutableList<View>) {
                    if (it.size == 0) {
                        requireView().findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view_left).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view_top_home).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.iv_loction_icon).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rt_newmessage).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lt_search_top).setBackgroundColor(
                            Color.TRANSPARENT)
                        requireView().findViewById<View>(R.id.view_top_home).setBackgroundColor(
                            Color.TRANSPARENT)
                        // homePageInfo stays null until addAllView has run once, so before the
                        // first page loads the background image visibility is left as it is.
                        if (homePageInfo?.backgroundType == 1) {
                            requireView().findViewById<ImageView>(R.id.iv_back_img).visibility = View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<View>(R.id.view_top_home).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_loction_icon).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rt_newmessage).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view_left).visibility = View.GONE
                        requireView().findViewById<View>(R.id.view_left_two).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.lt_search_top).setBackgroundColor(
                            Color.WHITE)
                        requireView().findViewById<View>(R.id.view_top_home).setBackgroundColor(
                            Color.WHITE)
                        if (homePageInfo?.backgroundType == 1) {
                            requireView().findViewById<ImageView>(R.id.iv_back_img).visibility = View.GONE
                        }
                    }
                }
            })
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }


    /**
     * Horizontal tab strip whose adapter receives mHomeChildTabDatas; initTabData later clears and
     * refills that same list rather than replacing the adapter.
     */
    private fun initHomeTabView() {
        var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyv_home_tabs).layoutManager = layoutManager
        mHomeChildTabAdapter = HomeChildTabAdapter(mHomeChildTabDatas, requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyv_home_tabs).adapter = mHomeChildTabAdapter
        mHomeChildTabAdapter?.setHomeChildTabItemClickListener(this)
    }

    private var mHomeChildTabAdapter: HomeChildTabAdapter? = null
    private var mHomeChildTabDatas: MutableList<HomeTabData> = mutableListOf()

    /**
     * Index into listData of the selected tab; it is updated by OnHomeChildTabItemClick and reset
     * by initTabData.
     */
    var mCurrentPosition: Int = 0
    /**
     * Code of the page whose units are shown; addAllView uses it to find the page in listData.
     */
    private var pageCode = 0
    private var homePageInfo: HomeListBean? = null
    var listData: MutableList<HomeListBean> = mutableListOf()
    private var unitList = mutableListOf<UnitListBean>()
    /**
     * mCurrentPosition is kept across reloads, so a refresh re-selects the same tab. If the list
     * holds fewer pages, the first tab is selected.
     */
    private fun initTabData(list: MutableList<HomeListBean>) {
        // With an empty list the tabs are cleared and the method returns before addAllView, so
        // units from the previous page stay in the container.
        listData.clear()
        listData.addAll(list)
        mHomeChildTabDatas.clear()
        for (beans in list) {
            val pageName = beans.pageName
            val mHomeTabData = HomeTabData(pageName)
            mHomeChildTabDatas.add(mHomeTabData)
        }
        mHomeChildTabAdapter?.notifyDataSetChanged()
        if (listData.isEmpty()) return
        if (mCurrentPosition >= listData.size) {
            mCurrentPosition = 0
            mHomeChildTabAdapter?.setCurrentItemPosition(0)
        }
        setBg(listData[mCurrentPosition])
        // pageCode must be set before addAllView, because addAllView finds the page by this code
        // and not by position.
        pageCode = listData[mCurrentPosition].pageCode
        addAllView()
    }


    /**
     * Takes the first page in listData whose pageCode matches and copies its units. If no page
     * matches, the previous unitList and homePageInfo are kept. It then hides the bottom goods
     * area, empties the container and adds one view per unit in list order. Unit types without a
     * branch add nothing.
     */
    private fun addAllView() {
        for (bean: HomeListBean in listData) {
            if (pageCode == bean.pageCode) {
                homePageInfo = bean
                unitList.clear()
                if (bean.unitList != null) {
                    var unitlist = bean.unitList
                    unitList.addAll(unitlist as MutableList<UnitListBean>)
                }
                break
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_title).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_space).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).removeAllViews()
        // Old unit LiveData are detached before new ones are made; otherwise late results would
        // still be delivered to views that were just removed from the container.
        unitResults.forEach { it.removeObservers(this) }
        unitResults.clear()
        var unitType = 0
        for (data: UnitListBean in unitList) {
            unitType = data.unitType
            // Banner units need a selected location for adCode; localInfo!! throws if none is
            // selected. An empty result list leaves the banner without data.
            if (unitType == EnumUnitType.UNIT_GUANGGAOLUNBO.type) {
                val homeBanner = HomeBannerTwoLayoutView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(homeBanner)
                var localInfo = LocationManager.getInstance().getSelectLocation()
                Log.i("adcode=", localInfo!!.adCode)
                // Each remotely loaded unit gets its own LiveData, registered in unitResults
                // before the request so the next rebuild can detach it.
                val banners = MutableLiveData<List<HomeGetListBean>>().also { unitResults.add(it) }
                viewModelChild!!.homeGetList(localInfo.adCode, data.groupCode, banners)
                banners.observe(this) {
                    if (it.isNotEmpty()) {
                        homeBanner.setData(it as MutableList<HomeGetListBean>)
                    }
                }
            } else if (unitType == EnumUnitType.UNIT_TUWENDAOHANG.type) {
                val picNavView = PicNavView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(picNavView)
                val hrefConf = data.hrefConf
                picNavView.setData(hrefConf, data.lineStyle)
            } else if (unitType == EnumUnitType.UNIT_WENZIBIAOTI.type) { //文字标题布局
                val textLayoutView = TextLayoutView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(textLayoutView)
                textLayoutView.setViewState(data)
            } else if (unitType == EnumUnitType.UNIT_ZHUHEGUANGAO.type) { //组合
                val groupView = GroupImgLayoutView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(groupView)
                groupView.setData(viewModelChild!!.getGroupImgStyleType(data.style), data)
            } else if (unitType == EnumUnitType.UNIT_ZHUHELUNBO.type) {
                val pmpv = context?.let { PicMultiplePlayView(it) }
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(pmpv)
                pmpv!!.setData(data)
            } else if (unitType == EnumUnitType.UNIT_PINPAIGUAN_ONE.type || unitType == EnumUnitType.UNIT_PINPAIGUAN_TWO.type) {
                val brandView = BrandView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(brandView)
                // Type ONE is filled from the unit's own data. Type TWO first fetches a goods page
                // for the unit's pageCode and ignores a null result.
                if (data.unitType == EnumUnitType.UNIT_PINPAIGUAN_ONE.type) {
                    brandView.setData(data, null)
                } else {
                    val goods = MutableLiveData<GoodsGetListBean>().also { unitResults.add(it) }
                    viewModelChild!!.getGoodsPageList(data.pageCode, goods)
                    goods.observe(this){
                        if (it!=null){
                            var it=it
                            brandView.setData(data, it)
                        }
                    }
                }
            } else if (unitType == EnumUnitType.UNIT_SHUANGPIN_TUIJIAN.type) {
                // Only a style-3 unit that is the last in the list uses the separate tab and grid
                // RecyclerViews outside the container. Any other recommendation unit is added to
                // the container as a CommodityView.
                if (data.style == 3 && unitList.indexOf(data) == unitList.size - 1) {
                    requireView().findViewById<RecyclerView>(R.id.rv_title).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_space).visibility = View.VISIBLE
                    dataTab = data.goodsConf
                    initCommodityThreeStyle()
                } else {
                    val goodsView = CommodityView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(goodsView)
                    goodsView.setData(data, viewModelChild)
                }
            } else if (unitType == EnumUnitType.UNIT_PINGPAIQIANG.type) {
                val brandWallView = BrandWallView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(brandWallView)
                brandWallView.setData(pageCode, data.unitCode, data.details)
            } else if (unitType == EnumUnitType.UNIT_TUIJIAN_SHUANGJIA.type) {
                val recommend = RecommendBusinessView(context)
                requireView().findViewById<LinearLayout>(R.id.lt_viewGroup_parent).addView(recommend)
                // Shops are requested with the selected location's coordinates; localInfo!! throws
                // when no location is selected.
                val localInfo = LocationManager.getInstance().getSelectLocation()
                val shops = MutableLiveData<List<ShopListBean>>().also { unitResults.add(it) }
                viewModelChild!!.homeShoplist(pageCode, data.unitCode, localInfo!!.longitude, localInfo.latitude, shops)
                shops.observe(this) { recommend.setData(data.title, it, pageCode, data.unitCode) }
            }
        }
    }


    /**
     * Needs dataTab to be non-null and non-empty, because it loads goods for dataTab[0]. The tab
     * adapter and the goods request both take this fragment as callback, so their results come
     * back through callBack as "onItemClick" and "getGoodsPageList". The grid has two columns.
     */
    fun initCommodityThreeStyle() {
        requireView().findViewById<RecyclerView>(R.id.rv_title).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_title).adapter = CommodityTabAdapter(requireContext(), dataTab!!, this)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(context, 2)
        mAdapter = CommodityTwoFragmentAdapter(context, mData)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        viewModelChild!!.getGoodsPageList(dataTab!![0].pageCode,this)
    }

    override fun onDestroyView() {
        // Removed here, tied to the view's lifetime, because the location path ends in calls that
        // need this fragment's view.
        LocationManager.getInstance()
            .removeRefreListener(this)
        super.onDestroyView()
    }

    /**
     * Type 1 loads backgroundImg with Glide into iv_back_img, using the same default image as
     * placeholder and on error, and gives tv_bg a fixed colour. Any other type parses
     * backgroundColor, which throws IllegalArgumentException for a string Color.parseColor cannot
     * read.
     */
    fun setBg(info: HomeListBean) {
        if (info.backgroundType == 1) {
            Log.i("img=", info.backgroundImg)
            Glide.with(this).load(
                info.backgroundImg
            ).apply(
                RequestOptions()
                    .placeholder(R.mipmap.default_img4)
                    .error(R.mipmap.default_img4)
                    .dontAnimate()
            ).into(requireView().findViewById(R.id.iv_back_img))
            requireView().findViewById<ImageView>(R.id.iv_back_img).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_bg).setBackgroundColor(Color
                .parseColor("#F2F2F2"))
        } else {
            requireView().findViewById<TextView>(R.id.tv_bg).setBackgroundColor(Color.parseColor(
                info.backgroundColor))
            requireView().findViewById<TextView>(R.id.tv_bg).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_back_img).visibility = View.GONE
        }
        // The comparison is exact and case-sensitive. Only type 0 with the string "#ffffff" gives
        // black icons and text; "#FFFFFF" would give white ones.
        if (info.backgroundType == 0 && info.backgroundColor == "#ffffff") {
            requireView().findViewById<ImageView>(R.id.iv_loction_icon_two).imageTintList = ColorStateList.valueOf(Color.BLACK)
            requireView().findViewById<ImageView>(R.id.iv_right_icon).imageTintList = ColorStateList.valueOf(Color.BLACK)
            requireView().findViewById<ImageView>(R.id.main_fragment_mess_two).imageTintList = ColorStateList.valueOf(Color.BLACK)
            requireView().findViewById<TextView>(R.id.main_fragment_address)
                .setTextColor(Color.BLACK)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_loction_icon_two).imageTintList = ColorStateList.valueOf(Color.WHITE)
            requireView().findViewById<ImageView>(R.id.iv_right_icon).imageTintList = ColorStateList.valueOf(Color.WHITE)
            requireView().findViewById<ImageView>(R.id.main_fragment_mess_two).imageTintList = ColorStateList.valueOf(Color.WHITE)
            requireView().findViewById<TextView>(R.id.main_fragment_address)
                .setTextColor(Color.WHITE)
        }
    }

    /**
     * 定位更新监听器
     * @param localData LocationData
     */
    override fun onLocationRefresh(localData: LocationData?) {
        setLocatInfo(localData)
    }

    /**
     * A tab tap records the position, highlights and scrolls to that tab, scrolls the content back
     * to the top, reapplies the background and rebuilds the units. position must be within
     * listData.
     */
    override fun OnHomeChildTabItemClick(position: Int) {
        Log.i("position=", position.toString())
        mCurrentPosition = position
        mHomeChildTabAdapter?.setCurrentItemPosition(position)
        requireView().findViewById<RecyclerView>(R.id.recyv_home_tabs).smoothScrollToPosition(position)
        setBg(listData[position])
        requireView().findViewById<NestedScrollView>(R.id.nestedscrollview_parent).smoothScrollTo(0, 0)
        pageCode = listData[position].pageCode
        addAllView()
    }


    /**
     * 设置顶部定位
     */
    private fun setLocationInfo() { //首页顶部定位
        // Cities longer than 3 characters are cut to 3 plus "..."; a 5-character name, for
        // example, shows its first 3 characters followed by "...". With no selected location the
        // fixed fallback text stays.
        val lo = LocationManager.getInstance().getSelectLocation()
        var locationInfo="定位失败"
        if (lo != null) {
            locationInfo = lo.city
            if (locationInfo.length > 3) locationInfo =
                "${locationInfo.substring(0, 3)}..."
        }

        requireView().findViewById<TextView>(R.id.main_fragment_address).text = locationInfo
    }


    /**
     * 设置消息
     * @param count Long
     */
    fun setMessCount(count: Long) {

        // findViewById returns null when the layout lacks either dot view, and the method then
        // returns without changing anything.
        if (requireView().findViewById<View>(R.id.main_fragment_mess_stat)==null||requireView().findViewById<View>(
                R.id.main_fragment_mess_stat_two)==null
        ){
            return
        }
        // Any positive count shows both unread dots; 0 or a negative count hides them.
        if (count > 0) {
            requireView().findViewById<View>(R.id.main_fragment_mess_stat).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.main_fragment_mess_stat_two).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.main_fragment_mess_stat).visibility = View.GONE
            requireView().findViewById<View>(R.id.main_fragment_mess_stat_two).visibility = View.GONE
        }
    }


    /**
     * Returns null until the first pages result has filled the tabs, even if the nearby shop has
     * already arrived.
     */
    fun getNearInfo(): NewMainLocalShop? {
        if (mHomeChildTabDatas.size > 0) {
            return nearShopInfo
        } else {
            return null
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTopListener(event: UpdateHomeTopEvent) {
        // Events arrive on the main thread; any event type other than these three is ignored.
        when (event.type) {
            UpdateHomeTopEvent.UPDATE_OTHER_TAB_BG -> updatetHomeTitleBarBgColor(event.bgColor)
            UpdateHomeTopEvent.UPDATE_ADDRESS -> setLocationInfo()
            UpdateHomeTopEvent.UPDATE_REFRESH_COMPLET -> refreshComplete()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeHomeRefresh(event: CloseHomeRefreshEvent) {
        Log.i("closeHomeRefresh", "sdf")
        refreshComplete()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHomeRefreshEnable(event: HomeRefreshEnableEvent) {
        Log.i("updateHomeRefreshEnable", "sdf")
        // Lets other screens turn pull-to-refresh on or off through HomeRefreshEnableEvent.
        if (event.isCanRefresh) {
            setHeadRefresh(true)
        } else {
            setHeadRefresh(false)
        }
    }

    private fun updatetHomeTitleBarBgColor(bgColor: Int) {
    }


    /**
     * 刷新
     * @param pageIndex Int
     * @param pagerCount Int
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        Log.i("onRefrshLoad", "sdf")
        // The refresh header is closed at once, without waiting for data. With no selected
        // location the pull does nothing more.
        refreshComplete()
        var localInfo = LocationManager.getInstance().getSelectLocation() ?: return
        Log.i("adcode=", localInfo.adCode)
        viewModel?.getHomepages(localInfo.adCode)
        viewModel!!.getLocalShop(
            localInfo.adCode,
            localInfo.longitude,
            localInfo.latitude,
            1
        )

        mActivity.apply {
            getCouponList()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun errorBack(data: ResponseData) {
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only permanent denial opens the app settings dialog, using request code 125. An ordinary
        // denial leaves the page in whatever placeholder state it already shows.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRequestCode(125)
                .setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限")
                .setNegativeButton("取消").setPositiveButton("设置").build()
                .show()
        }
    }


    // Nothing more to do: @AfterPermissionGranted(125) reruns getFirstInfo.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted(125) method when all
        // permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClick(v: View?) {

        // Four address and location controls open address selection. Messages open only for a
        // logged-in user and otherwise go to login. Ids not listed are ignored.
        when (v!!.id) {
            R.id.iv_loction_icon, R.id.iv_loction_icon_two, R.id.iv_right_icon, R.id.main_fragment_address ->            //首页定位
            {
                SelectAddressActivity.toSelectAddress(requireContext())
            }
            R.id.main_fragment_mess, R.id.rt_newMessage->             //首页消息
            {
                if (AppUntil.isLogin()) {
                    MessageActivity.toMess(requireContext())
                } else {
                    LoginActivity.toLogin(requireContext())
                }
            }
            R.id.main_fragment_scans,R.id.tv_scan ->            //首页扫码
            {
                ScannActivity.toScann(requireContext())
            }
            R.id.main_fragment_search ->             //首页搜索
            {
                GlobalHistoryActivity.toGlobal(requireContext())
            }
        }


    }


    /**
     * Serves only the bottom goods area. "getGoodsPageList" replaces the grid contents in place.
     * "onItemClick" carries a tab index into dataTab and requests that tab's goods, whose result
     * comes back here under the first mark. Any other mark is ignored.
     */
    override fun callBack(`object`: Any?, mark: String?) {
        if (mark=="getGoodsPageList"){
            var responseData=`object` as GoodsGetListBean
            mData.clear()
            mData.addAll( responseData.dataList)
            mAdapter!!.notifyDataSetChanged()
        }else if (mark=="onItemClick"){
            val currpostion=`object` as Int

            val bean=dataTab?.get(currpostion)
            viewModelChild!!.getGoodsPageList(bean!!.pageCode,this)
        }
    }


}
