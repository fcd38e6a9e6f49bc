/*
 * Drives a brand-shop goods detail page: it loads the goods record, the shop's recommended goods,
 * two coupon lists and the shop's shopping cart, fills the views, and handles cart edits, coupon
 * claims, shop calls and checkout. Each onResume starts the loads through initDataMode,
 * getGoodsCouponList and getShopCard(0), so setExtraInfo must already have supplied the shop id,
 * goods id and host activity. Every cart change goes AddCart → getShopCard → setStoreShopCardInfo
 * → setHisIdNums → setGoodsCount, which redraws the badge and stepper and posts an
 * UpdateCartDataEvent. The last cart map is cached in shaopCardInfoed and gates the cart dialog
 * and checkout. Scroll position and slide state go out through brandGoodsDetaillListener, and
 * loading state goes out through a LiveData.
 */
package com.solmetec.appclient.brandgood

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.CommdityTopCardAdapter
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsPhotosBean
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.brand.dialog.BrandHomeShopCardDialog
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.brandorderdetails.BrandGoodsCardDialog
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
import com.solmetec.applib.view.textview.CircleView
import com.solmetec.applib.view.viewgroup.MyScrollView
import com.solmetec.applib.vo.BaseFragment

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * The cart and goods dialogs report back through callBack, the coupon dialog reads coupons through
 * getCouponlist and claims them through getCoupon, and the slide layout reports its state through
 * onStatucChanged.
 */
class BrandGoodsSetailsFrag : BaseFragment(), CallBackListener, CommdityCouponDialog.CommReceiveCardListener, SlideDetailsLayouts.OnSlideDetailsListener {
    /**
     * Assigned by setExtraInfo and dereferenced with !! when goods detail arrives, to pass the
     * share text.
     */
    private var goodsActiivty: BrandGoodsDetailActivityV2 ?= null

    /**
     * goodsId and brandShopId start empty and are sent as they are in every request, so
     * setExtraInfo has to run before the first resume.
     */
    var goodsId = ""
    var brandShopId = ""
    /**
     * Filled from the goods record's hotline; while it is empty the call and inquiry buttons do
     * nothing.
     */
    var shopPhone = ""
    private var cardAdapter: CommdityTopCardAdapter? = null
    var repository: ApiRepository? = null
    /**
     * This goods' quantity in the cart, taken from the cart's goodsIds map; it seeds
     * BrandGoodsCardDialog.
     */
    private var goodsCount: Int = 0
    /**
     * Reset in initviewMode; each setDetailData call appends the new config and web fragments.
     */
    private var fragmentList: MutableList<Fragment> = arrayListOf()
    var goodsBean: BrandGoodsDetailsBean? = null
    /**
     * Set from the cart response code; when true, checkout stops with a low-stock toast.
     */
    var isToPay = false

    var goodsInfoWebFragment: BrandGoodsInfoWebFragment? = null
    var goodsConfigFragment: BrandGoodsConfigFragment? = null
    private var tabTextList: MutableList<TextView>? = null
    /**
     * Tab index: 0 is the web description tab and 1 is the config tab. It indexes tabTextList and
     * scales the cursor offset.
     */
    private var nowIndex = 0
    /**
     * The child fragment currently shown in fl_content; switchFragment compares the target against
     * it.
     */
    private var nowFragment: Fragment? = null
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * End x of the last cursor animation, used as the start of the next one.
     */
    private var fromX: Float = 0.0f
    private var currentpage = 0
    private var oneIt = 2


    /**
     * Read once when the fragment is built; getGoodsCouponList dereferences its adCode with !!, so
     * a null selected location throws there.
     */
    var localInfo: LocationData? = LocationManager.getInstance().selectLocation
    private var mreceiveDialog: CommdityCouponDialog? = null
    /**
     * The full "detail" coupon list; only its first three entries go to the top strip.
     */
    var cardList: MutableList<MutableMap<String, Any>>? = null
    /**
     * Coupons for the claim dialog, cached so a dialog opened later can read them.
     */
    private var cardListInfos: List<Map<String, Any>>? = null

    /**
     * Carries 1 to request a loading indicator and 2 to dismiss it; what observers of dialog() do
     * with these values is up to them.
     */
    private var showDialogData: MutableLiveData<Int>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_goods_details
    }

    /**
     * Created lazily. postValue lets the request callbacks call this from any thread, and
     * observers receive the value on the main thread; two posts made before dispatch collapse into
     * the last one.
     */
    fun dialog(): MutableLiveData<Int> {
        if (showDialogData == null) {
            showDialogData = MutableLiveData<Int>()
        }
        return showDialogData!!
    }

    fun showDialog() {
        dialog().postValue(1)
    }

    fun dissDialog() {
        dialog().postValue(2)
    }


    /**
     * Stores what onResume's requests need; call it before the fragment resumes.
     */
    fun setExtraInfo(shopId: String, goodsId: String, goodsActivity: BrandGoodsDetailActivityV2) {
        this.goodsId = goodsId
        brandShopId = shopId
        this.goodsActiivty = goodsActivity
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initviewMode()
        setOnclick()
    }

    /**
     * tabTextList order must match nowIndex (detail, then config). The recommend grid starts on an
     * empty dataLIst, and shopRecommendList later replaces that list.
     */
    fun initviewMode() {
        fragmentList = arrayListOf()
        tabTextList = mutableListOf()
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_detail))
        tabTextList!!.add(requireView().findViewById(R.id.tv_goods_config))
        dataLIst = ArrayList()
        repository = ApiRepository.getInstance()

        // Scroll distance over which the top title fades in; see setOnChange.
        scrollTopHeight = resources.getDimensionPixelSize(R.dimen.dimen_88px)
        requireView().findViewById<MyRecyclerView>(R.id.brand_goods_info_recommed).setLayoutManager(GridLayoutManager(context, 3))
        brandGoodsAdapter = BrandGoodsDetailsTopAdapter(context!!, dataLIst as ArrayList<BrandShopDetailsGoodsBean>)
        requireView().findViewById<MyRecyclerView>(R.id.brand_goods_info_recommed).setAdapter(brandGoodsAdapter)
        // Tapping a recommended item opens another goods detail page for that item's ids.
        brandGoodsAdapter!!.setGoodsDetailsFace(object : BrandGoodsDetailsTopAdapter.BrandGoodsDetailsInter {
            override fun OnBrandGoodsItemClick(idVal: String, brandId: String, goodsId: String) {
                BrandGoodsDetailsActivity.toBrandGoodsDetails(context!!, idVal, brandId, goodsId)
            }

        })
        // Horizontal strip showing up to three coupons; getGoodsCouponList fills it.
        cardAdapter = CommdityTopCardAdapter(context)
        requireView().findViewById<MyRecyclerView>(R.id.brand_top_view_selected).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        requireView().findViewById<MyRecyclerView>(R.id.brand_top_view_selected).adapter = cardAdapter
    }

    /**
     * Requires goodsBean to be loaded. It builds fresh config and web fragments on every detail
     * load, and replace removes whatever fl_content held. commitAllowingStateLoss avoids an
     * exception when the network callback lands after the state is saved.
     */
    fun setDetailData() {
        goodsConfigFragment = BrandGoodsConfigFragment()
        goodsConfigFragment!!.setInfos(goodsBean!!.attrs)
        goodsInfoWebFragment = BrandGoodsInfoWebFragment()
        goodsInfoWebFragment!!.setInfos(goodsBean!!.goodsDesc)
        fragmentList.add(goodsConfigFragment!!)
        fragmentList.add(goodsInfoWebFragment!!)
        // Index 0 goes with goodsInfoWebFragment, the same pairing the detail tab click uses.
        nowIndex = 0
        scrollCursor()
        nowFragment = goodsInfoWebFragment
        childFragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment!!).commitAllowingStateLoss()
    }

    fun setOnclick() {
        // An open slide shows the title root and a closed one hides it; the floating button is
        // hidden in both states.
        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).setOnSlideDetailsListener(object : SlideDetailsLayouts.OnSlideDetailsListener {
            override fun onStatucChanged(status: SlideDetailsLayouts.Status) {
                if (status == SlideDetailsLayouts.Status.OPEN) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.hide()
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.hide()
                    requireView().findViewById<RelativeLayout>(R.id.ll_title_roots).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_call)!!.setOnClickListener {
            toShopCall()
        }
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_store).setOnClickListener {
            BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
        }
        requireView().findViewById<LinearLayout>(R.id.brand_goods_shop_la).setOnClickListener {
            BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
        }
        requireView().findViewById<LinearLayout>(R.id.brand_goods_info_dianpu).setOnClickListener {
            BrandHomeActivity.toBrandHome(context!!, brandShopId, "")
        }

        // The cart dialog needs a logged-in user; otherwise the login screen opens.
        requireView().findViewById<LinearLayout>(R.id.brand_goods_info_shop_card).setOnClickListener {
            if (AppUntil.isLogin()) {
                openCardDialog()
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.brand_goods_info_xunjia).setOnClickListener {
            toShopCall()
        }

        // The select button and the plus button both send type 0 with count "1" and add type "1";
        // the minus button below sends type 1.
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                AddCart(0, "1", "1")
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_reduce).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                AddCart(1, "1", "1")
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }
        requireView().findViewById<TextView>(R.id.brand_goods_info_view_add).onNoDoubleClick {
            if (AppUntil.isLogin()) {
                AddCart(0, "1", "1")
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }

        // Pulling up opens the lower detail panel of the slide layout.
        requireView().findViewById<LinearLayout>(R.id.ll_pull_up)!!.setOnClickListener {
            requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch)!!.smoothOpen(true)
        }

        requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)!!.setOnClickListener {
            backToTop()
        }

        // scrollCursor reads the new nowIndex, while switchFragment compares against the old
        // nowFragment, so nowFragment is updated only after the switch.
        requireView().findViewById<LinearLayout>(R.id.ll_goods_detail)!!.setOnClickListener {
            nowIndex = 0
            scrollCursor()
            switchFragment(nowFragment, goodsInfoWebFragment!!)
            nowFragment = goodsInfoWebFragment
        }
        requireView().findViewById<LinearLayout>(R.id.ll_goods_config)!!.setOnClickListener {
            nowIndex = 1
            scrollCursor()
            switchFragment(nowFragment, goodsConfigFragment!!)
            nowFragment = goodsConfigFragment
        }



        requireView().findViewById<ImageView>(R.id.ll_backs)!!.setOnClickListener {
            Log.i("json", "ll_backs")
            root().finish()
        }

        requireView().findViewById<ImageView>(R.id.ll_shares)!!.setOnClickListener {
            Log.i("json", "ll_shares")
            (activity as BrandGoodsDetailsActivity).toShare()
        }

        requireView().findViewById<TextView>(R.id.brand_goods_info_add_card).setOnClickListener {
          showAddCardDialog()
        }

        // Buying re-fetches the cart with type 1, so the checkout decision uses the server's
        // current cart, not the cache.
        requireView().findViewById<TextView>(R.id.brand_goods_info_buy).setOnClickListener {
            if (AppUntil.isLogin()) {
                getShopCard(1)
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        }


        setOnChange()

        // The dialog is kept in mreceiveDialog so setmreceiveDialogData can push a fresh list into
        // it while it is showing.
        requireView().findViewById<ImageView>(R.id.commdity_top_view_selected_img).setOnClickListener {
            mreceiveDialog = CommdityCouponDialog(context!!, this@BrandGoodsSetailsFrag)
            mreceiveDialog!!.show()
        }

        requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).setOnSlideDetailsListener(this)
    }

    /**
     * Pixel height from dimen_88px; it is the scroll range for the title alpha.
     */
    private var scrollTopHeight = 0 //控制标题灰白转换的


    /**
     * Alpha is scrollY / scrollTopHeight rounded to one decimal, with Locale.US so the text always
     * parses back as a float. For example, a height of 88 and scrollY of 40 give 0.4545…, then
     * "0.5", then 0.5; at or past the height the alpha is 1; at scrollY 0 or less the title is
     * hidden.
     */
    private fun setOnChange() {
        requireView().findViewById<MyScrollView>(R.id.sv_goods_info)
                .setOnScrollChanged { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (_mActivity != null) {
                        if (scrollY > 0) {
                            if (scrollY < scrollTopHeight) {
                                val af =
                                    (String.format(Locale.US, "%.1f", (scrollY.toFloat() / scrollTopHeight.toFloat()))).toFloat()

                                brandGoodsDetaillListener?.updateTopTitleAlpha(af)
                            }else{
                                brandGoodsDetaillListener?.updateTopTitleAlpha(1f)
                            }

                            brandGoodsDetaillListener?.setTopTitleVisible(true)

                        } else {

                            brandGoodsDetaillListener?.setTopTitleVisible(false)
                        }
                    }
                }
    }


    /**
     * Open maps to tab position 1 and every other state to position 0.
     */
    override fun onStatucChanged(status: SlideDetailsLayouts.Status) {
        if (status == SlideDetailsLayouts.Status.OPEN) {
            brandGoodsDetaillListener?.changeTabSelectPosition(1)
        } else {
            brandGoodsDetaillListener?.changeTabSelectPosition(0)
        }
    }


    /**
     * Always caches the list; it reaches the dialog directly only when the dialog is showing.
     */
    fun setmreceiveDialogData(couponList: List<Map<String, Any>>) {
        cardListInfos = couponList
        if (mreceiveDialog != null && mreceiveDialog!!.isShowing()) {
            mreceiveDialog!!.setList(couponList)
        }

    }

    /**
     * Never returns null; without data it hands out an empty list and keeps it.
     */
    override fun getCouponlist(): List<Map<String, Any>> {
        if (cardListInfos == null) {
            cardListInfos = arrayListOf()
        }
        return cardListInfos!!
    }

    /**
     * Claiming needs login; otherwise the login screen opens.
     */
    override fun getCoupon(ids: String) {
        if (AppUntil.isLogin()) {
            getGoodsCoupon(ids)
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }


    /**
     * A successful claim reloads both coupon lists so the strip and dialog reflect it; errors show
     * the server message.
     */
    fun getGoodsCoupon(ids: String) {
        repository!!.getOneCoupon(ids, object : NetCall.ResponseListener {
            override fun onFinish() {
            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(context!!, "" + data.mess)
            }


            override fun onResponse(url: String, data: ResponseData) {
                getGoodsCouponList()
            }

        })
    }


    /**
     * Does nothing when the target is already current. The first switch to a fragment adds it to
     * fl_content; later switches only hide and show, so each fragment keeps its state.
     * fromFragment must not be null.
     */
    private fun switchFragment(fromFragment: Fragment?, toFragment: Fragment) {
        if (nowFragment != toFragment) {
            fragmentTransaction = childFragmentManager.beginTransaction()
            if (!toFragment.isAdded) {    // 先判断是否被add过
                fragmentTransaction!!.hide(fromFragment!!).add(R.id.fl_content, toFragment).commitAllowingStateLoss()
            } else {
                fragmentTransaction!!.hide(fromFragment!!).show(toFragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * The cursor moves in steps of its own width: with a width of 180 px, index 1 animates from
     * fromX to 180. fillAfter keeps it at the end point, because a TranslateAnimation does not
     * move the view itself.
     */
    private fun scrollCursor() {
        val offset = fromX
        val targetX = nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor)!!.width.toFloat()
        val animationSet = TranslateAnimation(offset, targetX, 0F, 0F)
        animationSet.fillAfter = true
        animationSet.duration = 50
        fromX = (nowIndex * requireView().findViewById<View>(R.id.v_tab_cursor)!!.width).toFloat()
        requireView().findViewById<View>(R.id.v_tab_cursor)!!.startAnimation(animationSet)
        var index = 0
        while (index < tabTextList!!.size) {
            // The selected tab text is blue and the others are grey.
            tabTextList!![index].setTextColor(if (index == nowIndex) Color.parseColor("#1351BD") else Color.parseColor("#454552"))
            index++
        }
    }

    /**
     * Shows the call sheet only when a hotline is known.
     */
    fun toShopCall() {
        if (shopPhone.isNotEmpty()) {
            showCallDialog(shopPhone)
        }
    }

    /**
     * A one-item action sheet; tapping the number places the call through AppUntil.
     */
    private fun showCallDialog(pho: String) {
        val bulid = ActionSheetDialog(context!!).builder()
        bulid.addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK
        ) { AppUntil.getPersionCall(context!!, pho) }
        bulid.show()
    }


    /**
     * Starts two independent requests; the loading indicator tracks only the detail request, whose
     * onFinish dismisses it. shopRecommendList then loads the recommended goods for the grid.
     */
    fun initDataMode() {
        showDialog()
        repository!!.getbrandShopGoodsDetail(brandShopId, goodsId, object : NetCall.ResponseListener {
            override fun onFinish() {
                dissDialog()
            }


            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onResponse(url: String, data: ResponseData) {
                // A null or differently typed payload throws here. State "1" shows the
                // business-closed dialog and skips filling the page.
                goodsBean = data.data as BrandGoodsDetailsBean?
                if (goodsBean!!.state == "1") {
                    (_mActivity as BrandGoodsDetailsActivity).showCloseBusinessDiglog()
                } else {
                    setLoopView(goodsBean!!.photos)
                    requireView().findViewById<TextView>(R.id.brand_goods_info_monet).text = PriceUntil.douToStr(goodsBean!!.sellPrice)
                    // The struck-through suggested price is shown only when it differs from the
                    // sell price.
                    if (goodsBean!!.sellPrice == goodsBean!!.suggestPrice) {
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).text = "￥" + PriceUntil.douToStr(goodsBean!!.suggestPrice)
                        // ORing the flag keeps the paint's existing flags.
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_old_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    }
                    requireView().findViewById<TextView>(R.id.brand_goods_info_view_name).text = goodsBean!!.goodsName
                    requireView().findViewById<TextView>(R.id.brand_goods_info_view_salesnums).text = "月销" + goodsBean!!.completeNum + "笔"
                    // Stock rule "0" shows a fixed "99+" instead of the stock number.
                    if (goodsBean!!.stockRule == "0") {
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_goodsstock).text = "库存" + "99+"
                    } else {
                        requireView().findViewById<TextView>(R.id.brand_goods_info_view_goodsstock).text = "库存" + goodsBean!!.stock
                    }

                    SimpleLoader.loadImage(
                        requireView().findViewById<AppImageView>(R.id.brand_goods_info_view_shophead),
                        goodsBean!!.logoImg,
                        R.mipmap.default_img4
                    )

                    requireView().findViewById<TextView>(R.id.brand_goods_info_view_shopname).text = goodsBean!!.brandShopAllName

                    shopPhone = goodsBean!!.hotline

                    // Hands the name, default image and id to the host for sharing, then builds
                    // the tab fragments.
                    goodsActiivty!!.setShareText(goodsBean!!.goodsName, goodsBean!!.goodsDefImg, goodsBean!!.idVal)
                    setDetailData()
                }
            }
        })

        repository!!.shopRecommendList(brandShopId, object : NetCall.ResponseListener {
            override fun onFinish() {
            }


            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onResponse(url: String, data: ResponseData) {
                // Replaces the recommend grid with the shop's list.
                brandGoodsAdapter!!.setListData(data.data as List<BrandShopDetailsGoodsBean>)
            }
        })
    }

    /**
     * Backing list handed to the recommend adapter in initviewMode.
     */
    var dataLIst: List<BrandShopDetailsGoodsBean>? = null
    /**
     * Sends two requests with the same ids and adCode: "detail" feeds the top strip and "dialog"
     * feeds the claim dialog.
     */
    fun getGoodsCouponList() {
        repository!!.getGoodsCouponList(brandShopId, goodsId, "0", "detail", localInfo!!.adCode, object : NetCall.ResponseListener {
            override fun onFinish() {

            }

            override fun onErr(url: String, data: ResponseData) {
                // On error the coupon strip and its divider are hidden.
                requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility = View.GONE
            }

            override fun onResponse(url: String, data: ResponseData) {
                // The payload is turned into text and parsed as a JSON array, so anything that is
                // not array text throws JSONException here.
                val jsonArray = JSONArray("" + data.data)
                val f = CommonJSONParser()
                val datas = f.parseJSONArray(jsonArray)
                cardList = datas as MutableList<MutableMap<String, Any>>?
                if (cardList != null && cardList!!.size > 0) {
                    requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility = View.VISIBLE
                    var cardLists = cardList
                    // More than three coupons are cut to the first three; subList is a view of
                    // cardList, not a copy.
                    if (cardList!!.size > 3) {
                        cardLists = cardList!!.subList(0, 3)
                    }

                    cardAdapter?.setList(cardLists as List<Map<String, Any>>?)
                    cardAdapter?.notifyDataSetChanged()
                } else {
                    requireView().findViewById<View>(R.id.brand_top_view_linear_line).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.brand_top_view_linear).visibility = View.GONE
                }
            }
        })


        // This list only refreshes the cached dialog data.
        repository!!.getGoodsCouponList(brandShopId, goodsId, "0", "dialog", localInfo!!.adCode, object : NetCall.ResponseListener {
            override fun onFinish() {

            }


            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onResponse(url: String, data: ResponseData) {
                val jsonArray = JSONArray("" + data.data)
                val f = CommonJSONParser()
                val datas = f.parseJSONArray(jsonArray)
                setmreceiveDialogData(datas as MutableList<MutableMap<String, Any>>)
            }
        })

    }

    // type 为 1 时查询购物车后去结算
    fun getShopCard(type: Int) {
        // Type 0 only refreshes the cart display; type 1 also goes on to checkout when the cart
        // allows it.
        repository!!.getStoreShopCardInfo(brandShopId, object : NetCall.ResponseListener {
            override fun onFinish() {
            }

            // An error is treated as an empty cart: the cache is cleared, the badge hidden and the
            // stepper reset, and setGoodsCount also posts a zero-count event.
            override fun onErr(url: String, data: ResponseData) {
                shaopCardInfoed = null
                //不显示红点
                setShopCardNum("0")
                setGoodsCount(0)
                if (type == 1) {
                    AppUntil.toast(context!!, "请先选购商品~")
                }
            }

            override fun onResponse(url: String, data: ResponseData) {
                // Out-of-stock status comes from the response code, not from the cart data.
                isToPay = AppUntil.isOutOrLessNum(data.code)
                val f = CommonJSONParser()
                val shaopCardInfo = f.parse("" + data.data)!!
                // Kept for the order screen that toPay starts.
                shoppingCartId = shaopCardInfo["shoppingCartId"].toString()
                setStoreShopCardInfo(shaopCardInfo)
                // Checkout goes by sumNum, while the badge uses realNum and the cart dialog uses
                // totalNum. A non-integer sumNum throws here.
                val realNum = shaopCardInfo["sumNum"].toString().toInt()
                if (type == 1) {
                    if (realNum == 0) {
                        AppUntil.toast(context!!, "请先选购商品~")
                    } else {
                        if (isToPay) {
                            //库存不足
                            AppUntil.toast(context!!, "商品库存不足~")
                        } else {
                            //购买
                            toPay()
                        }

                    }
                }
            }
        })
    }


    /**
     * Null until a cart loads, and again after a cart error; openCardDialog and toPay refuse to go
     * on while it is null.
     */
    var shaopCardInfoed: Map<String, Any>? = null

    /**
     * goodsIds must be a map from goods id to quantity; the cast throws otherwise.
     */
    fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {
        shaopCardInfoed = shaopCardInfo
        setHisIdNums(shaopCardInfo["goodsIds"] as MutableMap<String, Any>)
        setShopCardNum(shaopCardInfo["realNum"].toString())
    }


    var shoppingCartId = ""
    /**
     * "0" hides the badge; any other string is shown as it is.
     */
    fun setShopCardNum(num: String) {
        if (num.equals("0")) {
            requireView().findViewById<CircleView>(R.id.brand_goods_info_card_num).visibility = View.GONE
        } else {
            requireView().findViewById<CircleView>(R.id.brand_goods_info_card_num).visibility = View.VISIBLE
        }
        requireView().findViewById<CircleView>(R.id.brand_goods_info_card_num).text = num
    }

    /**
     * Looks up this goods in the cart map, with 0 when it is absent. For example, {"12":3,"15":1}
     * with goodsId "15" gives 1.
     */
    private fun setHisIdNums(shaopCardInfo: MutableMap<String, Any>) {
        goodsCount = 0
        for (str in shaopCardInfo.keys) {
            if (str.equals(goodsId)) {
                goodsCount = shaopCardInfo[str].toString().toInt()
                break
            }
        }
        setGoodsCount(goodsCount)
    }

    /**
     * A count of 0 shows the single select button; any other count shows the plus/minus stepper
     * with the number. Every call posts an event, even when the count has not changed.
     */
    fun setGoodsCount(goodsCount: Int) {
        if (goodsCount == 0) {
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_select).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.commdity_top_view_addreduce).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.brand_goods_info_view_count).text = goodsCount.toString()
        }
        val event = UpdateCartDataEvent()
        event.setNum(goodsCount)
        event.setGoodsId(goodsId)
        EventBus.getDefault().post(event)
    }

    /**
     * Photo URLs keep the banner's order, so a tapped position opens the preview at the same
     * photo. Autoplay is off.
     */
    fun setLoopView(bannerList: List<BrandGoodsDetailsPhotosBean>) {
        val urls1 = bannerList
        val urls: ArrayList<String> = ArrayList()
        for (i in urls1.indices) {
            urls.add(urls1[i].goodsPhoto)
        }
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).visibility = View.VISIBLE
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner)!!.setImageLoader(LoopViewImageLoader())
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner)!!.setOnBannerItemClickListener { position ->
            val mIntent = PhotoPreActiivty.previewPhotos(context!!, urls, position)
            startActivity(mIntent)
        }
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).setAutoPlay(false)
        requireView().findViewById<CommBannerLayout>(R.id.brand_goods_info_banner).setViewUrls(urls)

    }

    /**
     * Opens the cart only with a cached cart that has a non-blank id and a totalNum above 0; a
     * totalNum that does not parse counts as 0.
     */
    private fun openCardDialog() {
        if (shaopCardInfoed != null) {
            var id = shaopCardInfoed!!["shoppingCartId"].toString()
            var realNum = 0
            try {
                realNum = shaopCardInfoed!!["totalNum"].toString().toInt()
            } catch (e: Exception) {
            }

            if (AppUntil.isStrNull(id) || realNum <= 0) {
                AppUntil.toast(context!!, "请先选购商品~")
                return
            } else {
                showCartDialog(id)
            }
            return
        }
        AppUntil.toast(context!!, "请先选购商品~")
    }

    /**
     * On dismiss the cart reloads, and an event goes out: type 1 when the dialog reports an empty
     * cart, otherwise type 2 carrying a copy of the dialog's cardList.
     */
    private fun showCartDialog(id: String) {
        Log.i("显示品牌商口品详情购物车弹框", "sf")
        val dg = BrandHomeShopCardDialog(activity!!, id, brandShopId, "0", this)
        dg.setOnDismissListener {
            getShopCard(0)
            val event = UpdateCartDataEvent()
            if (dg.isEmptyCard) {
                event.setType(1)
                EventBus.getDefault().post(event)
            } else {
                event.setType(2)
                event.list.clear()
                event.list.addAll(dg.cardList)
                EventBus.getDefault().post(event)
            }
        }
        dg.show()
    }


    /**
     * Code 1 with stat 1 re-fetches the cart and checks out. Code 2 adds with stat as the count
     * and add type "2". Any other code is ignored.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == (1).toLong() && stat == (1).toLong()) {
            getShopCard(1)
        } else if (code == (2).toLong()) {
            AddCart(0, stat.toString(), "2")
        }
    }

    /**
     * Opens order confirmation for the whole shop cart: goodsIds is empty, selleCode is "0", and
     * the cached shoppingCartId is passed. A sumNum of "0" or no cached cart stops with a toast.
     */
    fun toPay() {
        if (AppUntil.isLogin()) {
            if (shaopCardInfoed == null) {
                AppUntil.toast(context!!, "请先选购商品~")
                return
            }
            if (shaopCardInfoed!!["sumNum"].toString() == "0") {
                AppUntil.toast(context!!, "请先选购商品~")
            } else {

                val commitOrder = Intent(context, BrandCommitOrderActivity::class.java)
                commitOrder.putExtra("shopId", brandShopId)
                commitOrder.putExtra("goodsIds", "")
                commitOrder.putExtra("selleCode", "0")
                commitOrder.putExtra("shoppingCartId", shoppingCartId)
                startActivity(commitOrder)
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }


    private var brandGoodsAdapter: BrandGoodsDetailsTopAdapter? = null


    /**
     * Scrolls the upper section to the top and closes the detail panel.
     */
    fun backToTop() {
        if (requireView().findViewById<MyScrollView>(R.id.sv_goods_info) != null) {
            requireView().findViewById<MyScrollView>(R.id.sv_goods_info).smoothScrollTo(0, 0)
        }
        if (requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch) != null) {
            requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).smoothClose(true)
        }
    }

    /**
     * Opens the lower detail panel when the slide layout is present.
     */
    fun showGoodsDetaill() {
        if (requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch) != null) {
            requireView().findViewById<SlideDetailsLayouts>(R.id.sv_switch).smoothOpen(true)
        }
    }

    //1 减
    fun AddCart(type: Int, conut: String, addtype: String) {
        // conut is the quantity as text and addtype tells the source ("1" from the page buttons,
        // "2" from the dialog callback). A successful change re-fetches the cart so the badge and
        // stepper match the server.
        repository!!.addorReduceCount(type, "0", brandShopId, goodsId, conut, addtype, "1", object : NetCall.ResponseListener {
            override fun onFinish() {

            }

            override fun onErr(url: String, data: ResponseData) {
                // The server message is shown as a toast.
                AppUntil.toast(context!!, data.mess)
            }


            override fun onResponse(url: String, data: ResponseData) {
                getShopCard(0)
            }
        })

    }

    /**
     * Does nothing until goodsBean has loaded; the dialog starts from the current goodsCount.
     */
    private fun showAddCardDialog() {
        if (AppUntil.isLogin()) {
            if(goodsBean!=null){
                BrandGoodsCardDialog(activity!!, goodsCount, goodsBean!!, this).show()
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * Set by the host; it receives the title alpha, title visibility and tab position. Every call
     * is null-safe, so updates are dropped while it is unset.
     */
    var brandGoodsDetaillListener: BrandGoodsDetaillListener? = null

    /**
     * Every resume reloads detail, recommendations, coupons and cart, so returning from login or
     * checkout refreshes the page; each detail reload also rebuilds the tab fragments.
     */
    override fun onResume() {
        super.onResume()
        initDataMode()
        getGoodsCouponList()
        getShopCard(0)
    }


}
