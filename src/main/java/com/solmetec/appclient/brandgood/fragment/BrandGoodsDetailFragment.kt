/*
 * Shows the detail page for one brand goods inside a BrandGoodsFragment parent: banner photos,
 * prices, stock, shop info, comments, recommended goods, coupons and the cart controls for that
 * goods. Host code supplies the goods bean through setExtraInfo before initData runs. initData
 * fills the static fields, builds two lower tabs (a description fragment and a config fragment
 * that share fl_content) and wires the clicks. Every onResume reloads recommendations, both coupon
 * lists and the cart from ApiRepository. Cart results flow through getShopCard into
 * setStoreShopCardInfo and setGoodsCount, which update the parent's badge and post
 * UpdateCartDataEvent on EventBus. Callbacks that reach requireView first return when the
 * fragment's view is gone, because requireView would otherwise throw.
 */
package com.solmetec.appclient.brandgood.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.CommdityTopCardAdapter
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsPhotosBean
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.brand.dialog.BrandHomeShopCardDialog
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.brandgood.BrandGoodsConfigFragment
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.brandgood.BrandGoodsDetaillListener
import com.solmetec.appclient.brandgood.BrandGoodsDetailsTopAdapter
import com.solmetec.appclient.brandgood.BrandGoodsFragment
import com.solmetec.appclient.brandgood.BrandGoodsInfoWebFragment
import com.solmetec.appclient.brandgood.viewmodel.BrandGoodsDetailViewModel
import com.solmetec.appclient.brandorderdetails.BrandGoodsCardDialog
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.view.GoodCommentLayout
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.dialog.CommdityCouponDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.slide.SlideDetailsLayouts
import com.solmetec.applib.view.viewgroup.MyScrollView
import com.solmetec.applib.vo.BaseFragment

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

import java.util.Locale

/**
 * Implements three listener interfaces so it receives slide state changes, coupon dialog requests
 * and cart dialog callbacks itself; setExtraInfo must be called before the view is initialised.
 */
class BrandGoodsDetailFragment : BaseFragment(), SlideDetailsLayouts.OnSlideDetailsListener,
    CommdityCouponDialog.CommReceiveCardListener, CallBackListener {

    /**
     * goodsId and brandShopId identify the goods and its shop in every repository call below; both
     * stay empty until setExtraInfo runs.
     */
    var goodsId = ""
    var brandShopId = ""
    /**
     * Required at initData time: initGoodsDetailData dereferences it with !!, so a null here
     * throws.
     */
    var goodsBean: BrandGoodsDetailsBean? =null
    /**
     * Receives the top title's alpha and visibility from the scroll listener, and the slide state
     * codes 1 (open) and 2 (anything else) from onStatucChanged; every use checks it for null.
     */
    var brandGoodsDetaillListener : BrandGoodsDetaillListener? = null
    var goodsConfigFragment : BrandGoodsConfigFragment?=null
    var goodsInfoWebFragment : BrandGoodsInfoWebFragment?=null
    private var fragmentList = mutableListOf<Fragment>()
    private var fragmentTransaction : FragmentTransaction?=null
    /**
     * The fragment currently in fl_content; switchFragment compares against it, so callers update
     * it only after switching.
     */
    private var nowFragment: Fragment? = null
    private var nowIndex: Int = 0  //0：商品信息 1：商品配置
    /**
     * Left offset where the tab cursor animation last ended, used as the start of the next
     * animation.
     */
    private var fromX = 0f

    override fun getLayoutId() = R.layout.frag_brand_goods_detail

    /**
     * Only stores the values; it must run before initData, which reads all three.
     */
    fun setExtraInfo(
        shopId: String,
        goodsId: String,
        brandGoodsDetailsBean: BrandGoodsDetailsBean
    ) {
        this.goodsId = goodsId
        this.brandShopId = shopId
        this.goodsBean = brandGoodsDetailsBean
    }

    override fun initView() {
        super.initView()
        // Created here so it exists before initData registers the comment observer and requests
        // the comments.
        viewModel= AppUntil.obtainViewModel(this, BrandGoodsDetailViewModel::class.java)

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // initGoodsDetailData creates the two tab fragments that the tab clicks in setOnclick
        // switch between.
        initGoodsDetailData()
        setOnclick()
        initViewData()
        viewModel?.getGoodsComment("$brandShopId", "$goodsId")
    }

    var brandGoodsAdapter: BrandGoodsDetailsTopAdapter? = null

    var dataLIst: List<BrandShopDetailsGoodsBean>? = null

    var repository: ApiRepository? = null

    /**
     * Scroll distance over which the top title fades in, read from a dimension resource in
     * initViewData.
     */
    private var scrollTopHeight = 0  //滑动的距离

    private var cardAdapter: CommdityTopCardAdapter? = null

    /**
     * Holds the two tab labels in index order, so index 0 is the detail tab and 1 the config tab,
     * matching nowIndex.
     */
    private var tabTextList: MutableList<TextView>? = null

    var viewModel: BrandGoodsDetailViewModel?=null

    private fun initGoodsDetailData()
    {
        var photos = goodsBean!!.photos

        setLoopView(photos)

        requireView().findViewById<TextView>(R.id.brand_goods_info_monet).text=PriceUntil.douToStr(goodsBean!!.sellPrice)
        // The old price shows only when the suggested price differs from the selling price; equal
        // prices hide it.
        if(goodsBean!!.sellPrice==goodsBean!!.suggestPrice)
        {
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).visibility= View.GONE

        }else{
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).visibility= View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).text="￥"+PriceUntil.douToStr(goodsBean!!.suggestPrice)
            // OR-ing the strike-through flag keeps the paint's other flags intact.
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_name).text=goodsBean!!.goodsName
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_salesnums).text="月销"+goodsBean!!.completeNum+"笔"

        // A stockRule of "0" shows a fixed 99+ label instead of the real stock count.
        if(goodsBean!!.stockRule=="0")
        {
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_goodsstock).text="库存99+"
        }else{
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_goodsstock).text="库存"+goodsBean!!.stock
        }

        SimpleLoader.loadImage(requireView().findViewById<AppImageView>(R.id.brand_goods_info_view_shophead), goodsBean!!.logoImg,R.mipmap.default_img4)
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_shopname).text=goodsBean!!.brandShopAllName
        // Stored for the call button, which ignores an empty hotline; the next statement requires
        // the parent to be a BrandGoodsFragment.
        shopPhone=goodsBean!!.hotline
        (parentFragment as BrandGoodsFragment).setShareText(goodsBean!!.goodsName
            ,goodsBean!!.goodsDefImg,goodsBean!!.idVal)
        // Builds the description and config tabs from the same bean.
        setDetailData()
    }

    private fun initViewData() {
        fragmentList = ArrayList()
        tabTextList = ArrayList()
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_detail))
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_config))


        dataLIst = ArrayList()
        repository = ApiRepository.getInstance()
        scrollTopHeight = this.resources.getDimensionPixelSize(R.dimen.dimen_88px)
        requireView().findViewById<MyRecyclerView>(R.id.brand_goods_info_recommed).layoutManager =
            GridLayoutManager(context, 3)
        brandGoodsAdapter = BrandGoodsDetailsTopAdapter(context!!, dataLIst as ArrayList<BrandShopDetailsGoodsBean>)
        requireView().findViewById<MyRecyclerView>(R.id.brand_goods_info_recommed).adapter = brandGoodsAdapter
        brandGoodsAdapter!!.setGoodsDetailsFace(object : BrandGoodsDetailsTopAdapter.BrandGoodsDetailsInter{
            override fun OnBrandGoodsItemClick(
                idVal: String,
                brandId: String,
                goodsId: String
            ) {
                BrandGoodsDetailActivityV2.toBrandGoodsDetails(
                    context!!,
                    idVal, brandId, goodsId
                )
            }
        })

        // Horizontal strip that shows at most three coupons, filled by getGoodsCouponList.
        cardAdapter = CommdityTopCardAdapter(context)
        requireView().findViewById<MyRecyclerView>(R.id.brand_top_view_selected).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<MyRecyclerView>(R.id.brand_top_view_selected).adapter = cardAdapter

        // The observer is registered before initData requests the comments, so the first result is
        // delivered. A failed fetch posts null: no comments to show.
        viewModel?.getGoodsCommentLiveData()?.observe(this, {
            if (it != null) setGoodsCommentData(it)
        })


    }

    /**
     * Pushes the loaded comment summary into the comment layout; the null check covers a layout
     * that lacks that view.
     */
    private fun setGoodsCommentData(data: GoodsDetailComment) {
        val goodCommentView = requireView().findViewById<GoodCommentLayout>(R.id.v_brand_goods_comment)
        if (goodCommentView != null) {
            goodCommentView.setData(data)
        }
    }

    fun setOnclick() {
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).setOnSlideDetailsListener(object : SlideDetailsLayouts.OnSlideDetailsListener { //判断当前的状态
            override fun onStatucChanged(status: SlideDetailsLayouts.Status?) {
                if (status == SlideDetailsLayouts.Status.OPEN) {
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.GONE
                }
            }
        })

        requireView().findViewById<TextView>(R.id.brand_goods_info_view_call).setOnClickListener { toShopCall() }
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_store).setOnClickListener {
            BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
        }
        requireView().findViewById<LinearLayout>(R.id.brand_goods_shop_la).setOnClickListener {
            BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
        }
        // Tapping the comment block asks the parent to switch to its comment tab; the exception
        // handler means a parent of another type is ignored instead of crashing.
        requireView().findViewById<GoodCommentLayout>(R.id.v_brand_goods_comment)?.setListener(object :
            GoodCommentLayout.OnCommentViewClickListener {
            override fun onCLickCommentView() {
                try {
                    (parentFragment as BrandGoodsFragment).toCommentTab()
                } catch (e: Exception) {
                }
            }

        })


        // The select and add buttons both send type 0 and the reduce button sends type 1, each
        // with count "1" and add type "1"; logged-out users are sent to login instead.
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).onNoDoubleClick {
            if(AppUntil.isLogin())
            {
                AddCart(0,"1","1")
            }else{
                LoginActivity.toLogin(context!!,1)
            }
        }


        requireView().findViewById<TextView>(R.id.brand_goods_info_view_reduce).onNoDoubleClick {
            if(AppUntil.isLogin())
            {
                AddCart(1,"1","1")
            }else{
                LoginActivity.toLogin(context!!,1)
            }
        }


        requireView().findViewById<TextView>(R.id.brand_goods_info_view_add).onNoDoubleClick {
            if(AppUntil.isLogin())
            {
                AddCart(0,"1","1")
            }else{
                LoginActivity.toLogin(context!!,1)
            }
        }

        // Tapping the pull-up hint opens the lower detail panel.
        requireView().findViewById<LinearLayout>(R.id.ll_pull_up).setOnClickListener { requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).smoothOpen(true) }
        // Each tab sets nowIndex, moves the cursor and then swaps the child fragment; nowFragment
        // is assigned after switchFragment because that method compares against the old value.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_detail).setOnClickListener {
            nowIndex = 0
            scrollCursor()    //游标移动
            switchFragment(nowFragment,goodsInfoWebFragment!!)
            nowFragment = goodsInfoWebFragment
        }
        requireView().findViewById<LinearLayout>(R.id.ll_goods_config).setOnClickListener {
            nowIndex = 1
            scrollCursor()
            switchFragment(nowFragment,goodsConfigFragment!!)
            nowFragment = goodsConfigFragment
        }

        requireView().findViewById<ImageView>(R.id.ll_backs).setOnClickListener { root().finish() }
        requireView().findViewById<ImageView>(R.id.ll_shares).setOnClickListener { (activity as BrandGoodsDetailActivityV2).toShare()  }
        setOnChange()
        // Passes this fragment as the CommReceiveCardListener, implemented below by getCouponlist
        // and getCoupon; the dialog is kept so setmreceiveDialogData can refresh it while it is
        // open.
        requireView().findViewById<ImageView>(R.id.commdity_top_view_selected_img).setOnClickListener { mreceiveDialog = CommdityCouponDialog(context!!,this as CommdityCouponDialog.CommReceiveCardListener)
            mreceiveDialog!!.show() }

        // Registers this fragment's own onStatucChanged, which toggles the title bar and also
        // reports the state to brandGoodsDetaillListener.
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).setOnSlideDetailsListener(this)
    }

    //游标移动
    private fun scrollCursor() {
        // Slides the cursor from its last position to nowIndex times its own width; e.g. with a
        // 200 px cursor, switching to tab 1 animates 0 to 200 and leaves fromX at 200.
        var animation = TranslateAnimation(
            fromX,
            (nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width).toFloat(),
            0F,
            0f
        )
        // A TranslateAnimation does not move the view itself, so fillAfter keeps the cursor drawn
        // at the end offset.
        animation.fillAfter = true
        animation.setDuration(50)
        fromX = nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor).width.toFloat()
        requireView().findViewById<View>(R.id.v_tab_cursor).startAnimation(animation)
        // The selected tab label gets the first colour and the other label the second.
        for (i in tabTextList!!.indices) {
            tabTextList!![i].setTextColor(if (i == nowIndex) Color.parseColor("#1351BD") else Color.parseColor("#454552"))
        }
    }


    /**
     * Fades the host's top title in over the first scrollTopHeight pixels of scrolling and hides
     * it again at the top.
     */
    private fun setOnChange()
    {
        requireView().findViewById<MyScrollView>(R.id.sv_goods_info).setOnScrollChanged(object : MyScrollView.OnScrollChanged {
            override fun onScroll(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

                if (_mActivity != null) {
                    // A scrollY of 0 or less means the page is at its top, so the title is hidden.
                    if (scrollY > 0) {
                        if (scrollY < scrollTopHeight) {
                            // Locale.US forces a dot decimal separator so parseFloat can read the
                            // string back; e.g. scrollY 37 with scrollTopHeight 100 gives 0.37,
                            // formatted as "0.4", so alpha moves in steps of 0.1.
                            val f = String.format(Locale.US, "%.1f", scrollY / scrollTopHeight.toFloat()) //保留一位小数
                            brandGoodsDetaillListener?.updateTopTitleAlpha(java.lang.Float.parseFloat(f))

                        } else {
                            brandGoodsDetaillListener?.updateTopTitleAlpha(1f)
                        }
                        brandGoodsDetaillListener?.setTopTitleVisible(true)
                    } else {
                        brandGoodsDetaillListener?.setTopTitleVisible(false)
                    }
                }
            }
        })
    }


    /**
     * Does nothing when toFragment is already current. Otherwise it hides fromFragment and either
     * adds toFragment to fl_content on first use or shows it again, so each tab keeps its state.
     * fromFragment must be non-null; setDetailData provides the first value.
     */
    private fun switchFragment(fromFragment: Fragment?, toFragment: Fragment) {
        if (nowFragment != toFragment) {
            fragmentTransaction= childFragmentManager.beginTransaction()
            if (!toFragment.isAdded) {
                // commitAllowingStateLoss lets the switch go through even after the host's state
                // has been saved.
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.fl_content, toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，add下一个
            } else {
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment).commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * OPEN shows the title bar and reports 1 to the listener; every other status hides the bar and
     * reports 2.
     */
    override fun onStatucChanged(status: SlideDetailsLayouts.Status?) {
        requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility =
            if (status == SlideDetailsLayouts.Status.OPEN) View.VISIBLE else View.GONE
        if (status == SlideDetailsLayouts.Status.OPEN) {
            if(brandGoodsDetaillListener!=null)
            {
                brandGoodsDetaillListener!!.statChange(1)
            }
        } else {
            if(brandGoodsDetaillListener!=null)
            {
                brandGoodsDetaillListener!!.statChange(2)
            }
        }
    }


    private var mreceiveDialog: CommdityCouponDialog? = null

    var cardList: MutableList<MutableMap<String, Any>>? = null

    private var cardListInfos: MutableList<MutableMap<String, Any>>? = null

    /**
     * Read once, when the fragment object is created; getGoodsCouponList uses its adCode and
     * requires it to be non-null.
     */
    var localInfo: LocationData? = LocationManager.getInstance().selectLocation
    /**
     * Returns the list last stored by setmreceiveDialogData, or an empty list created on the first
     * call if no coupons have arrived yet.
     */
    override fun getCouponlist(): MutableList<MutableMap<String, Any>> {
        if (cardListInfos == null) {
            cardListInfos = ArrayList()
        }
        return cardListInfos!!
    }

    /**
     * Claims a coupon only when the user is logged in; otherwise it opens login.
     */
    override fun getCoupon(ids: String) {
        if (AppUntil.isLogin()) {
            getGoodsCoupon(ids)
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * On success both coupon lists are reloaded so the claimed state shows; on error the server
     * message is toasted if the view still exists.
     */
    fun getGoodsCoupon(ids: String) {
        repository!!.getOneCoupon(ids, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                getGoodsCouponList()
            }

            override fun onErr(url: String, data: ResponseData) {
                if (this@BrandGoodsDetailFragment.view == null) return
                AppUntil.toast(context!!, "" + data.mess)
            }

            override fun onFinish() {}
        })
    }


    /**
     * Latest cart map from getShopCard; it becomes null after a failed cart request, which
     * openCardDialog and toPay treat as an empty cart.
     */
    var shaopCardInfoed: MutableMap<String, Any>? = null

    /**
     * Issues two independent requests for the same goods: "detail" feeds the top coupon strip and
     * "dialog" feeds the coupon dialog. Their responses can arrive in either order.
     */
    fun getGoodsCouponList() {
        repository!!.getGoodsCouponList(
            brandShopId,
            goodsId,
            "0",
            "detail",
            localInfo!!.adCode,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {

                    if (this@BrandGoodsDetailFragment.view == null) return
                    // Parses the response array into maps; a null or empty result falls through to
                    // hiding the strip.
                    cardList = CommonJSONParser().parseJSONArray(JSONArray("" + data.data)) as MutableList<MutableMap<String, Any>>?
                    if (cardList != null) {
                        if (cardList!!.size > 0) {
                            requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility =
                                View.VISIBLE
                            var cards = cardList
                            // Only the first three coupons show; e.g. five coupons display entries
                            // 0 to 2. subList is a view backed by cardList.
                            if (cardList!!.size > 3) {
                                cards = cardList!!.subList(0, 3)
                            }
                            if (cardAdapter != null) {
                                cardAdapter!!.setList(cards as List<Map<String, Any>>?)
                            }
                            if (cardAdapter != null) {
                                cardAdapter!!.notifyDataSetChanged()
                            }
                            return
                        }
                    }
                    // Reached when the parsed list is null or empty.
                    requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility = View.GONE
                }

                override fun onErr(url: String, data: ResponseData) {
                    if (this@BrandGoodsDetailFragment.view == null) return
                    requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility = View.GONE
                }

                override fun onFinish() {}
            })
        repository!!.getGoodsCouponList(
            brandShopId,
            goodsId,
            "0",
            "dialog",
            localInfo!!.adCode,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    val couponList = CommonJSONParser().parseJSONArray(
                        JSONArray("" + data.data)
                    )
                    // Stored even while the dialog is closed, so getCouponlist can return it when
                    // the dialog opens.
                    setmreceiveDialogData(couponList as MutableList<MutableMap<String, Any>>)
                }

                override fun onErr(url: String, data: ResponseData) {
                }

                override fun onFinish() {}
            })
    }

    /**
     * Replaces the stored list, and pushes it into the dialog only while the dialog is showing.
     */
    fun setmreceiveDialogData(couponList: MutableList<MutableMap<String, Any>>) {
        cardListInfos = couponList
        if (mreceiveDialog != null) {
            if (mreceiveDialog!!.isShowing) {
                mreceiveDialog!!.setList(couponList)
            }
        }
    }

    /**
     * Reloads recommendations, coupons and the cart every time the fragment resumes, so data that
     * changed while another screen was in front is refreshed.
     */
    override fun onResume() {
        super.onResume()
        initDataMode()
        getGoodsCouponList()
        getShopCard(0)
    }

    fun initDataMode() {
        // Loads recommended goods of the same shop; the response data is cast straight to the bean
        // list, and errors leave the grid unchanged.
        repository!!.shopRecommendList(brandShopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {

                brandGoodsAdapter!!.setListData(data.data as List<BrandShopDetailsGoodsBean>)

            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {}
        })
    }



    /**
     * Collects the photo URLs in list order and gives the same list to the banner and to the
     * preview, so a tapped index opens the matching photo; auto-play is off.
     */
    fun setLoopView(bannerList: MutableList<BrandGoodsDetailsPhotosBean>)
    {

        var urls = ArrayList<String>()
        for (i in 0..bannerList.size-1)
        {
            urls.add(bannerList.get(i).goodsPhoto)
        }
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).visibility = View.VISIBLE
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).setImageLoader(object : CommBannerLayout.ImageLoaderd{
            override fun displayImage(context: Context, path: String, imageView: ImageView) {
                SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
            }

        })
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner)
            .setOnBannerItemClickListener(object : CommBannerLayout.OnBannerItemClickListener {
                override fun onItemClick(it: Int) {
                    var mIntent = PhotoPreActiivty.previewPhotos(context!!, urls, it)
                    startActivity(mIntent)
                }
            })
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).setAutoPlay(false)
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).setViewUrls(urls)

    }

    /**
     * 商品详情信息
     */
    private fun setDetailData() {
         // Only the description fragment is placed in fl_content now, through replace; the config
         // fragment is added on its first tab switch. nowFragment starts as the description,
         // matching nowIndex 0.
         goodsConfigFragment= BrandGoodsConfigFragment()
        goodsConfigFragment!!.setInfos(goodsBean!!.attrs)
        goodsInfoWebFragment=BrandGoodsInfoWebFragment()
        goodsInfoWebFragment!!.setInfos(goodsBean!!.goodsDesc)
        // 添加到集合中
        fragmentList.add(goodsConfigFragment!!)
        fragmentList.add(goodsInfoWebFragment!!)
        nowFragment =goodsInfoWebFragment
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_content, nowFragment!!)
            .commitAllowingStateLoss()
    }

    var shopPhone = ""

    /**
     * Returns without doing anything when no hotline was loaded.
     */
    fun toShopCall()
    {
        if(shopPhone==null||shopPhone.length==0)
        {
            return
        }
        showCallDialog(shopPhone)
    }

    fun toBrandHome()
    {
        BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
    }

    /**
     * Builds a one-item action sheet labelled with the number; choosing that item passes the
     * number to AppUntil.getPersionCall.
     */
    private fun showCallDialog(pho: String) {
        val bulid = ActionSheetDialog(context!!).builder()
        bulid.addSheetItem(
            pho,
            ActionSheetDialog.SheetItemColor.BLACK, object : ActionSheetDialog.OnSheetItemClickListener {
                override fun onClick(it: Int) {
                    AppUntil.getPersionCall(context!!, pho)
                }
            })
        bulid.show()
    }


    /**
     * Opens the cart dialog only when the stored cart has a non-empty id and a totalNum above 0; a
     * missing or unparsable totalNum counts as 0 and leads to the empty-cart toast.
     */
    fun openCardDialog() {
        if (shaopCardInfoed != null) {
            val shopCartId = shaopCardInfoed!!["shoppingCartId"].toString()
            var num = 0
            try {
                num = Integer.parseInt(shaopCardInfoed!!["totalNum"].toString())
            } catch (e: Exception) {
            }
            if (!AppUntil.isStrNull(shopCartId) && num > 0) {
                showCartDialog(shopCartId)
            } else {
                AppUntil.toast(context!!,"请先选购商品~")
            }
        } else {
            AppUntil.toast(context!!,"请先选购商品~")
        }
    }

    private fun showCartDialog(shopCartId: String) {
        var dg:BrandHomeShopCardDialog? = null
        // This fragment is the dialog's CallBackListener, handled in callBack.
        dg = BrandHomeShopCardDialog(activity!!, shopCartId, brandShopId, "0",this as CallBackListener)
        dg!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            // After the dialog closes, the cart is reloaded and an UpdateCartDataEvent is posted:
            // type 1 when the dialog reports an empty cart, otherwise type 2 carrying a copy of
            // its cart list.
            override fun onDismiss(it: DialogInterface?) {
                getShopCard(0)
                val event = UpdateCartDataEvent()
                if (dg!!.isEmptyCard) {
                    event.type = 1
                    EventBus.getDefault().post(event)
                } else {
                    event.type = 2
                    event.list.clear()
                    event.list.addAll(dg!!.cardList)
                    EventBus.getDefault().post(event)
                }
            }
        })
        dg.show()
    }

    /**
     * type 0 only refreshes the cart display. type 1 goes on to checkout when the cart has items
     * and isOutOrLessNum is false for the response code.
     */
    fun getShopCard(type: Int) {
        repository!!.getStoreShopCardInfo(brandShopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                if (this@BrandGoodsDetailFragment.view == null) return
                isToPay = AppUntil.isOutOrLessNum(data.code)
                val o = CommonJSONParser().parse(
                    "" + data.data
                )
                // Saved for the checkout intent built in toPay.
                shoppingCartId = o!!["shoppingCartId"].toString()
                setStoreShopCardInfo(o)
                // With type 1, a sumNum of 0 stops at the empty-cart toast before the stock check.
                val sumNum = Integer.parseInt(o["sumNum"].toString())
                if (type == 1) {
                    if (sumNum == 0) {
                        AppUntil.toast(context!!,"请先选购商品~")
                        return
                    }
                    if (isToPay) {
                        AppUntil.toast(context!!,"商品库存不足~")
                    } else {
                        toPay()
                    }
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                if (this@BrandGoodsDetailFragment.view == null) return
                // On error the cart is treated as empty: the badge shows 0 and the select button
                // returns.
                shaopCardInfoed = null
                (parentFragment as BrandGoodsFragment).setShopCardNum("0")
                setGoodsCount(0)
                if (type == 1) {
                    AppUntil.toast(context!!,"请先选购商品~")
                }
            }

            override fun onFinish() {}
        })
    }


    var isToPay = false

    /**
     * The goodsIds entry maps goods ids to counts, and realNum goes to the parent's badge.
     */
    fun setStoreShopCardInfo(shaopCardInfo: MutableMap<String, Any>) {
        this.shaopCardInfoed = shaopCardInfo
        setHisIdNums(shaopCardInfo["goodsIds"] as MutableMap<String, Any>)
        (parentFragment as BrandGoodsFragment).setShopCardNum(shaopCardInfo["realNum"].toString())
    }
    private var goodsCount = 0

    /**
     * Finds this goods' count in the map, or 0 when it is absent; e.g. {"12": 3} with goodsId "12"
     * gives 3.
     */
    private fun setHisIdNums(shaopCardInfo: MutableMap<String, Any>) {
        goodsCount = 0
        for (key in shaopCardInfo.keys) {
            if (key == goodsId) {
                goodsCount = Integer.parseInt(shaopCardInfo[key].toString())
                break
            }
        }
        setGoodsCount(goodsCount)
    }

    /**
     * A count of 0 shows the select button and hides the plus/minus row; any other count does the
     * reverse and shows the number. The event with goodsId and count is posted in both cases.
     */
    fun setGoodsCount(goodsCount: Int) {
        if (goodsCount == 0) {
            if (requireView().findViewById<TextView>(R.id.brand_goods_info_view_select) != null) {
                requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).visibility = View.VISIBLE
            }
            if (requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce) != null) {
                requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility =
                    View.GONE
            }
        } else {
            if (requireView().findViewById<TextView>(R.id.brand_goods_info_view_select) != null) {
                requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce) != null) {
                requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<TextView>(R.id.brand_goods_info_view_count) != null) {
                requireView().findViewById<TextView>(R.id.brand_goods_info_view_count).text = "" + goodsCount
            }
        }
        val event = UpdateCartDataEvent()
        event.num = goodsCount
        event.goodsId = goodsId
        EventBus.getDefault().post(event)
    }

    /**
     * Code 1 with stat 1 reloads the cart in checkout mode; code 2 adds to the cart with stat as
     * the count and add type "2".
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1L && stat == 1L) {
            getShopCard(1)
        } else if (code == 2L) {
            AddCart(0, "" + stat, "2")
        }
    }

    var shoppingCartId = ""

    /**
     * Requires login and a loaded cart whose sumNum is not "0". It then opens
     * BrandCommitOrderActivity for the shop's cart, with empty goodsIds and the cart id from the
     * last getShopCard.
     */
    fun toPay() {
        if (AppUntil.isLogin()) {
            if (shaopCardInfoed != null) {
                if (shaopCardInfoed!!["sumNum"].toString() == "0") {
                    AppUntil.toast(context!!,"请先选购商品~")
                    return
                } else {
                    val commitOrder = Intent(context!!, BrandCommitOrderActivity::class.java)
                    commitOrder.putExtra("shopId", brandShopId)
                    commitOrder!!.putExtra("goodsIds", "")
                    commitOrder!!.putExtra("selleCode", "0")
                    commitOrder!!.putExtra("shoppingCartId", shoppingCartId)
                    startActivity(commitOrder)
                }
            } else {
                AppUntil.toast(context!!,"请先选购商品~")
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * Success reloads the cart, which updates the count, the badge and the posted event; errors
     * toast the server message while the view exists.
     */
    fun AddCart(type: Int, conut: String, addtype: String) {
        repository!!.addorReduceCount(type, "0", brandShopId, goodsId, conut, addtype, "1", object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                getShopCard(0)
            }

            override fun onErr(url: String, data: ResponseData) {
                if (this@BrandGoodsDetailFragment.view == null) return
                AppUntil.toast(context!!, data.mess)
            }

            override fun onFinish() {}
        })
    }

    /**
     * Opens the goods card dialog with the current count and this fragment as its
     * CallBackListener; logged-out users are sent to login.
     */
    fun showAddCardDialog() {
        val goodsBean = goodsBean
        if (AppUntil.isLogin()) {
            if (goodsBean != null) {
                BrandGoodsCardDialog(activity!!, goodsCount, goodsBean, this as CallBackListener).show()
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }
}
