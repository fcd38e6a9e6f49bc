/*
 * Shows a brand shop's home screen with header details, a paged two-column goods grid filtered by
 * tab and sort, and a cart bar with checkout. initPust builds the views and view model, asks for
 * the shop details, loads goods page 1 and loads the cart summary. The details arrive through a
 * LiveData observer, which also fills the share fields. The filter, sort and page are held in
 * tagType, sort, asc and pageIndex, and every tab or sort change resets pageIndex to 1 before
 * refetching. Cart counts on goods cells are updated by add-to-cart responses, by the cart dialog
 * closing and by UpdateCartDataEvent posts on the EventBus. Checkout goes through
 * getStoreShopCardInfo(1), which refetches the cart summary before opening the order screen.
 */
package com.solmetec.appclient.brand

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.brand.adapter.BrandHomeGoodsAdapter
import com.solmetec.appclient.brand.baseac.BaseActivity
import com.solmetec.appclient.brand.basebean.BrandShopDetailsBean
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.brand.dialog.BrandHomeShopCardDialog
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.history.StoreHistoryActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.parse.CommonJSONParser

import kotlinx.android.synthetic.main.activity_brand_home.*
import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 品牌首页
 */
class BrandHomeActivity : BaseActivity(), CallBackListener,
    NewShopChildFragment.NewShopChildListener, AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener, SharesListener {

    /**
     * Brand shop id read from the intent in initPust; it is passed to every shop, goods and cart
     * request and to the order and goods-detail screens.
     */
    var id: String = ""

    var brandModel: BrandViewModel? = null
    /**
     * Backing list handed to the adapter in initView; later pages and counts are managed through
     * the adapter, not through this field.
     */
    var goodsDataList: MutableList<BrandShopDetailsGoodsBean>? = null
    var brandGoodsAdapter: BrandHomeGoodsAdapter? = null
    var tagType: Int = -1       //-1全部，0筛选，1新品
    var sort: Int = -1         // 0销量，1价格，-1默认
    var asc: Boolean = true
    /**
     * Set only by setStoreShopCardInfo and cleared to null by a failed summary request.
     * openCardDialog and the checkout click treat null as an empty cart.
     */
    var shaopCardInfoed: Map<String, Any>? = null   //当前店铺购物车统计信息（包含购物车id，商品种类，金额等）
    /**
     * Taken from the latest cart summary and sent to the order screen by toPay.
     */
    var shoppingCartId: String = ""
    /**
     * Result of AppUntil.isOutOrLessNum on the summary response code; when true, checkout shows
     * the low-stock toast instead of opening the order screen.
     */
    var isToPay = false
    var shareTitme: String = ""
    var sharesummary: String = ""
    var shareImage: String = ""
    var shareHtml: String = ""
    var repository: ApiRepository? = null
    /**
     * Last goods page requested; the load-more listener increments it and tab or sort changes
     * reset it to 1.
     */
    var pageIndex: Int = 1
    /**
     * Optional cart id from the intent; when present, onResume opens the cart dialog for it once.
     */
    var shopCardId: String = ""
    var isasc: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_home
    }

    /**
     * The call order matters here: initView must create brandModel and repository before
     * getBrandData and initData dereference them with !!.
     */
    override fun initPust() {
        // The intent is expected to carry "id"; toBrandHome always sets it.
        id = intent.getStringExtra("id")
        if(intent.getStringExtra("shopCardId")!=null){
            shopCardId = intent.getStringExtra("shopCardId")
        }

        // Registration must come before any UpdateCartDataEvent is posted for this screen; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        getBrandData()
        brand_home_cart.setListener(this)

        initData()
    }

    fun initView() {
        goodsDataList = mutableListOf()
        // The model and repository created here are used by every later network call.
        brandModel = AppUntil.obtainViewModel(this, BrandViewModel::class.java)
        repository = ApiRepository.getInstance()
        //切换到全部——首页
        brand_home_all.isSelected = true
        brand_home_sift.isSelected = false
        brand_home_new.isSelected = false
        //切换到——综合排序
        brand_home_synthesize.isSelected = true
        brand_home_sales.isSelected = false
        brand_home_money.isSelected = false

        brand_home_null_tv.setOnClickListener(this)
        brand_home_all_la.setOnClickListener(this)
        brand_home_sift_la.setOnClickListener(this)
        brand_home_new_la.setOnClickListener(this)
        brand_home_synthesize.setOnClickListener(this)
        brand_home_sales.setOnClickListener(this)
        brand_home_money_la.setOnClickListener(this)
        new_shop_title_layout_back.setOnClickListener(this)
        new_shop_title_layout_share.setOnClickListener(this)
        new_shop_title_layout_search.setOnClickListener(this)
        brand_home_appbar.addOnOffsetChangedListener(this)
        // Pull-to-refresh is turned off, so this layout is used only for load-more paging.
        brand_home_refreshLayout.setEnableRefresh(false)
        // Each pull up requests the next page with the current filter and sort.
        brand_home_refreshLayout.setOnLoadMoreListener {
            pageIndex++
            getGoodsList(tagType, sort, asc, pageIndex)
            // The spinner is closed right away, not when the page arrives. pageIndex is advanced
            // here and stepped back if the request ends in onErr.
            brand_home_refreshLayout.finishLoadMore()
        }

        val MylayoutManager = GridLayoutManager(this, 2)
        brand_home_goods_re.layoutManager = MylayoutManager
        // The adapter is given the same list object that this field holds.
        brandGoodsAdapter = BrandHomeGoodsAdapter(this, goodsDataList as ArrayList<BrandShopDetailsGoodsBean>)
        brand_home_goods_re.adapter = brandGoodsAdapter
        MylayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Cells with view type 0 take one of the two columns; every other view type spans the
            // full row width.
            override fun getSpanSize(position: Int): Int {
                return if (brandGoodsAdapter!!.getItemViewType(position) == 0) {
                    1
                } else {
                    2
                }
            }
        }

        brandGoodsAdapter!!.setOnClick(object : BrandHomeGoodsAdapter.BrandGoodsAddCartOnItemClick {
            // A type of 0 is the add-to-cart button and needs a login first; any other type opens
            // the goods detail screen for idVal within this shop.
            override fun AddCartOnitemClick(type: Int, idVal: String, goodsId: String) {
                if (type == 0) {
                    if (AppUntil.isLogin()) {
                        this@BrandHomeActivity.AddCart(goodsId)
                    } else {
                        LoginActivity.toLogin(this@BrandHomeActivity, 1)
                    }
                } else {
                    BrandGoodsDetailActivityV2.toBrandGoodsDetails(
                        this@BrandHomeActivity, idVal, id, goodsId
                    )
                }
            }

        })
    }

    override fun onOffsetChanged(p0: AppBarLayout?, verY: Int) {
        // There is a gap between the two thresholds: between 11 and 79 pixels of offset the title
        // keeps its last style. For example, collapsing to -90 switches to the title style; going
        // back to -50 keeps it, and only -10 or less restores the other style.
        if (abs(verY) >= 80) {
            brand_home_shop_title.showTitleStyle(true)
        } else if (abs(verY) <= 10) {
            brand_home_shop_title.showTitleStyle(false)
        }
    }

    fun getBrandData() {
        brandModel!!.getBrandShopDetails(id)
    }

    fun initData() {

        // The observer refreshes the header whenever the model publishes new details; getBrandData
        // has already started the request.
        brandModel!!.getBrandShopDetailsData().observe(this as LifecycleOwner, Observer {
            setBrandDeteils(it!!)
        })

        pageIndex = 1
        // Sales sort always requests with asc=false. That matches changeSortType(0, false) from
        // the sales button.
        if (sort == 0) {
            getGoodsList(tagType, sort, false, pageIndex)
        } else {
            getGoodsList(tagType, sort, asc, pageIndex)
        }

        // Type 0 only refreshes the cart bar; it does not start checkout.
        getStoreShopCardInfo(0)

    }

    fun setBrandDeteils(brandShopBean: BrandShopDetailsBean) {
        SimpleLoader.loadImage(
            brand_home_icon,
            brandShopBean.logoImg,
            R.mipmap.default_img4
        )
        SimpleLoader.loadImage(
            brand_home_top_la,
            brandShopBean.backgroundImg,
            R.mipmap.default_img4
        )
        brand_home_name.text = brandShopBean.allName
        brand_home_describe.text = brandShopBean.tagline

        // These four fields feed buildStoreShareData, so a share before the details arrive uses
        // their initial values.
        shareTitme = brandShopBean.allName
        sharesummary = brandShopBean.tagline
        shareImage = brandShopBean.logoImg
        shareHtml = brandShopBean.h5URL
    }

    /**
     * 获取购物车的数据
     * type @plus=1 去结算，加=0
     */
    fun getStoreShopCardInfo(type: Int) {
        // The whole data payload is parsed as a JSON map. Both types store the cart id and refresh
        // the cart bar. Type 1 then decides on checkout: if sumNum is 0 it shows a "select goods
        // first" toast, if isToPay is set it shows the low-stock toast, and otherwise it calls
        // toPay.
        repository!!.getStoreShopCardInfo(id, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                this@BrandHomeActivity.isToPay = AppUntil.isOutOrLessNum(data.code)
                val datas = CommonJSONParser().parse("" + data.data)

                this@BrandHomeActivity.shoppingCartId = datas!!["shoppingCartId"].toString()
                this@BrandHomeActivity.setStoreShopCardInfo(datas)
                // sumNum must hold an integer string; a value such as "3" allows checkout to
                // continue.
                val sumNum = datas["sumNum"].toString().toInt()
                //直接点击购物车——去结算————跳到购物车去选中
                if (type == 1) {
                    if (sumNum == 0) {
                        AppUntil.toast(this@BrandHomeActivity,"请先选购商品~")
                        return
                    }
                    if (this@BrandHomeActivity.isToPay) {
                        AppUntil.toast(this@BrandHomeActivity,"商品库存不足~")
                    } else {
                        this@BrandHomeActivity.toPay()
                    }
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                // Clearing the cache makes openCardDialog do nothing and makes the checkout click
                // show the "select goods first" toast until a later summary succeeds.
                this@BrandHomeActivity.shaopCardInfoed = null
                brand_home_cart.setNumPrice("0", "0.00", 0, 0)
            }

            override fun onFinish() {

            }

        })

    }

    fun AddCart(goodsId: String) {
        // Each successful add bumps the cell's count locally and then refetches the summary, so
        // the cart bar shows server totals.
        repository!!.addorReduceCount(0, "0", id, goodsId, "1", "1", "1",
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    brandGoodsAdapter!!.addCartGoodsNum(goodsId)
                    getStoreShopCardInfo(0)
                }

                override fun onErr(url: String, data: ResponseData) {
                    AppUntil.toast(this@BrandHomeActivity, data.mess)
                }

                override fun onFinish() {
                }

            })
    }

    fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {
        // The cached map is read later by openCardDialog and the checkout click. totalNum and
        // sumNum must be integer strings or toInt throws.
        this.shaopCardInfoed = shaopCardInfo

        brand_home_cart.setNumPrice(
            "${shaopCardInfo["realNum"]}",
            "${shaopCardInfo["sumPrice"]}",
            "${shaopCardInfo["totalNum"]}".toInt(),
            "${shaopCardInfo["sumNum"]}".toInt()
        )
    }

    /**
     * Parameters are passed in rather than read from the fields, so callers can change asc for one
     * call, as initData does for sales sort.
     */
    fun getGoodsList(tagType: Int, sort: Int, asc: Boolean, page: Int) {
        repository!!.getBrandShopGoodsList(id, tagType, sort, asc, page,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    val list =
                        (data.data as ListBean<BrandShopDetailsGoodsBean>).dataList
                    val dataCount = (data.data as ListBean<*>).dataCount
                    // A total of zero hides the list and shows the empty layout. Any other total
                    // shows the list again, so the empty state clears on the next non-empty load.
                    if (dataCount == 0) {
                        brand_home_null_la.visibility = View.VISIBLE
                        brand_home_refreshLayout.visibility = View.GONE
                    } else {
                        brand_home_null_la.visibility = View.GONE
                        brand_home_refreshLayout.visibility = View.VISIBLE
                    }
                    brandGoodsAdapter!!.setDataList(list, page, dataCount)

                }

                override fun onErr(url: String, data: ResponseData) {
                    // Only a failed later page steps the counter back, and only if no reset
                    // happened meanwhile. For example, if page 3 fails while pageIndex is 3,
                    // pageIndex becomes 2 and the next pull asks for page 3 again. If a tab change
                    // has already reset pageIndex to 1, the late failure leaves it alone.
                    if (page > 1 && page == pageIndex) {
                        pageIndex--
                    }
                }

                override fun onFinish() {
                }

            })
    }


    fun toShare() {
        val shareMap = buildStoreShareData()
        // This activity is passed as the share listener; its shareBack does nothing.
        ShareDialog(this, shareMap, this, true).builder().setShareMedia()
            .show()
    }

    private fun buildStoreShareData(): Map<String, String> {
        val title = shareTitme  //分享的标题
        val summary = sharesummary //分享的内容
        val targetUrl = shareHtml //分享的的url
        val thumb = shareImage //缩略图
        val shareMap = HashMap<String, String>()
        shareMap["title"] = title
        shareMap["summary"] = summary
        shareMap["targetUrl"] = targetUrl
        shareMap["thumb"] = thumb
        return shareMap
    }

    /**
     * Only code 1 with stat 1 is handled, and it runs the checkout path of getStoreShopCardInfo.
     * Other codes are ignored.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        when(code){
            1L->{
                if(stat == 1L){
                    getStoreShopCardInfo(1)
                }
            }
        }
    }


    /**
     * These listener members are required by NewShopChildListener but have no effect on this
     * screen.
     */
    override fun getGoodsList(itemtabPosition: Int, pageIndex: Int, pagerCount: Int) {
    }

    override fun isGoodsShowCount(goodsId: String): Int {
        return 0
    }

    override fun getShopName(): String {
        return ""
    }

    /**
     * Type 3 opens the cart dialog, type 4 checks out and type 5 opens login. For checkout, the
     * cached isToPay is checked first and then the summary is refetched and checked again before
     * toPay.
     */
    override fun onRightclick(type: Int, goodsId: String) {
        //打开去结算页面
        if(type == 3){
            openCardDialog()
        }else if (type == 4) { //去结算的点击
            if (this.shaopCardInfoed != null) {
                if (isToPay) {
                    AppUntil.toast(this, "商品库存不足~")
                } else {
                    //跳到购物车去选中
                    getStoreShopCardInfo(1)
                }
            } else {
                AppUntil.toast(this, "请先选购商品~")
            }
        } else if(type == 5){   //去登陆
            LoginActivity.toLogin(this, 1)
        }
    }

    /**
     * The order screen gets an empty goodsIds and the cart id, so the order is built from the
     * cart.
     */
    fun toPay() {
        val commitOrder =
            Intent(this, BrandCommitOrderActivity::class.java)
        commitOrder.putExtra("shopId", id)
        commitOrder.putExtra("goodsIds", "")
        commitOrder.putExtra("selleCode", "0")
        commitOrder.putExtra("shoppingCartId", shoppingCartId)
        startActivity(commitOrder)
    }

    // 打开去结算
    private fun openCardDialog() {
        // The dialog opens only when there is a cached summary with a non-blank cart id and a
        // positive totalNum. A totalNum that does not parse leaves count at 0, so nothing opens.
        if (shaopCardInfoed != null) {
            val shopCartId = shaopCardInfoed!!["shoppingCartId"].toString()
            var count = 0
            try {
                count = shaopCardInfoed!!["totalNum"].toString().toInt()
            } catch (e: Exception) {
            }
            if (AppUntil.isStrNull(shopCartId) || count <= 0) {
                return
            }
            showCartDialog(shopCartId)
        }
    }

    /**
     * 显示购物车dialog
     * @param shopCartId
     */
    private fun showCartDialog(shopCartId: String) {
        // On dismiss, the cart bar is refetched and the goods-cell counts are synced from the
        // dialog. They are set from its item list, or all set to zero when the dialog reports an
        // empty cart. The dialog's list is copied before use, and a null list counts as no items.
        val dg = BrandHomeShopCardDialog(this, shopCartId, id, "0", this)
        dg.setOnDismissListener {
            getStoreShopCardInfo(0) //刷新数据
            if(!dg.isEmptyCard){    //集合为空不是空了再进行操作
                val list = mutableListOf<OpenCardItem>()
                if(dg.cardList!=null){
                    list.addAll(dg.cardList)
                }
                updateBrandInfoWhenCardChanged(list)
            }else{
                updateBrandInfoWhenCardEmpty()
            }
        }
        dg.show()
    }

    private fun updateBrandInfoWhenCardEmpty(){
        // Zeroes the cart count of every loaded goods cell, keyed by goodsId.
        for (i in 0 until brandGoodsAdapter!!.goodsDataList!!.size){
            val good = brandGoodsAdapter!!.goodsDataList!![i]
            brandGoodsAdapter!!.updateCartGoodNum(good!!.goodsId,0)
        }
    }


    /**购物车状态发生改变 需要实时更新商品的数字
     * @param list
     */
    private fun updateBrandInfoWhenCardChanged(list: List<OpenCardItem>) {
        // For each loaded goods cell, the count becomes the num of the cart item whose seller
        // goods id matches, or 0 when none matches. For example, with cart items {12: 2}, cell 12
        // gets 2 and cell 15 gets 0. Each cell scans the whole list, so the cost is cells times
        // items.
        for (i in 0 until brandGoodsAdapter!!.goodsDataList!!.size){
            val good = brandGoodsAdapter!!.goodsDataList!![i]
            var num = 0
            for (j in list.indices){
                val nowGood = list[j]
                if(good.goodsId == nowGood.sellerGood!!.goodsId.toString()){
                    if(num!=nowGood.num) {
                        num = nowGood.num!!
                    }
                }
            }
            brandGoodsAdapter!!.updateCartGoodNum(good!!.goodsId,num)
        }
    }

    /**
     * 跳转到店铺后立即弹起购物车
     */
    override fun onResume() {
        super.onResume()
        // shopCardId is cleared once the dialog is shown, so the cart dialog opens only on the
        // first resume.
        if(shopCardId.isNotEmpty()){
            showCartDialog(shopCardId)
            shopCardId = ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Type 0 updates one goods cell, type 1 empties all cells, type 2
     * syncs cells from a list, and type 3 reloads page 1 with the current filter. Types 0 to 2 are
     * skipped when no goods are loaded. The cart summary is refetched for every event, even
     * skipped ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCartData(event: UpdateCartDataEvent) {
        if(brandGoodsAdapter !=null
            && brandGoodsAdapter!!.goodsDataList !=null
            && (event.type == 3 || brandGoodsAdapter!!.goodsDataList!!.size>0) ){
            when(event.type){
                0 ->{
                    if(event.goodsId!=null){    //一般来说不应该为空
                        brandGoodsAdapter!!.updateCartGoodNum(event.goodsId,event.num)
                    }
                }
                1 -> {
                    updateBrandInfoWhenCardEmpty()
                }
                2 ->{
                    if(event.list!=null){
                        updateBrandInfoWhenCardChanged(event.list)
                    }
                }
                3 ->{
                    pageIndex = 1
                    if (sort == 0) {
                        getGoodsList(tagType, sort, false, pageIndex)
                    } else {
                        getGoodsList(tagType, sort, asc, pageIndex)
                    }
                }
            }
        }
        getStoreShopCardInfo(0)
    }


    companion object {
        //跳到品牌店铺首页   context --- 上下文， brandId--品牌店ID  shopCardId --- 品牌店购物车申请的ID
        fun toBrandHome(context: Context, brandId: String,shopCardId:String) {
            // An empty shopCardId means no cart dialog opens on the first resume.
            val barndIntent = Intent(context, BrandHomeActivity::class.java)
            barndIntent.putExtra("id", brandId)
            barndIntent.putExtra("shopCardId", shopCardId)
            context.startActivity(barndIntent)
        }
    }

    override fun onClick(v: View?) {
        if (v == brand_home_null_tv) {  //返回
            finish()
        } else if (v == brand_home_all_la) {    //首页——切换tab
            changeSelectTab(0)
        } else if (v == brand_home_sift_la) {   //筛选——切换tab
            changeSelectTab(1)
        } else if (v == brand_home_new_la) {    //新品——切换tab
            changeSelectTab(2)
        } else if (v == brand_home_synthesize) {    //综合排序
            changeSortType(-1, true)
        } else if (v == brand_home_sales) { //按销量
            changeSortType(0, false)
        } else if (v == brand_home_money_la) {  //按金额
            // The price button toggles direction: ascending goes to descending and descending goes
            // back to ascending.
            if (asc) {
                changeSortType(1, false)
            } else {
                changeSortType(1, true)
            }
        } else if (v == new_shop_title_layout_back) {
            finish()
        } else if (v == new_shop_title_layout_share) {
            toShare()
        } else if (v == new_shop_title_layout_search) { //搜索
            StoreHistoryActivity.toStoreSear(this, 2, id, "")
        }
    }

    /**
     * 采用TAB 的方式
     */
    private fun hideAllSelectTab() {
        // Clears all three tab highlights and underlines before changeSelectTab selects one.
        brand_home_all.isSelected = false
        brand_home_sift.isSelected = false
        brand_home_new.isSelected = false

        brand_home_all_v.visibility = View.INVISIBLE
        brand_home_sift_v.visibility = View.INVISIBLE
        brand_home_new_v.visibility = View.INVISIBLE
    }

    private fun changeSelectTab(type: Int) {
        // Tab index 0, 1 or 2 maps to tagType -1, 0 or 1. The current sort and asc are kept, and
        // the list restarts at page 1.
        hideAllSelectTab()
        //TAB切换
        when (type) {
            0 -> {
                brand_home_all.isSelected = true
                brand_home_all_v.visibility = View.VISIBLE
                this.tagType = -1
            }
            1 -> {
                brand_home_sift.isSelected = true
                brand_home_sift_v.visibility = View.VISIBLE
                this.tagType = 0
            }
            2 -> {
                brand_home_new.isSelected = true
                brand_home_new_v.visibility = View.VISIBLE
                this.tagType = 1
            }
        }
        pageIndex = 1
        getGoodsList(tagType, sort, asc, pageIndex)
    }

    private fun initDefaultSort() {
        // Resets all sort buttons and the price arrow to their unselected state.
        brand_home_synthesize.isSelected = false
        brand_home_sales.isSelected = false
        brand_home_money.isSelected = false
        brand_home_money_im.setImageResource(R.mipmap.icon_brand_home_money)
    }

    private fun changeSortType(type: Int, isAsc: Boolean) {
        // Sort, page and asc are all set before the request, so the list reloads from page 1 with
        // the new order.
        initDefaultSort()
        this.sort = type

        when (type) {
            -1 -> {
                brand_home_synthesize.isSelected = true
            }
            0 -> {
                brand_home_sales.isSelected = true
            }
            1 -> {
                brand_home_money.isSelected = true
                if (asc) {
                    brand_home_money_im.setImageResource(R.mipmap.icon_brand_home_money_blo)
                } else {
                    brand_home_money_im.setImageResource(R.mipmap.icon_brand_home_money_top)
                }
            }
        }
        pageIndex = 1
        this.asc = isAsc
        getGoodsList(tagType, sort, asc, pageIndex)
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {

    }

}
