/*
 * Hosts the home page content: it turns a selected or freshly located position into a home data
 * request, then fills the banner, middle ads, theme and type activities, article flipper, shop
 * card and category tab pager from the results. The HomeViewModel exposes LiveData that updataUi
 * observes, so each request made here comes back through setAllInfo or setLocalShop, which pick
 * the page state shown through showView. Location comes from the LocationManager singleton; this
 * fragment registers as its refresh listener and unregisters in onDestroyView. Permission handling
 * runs through EasyPermissions under request code 125, and scroll state and header colours reach
 * other screens through EventBus.
 */
package com.solmetec.appclient.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.HomeTypeAcAdapter
import com.solmetec.appclient.adapter.MainSixAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.home.adapter.HomeFlipperAdapter
import com.solmetec.appclient.home.adapter.HomeNewFunAdapter
import com.solmetec.appclient.home.adapter.MainTabAdapter
import com.solmetec.appclient.home.bean.HomeAllInfoBean
import com.solmetec.appclient.home.bean.HomeArticleInfo
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.home.event.HomeRefreshEnableEvent
import com.solmetec.appclient.home.event.UpdateAdrEvent
import com.solmetec.appclient.home.event.UpdateHomeTopEvent
import com.solmetec.appclient.home.view.HomeBannerLayout
import com.solmetec.appclient.live.LivingActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.select.ManualPosiActivity
import com.solmetec.appclient.test.TestDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.DensityUtil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.BitmapUntil

import kotlinx.android.synthetic.main.frag_home_child.*

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import com.solmetec.appclient.constance.ConstanceParent

class HomeChildFragment : CustomFragment(), AppBarLayout.OnOffsetChangedListener,
    LocationManager.RefreshLocalLisener, EasyPermissions.PermissionCallbacks,
    HomeBannerLayout.OnBannerColorChangeListener {

    /**
     * Obtained in initView before super.initView and updataUi, which both rely on it being set.
     */
    private var viewModel: HomeViewModel? = null
    private var tabAdapter: MainTabAdapter? = null
    private var titles: ArrayList<String>? = null
    /**
     * Pixel offset read from resources in each onResume.
     */
    private var pxY = 0
    private var banners: List<BannerBean>? = null
    private var shopInfo: NewMainLocalShop? = null
    private var allInfo: HomeAllInfoBean? = null
    private var fliperAdapter: HomeFlipperAdapter? = null
    private var typeAcAdapter: HomeTypeAcAdapter? = null
    /**
     * True once the app bar has scrolled away from its top; changes post HomeRefreshEnableEvent
     * only on a transition, not on every offset callback.
     */
    private var isTopOfTab = false

    override fun getContentId(): Int = R.layout.frag_home_child

    override fun getStatRootId(): Int = R.id.swp_home_refresh

    override fun initView() {
        // Automatic first load is turned off; loading instead starts from getFirstInfo in
        // onViewCreated.
        isNeedFisrtLoad = false
        viewModel = AppUntil.obtainViewModel(this, HomeViewModel::class.java)
        super.initView()
        updataUi()
    }

    override fun isImmersionBarEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initPageView()
        initAppBarStatus()
        setPagerTabVisiable(false)
        tested()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImageLoadingParams()
        // 0 shows only the loading placeholder image; any other value, including View.GONE,
        // reveals the content views.
        updateViewStatus(0)
        getFirstInfo()
    }

    private fun initImageLoadingParams() {
        // The placeholder spans the screen width with height width / 0.526, e.g. 1080 px wide
        // gives 2053 px tall.
        val width = DensityUtil.getWidthInPx(context!!)
        val params = LinearLayout.LayoutParams(width, (width / 0.526).toInt())
        img_home_loadding_default?.layoutParams = params
        img_home_loadding_default?.setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.ic_home_load_default))
    }

    override fun onLocationRefresh(localData: LocationData?) {

        // Listeners on the bus get every refresh, even when the position has not changed.
        EventBus.getDefault().post(UpdateAdrEvent(localData))

        // Only a changed position reloads the page; while the fragment is not visible the reload
        // waits in isChangedAddr until onResume.
        if (localInfo == null || localInfo != localData) {
            localInfo = localData
            if (isSupportVisible) {
                setLocatInfo(localInfo)
            } else
                isChangedAddr = true
        }
    }

    private fun setLocatInfo(localInfo: LocationData?) {
        // With no position, the error page depends on permission: NOTLOCATION when location is
        // allowed but gave nothing, NOT_PERMISS when it is not allowed.
        if (localInfo != null) {
            getHomeFirstInfo(localInfo.adCode, localInfo.longitude, localInfo.latitude)
        } else {
            if (hasLocalPermission()) {
                setPagerTabVisiable(false)
                showView(CallBackType.NOTLOCATION)
            } else {
                setPagerTabVisiable(false)
                showView(CallBackType.NOT_PERMISS)
            }
        }
        EventBus.getDefault().post(UpdateHomeTopEvent(UpdateHomeTopEvent.UPDATE_ADDRESS))
    }

    override fun onBannerColorChanged(color: Int) {
        EventBus.getDefault().post(UpdateHomeTopEvent(color, UpdateHomeTopEvent.UPDATE_HOME_TAB_BG))
    }

    private fun getHomeFirstInfo(adCode: String, longitude: Double, latitude: Double) {
        // SUCCESS is shown before the data arrives; setAllInfo replaces it with the state the
        // response calls for.
        showView(CallBackType.SUCCESS)
        viewModel!!.getHomeAllInfo(
            adCode,
            longitude, latitude
        )
        (activity as MainActivity).getRedList(adCode)
    }

    /**
     * Called from the state pages; each error type maps to its own recovery, and for NOTLOCATION
     * the stat value picks manual selection or another location attempt.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        when (type) {
            CallBackType.EMPTY -> getFirstInfo()
            CallBackType.NOT_PERMISS -> getFirstInfo()
            CallBackType.NOTLOCATION -> {
                when (stat) {
                    PageStats.TYPE_LOCAL_ONE -> toSeleLocation()
                    PageStats.TYPE_LOCAL_TWO -> toRetryLocation()
                    else -> {
                    }
                }
            }
            CallBackType.NOT_SHOP_COUNT -> (activity as MainActivity).toPlatCall()
            else -> firstLoad()
        }
    }

    /**
     * @ title 设置 分类标签与页面 的显示状态
     */
    private fun setPagerTabVisiable(isShow: Boolean) {
        // The tab strip and pager sit below the scrolling header, whose scroll flags decide
        // whether the app bar collapses.
        val p =
            main_scroll_layout.layoutParams as AppBarLayout.LayoutParams
        if (isShow) {
            main_six_item_tab.visibility = View.VISIBLE
            main_six_item_pager.visibility = View.VISIBLE
            main_six_item_tab_line.visibility = View.VISIBLE
            p.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    // With content, the header scrolls out and collapses until the pinned tab
                    // strip reaches the top.
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            // Hiding also clears every held section, so a later isShowContent returns false until
            // new data arrives.
            setNoAllData()
            setNoShopData()
            main_six_item_tab.visibility = View.GONE
            main_six_item_pager.visibility = View.GONE
            main_six_item_tab_line.visibility = View.GONE
            // No flags keeps the header fixed while there is nothing to scroll.
            p.scrollFlags = 0
        }
        main_scroll_layout.layoutParams = p
    }

    private fun setNoShopData() {
        shopInfo = null
        main_top_shop?.setLocalShop(null)
    }

    private fun setNoAllData() {
        // Each section is fed an empty list so the views drop old entries.
        allInfo = null
        setBannerInfo()
        setMiddleInfo(ArrayList())
        setThemeActivity(ArrayList())
        setTypeActivity(ArrayList())
        setArticleList(ArrayList())
    }


    override
    fun onDestroyView() {
        // Pairs with the addRefreListener calls in getFirstInfo, toRetryLocation and
        // onActivityResult.
        LocationManager.getInstance().removeRefreListener(this)
        super.onDestroyView()
    }

    fun setTypeActivity(themas: List<TypeListItemData>) {
        // typeAcAdapter is created in initPageView; calling this before initData has run throws.
        typeAcAdapter!!.setList(themas)
        typeAcAdapter!!.notifyDataSetChanged()
    }


    fun isShowContent(): Boolean {
        // Content counts as present when either the shop response or a non-empty home response is
        // held.
        return shopInfo != null || allInfo?.isNotEmpty() == true
    }

    fun setThemeActivity(themas: List<TypeListItemData>) {
        framnet_main_six?.setValue(themas)
    }

    fun setArticleList(acList: List<HomeArticleInfo>) {
        // A new adapter is set on each call, so the flipper restarts from the first article.
        fliperAdapter = HomeFlipperAdapter(context!!)
        marquee_view.adapter = fliperAdapter
        fliperAdapter?.setList(acList)
        fliperAdapter?.notifyDataSetChanged()
        // The row is shown and flipping runs only while there is at least one article; otherwise
        // both stop.
        if (acList.size > 0) {
            marquee_view_linear?.visibility = View.VISIBLE
            marquee_view?.startFlipping()
        } else {
            marquee_view_linear?.visibility = View.GONE
            marquee_view?.stopFlipping()
        }
    }

    /**
     * Set when a new position arrives while the fragment is not visible; onResume reloads with
     * localInfo and clears it.
     */
    private var isChangedAddr = false

    private fun toSeleLocation() {
        // The manual position screen is opened with 2 as its second argument.
        ManualPosiActivity.toManualPosi(this, 2)
    }

    private fun toRetryLocation() {
        // Registering again lets the next location result arrive through onLocationRefresh.
        LocationManager.getInstance().addRefreListener(this)
    }

    private fun tested() {
        // The floating test button is shown only in debug builds.
        if (AppAppliction.appliction.isDebug) {
            fab01Add.visibility = View.VISIBLE
            fab01Add.onNoDoubleClick {
                TestDialog(context!!).show()
            }
        } else {
            fab01Add.visibility = View.GONE
        }
    }

    private fun updataUi() {
        // Observers are bound to this fragment's lifecycle, so results are delivered only while it
        // is active.
        setBaseUpdata(viewModel!!)
        viewModel!!.getLocalShops().observe(this, Observer {
            // Throws if the shop LiveData ever emits null.
            setLocalShop(it!!)
        })

        viewModel!!.getHomeAllInfo().observe(this, Observer {
            setAllInfo(it)
        })

        viewModel!!.getErrData().observe(this, Observer {
            // Only a failure of the home merge request stops the parent's refresh indicator; other
            // request errors are left alone here.
            if ("${ConstanceParent.BASE_URL}/client/merge/homepageMerge" == it?.url) {
                try {
                    (parentFragment as HomeFragment).refreshComplete()
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun setAllInfo(allInfo: HomeAllInfoBean?) {
        // Held before the checks so isShowContent below sees the new response.
        this.allInfo = allInfo
        if (allInfo != null) {
            this.banners = allInfo.getBannerInfo()
            setBannerInfo()
            // A positive shop count starts the shop request and builds the page; zero or fewer
            // shows NOT_SHOP_COUNT.
            if (allInfo.shopCounts > 0) {
                // This request answers later through setLocalShop; the check below uses whatever
                // shopInfo is held now.
                getLocalShop()
                if (isShowContent()) {
                    // The pager and its adapters are rebuilt on each response that has content.
                    initGoodsPager()
                    setPagerTabVisiable(true)
                    setMiddleInfo(allInfo.getMiddleAdList())
                    setThemeActivity(allInfo.getThemeList())
                    setTypeActivity(allInfo.getTypeList())
                    setArticleList(allInfo.getArticleList())
                    showView(CallBackType.SUCCESS)
                } else {
                    setPagerTabVisiable(false)
                    showView(CallBackType.EMPTY)
                }
            } else {
                setPagerTabVisiable(false)
                showView(CallBackType.NOT_SHOP_COUNT)
            }
        } else {
            // A null response clears the banner list so setBannerInfo and updateViewStatus hide
            // the banner.
            this.banners = arrayListOf()
            setPagerTabVisiable(false)
            showView(CallBackType.NOT_SHOP_COUNT)
        }
        // Runs for every outcome so the parent's pull-to-refresh always finishes; a parent that is
        // not HomeFragment is ignored.
        try {
            (parentFragment as HomeFragment).refreshComplete()
        } catch (e: Exception) {
        }
        // Reveals the content views and hides the loading image.
        updateViewStatus(View.GONE)
    }


    /**
     * @title 初始化轮播上的页面
     */
    private fun initPageView() {
        // Six tab titles; initGoodsPager uses this list for both the tab adapter and the pager
        // adapter.
        titles = arrayListOf("酒行", "美食", "KTV", "酒店", "足疗保健", "婚纱摄影")
        marquee_view_more.setOnClickListener {
            // The more link on the article row opens LivingActivity.
            LivingActivity.toLiving(context!!)
        }

        marquee_view.setInAnimation(context, R.animator.flipper_in)
        marquee_view.setOutAnimation(context, R.animator.flipper_out)
        val mAdapter = HomeNewFunAdapter(context!!)
        home_newfunction_gv?.adapter = mAdapter
        typeAcAdapter = HomeTypeAcAdapter(context!!)
        // The type activity list scrolls horizontally.
        framnet_main_three.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)

        //向上滑动后需要禁用下拉刷新
        main_six_item_appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // 当垂直方向移动的距离大于等于0，表示已经滑动到顶部
                if (verticalOffset >= 0) {
                    // At offset 0 or above the header is fully expanded, so pull-to-refresh is
                    // enabled again.
                    if (isTopOfTab) {
                        isTopOfTab = false
                        EventBus.getDefault().post(HomeRefreshEnableEvent(true))
                    }
                } else {
                    // Any negative offset means the header has started collapsing, so refresh is
                    // disabled.
                    if (!isTopOfTab) {
                        isTopOfTab = true
                        EventBus.getDefault().post(HomeRefreshEnableEvent(false))
                    }
                }
            }
        })
    }

    /**
     * @ title 初始化 中间分类控件
     */
    private fun initGoodsPager() {
        tabAdapter =
            MainTabAdapter(
                context!!,
                main_six_item_pager,
                titles!!
            )
        main_six_item_tab.adapter = tabAdapter
        main_six_item_tab.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        main_six_item_pager!!.adapter = MainSixAdapter(childFragmentManager, titles!!)
        // Keeping as many offscreen pages as titles (six) keeps every category page alive while
        // swiping.
        main_six_item_pager.offscreenPageLimit = titles!!.size
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verY: Int) {
        val bannerCount =
            (allInfo?.getBannerInfo()?.size ?: 0)
        if (bannerCount > 0 && isShowContent()) {
            val alpha: Float = 1.0f * abs(verY) / pxY
        }
    }

    override fun onResume() {
        super.onResume()
        // Read here rather than in initView, so the value is in place before the offset listener
        // below is added.
        pxY = (resources.getDimensionPixelOffset(R.dimen.dimen_75px))
        // Added here and removed in onPause, so offset callbacks arrive only while resumed.
        main_six_item_appbar.addOnOffsetChangedListener(this)
        if (isChangedAddr) {
            setLocatInfo(localInfo)
            isChangedAddr = false
        }
    }

    override fun onPause() {
        main_six_item_appbar.removeOnOffsetChangedListener(this)
        super.onPause()

    }

    var localInfo: LocationData? = null
    fun getLocalShop() {
        // Uses the manager's selected position rather than localInfo, so a manual selection is
        // honoured.
        val localData = LocationManager.getInstance().selectLocation
        if (localData != null) {
            viewModel!!.getLocalShop(
                localData.adCode,
                localData.longitude,
                localData.latitude,
                1
            )
        } else {
            // Without a selected position the page falls back to NOTLOCATION with content views
            // revealed.
            setPagerTabVisiable(false)
            updateViewStatus(View.GONE)
            showView(CallBackType.NOTLOCATION)
        }

    }

    fun setBannerInfo() {
        // A null list becomes empty so setBannerInfo on the banner view never receives null.
        if (banners == null) banners = arrayListOf()
        if (!banners.isNullOrEmpty()) {
            main_banner?.setVisibility(View.VISIBLE)
            main_banner?.setBannerInfo(banners)
            // Banner colour changes then reach onBannerColorChanged and are forwarded on the bus.
            main_banner?.setOnBannerColorChangeListener(this)
        } else {
            main_banner?.setVisibility(View.GONE)
            main_banner?.setBannerInfo(banners)
            // With no banners the tab background is reset to the default banner colour.
            EventBus.getDefault()
                .post(UpdateHomeTopEvent(ContextCompat.getColor(this.context!!, R.color.home_banner_default_bg), UpdateHomeTopEvent.UPDATE_HOME_TAB_BG))
        }
    }

    /**
     * Returns defaultColor unchanged when the banner view is absent; otherwise the banner decides.
     */
    fun getBannerBgColor(defaultColor: Int): Int {
        var bgColor: Int = defaultColor
        main_banner?.let {
            bgColor = it.getBgColor(defaultColor)
        }
        return bgColor
    }

    private fun updateViewStatus(type: Int) {
        if (type == 0) {
            main_banner?.let { it.visibility = View.GONE }
            home_newfunction_gv?.let { it.visibility = View.GONE }
            fragment_main_root?.let { it.visibility = View.GONE }
            img_home_loadding_default?.let { it.visibility = View.VISIBLE}
        } else {
            // The banner reappears only when there are banners to show.
            if (!banners.isNullOrEmpty())
                main_banner?.let { it.visibility = View.VISIBLE }
            home_newfunction_gv?.let { it.visibility = View.VISIBLE }
            fragment_main_root?.let { it.visibility = View.VISIBLE }
            img_home_loadding_default?.let { it.visibility = View.GONE}
        }
    }

    /**
     * @title 初始化头部toolbar
     */
    private fun initAppBarStatus() {
        // Posted so the behavior is read after the app bar has been laid out in its
        // CoordinatorLayout.
        main_six_item_appbar?.post {
            val p = main_six_item_appbar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = p.behavior as AppBarLayout.Behavior
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    // Lets the user drag the app bar itself, not just scroll the content below it.
                    return true
                }
            })
        }
    }

    private fun setLocalShop(shopInfo: NewMainLocalShop?) {
        this.shopInfo = shopInfo
        // Uses the home response too, so a missing shop still shows content when the home data is
        // not empty.
        if (isShowContent()) {
            main_top_shop?.setLocalShop(shopInfo)
            setPagerTabVisiable(true)
            showView(CallBackType.SUCCESS)
            updateViewStatus(View.GONE)
        } else {
            setPagerTabVisiable(false)
            showView(CallBackType.EMPTY)
            updateViewStatus(View.GONE)
        }
    }

    /**
     * Returns the last shop response, or null when none is held or the page was cleared.
     */
    fun getNearInfo(): NewMainLocalShop? {
        return shopInfo
    }

    fun setMiddleInfo(middle: List<BannerBean>?) {
        main_middle_ad?.setMiddleInfo(middle)
    }


    /**
     * True only when every permission in PermConstance.localPersion is granted.
     */
    private fun hasLocalPermission(): Boolean = EasyPermissions.hasPermissions(
        context!!,
        *PermConstance.localPersion
    )

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial opens the settings prompt; its result returns to
        // onActivityResult under code 125.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRequestCode(125)
                .setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限")
                .setNegativeButton("取消")
                .setPositiveButton("设置")
                .build().show()
        }
    }

    /**
     * 获得权限回调
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls the callbacks above and reruns
        // getFirstInfo on a grant under code 125.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the settings screen: the location listener is registered either way, and
        // without permission the NOT_PERMISS page is shown.
        if (requestCode == 125) {
            if (hasLocalPermission()) {
                LocationManager.getInstance().addRefreListener(this)
            } else {
                LocationManager.getInstance().addRefreListener(this)
                setPagerTabVisiable(false)
                updateViewStatus(View.GONE)
                showView(CallBackType.NOT_PERMISS)
            }
        }
    }

    /**
     * EasyPermissions calls this again once request 125 is granted, so the first load resumes
     * without extra code.
     */
    @AfterPermissionGranted(125)
    fun getFirstInfo() {
        val localInfo = LocationManager.getInstance().selectLocation
        // A held selection loads at once and still listens for later position changes.
        if (localInfo != null) {
            this.localInfo = localInfo
            setLocatInfo(localInfo)
            LocationManager.getInstance().addRefreListener(this)
        } else {
            // With permission but no position, loading waits for onLocationRefresh.
            if (hasLocalPermission()) {
                LocationManager.getInstance().addRefreListener(this)
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permiss_toast),
                    125, *PermConstance.localPersion
                )
            }
        }
    }
    
    /**
     * Reloads only the home data for the selected position; with none, no request is made and a
     * plain Int event is posted on the bus instead.
     */
    fun refreshPage() {
        val localInfo = LocationManager.getInstance().selectLocation
        if (localInfo == null) {
            EventBus.getDefault().post(5)
        } else {
            viewModel!!.getHomeAllInfo(
                localInfo.adCode,
                localInfo.longitude, localInfo.latitude
            )
        }
    }

    /**
     * Lets the parent read whether the header is collapsed without waiting for the next
     * HomeRefreshEnableEvent.
     */
    fun getIsTopOfTab(): Boolean {
        return this.isTopOfTab
    }
}
