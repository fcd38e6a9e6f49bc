/*
 * Shows a product page as three pager tabs (product info, details and reviews) under a title bar
 * and above a bottom action bar. The arguments read in initView feed a view-model request in
 * getWebGoodsInfo. When setPageInfo receives a non-null NewGoodsInfoBean, InitItemFra builds the
 * child fragments, the pager adapter and the tabs. The info page is given this fragment through
 * both of its listener setters, and in return it sends cart badge counts, scroll offsets that fade
 * the title bar in, and state codes that slide the tabs and title text. Most bottom-bar clicks are
 * forwarded to that same info page, so they only act once the pages are built.
 */
package com.solmetec.appclient.commdity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ItemTitlePagerAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.commdity.fragment.BaseGoodsInfoFragment
import com.solmetec.appclient.commdity.fragment.GoodsCommentFragment
import com.solmetec.appclient.commdity.fragment.GoodsDetailFragment
import com.solmetec.appclient.commdity.fragment.GoodsInfoFragment
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.textview.CircleView
import com.solmetec.applib.view.viewpager.NoScrollViewPager
import java.util.Locale

/**
 * Implements the two listener interfaces handed to the info page plus TabLayout's tab listener, so
 * one instance handles both the tab styling and the callbacks from the info page.
 */
class CommdityFrgment : CustomFragment(), GoodsInfoFragment.Clicklistener,
    TabLayout.OnTabSelectedListener, BaseGoodsInfoFragment.StatucChangedlistener {
    //商品界面mode解析
    private var viewModel: CommdityViewModel? = null
    /**
     * goodsId and shopId come from the arguments; InitItemFra force-unwraps both for the review
     * page, so they must be set before data is shown.
     */
    private var goodsId: String? = null
    private var shopId: String? = null

    private var thematicCode: String? = ""           //主题活动参数：从上个页面带过来的
    private var actType: String? = ""               //从上个页面带过来的
    /**
     * Index of the last selected tab, written in onTabSelected.
     */
    private var currentpage: Int = 0
    /**
     * Last state code passed to statChange; it starts at 2, the code that runs downAnimation.
     */
    private var oneIt = 2
    private var sellerCode: String? = null;
    private val fragmentList = ArrayList<Fragment>()    //标签页对应的Fragment

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        //界面重新加载
        getWebGoodsInfo()
    }

    //分享的内容数据
    fun getShareInfo(): NewGoodsInfoBean? {

        return datas
    }

    /**
     * Latest product bean; it is null until setPageInfo receives one, and the buy button does
     * nothing while it is null.
     */
    private var datas: NewGoodsInfoBean? = null
    override fun setShopCardNum(num: String) {
        // Only the exact text "0" hides the badge; any other text, empty included, shows it, and
        // the text is set in both cases.
        if (num == "0") {
            requireView().findViewById<CircleView>(R.id.goods_info_shop_card_num).visibility =
                View.GONE
        } else {
            requireView().findViewById<CircleView>(R.id.goods_info_shop_card_num).visibility =
                View.VISIBLE
        }
        requireView().findViewById<CircleView>(R.id.goods_info_shop_card_num)
            .setText(num)
    }

    override fun setPageInfo(data: Any) {
        // The cast accepts only a NewGoodsInfoBean or null; a null leaves the existing pages
        // untouched.
        datas = data as NewGoodsInfoBean?
        if (datas != null) {
            // Each non-null bean rebuilds all three pages from scratch.
            InitItemFra()
            setBottom()
        }
    }

    private fun setBottom() {
    }

    override fun onDestroyView() {
        // Once these references are dropped, the forwarding bottom-bar clicks do nothing until
        // InitItemFra creates new pages.
        if (goodsInfoFragment != null) {
            goodsInfoFragment = null
        }
        if (goodsDetailFragment != null) {
            goodsDetailFragment = null
        }
        if (goodsEvaluateFragment != null) {
            goodsEvaluateFragment = null
        }
        super.onDestroyView()
    }

    override fun getContentId(): Int
        = R.layout.fragment_commdity

    override fun initView() {
        // Scroll distance over which the title bar fades from transparent to opaque.
        scrollTopHeight =
            resources.getDimensionPixelSize(R.dimen.dimen_88px)
        // All arguments are read before super.initView and before the request in initData uses
        // them.
        sellerCode = arguments?.getString("sellerCode")
        goodsId = arguments?.getString("goodsId")
        shopId = arguments?.getString("shopId")
        thematicCode = arguments?.getString("thematicCode")
        actType = arguments?.getString("actType")

        viewModel = AppUntil.obtainViewModel(this, CommdityViewModel::class.java)

        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Click handlers and observers are registered before the request starts, so its result
        // reaches observers that are already in place.
        setOnclicks()
        upDataUi()
        getWebGoodsInfo()
    }

    private var titles: Array<String>? = null
    private var goodsInfoFragment: BaseGoodsInfoFragment? = null
    private var goodsDetailFragment: GoodsDetailFragment? = null
    private var goodsEvaluateFragment: GoodsCommentFragment? = null
    private fun InitItemFra() {
        // The tab listener is removed first and added back at the end, so repeated rebuilds never
        // register it twice and the style callbacks don't run while the tabs are replaced.
        requireView().findViewById<TabLayout>(R.id.psts_tabs)
            .removeOnTabSelectedListener(this)
        requireView().findViewById<NoScrollViewPager>(R.id.vp_content)
            .removeAllViews()
        // The order pages are added fixes their indices: 0 is info, 1 is details and 2 is reviews,
        // and toCommentTab depends on index 2.
        fragmentList.clear()
        goodsInfoFragment = GoodsInfoFragment()
        goodsInfoFragment!!.setInfos(datas!!)
        (goodsInfoFragment as? GoodsInfoFragment)?.setClicklistener(this)
        goodsInfoFragment!!.setStatlistener(this)
        fragmentList.add(goodsInfoFragment!!)

        goodsDetailFragment = GoodsDetailFragment()
        goodsDetailFragment!!.setInfos(
            if (datas?.goodsInfo?.getGoodsAttrlist() == null) ArrayList() else datas?.goodsInfo?.getGoodsAttrlist()!!,
            datas?.getGoodsDescStr()
        )
        fragmentList.add(goodsDetailFragment!!)

        // Both IDs are force-unwrapped, so a null argument throws here.
        goodsEvaluateFragment = GoodsCommentFragment.newInstance(shopId!!, goodsId!!, 0)
        // fragment需要传值，所以这里需要做此处理
        fragmentList.add(goodsEvaluateFragment!!)
        titles = arrayOf("商品", "详情", "评价")

        //初始化Fragment与TabLayout关联
        requireView().findViewById<TabLayout>(R.id.psts_tabs).removeAllTabs()
        for (title in titles!!) {
            requireView().findViewById<TabLayout>(R.id.psts_tabs)
                .addTab(
                    requireView().findViewById<TabLayout>(R.id.psts_tabs).newTab()
                        .setText(title)
                )
        }
        requireView().findViewById<TabLayout>(R.id.psts_tabs)
            .setupWithViewPager(requireView().findViewById<NoScrollViewPager?>(R.id.vp_content))

        requireView().findViewById<NoScrollViewPager>(R.id.vp_content)
            .adapter = ItemTitlePagerAdapter(
            childFragmentManager,
            fragmentList, titles!!
        )
        // A limit of 3 keeps all three pages alive while switching tabs, so none of them is
        // recreated.
        requireView().findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 3
        requireView().findViewById<TabLayout>(R.id.psts_tabs).addOnTabSelectedListener(this)
        // Custom tab views are applied last, after the adapter is attached, so they land on the
        // tabs that exist at the end of the setup.
        setTabItems()
    }

    private fun setTabItems() {
        // Every tab gets the custom layout. Only tab 0 is marked selected and bold because it is
        // the page shown first; later changes come through the tab callbacks.
        for (i in titles!!.indices) {
            val tab = requireView().findViewById<TabLayout>(R.id.psts_tabs).getTabAt(i)!!
            tab.setCustomView(R.layout.goods_detail_tab_item)
            if (i == 0) {
                tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab.customView!!.findViewById<TextView>(R.id.item_text).typeface =
                    Typeface.DEFAULT_BOLD
                tab.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            }
            val textView: TextView = tab.customView!!.findViewById(R.id.item_text) as TextView
            textView.text = titles!![i]
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Selected and unselected states mirror each other: bold text with the indicator selected,
        // or plain text with the indicator cleared.
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
        tab.customView!!.findViewById<TextView>(R.id.item_text).typeface =
            Typeface.DEFAULT_BOLD
        tab.customView!!.findViewById<View>(R.id.item_view).isSelected = true
        currentpage = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
        tab.customView!!.findViewById<TextView>(R.id.item_text).typeface =
            Typeface.DEFAULT
        tab.customView!!.findViewById<View>(R.id.item_view).isSelected =
            false
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    //获取商品的信息
    private fun getWebGoodsInfo() {

        setHashData(false)
        viewModel?.let {
            // No request is made when AppUntil.isStrNull reports goodsId; each value is turned
            // into a string by concatenation before the call.
            if (!AppUntil.isStrNull(goodsId)) {
                it.getGoodsinfo(
                    "" + sellerCode,
                    "" + shopId,
                    "" + goodsId,
                    "" + thematicCode,
                    "" + actType
                )
            }
        }
    }

    private fun setOnclicks() {
        requireView().findViewById<TextView>(R.id.iv_back).onNoDoubleClick {
            root().finish()
        }
        // Assumes the host activity is a CommdityActivity; any other host makes this cast throw.
        requireView().findViewById<ImageView>(R.id.iv_shares).onNoDoubleClick {
            (activity as CommdityActivity).showShareDialog()
        }
        // These four actions use safe casts, so they do nothing until InitItemFra has created the
        // info page.
        requireView().findViewById<LinearLayout>(R.id.commdity_dianpu).onNoDoubleClick {
            (goodsInfoFragment as? GoodsInfoFragment)?.toStore()
        }
        requireView().findViewById<LinearLayout>(R.id.commdity_xunjia).onNoDoubleClick {
            (goodsInfoFragment as? GoodsInfoFragment)?.toChats()
        }
        requireView().findViewById<LinearLayout>(R.id.goods_info_shop_card)
            .onNoDoubleClick {
                (goodsInfoFragment as? GoodsInfoFragment)?.openCardDialog()
            }
        requireView().findViewById<TextView>(R.id.goods_info_add_card)
            .onNoDoubleClick {
                (goodsInfoFragment as? GoodsInfoFragment)?.showAddCardDialog()
            }
        requireView().findViewById<TextView>(R.id.goods_info_buy)
            .onNoDoubleClick {
                // Buying also requires the bean delivered to setPageInfo.
                if (datas != null) {
                    (goodsInfoFragment as? GoodsInfoFragment)?.toCommitInfo()
                }
            }
    }

    private var scrollTopHeight = 0
    override fun statChange(it: Int) {
        // Any code other than 1 or 2 is stored without running an animation.
        oneIt = it
        when (oneIt) {
            1 -> {
                upAnimation();
            }
            2 -> {
                downAnimation()
            }
        }
    }

    private fun upAnimation() {
        // Both animations move the tab strip and the title text by this same distance in opposite
        // directions; here the tabs go to -height while the title rises from +height to 0.
        var height = requireContext().resources.getDimension(R.dimen.dimen_58px)
        val view_tab =
            ObjectAnimator.ofFloat(
                requireView().findViewById<TabLayout>(R.id.psts_tabs),
                "translationY",
                -height
            )
        val view_title = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.txt_commdity_info_title)!!,
            "translationY",
            height, 0f
        )
        val animSet = AnimatorSet()
        // The children share 400 ms and linear timing because an AnimatorSet's duration and
        // interpolator are applied to all its child animators.
        animSet.setDuration(400)
            .setInterpolator(LinearInterpolator())
        animSet.playTogether(view_tab, view_title)

        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(
                animator: Animator
            ) {
                // The title is made visible as the slide starts, so it is seen moving into place.
                requireView().findViewById<TextView>(R.id.txt_commdity_info_title).visibility =
                    View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
        )
        animSet.start()
    }

    private fun downAnimation() {
        var height = requireContext().resources.getDimension(R.dimen.dimen_58px)
        // Reverses upAnimation: the tabs return from -height to 0 and the title slides from 0 down
        // to +height.
        val view_tab =
            ObjectAnimator.ofFloat(
                requireView().findViewById<TabLayout>(R.id.psts_tabs), "translationY", -height, 0f
            )
        val view_title = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.txt_commdity_info_title),
            "translationY", 0f, height
        )
        val animSet = AnimatorSet()

        animSet.setDuration(400)
            .setInterpolator(LinearInterpolator())
        animSet.playTogether(view_title, view_tab)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(
                animator: Animator
            ) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // The title is left visible at the end, shifted down by height.
                requireView().findViewById<TextView>(R.id.txt_commdity_info_title).visibility =
                    View.VISIBLE
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
        )
        animSet.start()
    }

    override fun onScrollGoodsInfoChanaged(scrollY: Int) {
        _mActivity?.let {
            // Any positive offset shows the title bar and hides the host's back control; zero or
            // less hides the bar and shows the control again.
            if (scrollY > 0) {
                // Alpha is the scrolled fraction rounded to one decimal. With a scrollTopHeight of
                // 88 and scrollY of 30, 30/88 ≈ 0.341 becomes "0.3", so alpha changes in steps of
                // 0.1.
                if (scrollY < scrollTopHeight) {
                    // 固定用点作小数分隔符，保证能解析回浮点数
                    val f: Float = java.lang.String.format(
                        Locale.US,
                        "%.1f",
                        (scrollY.toFloat()) * 1 / scrollTopHeight
                    ).toFloat()
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_root).alpha =
                        f
                } else {
                    // At or past scrollTopHeight the bar is fully opaque.
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_root).alpha =
                        1f
                }
                (it as CommdityActivity).setBackVisi(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.ll_title_root).visibility =
                    View.VISIBLE
            } else {
                (it as CommdityActivity).setBackVisi(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.ll_title_root).visibility =
                    View.GONE
            }
        }
    }

    //进入评论
    fun toCommentTab() {
        try {
            // Shows the title bar fully opaque, as if scrolled past the fade distance, then
            // switches to page 2, the reviews page. Any exception, such as requireView failing
            // when no view exists, is ignored.
            requireView().findViewById<RelativeLayout>(R.id.ll_title_root).alpha = 1f
            (_mActivity as CommdityActivity).setBackVisi(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.ll_title_root).visibility =
                View.VISIBLE
            requireView().findViewById<NoScrollViewPager>(R.id.vp_content)
                ?.setCurrentItem(2)
        } catch (_exception: Exception) {

        }
    }

    private fun upDataUi() {
        // Registers the base view model and three observers tied to this fragment's lifecycle.
        viewModel!!.run {
            setBaseUpdata(this as BaseViewModel)
            goodsInfos.observe(this@CommdityFrgment, Observer<NewGoodsInfoBean?> {
                // Values are passed to setData unwrapped, so this observer expects the view model
                // never to post a null bean.
                setData(it!!)
            })
            goodsInfoStat.observe(this@CommdityFrgment, Observer<ResponseData> {
                onChanged(it)
            })
            goodsNotShow.observe(this@CommdityFrgment, Observer<Int> {
                // Only the value 1 shows the dialog. Posting 0 right afterwards means a
                // re-delivered value, for example when the observers are attached again, won't
                // show it a second time.
                if (it != null && it == 1) {
                    (activity as CommdityActivity).showCloseBusinessDiglog()
                    this.goodsNotShow.postValue(0)
                }
            })
        }
    }


}
