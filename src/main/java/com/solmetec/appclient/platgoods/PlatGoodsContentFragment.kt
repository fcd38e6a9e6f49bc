/*
 * Shows one product on three pages (goods, details, reviews) in a view pager with custom tab
 * views, fed by a view model that loads the product info and a brand goods list. initData wires
 * the clicks, subscribes to the view model, then sends the requests. When product info is handed
 * to setPageInfo, the pages are rebuilt and the bottom settle bar is refreshed. Brand goods go
 * straight to the goods page if it exists, otherwise they wait in brandList. Settle taps check
 * login, listing state and stock before opening the commit screen. State changes from the goods
 * page slide the tab strip and the title.
 */
package com.solmetec.appclient.platgoods

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ItemTitlePagerAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.appclient.commdity.fragment.GoodsCommentFragment
import com.solmetec.appclient.commdity.fragment.GoodsDetailFragment
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.platcommit.PlatCommitActivity
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.platgoods.view.PlatInfoSettleListener
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_platgoods_content.*

class PlatGoodsContentFragment : CustomFragment(), TabLayout.OnTabSelectedListener,
    PlatInfoSettleListener, PlatGoodsInfoFragment.PageStateChangelistener {

    // Pages in tab order (goods, details, reviews), cleared and refilled on every rebuild, so
    // index 2 is always the reviews page that toCommentTab jumps to.
    private val fragmentList = ArrayList<Fragment>()
    private var tabAdapter: ItemTitlePagerAdapter? = null
    private var titles: Array<String>? = null

    var viewModel: PlatGoodsInfoViewModel? = null

    private var goodsInfoFragment: PlatGoodsInfoFragment? = null
    private var goodsDetailFragment: GoodsDetailFragment? = null
    private var goodsEvaFragment: GoodsCommentFragment? = null


    // Latest product info from setPageInfo; read for the delisted and stock checks and returned by
    // getShareInfo.
    var goodsInfo: PlatGoodsInfoData? = null

    // Holds brand goods that arrive before the goods page exists; InitItemFra passes it to each
    // new goods page, creating an empty list if nothing has arrived.
    private var brandList: MutableList<BrandShopGoodsBean>? = null

    // Ids are first copied from the host activity in onAttach, then overwritten in initView by the
    // arguments, becoming empty strings when an argument is absent; setExtraInfo can set them
    // again later.
    var goodsId: String = "";
    var activityCode: String = "";
    var resourceCode: String = "";

    // Slide distance in pixels for the tab and title animation, read in setOnclicks; it stays 0
    // until then.
    private var topTitleHeight = 0f

    fun getShareInfo(): PlatGoodsInfoData? {
        return goodsInfo
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        getWebGoodsInfo()
    }

    override fun setPageInfo(data: Any) {
        goodsInfo = data as PlatGoodsInfoData
        if (goodsInfo != null) {
            InitItemFra()
            plat_goods_settle.setPlatGoodsInfo(goodsInfo)
            setBottom()
            if (goodsInfo?.getStateOrZero() == 1) {
                //商品已下架，显示提示弹框
                var act = activity as PlatGoodsInfoActivity
                act.showCloseBusinessDiglog()
            }
        }
    }

    private fun setBottom() {

    }

    override fun onDestroyView() {
        // Only the page references and adapter are dropped; brandList and goodsInfo survive, so
        // the next rebuild can reuse them.
        goodsInfoFragment = null
        goodsDetailFragment = null
        goodsEvaFragment = null
        tabAdapter = null
        super.onDestroyView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_platgoods_content
    }

    override fun initView() {
        activityCode = arguments?.getString("activityCode") ?: ""
        resourceCode = arguments?.getString("resourceCode") ?: ""
        goodsId = (arguments?.getString("goodsId") ?: "")

        viewModel = AppUntil.obtainViewModel(this, PlatGoodsInfoViewModel::class.java)
        super.initView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not a PlatGoodsInfoActivity, the cast throws and the exception is
        // swallowed, leaving the ids unchanged.
        try {
            val conAc = activity as PlatGoodsInfoActivity
            activityCode = conAc.activityCode
            goodsId = conAc.goodsId
            resourceCode = conAc.resourceCode
        } catch (e: Exception) {

        }
    }

    fun setExtraInfo(activityCode: String, goodsId: String, resourceCode: String) {
        this.goodsId = goodsId;
        this.activityCode = activityCode;
        this.resourceCode = resourceCode;
    }

    // Clicks are wired first because that also reads topTitleHeight, and the observers are
    // registered before the request so its results reach them.
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setOnclicks()
        upDataUi()
        getWebGoodsInfo()
    }

    // Only 1 (close) and 2 (settle) are handled; any other action type is ignored.
    override fun onActionDo(actionType: Int, info: PlatGoodsInfoData?) {
        if (actionType == 1) {//关闭当前界面
            root().finish()
        } else if (actionType == 2) {//点击结算
            //先检测数量
            toCheckPay()
        }
    }

    private fun toCheckPay() {
        if (AppUntil.isLogin()) {
            // Without a goods page the count defaults to 1.
            val settleCount = goodsInfoFragment?.getNowSelectCount() ?: 1
            if (goodsInfo?.getStateOrZero() == 1) {
                AppUntil.toast(context!!, "当前商品已下架，请重新选择商品购买~")
            } else {
                // Missing stock counts as 0. Example: stock -1 skips the count check; stock 3 with
                // count 5 shows the shortage toast; stock 5 with count 5 continues to the commit
                // screen.
                val goodsStoke = goodsInfo?.getNowStocks() ?: 0
                if (goodsStoke < 0) {//库存小于0时不校验购买数量
                    toPlatCommite()
                } else if (goodsStoke < settleCount) {
                    AppUntil.toast(context!!, "商品库存不足~")
                } else {
                    toPlatCommite()
                }
            }

        } else {
            LoginActivity.toLogin(context!!, 1);
        }
    }

    private fun toPlatCommite() {
        // The count is read again here rather than passed in, so it matches the goods page at the
        // moment of the call.
        val count = goodsInfoFragment?.getNowSelectCount() ?: 1
        PlatCommitActivity.toPlatCommit(context!!, activityCode, resourceCode, goodsId, count)
    }

    private fun InitItemFra() {

        // The listener is removed before the tabs are cleared and added again after the adapter is
        // set, so repeated rebuilds never register it twice.
        platgoods_content_tabs!!.removeOnTabSelectedListener(this)
        platgoods_content_pager.removeAllViews()
        platgoods_content_tabs.removeAllTabs()

        goodsInfoFragment = PlatGoodsInfoFragment()
        goodsInfoFragment?.setChangelistener(this)
        goodsInfoFragment!!.setInfos(goodsInfo!!)
        if (brandList == null) {//初始化空数据
            brandList = java.util.ArrayList()
        }
        goodsInfoFragment!!.setBrandListData(brandList!!)
        goodsDetailFragment = GoodsDetailFragment()

        // Missing attributes become an empty list, so the details page always gets a non-null
        // list.
        val goodsAttrlist: List<GoodsAttrBean> = goodsInfo?.goodsInfo?.getGoodsAttrlist() ?: ArrayList()
        val goodsDescStr = goodsInfo?.getGoodsDescStr()

        goodsDetailFragment!!.setInfos(goodsAttrlist, goodsDescStr)

        goodsEvaFragment = GoodsCommentFragment.newInstance("", goodsId, 5)

        //重新初始化时清除旧的页面
        fragmentList.clear()
        fragmentList.add(goodsInfoFragment!!)
        fragmentList.add(goodsDetailFragment!!)
        fragmentList.add(goodsEvaFragment!!)

        titles = arrayOf("商品", "详情", "评价")
        // Tabs are created from the adapter titles once the adapter is assigned below, so
        // setTabItems, which runs afterwards, finds one tab per title.
        platgoods_content_tabs!!.setupWithViewPager(platgoods_content_pager)
        tabAdapter = ItemTitlePagerAdapter(
            childFragmentManager, fragmentList, titles!!
        )
        // A limit of 3 covers every page, so none of them is destroyed when another page is shown.
        platgoods_content_pager.offscreenPageLimit = 3
        platgoods_content_pager.adapter = tabAdapter
        platgoods_content_tabs!!.addOnTabSelectedListener(this)
        setTabItems()
    }

    // Gives each tab the custom layout and its title. The first tab is styled as selected here
    // because it is already selected before the listener is added.
    private fun setTabItems() {
        for (i_draw_tab in titles!!.indices) {
            val tab = platgoods_content_tabs!!.getTabAt(i_draw_tab)
            tab!!.setCustomView(R.layout.platgoods_tab_item)
            if (i_draw_tab == 0) {
                tab!!.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT_BOLD)
                tab!!.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            }
            (tab.customView!!.findViewById<View>(R.id.item_text) as TextView).text = titles!![i_draw_tab]
        }
    }

    // Selected style: bold text, with both the text and the indicator view in the selected state;
    // onTabUnselected reverses this.
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
        tab.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT_BOLD)
        tab!!.customView!!.findViewById<View>(R.id.item_view).isSelected = true

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
        tab.customView!!.findViewById<TextView>(R.id.item_text).setTypeface(Typeface.DEFAULT)
        tab!!.customView!!.findViewById<View>(R.id.item_view).isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    //改变顶部标题栏的显示状态
    public fun changeTopViewVisb(isVisibility: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE; nothing happens when
        // the view is absent.
        platgoods_content_title_root?.visibility = isVisibility
    }

    private fun getWebGoodsInfo() {
        setHashData(false)
        viewModel?.let {
            // Product info is requested only for a non-empty goodsId, while the brand goods list
            // is requested whenever a view model exists.
            if (!AppUntil.isStrNull(goodsId)) {
                it.getPlatGoodsInfo("" + goodsId, "" + activityCode, "" + resourceCode)
            }
            viewModel?.getBrandGoodsList()
        }


    }

    private fun setOnclicks() {
        // Until this runs, stateChange would animate over a distance of 0.
        topTitleHeight = context!!.resources.getDimension(R.dimen.dimen_58px)
        platgoods_content_pager.setNoScroll(true)
        plat_goods_settle.setListener(this);

        platgoods_content_back.onNoDoubleClick {
            root().finish()
        }
        platgoods_content_shares.onNoDoubleClick {
            val act = activity as PlatGoodsInfoActivity
            act.toShare()
        }
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // Both observers use this fragment as lifecycle owner, so updates stop when it is
        // destroyed.
        viewModel!!.getPlatGoodsInfos().observe(this, Observer<PlatGoodsInfoData> { data ->
            setData(data!!)
        })
        viewModel!!.getPlatGoodsInfoStat().observe(this, Observer<ResponseData> { stat -> onChanged(stat) })
        viewModel?.getBrandGoodsDatas()?.let { bls ->
            bls.observe(this, Observer { brands ->
                setBrandListData(brands)
            })

        }
    }

    // Null results are ignored. The safe call falls through to run only when there is no goods
    // page yet, so the list is buffered until InitItemFra hands it over.
    private fun setBrandListData(brands: MutableList<BrandShopGoodsBean>?) {
        brands?.let {
            goodsInfoFragment?.setBrandListData(it) ?: run {
                brandList = brands
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun setTitleAlp(alp: Float) {
        platgoods_content_title_root?.alpha = alp
    }

    //state 为1时标签栏上移、标题移入，否则反向
    override fun stateChange(state: Int) {

        // Example with a height of 58: state 1 moves the tabs from 0 to -58 and the title from 58
        // to 0, and any other state plays the reverse.
        if (state == 1) {
            topTitleHeight?.let {
                toAnimation(0f, -it, it, 0f)
            }
        } else {
            topTitleHeight?.let {
                toAnimation(-it, 0f, 0f, it)
            }

        }
    }

    private fun toAnimation(value1: Float, value2: Float, value3: Float, value4: Float) {
        // Runs only when both views exist. value1 and value2 move the tab strip, and value3 and
        // value4 move the title, together over 400 ms at a linear rate.
        if (platgoods_content_tabs != null && txt_platgoods_content_title != null) {
            val mAnimator1 =
                ObjectAnimator.ofFloat(platgoods_content_tabs, "translationY", value1, value2)
            val mAnimator2 = ObjectAnimator.ofFloat(
                txt_platgoods_content_title,
                "translationY",
                value3,
                value4
            );

            val set = AnimatorSet()
            set.setDuration(400)
            set.setInterpolator(LinearInterpolator())
            set.playTogether(mAnimator1, mAnimator2)
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    //动画开始时显示标题
                    txt_platgoods_content_title?.let {
                        // The title is made visible at the start and never hidden again, so after
                        // the reverse slide it stays visible, moved down by the slide distance.
                        it.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

            })
            set.start()
        }
    }

    //去评价
    fun toCommentTab() {
        // Shows the title bar fully opaque, hides the activity's back control and jumps to the
        // reviews page at index 2. Any exception, such as a host of another type, is swallowed.
        try {
            changeTopViewVisb(View.VISIBLE)
            setTitleAlp(1f)
            (_mActivity as PlatGoodsInfoActivity).setBackVisi(View.GONE)
            platgoods_content_pager?.currentItem = 2
        } catch (e: Exception) {

        }
    }
}
