/*
 * Shows a goods detail page: a scrollable top area supplied by the subclass, above a slide-up
 * detail panel with two tabs, one for the web description and one for the attribute list.
 * Subclasses give the top layout id and override the empty hook methods. upDataUi wires
 * CommdityViewModel LiveData to those hooks, and the get* methods start the ViewModel requests
 * whose results reach them. Setup in initData runs in a fixed order: build the child fragments and
 * show the web one, register click and slide listeners, build the tab text list, hook the scroll
 * listener, then register the observers. Scroll and slide status changes are passed to a single
 * optional StatucChangedlistener.
 */
package com.solmetec.appclient.commdity.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commdity.CommdityViewModel
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsInfoActivityData
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.view.slide.SlideDetailsLayouts
import com.solmetec.applib.view.viewgroup.MyScrollView
import com.solmetec.applib.vo.BaseFragment

/**
 * Needs a CommdityActivity host, because onAttach and the share click cast the activity to it.
 */
abstract class BaseGoodsInfoFragment : BaseFragment, View.OnClickListener, SlideDetailsLayouts.OnSlideDetailsListener {

    var sellerCode: String? = null
    var goodsId: String? = null
    var shopId: String? = null
    var thematicCode: String? = ""
    var actType: String? = ""

    /**
     * Skips the toast when the fragment has no context, or the message is empty or is the literal
     * text "null".
     */
    fun toast(mess: String) {
        if (context != null && !TextUtils.isEmpty(mess) && mess != "null") {
            AppUntil.toast(context!!, mess)
        }
    }

    var viewModel: CommdityViewModel? = null


    constructor()

    /**
     * These values do not last: onAttach overwrites all five fields from the host activity.
     */
    constructor(sellerCode: String?, shopId: String?, goodsId: String?, thematicCode: String?, actType: String?) {
        this.sellerCode = sellerCode
        this.goodsId = goodsId
        this.shopId = shopId
        this.thematicCode = thematicCode
        this.actType = actType
    }

    /**
     * Copies the identifiers from the host, so the activity's values win over any constructor
     * arguments; any other host type throws ClassCastException here.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        sellerCode = (activity as CommdityActivity).sellerCode
        goodsId = (activity as CommdityActivity).goodsId
        shopId = (activity as CommdityActivity).shopId
        thematicCode = (activity as CommdityActivity).thematicCode
        actType = (activity as CommdityActivity).actType
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_info
    }

    /**
     * Stores the bean before calling setPageInfo, so overrides can also read datas; setDetailData
     * builds its tabs from datas only at the moment it runs.
     */
    open fun setInfos(datas: NewGoodsInfoBean) {
        this.datas = datas
        setPageInfo(datas)
    }

    open fun setPageInfo(goodsData: NewGoodsInfoBean) {}

    /**
     * A layout id of 0 or less leaves goods_info_top_linear untouched; otherwise its children are
     * cleared and the inflated layout becomes child 0 at full width and wrapped height.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, CommdityViewModel::class.java)
        if (getGoodsInfoTopLayout() > 0) {
            goods_info_top_linear = mView.findViewById(R.id.goods_info_top_linear)
            goods_info_top_linear?.removeAllViews()
            val from = LayoutInflater.from(context)
            val oldContent = from.inflate(getGoodsInfoTopLayout(), null)
            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            goods_info_top_linear?.addView(oldContent, 0, lp)

        }
        super.initView()
    }

    var datas: NewGoodsInfoBean? = null
    var goodsConfigFragment: GoodsConfigFragment? = null
    var goodsInfoWebFragment: GoodsInfoWebFragment? = null
    /**
     * The order matters: setDetailData in initViews sets nowFragment, which switchFragment
     * dereferences, and the tab list built in initData() must exist before scrollCursor colours
     * the tabs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initViews()
        initListener()

        // This reassigns fragmentList to a new empty list, dropping the two fragments
        // setDetailData added to it just before.
        initData()
        setOnChange()
        upDataUi()


    }

    private var goods_info_top_linear: LinearLayout? = null


    /**
     * Reads scrollY again from the view instead of using the callback arguments, and forwards it
     * only when a status listener is set.
     */
    private fun setOnChange() {
        requireView().findViewById<MyScrollView>(R.id.sv_goods_info).setOnScrollChanged(object : MyScrollView.OnScrollChanged {
            override fun onScroll(v: View?, scrollX: Int, scrolly: Int, oldScrollX: Int, oldScrollY: Int) {
                val scrollY = requireView().findViewById<MyScrollView>(R.id.sv_goods_info).scrollY
                statlistener?.onScrollGoodsInfoChanaged(scrollY)
            }

        })
    }

    /**
     * statChange receives 1 when the detail panel opens and 2 for any other slide status, as sent
     * by onStatucChanged.
     */
    interface StatucChangedlistener {
        fun statChange(co: Int)
        fun onScrollGoodsInfoChanaged(scrollY: Int)
    }

    private var statlistener: StatucChangedlistener? = null
    fun setStatlistener(statlistener: StatucChangedlistener) {
        this.statlistener = statlistener
    }

    private fun initListener() {
        requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_pull_up).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_goods_detail)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_goods_config)!!.setOnClickListener(this)
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)!!.setOnSlideDetailsListener(this)
        requireView().findViewById<ImageView>(R.id.ll_backs).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ll_shares).setOnClickListener(this)
    }

    private fun initViews() {
        requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.hide()
        /**
         * 设置详情数据
         */
        setDetailData()
    }

    /**
     * When datas or its attribute list is null, the config tab gets an empty list. Only the web
     * fragment is attached, through replace on fl_content. The config fragment is added the first
     * time its tab is clicked.
     */
    fun setDetailData() {


        val attrs = datas?.goodsInfo?.getGoodsAttrlist() ?: ArrayList<GoodsAttrBean>()

        val descStr = datas?.getGoodsDescStr()


        goodsConfigFragment = GoodsConfigFragment()
        goodsConfigFragment!!.setInfos(attrs)
        goodsInfoWebFragment = GoodsInfoWebFragment()
        goodsInfoWebFragment!!.setInfos(descStr)

        fragmentList.add(goodsConfigFragment!!)
        fragmentList.add(goodsInfoWebFragment!!)

        nowFragment = goodsInfoWebFragment
        childFragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment!!).commitAllowingStateLoss()
    }

    private var fragmentList: MutableList<Fragment> = ArrayList()
    private var tabTextList: MutableList<TextView>? = null


    private fun initData() {
        fragmentList = ArrayList()
        tabTextList = ArrayList()
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_detail))
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_config))
    }


    /**
     * Scrolls the upper page to the top and closes the detail panel with animation; it matches the
     * fab_up_slide click.
     */
    fun backToTop() {
        requireView().findViewById<MyScrollView>(R.id.sv_goods_info)?.smoothScrollTo(0, 0)
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)?.smoothClose(true)
    }

    fun showGoodsDetail() {
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)?.smoothOpen(true)
    }

    /**
     * The tab indices 0 (detail) and 1 (config) must match the order of tabTextList, which is
     * tv_goods_detail then tv_goods_config.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_backs -> root().finish()
            R.id.ll_shares -> {
                (activity as CommdityActivity).showShareDialog()
            }
            R.id.fab_up_slide -> {
                requireView().findViewById<MyScrollView>(R.id.sv_goods_info)!!.smoothScrollTo(0, 0)
                requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)!!.smoothClose(true)
            }
            R.id.ll_goods_detail -> {
                nowIndex = 0
                scrollCursor()
                switchFragment(nowFragment, goodsInfoWebFragment as Fragment)
                nowFragment = goodsInfoWebFragment
            }
            R.id.ll_goods_config -> {
                nowIndex = 1
                scrollCursor()
                switchFragment(nowFragment, goodsConfigFragment as Fragment)
                nowFragment = goodsConfigFragment
            }
            R.id.ll_pull_up -> requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)!!.smoothOpen(true)
            else -> {
            }
        }
    }


    /**
     * Both branches hide the up button and the title bar. Only the top padding view differs: it is
     * visible when the panel is OPEN and gone otherwise.
     */
    override fun onStatucChanged(status: SlideDetailsLayouts.Status) {
        if (status == SlideDetailsLayouts.Status.OPEN) {
            requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.hide()
            statlistener?.statChange(1)
            requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.GONE
            requireView().findViewById<View>(R.id.v_item_tab_top_padding).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.hide()
            statlistener?.statChange(2)
            requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.GONE
            requireView().findViewById<View>(R.id.v_item_tab_top_padding).visibility = View.GONE
        }
    }


    private var fragmentTransaction: FragmentTransaction? = null

    /**
     * Nothing happens when the target is already current. Otherwise the current fragment is hidden
     * and not replaced, so both tabs keep their views and state. fromFragment must not be null, so
     * setDetailData has to run first.
     */
    private fun switchFragment(fromFragment: Fragment?, toFragment: Fragment) {
        if (nowFragment != toFragment) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            if (!toFragment.isAdded) { // 先判断是否被add过
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.fl_content, toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，add下一个到当前Fragment中
            } else {
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
            }
        }
    }

    private var fromX: Float = 0.toFloat()//移动光标位置
    private var nowIndex: Int = 0//上次fragmeng位置
    private var nowFragment: Fragment? = null//上次fragmengt

    /**
     * The cursor moves by whole tab widths. With a 180 px cursor and index 1, toX is 180; fromX is
     * then set to 180, so the next move to index 0 animates from 180 back to 0. fillAfter keeps
     * the cursor at its end position.
     */
    private fun scrollCursor() {
        val nowIndex = nowIndex
        var toX = (requireView().findViewById<View>(R.id.v_tab_cursor)!!.width * nowIndex).toFloat()//获取指定item距离左边的距离
        val animation = TranslateAnimation(fromX, toX, 0f, 0f)//创建移动动画
        animation.fillAfter = true
        animation.duration = 50  //动画持续时间（50毫秒）
        this.fromX = (this.nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor)!!.width).toFloat()//赋值
        requireView().findViewById<View>(R.id.v_tab_cursor)!!.startAnimation(animation)//执行动画
        // Colours the selected tab #1351BD and every other tab #454552.
        for (i in 0 until tabTextList!!.size) {
            tabTextList!![i].setTextColor(if (i == this.nowIndex) Color.parseColor("#1351BD") else Color.parseColor("#454552"))
        }
    }

    abstract fun getGoodsInfoTopLayout(): Int

    /**
     * The call is skipped for logged-out users; shopId must be non-null, or the !! throws.
     */
    fun getStoreShopCardInfo() {
        if (AppUntil.isLogin()) {
            viewModel!!.getStoreShopCardInfo(shopId!!)
        }
    }

    /**
     * Does nothing until datas is set. The brand id, shopId and goodsId are asserted non-null.
     */
    fun getCommdityCouponList(sortWay: String) {
        val datas = datas
        if (datas != null) {
            val brandId = datas.getSubBrandIdStr()
            viewModel!!.getGoodsCouponList(shopId!!, goodsId!!, brandId!!, sortWay)
        }

    }

    private fun getShopCardNum() {
        if (AppUntil.isLogin()) {
            viewModel!!.getShopCardNum()
        }

    }

    /**
     * String concatenation turns a null shopId into the text "null" here, and does the same for
     * goodsId in getGoodsActivityList.
     */
    fun getShopInfo() {
        viewModel!!.getShopInfo("" + shopId)
    }


    /**
     * Requests coupons under the two keys "dialog" and "detail"; upDataUi uses the same keys to
     * get the two coupon lists it observes.
     */
    fun getCouponList() {
        getCommdityCouponList("dialog")
        getCommdityCouponList("detail")
    }

    fun getSpOrDis() {
        viewModel!!.getSpOrDisDetail(shopId!!, goodsId!!)


    }


    fun getGoodsActivityList() {
        viewModel!!.getGoodsActivityList("" + shopId, "" + goodsId)
    }

    /**
     * A logged-out user is sent to LoginActivity with request value 1 instead of claiming the
     * coupon.
     */
    fun getCouponById(ids: String) {
        if (AppUntil.isLogin()) {
            viewModel!!.getGoodsCoupon(ids)

        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }


    /**
     * Every observer is tied to this fragment's lifecycle. Several of them assert the delivered
     * value is non-null, so a null posted to shopCardInfo, canuserList, buyGoodsNum, the coupon
     * lists or commListInfo throws.
     */
    private fun upDataUi() {
        viewModel!!.shopCardInfo.observe(this, androidx.lifecycle.Observer {
            setStoreShopCardInfo(it!!)
        })
        // These status values act as one-shot flags: the hook runs on 1, then 0 is posted so the
        // observer ignores the value until another 1 arrives.
        viewModel!!.reduceStat.observe(this, androidx.lifecycle.Observer {
            if (it == 1) {
                refreshShopCard()
                viewModel!!.reduceStat.postValue(0)
            }
        })
        viewModel!!.addStat.observe(this, androidx.lifecycle.Observer {
            if (it == 1) {
                refreshShopCard()
                viewModel!!.addStat.postValue(0)
            }
        })

        viewModel!!.addShopCardStat.observe(this, androidx.lifecycle.Observer {
            if (it == 1) {
                addGoodsToShopCardOk()
                viewModel!!.addShopCardStat.postValue(0)
            }
        })

        viewModel!!.sshopCardNum.observe(this, androidx.lifecycle.Observer {

        })


        viewModel!!.canuserList.observe(this, androidx.lifecycle.Observer {
            setCanuserListOk(it!!)
        })

        viewModel!!.goodsAcInfo.observe(this, androidx.lifecycle.Observer {
            setGoogsInfoTags(it)
        })

        viewModel!!.shppCardInfosErr.observe(this, androidx.lifecycle.Observer {
            setStoreShopCardInfoErr()
        })

        viewModel!!.goodsActivity.observe(this, androidx.lifecycle.Observer {
            setActivityinfo(it)
        })

        /**
         * 是否购买数量
         */
        viewModel!!.buyGoodsNum.observe(this, androidx.lifecycle.Observer {
            toCommitOrder(it!!)
        })
        /**
         * coupon
         */
        viewModel!!.getCouponList("dialog").observe(this, androidx.lifecycle.Observer {
            setCouponDilog(it!!)
        })
        viewModel!!.getCouponList("detail").observe(this, androidx.lifecycle.Observer {
            setCouponDetil(it!!)
        })

        // Unlike the flags above, couponStat is not reset to 0, so a value of 1 that is still held
        // calls getCouponListOk again whenever it is delivered once more.
        viewModel!!.couponStat.observe(this, androidx.lifecycle.Observer {
            if (it == 1) {
                getCouponListOk()
            }
        })

        viewModel!!.shopData.observe(this, androidx.lifecycle.Observer {
            setShopData(it)
        })

        viewModel!!.commListInfo.observe(this, androidx.lifecycle.Observer {
            getCommListInfoOk(it!!)
        })

        viewModel!!.goodsCommentLiveData.observe(this, androidx.lifecycle.Observer {
            setGoodsDetailInfo(it)
        })
    }

    /**
     * The hooks from here down have empty bodies. A subclass overrides only those whose ViewModel
     * results it displays.
     */
    open fun setGoodsDetailInfo(data: GoodsDetailComment?) {

    }

    open fun refreshShopCard() {
    }

    open fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {

    }

    open fun addGoodsToShopCardOk() {

    }

    open fun setCanuserListOk(data: List<NewGoodsInfoBean>) {

    }

    open fun setGoogsInfoTags(it: SpOrDisDetailData?) {

    }

    open fun setStoreShopCardInfoErr() {

    }

    open fun setActivityinfo(it: GoodsInfoActivityData?) {

    }

    open fun setCouponDilog(couponList: List<Map<String, Any>>) {

    }

    open fun setCouponDetil(couponList: List<Map<String, Any>>) {

    }

    open fun getCouponListOk() {

    }

    open fun setShopData(shopDatas: Map<String, Any>?) {

    }


    open fun toCommitOrder(commitOrderData: ArrayList<CommitGoodsData>) {

    }

    open fun getCommListInfoOk(commitOrderData: ArrayList<OpenCardItem>) {

    }


}
