/*
 * Builds one home page tab as a vertical stack of content sections. onViewCreated reads pageCode
 * from the arguments and calls addAllView. addAllView looks up the matching page in the parent
 * HomeFragment's listData and rebuilds the lt_viewGroup container, adding one view per unit. Some
 * units get their data straight from the unit bean. Others get a fresh MutableLiveData that
 * HomeViewModel fills and that is observed with viewLifecycleOwner. A scroll listener then shows
 * or hides the parent's iv_back_img, and banner colour changes are passed on over EventBus.
 */
package com.solmetec.appclient.home

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.AllView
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
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.home.event.UpdateHomeTopEvent
import com.solmetec.appclient.home.view.HomeBannerLayout
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import org.greenrobot.eventbus.EventBus

class HomeChildTwoFragment : Fragment(), AppBarLayout.OnOffsetChangedListener,
    HomeBannerLayout.OnBannerColorChangeListener, AllView {
    /**
     * Assigned in onCreateView and dereferenced with !! in addAllView, so it must be set before
     * the view is populated.
     */
    private var viewModel: HomeViewModel? = null

    /**
     * Defaults to 0 until onViewCreated reads the "pageCode" argument. Only the first listData
     * entry with this code is rendered.
     */
    private var pageCode: Int = 0         //页面ID
    /**
     * The local vals named localInfo in addAllView shadow this property, so they never assign it.
     */
    var localInfo: LocationData? = null

    //所有的视图布局
    private val unitList = mutableListOf<UnitListBean>()

    //首页共计的信息
    private var homePageInfo: HomeListBean? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The ViewModel is fetched here, before inflation, so it is ready when onViewCreated calls
        // addAllView.
        viewModel = AppUntil.obtainViewModel(this, HomeViewModel::class.java)
        return inflater.inflate(R.layout.frag_homechildtwo, container, false)
    }

    /**
     * Throws if the parent is not a HomeFragment or its listData is null. If no entry matches
     * pageCode, unitList and homePageInfo keep whatever they held before. On a first call that
     * leaves the container empty and homePageInfo null.
     */
    private fun addAllView() {
        val homeFragment = parentFragment as HomeFragment
        val allViewData = homeFragment.listData!!   //全部视图数据
        for (data in allViewData) {
            if (pageCode == data.pageCode) {
                homePageInfo = data
                // The list is cleared before addAll, so calling this again replaces the sections
                // instead of duplicating them.
                unitList.clear()
                if (data.unitList != null) {
                    unitList.addAll(data.unitList)
                }
                break
            }
        }
        //移除所有的视图
        requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).removeAllViews()

        // Views are appended in unitList order. A unitType that matches no branch adds nothing,
        // because the when has no else.
        for (data in unitList) {
            when (data.unitType) {
                EnumUnitType.UNIT_GUANGGAOLUNBO.type -> {
                    var homeBanner = HomeBannerTwoLayoutView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(homeBanner)
                    // The banner is keyed by the selected location's adCode. The !! throws when no
                    // location has been selected.
                    val localInfo = LocationManager.getInstance().selectLocation
                    Log.i("adcode=", localInfo!!.adCode)
                    // Each unit gets its own LiveData, so each banner observes only its own
                    // request. viewLifecycleOwner drops the observer when the view is destroyed.
                    val banners = MutableLiveData<List<HomeGetListBean>>()
                    viewModel!!.homeGetList(localInfo.adCode, data.groupCode, banners)
                    banners.observe(viewLifecycleOwner, Observer {
                        homeBanner.setData(it as MutableList<HomeGetListBean>)
                    })

                }

                EnumUnitType.UNIT_TUWENDAOHANG.type -> {
                    var picNavView = PicNavView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(picNavView)
                    picNavView.setData(data.hrefConf, data.lineStyle)
                }

                EnumUnitType.UNIT_WENZIBIAOTI.type -> {
                    var textLayoutView = TextLayoutView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        textLayoutView
                    )
                    textLayoutView.setViewState(data)
                }

                EnumUnitType.UNIT_ZHUHEGUANGAO.type -> {

                    var groupImgLayoutView = GroupImgLayoutView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        groupImgLayoutView
                    )
                    groupImgLayoutView.setData(
                        viewModel!!.getGroupImgStyleType(data.style),
                        data
                    )
                }

                EnumUnitType.UNIT_ZHUHELUNBO.type -> {
                    var picMultiplePlayView: PicMultiplePlayView? = null
                    // The view is built only when the fragment is attached to a context; otherwise
                    // picMultiplePlayView stays null.
                    context?.let {
                        picMultiplePlayView = PicMultiplePlayView(it)
                    }
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        picMultiplePlayView
                    )
                    picMultiplePlayView!!.setData(data)
                }

                EnumUnitType.UNIT_PINPAIGUAN_ONE.type, EnumUnitType.UNIT_PINPAIGUAN_TWO.type -> {
                    var brandView = BrandView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        brandView
                    )

                    // The first brand type renders at once with null goods. The other type loads
                    // goods by the unit's own pageCode and ignores null results.
                    if (data.unitType == EnumUnitType.UNIT_PINPAIGUAN_ONE.type) {
                        brandView.setData(data, null)
                    } else {
                        val goods = MutableLiveData<GoodsGetListBean>()
                        viewModel!!.getGoodsPageList(data.pageCode, goods)
                        goods.observe(viewLifecycleOwner, Observer {
                            if (it != null) {
                                brandView.setData(data, it)
                            }
                        })
                    }
                }

                EnumUnitType.UNIT_SHUANGPIN_TUIJIAN.type -> {
                    var commodityView = CommodityView(context);
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        commodityView
                    )
                    // CommodityView receives the ViewModel itself and drives its own loading from
                    // the unit bean.
                    commodityView.setData(data, viewModel);
                }


                EnumUnitType.UNIT_PINGPAIQIANG.type -> {
                    var brandWallView = BrandWallView(context)
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        brandWallView
                    )
                    // The brand wall uses the fragment's pageCode, not the unit's.
                    brandWallView.setData(pageCode, data.unitCode, data.details)
                }

                // 推荐商家
                EnumUnitType.UNIT_TUIJIAN_SHUANGJIA.type -> {
                    var recommend = RecommendBusinessView(context);
                    requireView().findViewById<LinearLayout>(R.id.lt_viewGroup).addView(
                        recommend
                    )
                    val localInfo = LocationManager.getInstance().selectLocation
                    val shops = MutableLiveData<List<ShopListBean>>()
                    Log.i(
                        "latitude=" + localInfo!!.latitude,
                        "longitude=" + localInfo.longitude
                    )
                    // Longitude is passed before latitude, taken from the location whose !! above
                    // throws if none is selected.
                    viewModel!!.homeShoplist(
                        pageCode, data.unitCode,
                        localInfo.longitude,
                        localInfo.latitude,
                        shops
                    )
                    shops.observe(viewLifecycleOwner, Observer {
                        // The recommend view redraws on every value posted to shops, using the
                        // unit's title and unitCode.
                        recommend.setData(data.title, it, pageCode, data.unitCode)
                    })
                }

            }
        }
    }

    // 设置视图高度
    fun setViewLayoutParams(
        view: View,
        nWidth: Int, nHeight: Int
    ) {
        // Only the height is replaced. getLayoutParams returns null for a view that has none yet,
        // which would make the assignment below throw.
        val lp: ViewGroup.LayoutParams = view.getLayoutParams()
        lp.height = nHeight
        view.setLayoutParams(lp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. A missing
        // "pageCode" key reads as 0.
        val bundle = requireArguments();
        pageCode = bundle.getInt("pageCode")
        val potions: Int = bundle.getInt("potions")
        Log.i("pagecode111=", pageCode.toString() + "")
        // Called here rather than in onCreateView because addAllView uses requireView, which only
        // works once the view has been returned.
        addAllView();
        val homeFragment = parentFragment as HomeFragment

        // View.setOnScrollChangeListener needs API 23, so older devices never toggle the
        // background image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requireView().findViewById<NestedScrollView>(R.id.nestedscrollview)
            .setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                Log.i("change:i1=第三个参数滑动距离", scrollY.toString() + "")
                var homePage = homePageInfo!!
                // Only pages with backgroundType 1 react to scrolling. For example, scrollY 301
                // hides the parent's iv_back_img, and scrolling back to 300 or less shows it
                // again.
                if (homePage.backgroundType == 1) {
                    if (scrollY > 300) {//已滑过状态
                        Log.i("隐藏view", "d")
                        // The image lives in the parent fragment's layout, so it is looked up
                        // there on every scroll event.
                        val guideLinePane: ImageView =
                            homeFragment.requireView().findViewById(R.id.iv_back_img)
                        guideLinePane.visibility = View.GONE
                    } else {
                        val guideLinePane: ImageView =
                            homeFragment.requireView().findViewById(R.id.iv_back_img)
                        guideLinePane.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("可见pagecode=", "$pageCode")
        } else {
            Log.i("不可见", "ssss")
        }
    }


    override fun onOffsetChanged(p0: AppBarLayout?, p1: Int) {
    }


    /**
     * Forwards the banner's colour as an UPDATE_HOME_TAB_BG event, so any EventBus subscriber can
     * recolour the home top bar.
     */
    override fun onBannerColorChanged(color: Int) {
        EventBus.getDefault().post(UpdateHomeTopEvent(color, UpdateHomeTopEvent.UPDATE_HOME_TAB_BG))
    }


    override fun callBack(obj: Any?, mark: String?) {
        when (mark) {
            "more_onClick" -> {

            }
        }
    }

    override fun errorBack(data: ResponseData) {
    }
}
