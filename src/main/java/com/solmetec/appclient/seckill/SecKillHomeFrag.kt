/*
 * Builds a flash-sale home screen: an ad banner on top, a TabLayout of sale start times bound to a
 * ViewPager, and an empty-state view. initView gets the view model and registers with EventBus.
 * initData reads the selected location and calls updataUi, which attaches three LiveData observers
 * and then fires three requests. Start-time data builds the pager and the custom tab views, ad
 * data fills the banner, and share data goes to the host activity set through setExtraInfo.
 * EventBus events move to the next tab or relabel one tab's state, and both depend on the
 * start-time list having arrived.
 */
package com.solmetec.appclient.seckill

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.seckill.adapter.SecKillHomePagerAdapter
import com.solmetec.appclient.seckill.bean.AdsSubjectBean
import com.solmetec.appclient.seckill.bean.SecKillActivityAdBean
import com.solmetec.appclient.seckill.bean.SecKillRecentStartTimeBean
import com.solmetec.appclient.seckill.event.SeckMainChangeTabEvent
import com.solmetec.appclient.seckill.event.SeckMainChangeTabStateEvent
import com.solmetec.appclient.seckill.holder.SeckillHolderCreator
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.DensityUtil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.widget.convenientbanner.ConvenientBanner
import kotlinx.android.synthetic.main.activity_seckill_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecKillHomeFrag : CustomFragment(), TabLayout.OnTabSelectedListener {

    override fun getContentId(): Int {
        return R.layout.activity_seckill_home
    }

    override fun initView() {
        // viewModel must be set before updataUi runs, because every observer and request there
        // goes through viewModel?. and silently does nothing while it is null.
        viewModel = AppUntil.obtainViewModel(this, SeckillHomeViewModel::class.java)
        super.initView()
        // Registration here pairs with unregistration in onDestroyView. The @Subscribe handlers
        // touch synthetic view properties, so they only receive events while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Must be called before share data arrives, since the share observer dereferences
     * seckillActivity with !!.
     */
    fun setExtraInfo (seckillActivity : SecKillHomeActivity){
        this.seckillActivity = seckillActivity
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        repository = ApiRepository.getInstance()
        // Re-reads the location even though the field initializer already did; updataUi uses
        // localInfo!!.adCode, so a null selected location throws there.
        localInfo = LocationManager.getInstance().selectLocation
        updataUi()
        initEvent()
    }

    //适配器
    private var pagerAdapter: SecKillHomePagerAdapter? = null
    //tab数据集合
    private var recentStartTimeData: List<SecKillRecentStartTimeBean>? = null

    private fun initEvent() {
        btn_empty_data_of_activity?.setOnClickListener {
            activity?.finish()
        }
    }


    fun updataUi (){
        //设置广告图高度
        initActivityAdsParam()

        //获取秒杀开场时间数据
        viewModel?.recentStartTimeLiveData?.observe(this, Observer {
            recentStartTimeData = it
            // A null emission throws here, before the empty-state branch in initPageData is
            // reached.
            setData(it!!)
            initPageData()
        })

        //请求秒杀页面和广告数据
        viewModel?.secKillHomeActAdsLiveData?.observe(this, Observer<List<SecKillActivityAdBean>> {
            setLoopView(it)
        })

        //请求秒杀分享小标题数据
        viewModel?.secKillShareLiveData?.observe(this, Observer {seckillSherBean ->
            seckillSherBean?.let {
                seckillActivity!!.setSecKillShare(it.shareTitle,it.shareContent,it.shareImg)
            }
        })

        // The observers are attached first, so each of these three results is delivered to the
        // matching observer above.
        viewModel?.getRecentStartTime()
        viewModel?.getActivityAd(localInfo!!.adCode)
        viewModel?.getSecKillShareData()
    }


    /**
     * 加载秒杀数据
     * */
    private fun initPageData() {
        //设置适配器
        pagerAdapter = SecKillHomePagerAdapter(fragmentManager!!, recentStartTimeData!! as MutableList<SecKillRecentStartTimeBean>)
        seckill_home_pager?.adapter = pagerAdapter
        //将ViewPager和TabLayout绑定
        seckill_home_layout?.setupWithViewPager(seckill_home_pager)
        //设置缓存页面数量
        seckill_home_pager?.offscreenPageLimit = 0
        //默认选项
        seckill_home_pager?.currentItem = 0
        //页面切换监听
        seckill_home_layout?.addOnTabSelectedListener(this)
        //设置tab类型和时间
        setTabItems()
        // With an empty list the adapter is still set and setTabItems loops zero times; the pager
        // and tabs are then hidden and the empty view shown, whose button (initEvent) finishes the
        // host activity.
        if (recentStartTimeData.isNullOrEmpty()) {
            seckill_home_pager?.visibility = View.GONE
            seckill_home_layout?.visibility = View.GONE
            v_empty_data_of_seckill?.visibility = View.VISIBLE
        } else {
            seckill_home_pager?.visibility = View.VISIBLE
            seckill_home_layout?.visibility = View.VISIBLE
            v_empty_data_of_seckill?.visibility = View.GONE
        }
    }

    private fun initActivityAdsParam() {
        val screenWidth = DensityUtil.getWidthInPx(this.context!!.applicationContext)
        // The banner height is 33% of the screen width, truncated; for example, 1080 px wide gives
        // 1080 * 0.33 = 356.4, so 356 px.
        val screenHeight = (screenWidth * 0.33).toInt()
        val param = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight
        )
        seckill_home_banner?.layoutParams = param
    }

    /**
     * 设置几个tab的名称和时间
     **/
    private fun setTabItems() {
        // Index i is also used into recentStartTimeData below, so this assumes the adapter's count
        // equals that list's size.
        val tabCount = pagerAdapter!!.count
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab = seckill_home_layout?.getTabAt(i)!!
            tab.setCustomView(R.layout.item_seckill_tablayout)
            //设置默认
            if (i == 0) {
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time).isSelected =
                    true
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_type).isSelected =
                    true
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time).paint.isFakeBoldText =
                    true
            }

            val textTimeView: TextView =
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time)
            val textTypeView: TextView =
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_type)

            val tradeTime = recentStartTimeData!![i].tradeTime
            val state = recentStartTimeData!![i].state

            // Keeps the first five characters; for example, 10:00:00 becomes 10:00. A shorter
            // string throws.
            val time = tradeTime.substring(0, 5)

            //设置时间
            textTimeView.text = time

            //设置类型
            when (state) {
                // States 0 and 4 share the same label, 1 and 2 have their own, and any other value
                // leaves the layout's default text. changeSeckTabState uses the same mapping.
                0, 4 -> textTypeView.text = "即将开始"
                1 -> textTypeView.text = "正在进行"
                2 -> textTypeView.text = "已结束"
            }
        }
    }


    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Undoes exactly what onTabSelected sets, so only the current tab shows selected, bold
     * styling.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab!!.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time)
            .isSelected = false
        tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_type)
            .isSelected = false
        tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time)
            .paint.isFakeBoldText = false
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab!!.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time).isSelected =
            true
        tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_type).isSelected =
            true
        tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_time)
            .paint.isFakeBoldText = true
    }

    var repository: ApiRepository? = null

    var viewModel: SeckillHomeViewModel? = null

    private var seckillActivity :SecKillHomeActivity? = null

    /**
     * Read once at construction and read again in initData.
     */
    var localInfo: LocationData? = LocationManager.getInstance().selectLocation

    /**
     * 设置滚动广告图
     *
     * @param bannerList 广告数据
     */
    private fun setLoopView(bannerList: List<SecKillActivityAdBean>?) {

        // Null or empty data hides the banner and returns before pages, looping or the click
        // listener are set.
        if (bannerList == null || bannerList.size == 0) {
            seckill_home_banner?.visibility = View.GONE
            return
        }

        seckill_home_banner?.visibility = View.VISIBLE

        // Copies each ad's adImg, h5Url and adName into subjectImage, joinUrl and subjectName. The
        // click listener below indexes this same list by page position.
        val urls = mutableListOf<AdsSubjectBean>()
        val size = bannerList.size
        for (i in 0 until size) {
            val ads = AdsSubjectBean()
            ads.subjectImage = bannerList[i].adImg
            ads.joinUrl = bannerList[i].h5Url
            ads.subjectName = bannerList[i].adName
            urls.add(ads)
        }
        (seckill_home_banner as ConvenientBanner<AdsSubjectBean>)
            .setPages(SeckillHolderCreator(), urls as ArrayList<AdsSubjectBean>)
            ?.setPageIndicator(
                intArrayOf(
                    R.mipmap.ic_ads_subject_page_indicator,
                    R.mipmap.ic_ads_subject_page_indicator_focused
                )
            )
            ?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            ?.setPointViewVisible(true)
        // A single ad does not loop; with two or more, the banner loops and auto-turns every 2000
        // ms.
        if (bannerList.size == 1) {
            (seckill_home_banner as ConvenientBanner<AdsSubjectBean>).setCanLoop(false)
        } else {
            (seckill_home_banner as ConvenientBanner<AdsSubjectBean>).setCanLoop(true)?.startTurning(2000)
        }
        seckill_home_banner
            ?.setOnItemClickListener { position: Int ->
                val adsSubjectBean: AdsSubjectBean? = urls[position]
                val url = adsSubjectBean?.joinUrl
                val adName = adsSubjectBean?.subjectName
                // A page opens in WebActivity only when its URL is non-empty according to
                // AppUntil.isStrNull. An empty ad name falls back to the fixed title.
                if (!AppUntil.isStrNull(url)) {
                    val params = WebData(4)
                    params.url = url!!
                    params.titleName = if (AppUntil.isStrNull(adName)) "示例商城" else adName.toString()
                    params.isBack = true
                    val intent = Intent(context!!, WebActivity::class.java)
                    intent.putExtra("params", params)
                    startActivity(intent)
                }
            }


    }









    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSeckTab(event: SeckMainChangeTabEvent) {
        // Moves to the next tab, or shows a toast on the last one; with 3 tabs at position 2, 3 <
        // 3 is false, so the toast appears. recentStartTimeData!! throws if this event arrives
        // before the data.
        val position = seckill_home_pager.currentItem
        if (position + 1 < recentStartTimeData!!.size) {
            seckill_home_pager.currentItem = position + 1
        } else {
            toast("没有了")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSeckTabState(event: SeckMainChangeTabStateEvent) {
        // Out-of-range positions are ignored. Otherwise both the stored state and the tab label
        // are updated, and any exception, such as a missing tab or custom view, is swallowed.
        if (recentStartTimeData.isNullOrEmpty()) return
        if(event.position >= recentStartTimeData!!.size) return
        try {
            recentStartTimeData!![event.position].state = event.state
            val tab: TabLayout.Tab = seckill_home_layout?.getTabAt(event.position)!!
            val textTypeView: TextView =
                tab.customView!!.findViewById<TextView>(R.id.item_seckill_tab_type)
            when (event.state) {
                0, 4 -> textTypeView.text = "即将开始"
                1 -> textTypeView.text = "正在进行"
                2 -> textTypeView.text = "已结束"
            }
        } catch (e: Exception) {
        }
    }


}
