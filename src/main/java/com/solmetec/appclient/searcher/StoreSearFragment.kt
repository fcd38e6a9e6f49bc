/*
 * Shows one shop's goods search results as a paged list, and keeps each row's cart count and a
 * summary bar in step with the server's cart. initView reads the shop, seller and search text from
 * the arguments and gets StoreSearViewModel. initData then hooks up the settle bar, requests shop
 * info and subscribes to the view model's LiveData in updataUi. Row actions arrive in onRightclick
 * and call the view model. Cart refreshes rebuild hisIdNum and redraw the list. Checkout loads
 * cart detail, sums the prices and compares the total with the shop's minimum delivery amount
 * before opening CommitOrderActivity.
 */
package com.solmetec.appclient.searcher

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.data.StoreGoodsHis
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.dialog.NewShopCardDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType

class StoreSearFragment : ListFragment<NewGoodsInfoBean>(), CallBackListener,
    NewShopChildFragment.NewShopChildListener {
    private var sellerCode: String? = null
    private var shopId: String? = null
    private var typeStr: String? = null
    private var type = 0
    private var viewModel: StoreSearViewModel? = null
    override fun initView() {
        type = arguments?.getInt("type", 0) ?: 0
        typeStr = arguments?.getString("edStr")
        shopId = arguments?.getString("shopId")
        sellerCode = arguments?.getString("sellerCode")
        // Every later `!!` on viewModel, shopId and sellerCode relies on these fields being set
        // here. A missing shopId or sellerCode argument makes those calls throw.
        viewModel = AppUntil.obtainViewModel(this, StoreSearViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        // Starts with an empty history, so isGoodsShowed returns -1 for every row until the first
        // cart reply arrives.
        hisIdNum = ArrayList()
        requireView().findViewById<ShopSearSettleLayout>(R.id.store_sear_settle)
            .setListener(this)
        getShopInfo()
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.app_main_dis
                )
            )
        // Observers are registered only after viewModel has been obtained in initView.
        updataUi()
    }

    /**
     * The cart is fetched again each time the fragment becomes visible, so the counts match the
     * server after returning from another screen.
     */
    override fun onSupportVisible() {
        getStoreShopCardInfo()
        super.onSupportVisible()
    }

    fun addOk() {
        getStoreShopCardInfo()
    }

    fun reduceOk() {
        getStoreShopCardInfo()
    }

    private var shoppingCartId: String? = null

    fun getShoppingCartId(): String? {
        return shoppingCartId
    }

    fun setShoppingCartId(shoppingCartId: String?) {
        this.shoppingCartId = shoppingCartId
    }

    /**
     * Guests send no request at all, so the rows and the settle bar keep their current or empty
     * state.
     */
    private fun getStoreShopCardInfo() {
        if (AppUntil.isLogin()) {
            viewModel!!.getStoreShopCardInfo(shopId!!)
        }
    }
    private var shaopCardInfoed: Map<String, Any>? = null
    fun getShaopCardInfoed(): Map<String, Any>? {
        return shaopCardInfoed
    }

    fun setShaopCardInfoed(shaopCardInfoed: Map<String, Any>?) {
        this.shaopCardInfoed = shaopCardInfoed
    }

    /**
     * Needs the keys shoppingCartId, goodsIds, realNum, sumPrice, totalNum and sumNum. If totalNum
     * or sumNum is not integer text, toInt throws. The adapter is notified only after hisIdNum is
     * rebuilt, so rows read the new counts through isGoodsShowCount.
     */
    fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {
        shaopCardInfoed = shaopCardInfo
        shoppingCartId = shaopCardInfo.get("shoppingCartId").toString()
        setHisIdNums(shaopCardInfo.get("goodsIds") as MutableMap<String, Any>)
        getMAdapter()!!.notifyDataSetChanged()
        requireView().findViewById<ShopSearSettleLayout>(R.id.store_sear_settle)
            .setNumPrice(
                shaopCardInfo["realNum"].toString(),
                shaopCardInfo["sumPrice"].toString(),
                shaopCardInfo["totalNum"].toString().toInt(),
                shaopCardInfo["sumNum"].toString().toInt()
            )
    }

    /**
     * Turns the goods-id-to-count map into StoreGoodsHis entries, reusing the same list. For
     * example, {"g1": 2} becomes one entry ("g1", 2). A value whose text is not a plain integer
     * makes toInt throw.
     */
    private fun setHisIdNums(shaopCardInfo: Map<String, Any>) {
        if (hisIdNum == null) hisIdNum = ArrayList()
        else hisIdNum!!.clear()
        shaopCardInfo.keys.forEach {
            hisIdNum!!.add(StoreGoodsHis(it, shaopCardInfo[it].toString().toInt()))
        }
    }

    private fun getShopInfo() {
        viewModel!!.getShopInfo("" + shopId)
    }
    private fun showCartDialog(shopCartId: String) {
        // The dialog gets this fragment as its listener. Dismissing it fetches the cart again, so
        // edits made in the dialog show up in the list.
        var dg = NewShopCardDialog(activity!!, shopCartId, shopId!!, sellerCode!!, this)
        dg.setOnDismissListener {
            getStoreShopCardInfo()
        }
        dg.show()
    }

    /**
     * Code 1 comes from the settle layout, whose listener is set in initData. It follows the same
     * path as onRightclick type 4: the cart-detail reply reaches the getCommListInfo observer,
     * which decides whether to check out.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1L) {
            shaopCardInfoed?.let {
                var shopCartId = it["shoppingCartId"].toString()
                viewModel!!.getShoppingCartDetail(shopCartId)
            } ?: let {
                toast("请先选购商品~")
            }
        }
    }

    /**
     * Holds the latest shop info. It is null until the getShopInfo reply arrives, and until then
     * checkout only shows a toast.
     */
    private var viewShop: Map<String, Any>? = null
    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getShopData().observe(this) {
            viewShop = it
        }
        viewModel!!.getShopCardData().observe(this) {
            setStoreShopCardInfo(it)
        }
        viewModel!!.getSearData().observe(this) {
            setList(it)
        }
        viewModel!!.getAdd().observe(this) {
            addOk()
        }
        viewModel!!.getReduce().observe(this) {
            reduceOk()
        }
        // Adds each entry's goodsPrice once. For example, prices 8.0 and 5.5 give 13.5. With
        // minMoneytoSend 20 that is showType 1; with 10 it is showType 0.
        viewModel!!.getCommListInfo().observe(this) {
            if (it.size > 0) {
                var price = 0.0
                it.forEach {
                    price += it.goodsPrice
                }
                viewShop?.run {
                    // 1 when the cart total is below the shop's minimum delivery amount
                    var showType = 0
                    if (get("minMoneytoSend").toString().toDouble() > price) {
                        showType = 1
                    }
                    toCommit(showType)
                } ?: let {
                    toast("请先选购商品~")
                }
            } else {
                toast("请先选购商品~")
            }
        }
        viewModel!!.getShppCardInfosErr().observe(this) {
            setStoreShopCardInfoErr()
        }
    }

    /**
     * Passes the cart id from the last cart reply. goodsIds is sent as an empty string.
     */
    private fun toCommit(showType: Int) {
        var shopIntent = Intent(context, CommitOrderActivity::class.java)
        shopIntent.putExtra("shoppingCartId", shoppingCartId)
        shopIntent.putExtra("selleCode", sellerCode)
        shopIntent.putExtra("shopId", shopId)
        shopIntent.putExtra("goodsIds", "")
        shopIntent.putExtra("showType", showType)
        startActivity(shopIntent)
    }

    /**
     * After a cart error, every row's count is cleared and the bar is zeroed. With shaopCardInfoed
     * null, checkout shows a toast and the cart dialog stays closed.
     */
    fun setStoreShopCardInfoErr() {
        if (hisIdNum == null) hisIdNum = ArrayList()
        else hisIdNum!!.clear()
        shaopCardInfoed = null
        getMAdapter()!!.notifyDataSetChanged()
        requireView().findViewById<ShopSearSettleLayout>(R.id.store_sear_settle)
            .setNumPrice("0","0.00",0,0)
    }

    /**
     * Replaces the search text, then calls resetRefrLoad from the base list.
     */
    fun setSearStr(ed: String) {
        typeStr = ed
        resetRefrLoad()
    }

    /**
     * Without a selected location, the list is emptied and the empty state is shown, and no
     * request is made. If typeStr is null, the `!!` throws.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        val addressInfo = LocationManager.getInstance().selectLocation
        if (addressInfo != null) {
            val longitude = addressInfo.longitude
            val latitude = addressInfo.latitude
            val address = addressInfo.city
            if (viewModel != null) {
                viewModel?.searcheStore(
                    sellerCode!!,
                    shopId!!,
                    typeStr!!,
                    longitude,
                    latitude,
                    address,
                    pageIndex,
                    pagerCount
                )
            }
            hindKeyWord()
        } else {
            clear()
            showView(CallBackType.EMPTY)
        }
    }

    private fun clear() {
        getMAdapter()!!.clear()
        getMAdapter()!!.notifyDataSetChanged()
        setHashData(false)
    }

    /**
     * The cast requires the host activity to be StoreSearActiivty; any other host throws
     * ClassCastException.
     */
    fun hindKeyWord() {
        (activity as StoreSearActiivty).hindKeyWord()
    }

    override fun getStatRootId(): Int {
        return R.id.fra_store_item_root
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_storesearch
    }

    override fun getItemBind(): IItemBind<NewGoodsInfoBean> {
        return StoreSearHolder(this)
    }

    override fun getItemLayout(): Int {
        return R.layout.storesear_item
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_sear, "没有找到匹配的结果～", "")
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_SEARCH
    }

    override fun getShopName(): String {
        return ""
    }

    private var hisIdNum: ArrayList<StoreGoodsHis>? = null
    private fun getHisIdNum(): List<StoreGoodsHis> {
        if (hisIdNum == null) hisIdNum = ArrayList()
        return hisIdNum!!
    }

    override fun getGoodsList(itemtabPosition: Int, pageIndex: Int, pagerCount: Int) {
    }

    override fun isGoodsShowCount(goodsId: String): Int {
        return isGoodsShowed(goodsId)
    }

    /**
     * Scans the history in order. With [("g1", 2)], "g1" gives 2 and "g2" gives -1, the value for
     * goods not in the cart.
     */
    fun isGoodsShowed(itemGoodsId: String): Int {
        getHisIdNum().forEach {
            if (itemGoodsId == it.id) return it.num
        }
        return -1
    }

    /**
     * Action codes: 0 opens the goods detail; 2 and 1 call addorReduceCount with 0 and 1, and send
     * guests to login; 3 opens the cart dialog; 4 starts checkout; 5 opens login. Any other code
     * does nothing.
     */
    override fun onRightclick(type: Int, goodsId: String) {
        if (type == 0) {
            CommdityActivity.toCommdity(context!!, sellerCode!!, shopId!!, goodsId, "", "")
        } else if (type == 2) {
            if (AppUntil.isLogin()) {
                viewModel!!.addorReduceCount(0, sellerCode!!, shopId!!, goodsId)
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        } else if (type == 1) {
            if (AppUntil.isLogin()) {
                viewModel!!.addorReduceCount(1, sellerCode!!, shopId!!, goodsId)
            } else {
                LoginActivity.toLogin(context!!, 1)
            }
        } else if (type == 3) {
            openCardDialog()
        } else if (type == 4) {
            shaopCardInfoed?.let {
                var shopCartId = it["shoppingCartId"].toString()
                viewModel!!.getShoppingCartDetail(shopCartId)
            } ?: let {
                toast("请先选购商品~")
            }
        } else if (type == 5) {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * The dialog opens only when the cart id is not blank and totalNum is above zero. Unparsable
     * totalNum text counts as 0, so the dialog stays closed.
     */
    private fun openCardDialog() {
        shaopCardInfoed?.run {
            val shopCartId = this["shoppingCartId"].toString()
            var totalNum=0
            try {
                totalNum=this["totalNum"].toString().toInt()
            }catch (e:Exception){

            }
            if (!AppUntil.isStrNull(shopCartId) &&totalNum>0 ) {
                showCartDialog(shopCartId)
            }
        }
    }
}
