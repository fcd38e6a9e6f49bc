/*
 * Shows one brand goods item as three paged tabs: goods, details and comments. initView reads the
 * brand and goods ids from the host activity's intent and obtains the view model. initData then
 * observes the view model's live data and requests the goods info. When data arrives, the pager
 * and its custom-styled tabs are rebuilt around fresh child fragments, unless the state is "1",
 * which hands over to the activity's closed-store dialog. The bottom buttons delegate to the goods
 * child fragment. That fragment calls back through BrandGoodsDetaillListener to toggle the title
 * bar, fade it, and collapse or expand the header, while sharing combines values pushed in through
 * setShareText with the selected location.
 */
package com.solmetec.appclient.brandgood

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.brandgood.fragment.BrandGoodsDetailFragment
import com.solmetec.appclient.brandgood.fragment.BrandGoodsInfoFragment
import com.solmetec.appclient.brandgood.viewmodel.BrandGoodsViewModel
import com.solmetec.appclient.commdity.fragment.GoodsCommentFragment
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.frag_brand_goods.*
import com.solmetec.appclient.constance.ConstanceParent

class BrandGoodsFragment : CustomFragment(), TabLayout.OnTabSelectedListener, CallBackListener, BrandGoodsDetaillListener,
    SharesListener {


    /**
     * Set in initView and used by initData, so initView must run first; until then the safe calls
     * make every use a no-op.
     */
    private  var viewModel: BrandGoodsViewModel? = null


    /**
     * Replaced each time data arrives; before the first result it is null, so the bottom buttons
     * that delegate to it do nothing.
     */
    private var goodsDetailFrag: BrandGoodsDetailFragment? = null
    private var goodsInfoFrag: BrandGoodsInfoFragment? = null
    private var goodsCommentFrag: GoodsCommentFragment? = null
    /**
     * Order must match titles: index 0 goods, 1 details, 2 comments. toCommentTab relies on index
     * 2 being the comment page.
     */
    private val fragmentList: MutableList<Fragment> = ArrayList()

    private var goodsId = ""
    private var brandShopId = ""
    /**
     * Updated by onTabSelected to the position of the newly selected tab.
     */
    private var currentpage = 0
    private var titles: Array<String>? = null


    override fun getContentId(): Int {
        return R.layout.frag_brand_goods
    }



    /**
     * Reads brandId and goodsId from the host activity's intent, so this fragment depends on that
     * activity having put both extras.
     */
    override fun initView() {
        super.initView()

        viewModel = AppUntil.obtainViewModel(this, BrandGoodsViewModel::class.java)
        brandShopId = activity!!.intent.getStringExtra("brandId")
        goodsId = activity!!.intent.getStringExtra("goodsId")
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initViewModel()

        // The result is not returned here; it arrives through the live data observer registered
        // just above, which is why initViewModel runs before the request.
        viewModel?.getBrandGoodsInfo(brandShopId,goodsId)
        setOnClick()
    }


    private fun setOnClick(){
        commdity_xunjia?.onNoDoubleClick {
            goodsDetailFrag?.toShopCall()
        }

        commdity_dianpu?.onNoDoubleClick {
            goodsDetailFrag?.toBrandHome()
        }
        goods_info_shop_card?.onNoDoubleClick {
            // The cart dialog needs a logged-in user; otherwise the login screen opens with
            // argument 1 instead.
            if (AppUntil.isLogin()){
                goodsDetailFrag?.openCardDialog()
            }else{
                LoginActivity.toLogin(context!!,1)
            }

        }

        goods_info_add_card?.onNoDoubleClick {

            goodsDetailFrag?.showAddCardDialog()
        }
        // toPay is called whether or not the user is logged in; only getShopCard(1) is gated on
        // login.
        goods_info_buy?.onNoDoubleClick {
            goodsDetailFrag?.toPay()
            if (AppUntil.isLogin()) {
                goodsDetailFrag?.getShopCard(1)
            } else {
                LoginActivity.toLogin(context!!, 1)
            }

        }
       iv_shares?.onNoDoubleClick {

            toShare()
        }
        iv_back?.onNoDoubleClick {
            activity?.finish()
        }
}

    /**
     * 初始化商品信息
     */
    private fun initViewModel(){
        // Both observers are bound to this fragment's lifecycle, so updates stop when it is
        // destroyed; the error observer reacts to nothing.
        viewModel?.getBrandGDetailLiveData()!!.observe(this,object :Observer<BrandGoodsDetailsBean>{
            override fun onChanged(data: BrandGoodsDetailsBean?) {
                setBrandGoodsInfo(data)
            }
        })



        viewModel?.getErrData()!!.observe(this, Observer {

        })

    }

    /**
     * 设置商品数据
     */
    private fun setBrandGoodsInfo(data: BrandGoodsDetailsBean?){

        // A null result shows the EMPTY state and builds no tabs.
        if (data != null) {


            // Returns before SUCCESS is shown, so the pager is never built for this state; the
            // cast requires the host to be BrandGoodsDetailActivityV2.
            if (data.state == "1") {

                //闭店直接闭店弹窗
                (activity as BrandGoodsDetailActivityV2).showCloseBusinessDiglog()
                return

            }

            showView(CallBackType.SUCCESS)
            initViewData(data)


        } else {
            showView(CallBackType.EMPTY)
        }
    }

    //初始化,fragment 创建
    private fun initViewData(data: BrandGoodsDetailsBean?) {
        // The listener is detached while tabs are rebuilt, because its handlers dereference custom
        // tab views that only exist after setTabItems has run.
        psts_tabs.removeOnTabSelectedListener(this)
        titles = arrayOf("商品", "详情", "评价")
        // Clearing the pager and tabs first lets repeated data emissions rebuild the page from
        // scratch.
        vp_content.removeAllViews();
        psts_tabs.removeAllTabs()
        vp_content.setNoScroll(true)
        initTabFragments(data)
        for (title in titles!!) {
            psts_tabs.addTab(psts_tabs.newTab().setText(title))
        }
        psts_tabs.setupWithViewPager(vp_content)
        vp_content.setAdapter(
            ItemTitlePagerAdapter(
                childFragmentManager, fragmentList as MutableList<Fragment>, titles!!
            )
        )
        // A limit of 3 covers every page, so none of the three child fragments is destroyed when
        // the user swipes away.
        vp_content.offscreenPageLimit = 3
        psts_tabs.addOnTabSelectedListener(this)
        setTabItems()

    }

    //初始化fragment
    private fun initTabFragments(data: BrandGoodsDetailsBean?) {
        // Without this clear, each new emission would append three more fragments to the adapter's
        // list.
        fragmentList.clear()
        goodsDetailFrag = BrandGoodsDetailFragment()
        // data is non-null here, because setBrandGoodsInfo only calls initViewData after checking
        // for null.
        goodsDetailFrag!!.setExtraInfo(brandShopId, goodsId, data!!)
        goodsDetailFrag!!.brandGoodsDetaillListener = this
        fragmentList.add(goodsDetailFrag!!)

        goodsInfoFrag = BrandGoodsInfoFragment()
        goodsInfoFrag!!.setGoodsBean(data)
        fragmentList.add(goodsInfoFrag!!)

        goodsCommentFrag = GoodsCommentFragment.newInstance(brandShopId, goodsId, 1)
        fragmentList.add(goodsCommentFrag!!)

    }



    /**
     * 为tablayout 设置自定义item view
     */
    private fun setTabItems() {
        // Tab 0 gets the selected style by hand, because it was selected while the listener was
        // detached and onTabSelected never ran for it.
        for (i in titles!!.indices) {
            val tab = psts_tabs.getTabAt(i)
            tab!!.setCustomView(R.layout.goods_detail_tab_item)
            if (i == 0) {
                tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab.customView!!.findViewById<TextView>(R.id.item_text).typeface = Typeface.DEFAULT_BOLD
                tab.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            }
            tab.customView!!.findViewById<TextView>(R.id.item_text).text = titles!![i]
        }
    }

    /**
     * Selection is shown by the selected state of the text and the indicator view plus a bold
     * typeface; onTabUnselected reverses all three.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
        tab.customView!!.findViewById<TextView>(R.id.item_text).typeface = Typeface.DEFAULT_BOLD
        tab.customView!!.findViewById<View>(R.id.item_view).isSelected = true
        currentpage = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
        tab.customView!!.findViewById<TextView>(R.id.item_text).typeface = Typeface.DEFAULT
        tab.customView!!.findViewById<View>(R.id.item_view).isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}


    /**
     * 设置购物车数量
     */
    fun setShopCardNum(num: String) {
        // Only the exact string "0" hides the badge. Any other value, for example "3", shows it
        // with that text.
        if (num == "0") {
            goods_info_shop_card_num?.setVisibility(View.GONE)
        } else {
            goods_info_shop_card_num?.setVisibility(View.VISIBLE)
        }
        goods_info_shop_card_num?.setText(num)
    }

    /**
     * Filled by setShareText; buildStoreShareData reads them only when a share is started, so the
     * latest values win.
     */
    var shareSummary  = ""
    var shareImageUrl  = ""
    var idVal  = ""
    //设置分享文案
    fun setShareText(shareSummary: String,shareImageUrl: String,idVal: String) {
        this.shareSummary = shareSummary
        this.shareImageUrl = shareImageUrl
        this.idVal = idVal
    }


    /**
     *
     * 弹出分享弹窗，分享商品
     */
    fun toShare() {
        // Builds the share payload at click time and opens the share dialog with this fragment as
        // its SharesListener.
        val shareMap = buildStoreShareData()
        ShareDialog(
            context!!,
            shareMap,
            this@BrandGoodsFragment,
            false
        ).builder().setShareMedia().show()
    }

    /***
     * 组装分享的数据
     * @return Map<String, String>
     */
    private fun buildStoreShareData(): Map<String, String> {

        // The title is fixed; only summary, link and thumbnail vary per item.
        val title = "我在示例商城发现一款好酒，你也来看看吧"
        val summary = shareSummary
        val targetUrl: String = getShareUrl()
        val thumb = shareImageUrl
        val shareMap: MutableMap<String, String> =
            HashMap()
        shareMap["title"] = title
        shareMap["summary"] = summary
        shareMap["targetUrl"] = targetUrl
        shareMap["thumb"] = thumb
        return shareMap
    }

    private fun getShareUrl(): String {
        // For example, idVal "12" and brandShopId "5" give BASE_URL +
        // "/#/brandPavilion/bPavilionGoodsDetail?id=12&brandShopId=5&areaCode=" followed by the
        // selected adCode. localInfo must be non-null or this throws.
        return "${ConstanceParent.BASE_URL}/#/brandPavilion/bPavilionGoodsDetail?id=" + idVal +
                "&brandShopId=" + brandShopId+
                "&areaCode=" + localInfo!!.adCode
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    //是否隐藏分享和返回按钮的背景
    override fun setTopTitleVisible(isVisible: Boolean) {
        if (isVisible) {
            ll_title_root?.setVisibility(View.VISIBLE)
            (activity as BrandGoodsDetailActivityV2).changeTopViewVisb(false)
        } else {
            ll_title_root?.setVisibility(View.GONE)
            (activity as BrandGoodsDetailActivityV2).changeTopViewVisb(true)
        }
    }

    /**
     * The value goes straight to View.setAlpha, so 0 is fully transparent and 1 is fully opaque.
     */
    override fun updateTopTitleAlpha(percent: Float) {
        ll_title_root?.setAlpha(percent)
    }

    override fun changeTabSelectPosition(position: Int) {}
    /**
     * Gives selectedIndex the selected style and resets every other tab, which is what
     * onTabSelected and onTabUnselected do together.
     */
    private fun changeSelectTabStyle(selectedIndex: Int) {
        for (i in titles!!.indices) {
            val tab = psts_tabs.getTabAt(i)
            if (i == selectedIndex) {
                tab!!.customView!!.findViewById<TextView>(R.id.item_text).isSelected = true
                tab.customView!!.findViewById<TextView>(R.id.item_text).typeface = Typeface.DEFAULT_BOLD
                tab.customView!!.findViewById<View>(R.id.item_view).isSelected = true
            } else {
                tab!!.customView!!.findViewById<TextView>(R.id.item_text).isSelected = false
                tab.customView!!.findViewById<TextView>(R.id.item_text).typeface = Typeface.DEFAULT
                tab.customView!!.findViewById<View>(R.id.item_view).isSelected = false
            }
        }
    }

    /**
     * Read once when the fragment is constructed; a location chosen later is not seen unless this
     * property is reassigned.
     */
    var localInfo: LocationData? = LocationManager.instance.getSelectLocation()


    /**
     * 1 collapses the header and 2 expands it; 0 and any other value change nothing.
     */
    override fun statChange(stat: Int) {
        when (stat) {
            0 -> {

            }
            1 -> {//折叠起来
                upAnimation()
            }
            2 -> {//展开
                downAnimation()
            }
        }
    }

    //头部tab向上进入动画
    private fun upAnimation() {
            // The tabs slide up by the dimen_58px height while the title text rises from that same
            // offset to 0. Both run together for 400 ms at linear speed, and the title is made
            // visible as it starts.
            val txt_height = context!!.getResources().getDimension(R.dimen.dimen_58px)
            val animator1 =
                ObjectAnimator.ofFloat(psts_tabs, "translationY", -txt_height)
            val animator2 = ObjectAnimator.ofFloat(txt_commdity_info_title, "translationY", txt_height, 0f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 400
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.playTogether(animator1, animator2)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                    txt_commdity_info_title.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animatorSet.start()
    }

    //向下返回的时候的动画
    private fun downAnimation() {
            // Reverses upAnimation: the tabs go from -height back to 0 while the title text moves
            // from 0 down by the same height.
            val txt_height = context!!.getResources().getDimension(R.dimen.dimen_58px)
            val animator1 =
                ObjectAnimator.ofFloat(psts_tabs, "translationY", -txt_height, 0f)
            val animator2 =
                ObjectAnimator.ofFloat(txt_commdity_info_title, "translationY", 0f, txt_height)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 400
            animatorSet.interpolator = LinearInterpolator()
            animatorSet.playTogether(animator2, animator1)
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                        txt_commdity_info_title.setVisibility(View.VISIBLE)

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            animatorSet.start()
    }

    /**
     * Forces the title bar fully opaque, hides the activity's top view and switches to page 2, the
     * comment tab. Any exception, such as the activity cast failing, is ignored.
     */
    fun toCommentTab() {
        try {
            ll_title_root?.setVisibility(View.VISIBLE)
            ll_title_root?.setAlpha(1f)
            (activity as BrandGoodsDetailActivityV2).changeTopViewVisb(false)
            vp_content?.setCurrentItem(2)
        } catch (e: Exception) {
        }
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }


}
