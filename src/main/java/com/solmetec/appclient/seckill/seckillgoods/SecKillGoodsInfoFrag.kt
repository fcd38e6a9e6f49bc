/*
 * Shows one flash-sale goods item by its idVal: banner photos, sale and list prices, purchase
 * limit, stock progress, countdown or start time, a single action button, and two child fragments
 * for the description and the attributes. initData sets up views and listeners, then sends the
 * recommend-list, read-count and share requests. Each onResume fetches the details; the response
 * fills goodsBean, goodsType, subStatus and nextDateTime, draws the state-specific views and then
 * builds the child fragments. The action button reads those fields to validate and open the order
 * screen or to toggle a reminder. setExtraInfo has to run before the view is initialized, because
 * every request reads idVal and the detail response dereferences seckillGoodsActivity.
 */
package com.solmetec.appclient.seckill.seckillgoods

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsPhotosBean
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.brandgood.BrandGoodsConfigFragment
import com.solmetec.appclient.brandgood.BrandGoodsInfoWebFragment
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall.ResponseListener
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.seckill.adapter.SecKillGoodsInfoRecomAdapter
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.seckill.event.UpdateSeckRemindEvent
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.appclient.views.CommBannerLayout.ImageLoaderd
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.downview.DownView
import com.solmetec.applib.view.downview.DownView.OnCountdownEndListener
import com.solmetec.applib.view.slide.SlideDetailsLayouts
import com.solmetec.applib.view.slide.SlideDetailsLayouts.OnSlideDetailsListener
import com.solmetec.applib.view.viewgroup.MyScrollView
import com.solmetec.applib.view.viewgroup.MyScrollView.OnScrollChanged

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 商品详情页
 */
class SecKillGoodsInfoFrag : CustomFragment() {

    override fun getContentId(): Int {
        return R.layout.frag_seckill_goods_details
    }

    /**
     * initDataMode has to come first because it assigns repository, which the three requests that
     * follow dereference with !!.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        this.initDataMode()
        this.setOnclick()
        getRecommendList()
        addReadCount()
        getShare()
    }

    var repository: ApiRepository? = null
    /**
     * Details are fetched again on every resume, not once in initData, so the button and stock
     * views are redrawn from server data after coming back from the login or order screens.
     */
    override fun onResume() {
        super.onResume()
        getSeckillGoods()
    }

    /**
     * Stores the goods id sent with every request and the host activity that receives the share
     * title and share text; idVal stays an empty string until this is called.
     */
    fun setExtraInfo(idVal: String, seckillGoods: SecKillGoodsDetailsActivity) {
        this.idVal = idVal
        this.seckillGoodsActivity = seckillGoods
    }

    private var goodsInfoWebFragment //商品详情
            : BrandGoodsInfoWebFragment? = null

    private var nowFragment //当前显示的页面
            : Fragment? = null

    private var shopGoodsList //推荐商品列表
            : MutableList<BrandShopGoodsBean>? = null

    var goodsInfoAdapter //像你推荐列表
            : SecKillGoodsInfoRecomAdapter? = null

    /**
     * Holds the two tab labels, detail first and config second, so the list index matches nowIndex
     * in scrollCursor.
     */
    private var tabTextList //切换的数据
            : MutableList<TextView>? = null

    /**
     * Selected tab, 0 for detail and 1 for config; scrollCursor multiplies it by the cursor width
     * to get the cursor's x position.
     */
    private var nowIndex //现在切换到

            = 0
    /**
     * Start x of the next cursor animation; scrollCursor sets it to the position it just animated
     * to.
     */
    private var fromX = 0f
    private var fragmentTransaction //切换
            : FragmentTransaction? = null

    var goodsConfigFragment //商品参数
            : BrandGoodsConfigFragment? = null


    /**
     * Collects the tab labels, gets the repository and connects a 3-column grid to the recommend
     * adapter.
     */
    fun initDataMode() {
        this.tabTextList = ArrayList()
        this.tabTextList!!.add(requireView().findViewById(R.id.tv_goods_detail))
        this.tabTextList!!.add(requireView().findViewById(R.id.tv_goods_config))
        repository = ApiRepository.getInstance()
        this.shopGoodsList = ArrayList()
        requireView().findViewById<MyRecyclerView>(R.id.seckill_goods_info_recommed)
            .setLayoutManager(GridLayoutManager(getContext(), 3))
        // The adapter is given the same shopGoodsList instance, so that list and the adapter's
        // data start out as one object.
        goodsInfoAdapter = SecKillGoodsInfoRecomAdapter(getContext()!!, shopGoodsList!!)
        requireView().findViewById<MyRecyclerView>(R.id.seckill_goods_info_recommed)
            .setAdapter(goodsInfoAdapter)

    }

    private fun setOnclick() {

        // When the slide layout reports OPEN, clickOn(1) runs and the title bar is shown; any
        // other status runs clickOn(2) and hides the title bar. The floating button is hidden in
        // both cases.
        requireView().findViewById<SlideDetailsLayouts>(R.id.seckill_goods_sv_switch)
            .setOnSlideDetailsListener(object :
                OnSlideDetailsListener {
                override fun onStatucChanged(status: SlideDetailsLayouts.Status) {
                    if (status == SlideDetailsLayouts.Status.OPEN) {
                        requireView().findViewById<FloatingActionButton>(R.id.seckill_fab_up_slide)
                            .hide()
                        clickOn(1)
                        requireView().findViewById<RelativeLayout>(R.id.seckill_ll_title_roots)
                            .visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<FloatingActionButton>(R.id.seckill_fab_up_slide)
                            .hide()
                        clickOn(2)
                        requireView().findViewById<RelativeLayout>(R.id.seckill_ll_title_roots)
                            .visibility = View.GONE
                    }
                }
            })

        requireView().findViewById<LinearLayout>(R.id.seckill_ll_pull_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    requireView().findViewById<SlideDetailsLayouts>(R.id.seckill_goods_sv_switch)
                        .smoothOpen(true)
                }
            })
        // Scrolls the upper part back to the top before opening the lower details, so the scroll
        // view does not stay at an offset.
        requireView().findViewById<FloatingActionButton>(R.id.seckill_fab_up_slide)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    requireView().findViewById<MyScrollView>(R.id.seckill_sv_goods_info)
                        .smoothScrollTo(0, 0)
                    requireView().findViewById<SlideDetailsLayouts>(R.id.seckill_goods_sv_switch)
                        .smoothOpen(true)
                }
            })
        // Uses goodsInfoWebFragment with !!, so it relies on setDetailData having run after the
        // detail response; nowFragment is updated only after the switch, because switchFragment
        // compares against the old value.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_detail)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    nowIndex = 0
                    scrollCursor()
                    switchFragment(
                        nowFragment,
                        goodsInfoWebFragment!!
                    )
                    nowFragment = goodsInfoWebFragment
                }
            })
        requireView().findViewById<LinearLayout>(R.id.ll_goods_config)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    nowIndex = 1
                    scrollCursor()

                    switchFragment(nowFragment, goodsConfigFragment!!)
                    nowFragment = goodsConfigFragment
                }
            })

        requireView().findViewById<ImageView>(R.id.seckill_ll_backs)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    root().finish()
                }
            })
        requireView().findViewById<ImageView>(R.id.seckill_ll_shares)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    (activity as SecKillGoodsDetailsActivity).toShare()
                }
            })
        // Reads scrollY from the view again instead of using the callback argument, and only while
        // _mActivity is set, then passes it to the host so it can adjust title transparency.
        requireView().findViewById<MyScrollView>(R.id.seckill_sv_goods_info)
            .setOnScrollChanged(object : OnScrollChanged {
                override fun onScroll(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    if (_mActivity != null) {
                        var scrollY =
                            requireView().findViewById<MyScrollView>(R.id.seckill_sv_goods_info)
                                .getScrollY();
                        (_mActivity as SecKillGoodsDetailsActivity).setTitleIsTrans(scrollY)
                    }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.commdity_seckill_goods_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    root().finish()
                }
            })
        // The login check runs first, so a user who is not logged in is sent to LoginActivity and
        // no goodsType branch runs.
        requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    if (!AppUntil.isLogin()) {
                        LoginActivity.toLogin(context!!, 1)
                        return
                    }

                    // Acts on the locally held goodsType. 1 validates and proceeds to ordering, 0
                    // and 4 toggle the reminder, 2 and 5 only show a fixed message, and any other
                    // value does nothing.
                    when (goodsType) {
                        1 -> {
                            checkSeckillGoods()
                            return
                        }
                        0, 4 -> {
                            // An empty subStatus skips the request. "1" cancels the reminder and
                            // any other number adds one; the server date comes from nextDateTime
                            // through AppUntil.getSecKillTimeDetail.
                            if (!AppUntil.isStrNull(subStatus)) {
                                var stateValue = subStatus.toInt()
                                var tradeDate = AppUntil.getSecKillTimeDetail(nextDateTime)
                                if (stateValue == 1) {
                                    cancelSub(idVal, tradeDate)
                                } else {
                                    addSub(idVal, tradeDate)
                                }
                            }
                            return
                        }
                        2 -> {
                            toast("\u79d2\u6740\u5df2\u7ed3\u675f")
                            return
                        }
                        5 -> {
                            toast("\u6162\u4e86\u4e00\u70b9\uff0c\u62a2\u5149\u5566")
                        }
                    }
                }
            })
        // When the countdown reaches zero, only views change: the finish layout is shown and the
        // button gets the finish color.
        requireView().findViewById<DownView>(R.id.seckill_home_goods_countdownViewTest1)
            .setOnCountdownEndListener(object : OnCountdownEndListener {
                override fun onEnd(cdView: DownView) {
                    requireView().findViewById<LinearLayout>(R.id.seckill_goods_info_finish)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                getContext()!!,
                                R.color.seckill_finish_color
                            )
                        )
                }
            })
    }

    var seckillGoodsActivity: SecKillGoodsDetailsActivity? = null
    /**
     * The response data is cast to SeckillSherBean, and its shareTitle is passed to the host only
     * when setExtraInfo has supplied one.
     */
    fun getShare() {
        repository!!.secKillSetGet(object : ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                var dataBean = data.data as SeckillSherBean
                if (seckillGoodsActivity != null) {
                    seckillGoodsActivity!!.setshareTime(dataBean.shareTitle)
                }
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Last slide state given to clickOn: 1 when the lower details are open, 2 otherwise. It starts
     * at 2, matching the closed layout.
     */
    private var oneIt =
        2

    /**
     * Both branches call setTitle, which reads the stored value. A value other than 1 or 2 is
     * stored but redraws nothing.
     */
    fun clickOn(it: Int) {
        oneIt = it
        if (it == 1) {
            setTitle()
        } else if (it == 2) {
            setTitle()
        }
    }

    /**
     * setTitle shows the host's back button only while this is 0.
     */
    private var currentpage = 0 //首页、上拉

    /**
     * Example: oneIt 2 with currentpage 0 calls setBackVisi(VISIBLE). oneIt 1 always gives GONE,
     * whatever currentpage holds.
     */
    fun setTitle() {
        if (oneIt == 1) {
            (_mActivity as SecKillGoodsDetailsActivity).setBackVisi(View.GONE)
        } else {
            if (currentpage == 0) {
                (_mActivity as SecKillGoodsDetailsActivity).setBackVisi(View.VISIBLE)
            } else {
                (_mActivity as SecKillGoodsDetailsActivity).setBackVisi(View.GONE)
            }
        }
    }

    /**
     * subStatus changes only on a successful response; an error leaves it and the button label as
     * they were.
     */
    fun addSub(idVal: String, tradeDate: String) {
        repository!!.seckillAddSub(
            idVal,
            tradeDate,
            object : ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    subStatus = "1"
                    updateSubUi()
                }

                override fun onErr(url: String, data: ResponseData) {
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Mirror of addSub: a successful response sets subStatus to "0" and redraws through
     * updateSubUi.
     */
    fun cancelSub(idVal: String, tradeDate: String) {
        repository!!.seckillCancelSub(
            idVal,
            tradeDate,
            object : ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    subStatus = "0"
                    updateSubUi()
                }

                override fun onErr(url: String, data: ResponseData) {
                }

                override fun onFinish() {

                }
            })
    }

    /**
     * Returns early if no detail has loaded yet. Otherwise it writes subStatus back into goodsBean
     * so the posted event and later reads agree. Example: tradeTime "10:00:00" gives "10:00" for
     * the reminder label; substring throws if tradeTime has fewer than five characters.
     */
    fun updateSubUi() {
        if (goodsBean == null) {
            return
        }
        var tradeTime = goodsBean!!.tradeTime
        val time = tradeTime.substring(0, 5)
        goodsBean!!.subStatus = subStatus
        if (subStatus.equals("1")) {
            requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                .setText("\u53d6\u6d88\u63d0\u9192")
            toast("\u8bbe\u7f6e\u6210\u529f\uff0c\u5f00\u62a2\u63d0\u9192\u60a8")
        } else {
            requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                .setText("$time\n\u63d0\u9192\u6211")
            toast("\u5df2\u53d6\u6d88\u79d2\u6740\u6d3b\u52a8\u63d0\u9192")
        }
        // Tells other subscribers about the new reminder state, with the same date conversion that
        // was sent to the server and the status as an Int.
        EventBus.getDefault().post(
            UpdateSeckRemindEvent(
                goodsBean!!.idVal,
                AppUntil.getSecKillTimeDetail(goodsBean!!.nextDateTime),
                goodsBean!!.subStatus.toInt()
            )
        );
    }

    private var fragmentList: MutableList<Fragment> =
        ArrayList()

    /**
     * Example: with a cursor 180 px wide and nowIndex 1, it animates from the old fromX to 180,
     * and fromX becomes 180 for the next switch. fillAfter keeps the cursor at the end point
     * because the animation does not move the view itself.
     */
    private fun scrollCursor() {
        val toX = nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width
        val translateAnimation = TranslateAnimation(fromX, toX.toFloat(), 0f, 0f)
        translateAnimation.fillAfter = true
        translateAnimation.duration = 50
        fromX = (nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width).toFloat()
        requireView().findViewById<View>(R.id.v_tab_cursor).startAnimation(translateAnimation)
        // The selected tab gets the first color and the other tab the second, indexed by nowIndex.
        for (i in tabTextList!!.indices) {
            tabTextList!![i].setTextColor(Color.parseColor(if (i == nowIndex) "#1351BD" else "#454552"))
        }
    }

    /**
     * Nothing happens when the target is already current. The first visit to a fragment adds it to
     * fl_content, and later visits only hide and show, so each child keeps its view state. from is
     * dereferenced with !!, so nowFragment must already be set, which setDetailData does.
     */
    private fun switchFragment(from: Fragment?, to: Fragment) {
        if (nowFragment !== to) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            if (!to.isAdded) {
                fragmentTransaction!!.hide(from!!)
                    .add(
                        R.id.fl_content,
                        to
                    )
                    .commitAllowingStateLoss()
            } else {
                fragmentTransaction!!.hide(from!!).show(to).commitAllowingStateLoss()
            }
        }
    }

    var goodsBean: SecKillHomeGoodsBean? = null

    /**
     * Builds both child fragments from the loaded goodsInfo: attributes for config and the
     * description for the web view. It makes the web fragment current, resets the cursor to tab 0
     * and copies subStatus and nextDateTime out of goodsBean for the button handler. It requires
     * goodsBean to be non-null.
     */
    fun setDetailData() {
        this.goodsConfigFragment = BrandGoodsConfigFragment()
        this.goodsConfigFragment!!.setInfos(goodsBean!!.getGoodsInfo().getAttrs())
        this.goodsInfoWebFragment = BrandGoodsInfoWebFragment()
        this.goodsInfoWebFragment!!.setInfos(goodsBean!!.getGoodsInfo().getGoodsDesc())
        fragmentList!!.add(goodsConfigFragment!!)
        fragmentList!!.add(goodsInfoWebFragment!!)
        this.nowFragment = goodsInfoWebFragment
        nowIndex = 0
        scrollCursor()
        subStatus = goodsBean!!.subStatus
        nextDateTime = goodsBean!!.nextDateTime
        // replace puts only the web fragment into fl_content. The config fragment is added later
        // by switchFragment on its first selection.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_content, nowFragment!!).commitAllowingStateLoss()
    }

    /**
     * The urls follow the photo order, and the same list is handed to the preview, so the clicked
     * banner position indexes the same photo there.
     */
    fun setLoopView(bannerList: MutableList<BrandGoodsDetailsPhotosBean>) {
        val urls = ArrayList<String>()
        for (i in bannerList.indices) {
            urls.add(bannerList[i].goodsPhoto)
        }
        requireView().findViewById<CommBannerLayout>(R.id.seckill_goods_info_banner).visibility = View.VISIBLE
        requireView().findViewById<CommBannerLayout>(R.id.seckill_goods_info_banner).setImageLoader(object : ImageLoaderd {
            override fun displayImage(context: Context, path: String, imageView: ImageView) {
                SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
            }

        })
        requireView().findViewById<CommBannerLayout>(R.id.seckill_goods_info_banner).setOnBannerItemClickListener(object : CommBannerLayout.OnBannerItemClickListener {
            override fun onItemClick(position: Int) {
                val mIntent = PhotoPreActiivty.previewPhotos(
                    context!!,
                    urls,
                    position
                )
                startActivity(mIntent)
            }
        })
        // Auto-play is turned off before the urls are set.
        requireView().findViewById<CommBannerLayout>(R.id.seckill_goods_info_banner).setAutoPlay(false)
        requireView().findViewById<CommBannerLayout>(R.id.seckill_goods_info_banner).setViewUrls(urls)
    }

    /**
     * Sends idVal to the read-count request. Nothing is done with the response or with errors.
     */
    fun addReadCount() {
        Log.i("json", "idVal" + idVal);
        repository!!.addReadCount(idVal, object : ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {

            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    //获取秒杀商品信息
    fun getSeckillGoods() {
        // The response sets goodsBean, then draws banner, name, prices and limit, then branches on
        // state. Every branch reaches setDetailData, either before its return or at the end for
        // states 0 and 4.
        repository!!.getSeckillGoodsDetails(idVal, object : ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                goodsBean = data.data as SecKillHomeGoodsBean
                setData(goodsBean!!)

                setLoopView(goodsBean!!.getGoodsInfo().getPhotos())
                requireView().findViewById<TextView>(R.id.seckill_goods_info_name)
                    .setText(goodsBean!!.goodsInfo.goodsName)
                requireView().findViewById<TextView>(R.id.seckill_goods_info_seckill_money).text =
                    PriceUntil.douToStr(goodsBean!!.killPrice)
                requireView().findViewById<TextView>(R.id.seckill_goods_info_money).text =
                    "\uffe5" + PriceUntil.douToStr(goodsBean!!.getGoodsInfo().getSuggestPrice())
                // The list price gets a strike-through by ORing STRIKE_THRU_TEXT_FLAG into the
                // paint flags, which keeps the existing flags.
                requireView().findViewById<TextView>(R.id.seckill_goods_info_money).paint
                    .let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                // The server state string is parsed into goodsType; later code may lower it
                // locally to 5 or 2 without reloading.
                goodsType = goodsBean!!.state.toInt()
                val time = goodsBean!!.tradeTime.substring(0, 5)

                // Uses seckillGoodsActivity with !!, which is why setExtraInfo must have run
                // before the first resume.
                seckillGoodsActivity!!.setShareText(
                    goodsBean!!.goodsInfo.goodsName,
                    goodsBean!!.goodsInfo.goodsDefImg
                )
                // The limit string "0" gets one fixed label; any other value is shown inside a
                // label with the number.
                if (goodsBean!!.usrNumLimit == "0") {
                    requireView().findViewById<TextView>(R.id.item_seckill_goods_info_limit)
                        .setText("\u4e0d\u9650\u8d2d")
                } else {
                    requireView().findViewById<TextView>(R.id.item_seckill_goods_info_limit)
                        .setText("\u9650\u8d2d" + goodsBean!!.usrNumLimit + "\u4efd")
                }
                // State 1 starts the countdown and shows stock progress. State 3 opens the closing
                // dialog. State 2 shows the finished layout. States 0 and 4 fall through to the
                // reminder layout below. Any other state only builds the child fragments.
                when (goodsType) {
                    1 -> {
                        requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                            .setText("\u7acb\u5373\u62a2\u8d2d")
                        requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    getContext()!!,
                                    R.color.seckill_go_color
                                )
                            )

                        requireView().findViewById<TextView>(R.id.seckill_goods_info_type)
                            .setText("\u8ddd\u7ed3\u675f")
                        requireView().findViewById<TextView>(R.id.seckill_goods_info_time)
                            .setVisibility(View.GONE)
                        requireView().findViewById<DownView>(R.id.seckill_home_goods_countdownViewTest1)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<DownView>(R.id.seckill_home_goods_countdownViewTest1)
                            .start(goodsBean!!.difTime)
                        requireView().findViewById<LinearLayout>(R.id.seckill_goods_info_finish)
                            .setVisibility(View.GONE)
                        requireView().findViewById<RelativeLayout>(R.id.item_seckill_home_goods_plan_la)
                            .setVisibility(View.VISIBLE)
                        // Example: globalNumLimit 100 and stock 30 give a progress bar at 70 of
                        // 100, and the ratio text comes from PriceUntil.getPercent(100.0, 70.0).
                        requireView().findViewById<ProgressBar>(R.id.item_seckill_home_goods_plan_pr)
                            .setMax(goodsBean!!.globalNumLimit)
                        var sellNum = goodsBean!!.stock
                        var progressNum = goodsBean!!.globalNumLimit - sellNum
                        requireView().findViewById<ProgressBar>(R.id.item_seckill_home_goods_plan_pr)
                            .setProgress(progressNum)
                        requireView().findViewById<TextView>(R.id.item_seckill_home_goods_ratio)
                            .setText(
                                "\u5df2\u552e" + PriceUntil.getPercent(
                                    goodsBean!!.globalNumLimit.toDouble(),
                                    progressNum.toDouble()
                                )
                            )
                        // With zero stock the button is repainted even in the active state, and
                        // goodsType becomes 5, so a click only shows a message instead of starting
                        // the order check.
                        if (sellNum == 0) {
                            goodsType = 5
                            requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                                .setText("\u62a2\u5149\u5566")
                            requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        getContext()!!,
                                        R.color.seckill_finish_color
                                    )
                                )
                        }
                        setDetailData()
                                            return
                    }

                    // The dialog opened here finishes the host activity when it is closed.
                    3 ->{
                        showCloseBusinessDiglog()
            setDetailData()
                        return
                    }
                    2 ->{
                        requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                            .setText("\u5df2\u7ed3\u675f")
                        requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    getContext()!!,
                                    R.color.seckill_finish_color
                                )
                            )
                        requireView().findViewById<TextView>(R.id.seckill_goods_info_type)
                            .setText("\u5df2\u7ed3\u675f")
                        requireView().findViewById<LinearLayout>(R.id.seckill_goods_info_finish)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<RelativeLayout>(R.id.item_seckill_home_goods_plan_la)
                            .setVisibility(View.VISIBLE)
                        setDetailData()
                                            return
                    }
                    // States 0 and 4 leave the when and continue with the start-time and reminder
                    // views below.
                    0, 4 -> {}
                    else -> {
                        setDetailData()
                        return
                    }
                }

                //准时开枪
                requireView().findViewById<TextView>(R.id.seckill_goods_info_type)
                    .setText("\u51c6\u65f6\u5f00\u67aa")
                requireView().findViewById<TextView>(R.id.seckill_goods_info_time)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<DownView>(R.id.seckill_home_goods_countdownViewTest1)
                    .setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.seckill_goods_info_finish)
                    .setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.item_seckill_home_goods_plan_la)
                    .setVisibility(View.GONE)
                Log.e("this", "nextDateTime==" + goodsBean!!.nextDateTime)
                Log.e(
                    "this",
                    "getSecKillTime==" + AppUntil.getSecKillTime(goodsBean!!.nextDateTime)
                )
                // The start time shown comes from nextDateTime through AppUntil.getSecKillTime,
                // not from tradeTime.
                requireView().findViewById<TextView>(R.id.seckill_goods_info_time)
                    .setText("" + AppUntil.getSecKillTime(goodsBean!!.nextDateTime))
                // Only "0" gets the time-plus-reminder label, and any other value gets the cancel
                // label. This matches the else branch in updateSubUi and the check in the button
                // handler.
                if (goodsBean!!.subStatus == "0") {
                    requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                        .setText("$time\n\u63d0\u9192\u6211")
                } else {
                    requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                        .setText("\u53d6\u6d88\u63d0\u9192")
                }
                requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            getContext()!!,
                            R.color.seckill_color
                        )
                    )
                setDetailData()
            }

            // Marks the error data so a status is shown and passes it to onChanged; fields keep
            // their previous values.
            override fun onErr(url: String, data: ResponseData) {
                data.isShowStat = true
                onChanged(data)
            }

            override fun onFinish() {
            }
        })
    }

    //秒杀校验
    fun checkSeckillGoods() {

        // The second argument is the fixed string "1". A successful response opens the
        // commit-order screen for the same idVal.
        repository!!.checkSecKill(idVal, "1", object : ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                SecKillCommitOrderActivity.toSeckillCommitOeder(context!!, idVal)
            }

            override fun onErr(url: String, data: ResponseData) {
                // 6007 only shows a message. 6002 and 6006 share one message and mark the goods as
                // state 5. 6004 marks it as state 2. Any other code shows the server's message.
                when (data.code) {
                    6007 ->{
                        toast("\u8d85\u8fc7\u9650\u8d2d\u5566\uff0c\u770b\u770b\u5176\u4ed6\u5546\u54c1\u5427")
                    }
                    6002, 6006 -> {
                        toast("\u6162\u4e86\u4e00\u70b9\uff0c\u62a2\u5149\u5566")
                        updateSeckStateUi(data.code)
                    }
                    6004 -> {
                        toast("\u6d3b\u52a8\u5df2\u7ed3\u675f\u4e86")
                        updateSeckStateUi(data.code)
                    }
                    else ->{
                        toast(data.mess)
                    }
                }
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Writes the new state into both goodsType and goodsBean.state, so the next button click and
     * any reader of the bean see the same value. goodsBean is dereferenced with !!, which holds
     * here because this path starts from goodsType 1, which is only set from a loaded bean. Codes
     * other than those listed change nothing.
     */
    private fun updateSeckStateUi(code: Int) {
        when (code) {
            6002, 6006 -> {
                goodsType = 5
                goodsBean!!.state = goodsType.toString()
                requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                    .setText("\u62a2\u5149\u5566")
                requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            getContext()!!,
                            R.color.seckill_finish_color
                        )
                    )
            }
            6004 -> {
                goodsType = 2
                goodsBean!!.state = goodsType.toString()
                requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                    .setText("\u5df2\u7ed3\u675f")
                requireView().findViewById<TextView>(R.id.commdity_seckill_goods_type)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            getContext()!!,
                            R.color.seckill_finish_color
                        )
                    )
                requireView().findViewById<TextView>(R.id.seckill_goods_info_type)
                    .setText("\u5df2\u7ed3\u675f")
                requireView().findViewById<LinearLayout>(R.id.seckill_goods_info_finish)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.item_seckill_home_goods_plan_la)
                    .setVisibility(View.VISIBLE)
            }
        }
    }

    //列表展示
    fun getRecommendList() {
        // The fixed arguments 1 and 6 are passed unchanged. On success the result list replaces
        // the adapter's data through SetGoodsData; errors leave the grid empty.
        repository!!.getRecommendList(1, 6, object : ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                goodsInfoAdapter!!.SetGoodsData((data.data as ListBean<BrandShopGoodsBean>).dataList)
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    var idVal = ""
    /**
     * Mirrors the server state for the button handler; it starts at 0 until the detail response
     * sets it.
     */
    var goodsType = 0
    var subStatus = "0" //1 提醒过 0 没提醒过
    /**
     * Copied from goodsBean in setDetailData and converted to the server date when adding or
     * cancelling a reminder.
     */
    var nextDateTime = 0L
    /**
     * Closing the dialog clears the captured reference and then finishes the root activity, so the
     * user cannot stay on this goods item.
     */
    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        closeDalog = CloseBusinessDialog(root(),"\u5546\u54c1\u4e0b\u67b6\u4e2d",
            "\u5546\u54c1\u5df2\u4e0b\u67b6\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u4e0e\u5e97\u5bb6\u8054\u7cfb\u54a8\u8be2",
            object : CloseBusinessDialog.CloseBusinessListener {
                override fun close(type: Int) {
                    closeDalog?.let { closeDalog = null }
                    root().finish()
                }
            })
        closeDalog?.show()
    }
}
