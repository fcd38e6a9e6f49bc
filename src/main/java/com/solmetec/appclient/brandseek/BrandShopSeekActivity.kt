/*
 * Runs a goods search inside one shop and keeps a cart summary bar next to the results. On
 * opening, the shop id and keyword come from the launching intent, and the first search page and a
 * cart fetch are sent. getShopSeek hands each page to the adapter, saves the keyword in a per-shop
 * history and, after a cart change, posts an UpdateCartDataEvent with the changed goods' new
 * count. Cart buttons in the list go through AddCart, which reruns the search and reloads the
 * cart. Checkout goes through getStoreShopCardInfo(1), which checks the fresh cart before calling
 * toPay.
 */
package com.solmetec.appclient.brandseek

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandHomeSettleLayout
import com.solmetec.appclient.brand.baseac.BaseActivity
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.brand.dialog.BrandHomeShopCardDialog
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopChildFragment
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.edittext.ClearEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus

class BrandShopSeekActivity : BaseActivity(), TextView.OnEditorActionListener,
    NewShopChildFragment.NewShopChildListener, CallBackListener {
    /**
     * Order matters: initView builds the list and adapter, and initData sets repository, both
     * before getShopSeek and getStoreShopCardInfo dereference them with !!. shopId and edStr are
     * the extras that toGlobalSear puts in the intent.
     */
    override fun initPust() {
        val viewById = findViewById<View>(R.id.view_top_storesear)
        AppUntil.ViewHight(viewById)
        shopId = intent.getStringExtra("shopId")
        edStr = intent.getStringExtra("edStr")
        findViewById<ClearEditText>(R.id.base_title_ed).setText("" + edStr)
        initView()
        initData()
        getShopSeek(edStr)
        getStoreShopCardInfo(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_shop_seek
    }

    var repository: ApiRepository? = null

    /**
     * 购物车信息
     */
    var shaopCardInfoed: Map<String, Any>? = null
    var shopId: String = ""
    var edStr: String = ""
    /**
     * Adapter for the result list; search responses, AddCart and the list callbacks all work
     * through it.
     */
    var seekActivity: BrandShopSeekAdapter? = null
    var goodsDataList: MutableList<BrandShopDetailsGoodsBean>? = null
    fun initView() {
        findViewById<ImageView>(R.id.base_title_back).setOnClickListener { finish() }
        // This same list instance is handed to the adapter below. The cast to ArrayList holds
        // because it is created as one here.
        goodsDataList = ArrayList<BrandShopDetailsGoodsBean>()
        findViewById<RecyclerView>(R.id.brand_shop_seek_re).apply {
            layoutManager = LinearLayoutManager(this@BrandShopSeekActivity)
            seekActivity = BrandShopSeekAdapter(this@BrandShopSeekActivity, goodsDataList as ArrayList<BrandShopDetailsGoodsBean>)
            adapter = seekActivity
            // Adapter type codes: 0 calls AddCart(1, ...), 1 calls AddCart(0, ...), and any other
            // value opens the goods detail page with idVal. Both cart paths need login; without it
            // they open the login screen with code 1.
            seekActivity!!.setOnClick(object : BrandShopSeekAdapter.BrandSeekAddCartOnItemClick {
                override fun AddCartOnitemClick(type: Int, idVal: String, goodsId: String) {
                    if (type == 0) {//添加购物车
                        if (AppUntil.isLogin()) {
                            AddCart(1, goodsId)
                        } else {
                            LoginActivity.toLogin(this@BrandShopSeekActivity, 1)
                        }
                    } else if (type == 1) {
                        if (AppUntil.isLogin()) {
                            AddCart(0, goodsId)
                        } else {
                            LoginActivity.toLogin(this@BrandShopSeekActivity, 1)
                        }
                    } else {
                        BrandGoodsDetailActivityV2.toBrandGoodsDetails(this@BrandShopSeekActivity, idVal, shopId, goodsId)
                    }
                }
            })
        }
        findViewById<SmartRefreshLayout>(R.id.brand_shop_seek_refreshLayout).apply {
            // Load-more raises pageIndex before the request. If that request fails, getShopSeek's
            // error handler steps it back. finishLoadMore runs at once, not when the response
            // arrives.
            setOnLoadMoreListener { refreshLayout: RefreshLayout ->
                pageIndex += 1
                getShopSeek(edStr)
                finishLoadMore()
            }
            // Pull-to-refresh resets to page 1 and repeats the stored edStr, not whatever is
            // currently typed in the field.
            setOnRefreshListener { refreshLayout: RefreshLayout ->
                pageIndex = 1
                getShopSeek(edStr)
                finishRefresh()
            }
        }

    }

    fun initData() {
        repository = ApiRepository.getInstance()
        setInput()
        findViewById<BrandHomeSettleLayout>(R.id.brand_shop_seek_cart).setListener(this)
        // Title-bar search button: the field is trimmed. Blank input only shows a toast and leaves
        // edStr and pageIndex unchanged; other input starts a new search at page 1.
        findViewById<TextView>(R.id.base_title_right_tv).onNoDoubleClick {
            val ed =
                findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
            if (!TextUtils.isEmpty(ed.trim())) {
                edStr = ed.trim()
                pageIndex = 1
                getShopSeek(edStr)
            } else {
                AppUntil.toast(this, "请输入搜索内容")
            }
        }

    }

    /**
     * 输入事件
     */
    private fun setInput() {
        findViewById<ClearEditText>(R.id.base_title_ed).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<ClearEditText>(R.id.base_title_ed).inputType = EditorInfo.TYPE_CLASS_TEXT
        findViewById<ClearEditText>(R.id.base_title_ed).maxLines = 1
        findViewById<ClearEditText>(R.id.base_title_ed).setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // The search action with no KeyEvent, or a key-down event, starts a search; returning true
        // consumes the action so the keyboard does not act on it again.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER)
            && (keyEvent == null || keyEvent.action == KeyEvent.ACTION_DOWN)
        ) {
            val edTextStr =
                findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
            // Unlike the button path, this stores the text untrimmed. Input that isStrNull rejects
            // starts no search, but the action is still consumed.
            if (!AppUntil.isStrNull(edTextStr)) {
                edStr = edTextStr
                pageIndex = 1
                getShopSeek(edStr)
            }
            return true
        }
        return false
    }

    /**
     * Key prefix for the per-shop history in preShare; shop "12" is stored under "store_12".
     */
    val preffit = "store_"

    /**
     * 历史搜索
     */
    private fun setHistory(shopid: String, value: String) {
        // Keeps a comma-separated keyword history per shop. Example: stored "a,b" with value "c"
        // becomes "a,b,c", while a keyword already in the list is not added again. With an empty
        // shopid nothing is read, so only the new value is saved, under the bare prefix key.
        val vas = ToolUntil.checkString(value)
        var localStr: String? = ""
        val str: String = preffit + shopid
        if (!TextUtils.isEmpty(shopid)) {
            localStr = AppAppliction.appliction.preShare.getString(str, "");
        }
        if (TextUtils.isEmpty(localStr)) {
            localStr = value
        } else {
            var lisd: List<String>? = localStr?.split(",")
            if (!lisd!!.contains(vas)) {
                localStr += ("," + vas)
            }
        }
        // New keywords go on the end, so keeping the tail keeps the newest eight. Example: 10
        // entries give st = 2 and subList(2, 10).
        var lis: List<String> = localStr!!.split(",")
        if (lis.size > 8) {
            var st = lis.size - 8;
            lis = lis.subList(st, lis.size)
        }
        val localSet = getStrs(lis)
        AppAppliction.appliction.preShare.putString(str, localSet)
    }

    /**
     * Joins the entries with commas and then cuts the trailing comma. Example: ["a","b"] builds
     * "a,b," and returns "a,b"; an empty list returns "".
     */
    fun getStrs(list: List<String>): String {
        var s: String = ""
        for (info in list) {
            if (info != null) {
                s = s + info + ","
            }
        }
        if (s.length > 0) {
            val i = s.length - 1
            s = s.substring(0, i)
        }
        return s
    }

    /**
     * isToPay is set from the response code on each successful cart fetch. While it is true,
     * checkout through getStoreShopCardInfo(1) stops with a low-stock toast.
     */
    var isToPay: Boolean = false
    var shoppingCartId = ""

    /**
     * 获取购物车信息
     */
    fun getStoreShopCardInfo(type: Int) {
        // type 0 only refreshes the bar. type 1 also checks the fresh cart: it stops with a toast
        // when sumNum is 0 or isToPay is set, and otherwise calls toPay. On error the stored cart
        // map is cleared and the bar is reset to zeros.
        repository!!.getStoreShopCardInfo(shopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                if (data.isSuccess) {
                    isToPay = AppUntil.isOutOrLessNum(data.code)
                    val datas =
                        CommonJSONParser().parse("" + data.data)
                    // This id is what toPay later passes to the order screen.
                    shoppingCartId = datas!!["shoppingCartId"].toString()
                    setStoreShopCardInfo(shaopCardInfo = datas)
                    // sumNum must be an integer string, e.g. "3" gives 3; any other text makes
                    // parseInt throw.
                    var sumNum = Integer.parseInt(datas["sumNum"].toString())
                    if (type == 1) {
                        if (sumNum == 0) {
                            AppUntil.toast(this@BrandShopSeekActivity, "请先选购商品~")
                            return
                        }
                        if (isToPay) {
                            AppUntil.toast(this@BrandShopSeekActivity, "商品库存不足~")
                            return
                        }
                        toPay()
                    }

                }


            }

            override fun onErr(url: String, data: ResponseData) {
                run {
                    shaopCardInfoed = null
                    findViewById<BrandHomeSettleLayout>(R.id.brand_shop_seek_cart).setNumPrice(
                        "0", "0.00", 0, 0
                    )
                }
            }

            override fun onFinish() {
            }
        })

    }

    /**
     * The map is stored first so that toPay and openCardDialog read the latest cart. totalNum and
     * sumNum must parse as integers or the bar update throws.
     */
    fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {
        shaopCardInfoed = shaopCardInfo
        findViewById<BrandHomeSettleLayout>(R.id.brand_shop_seek_cart).setNumPrice(
            shaopCardInfo["realNum"].toString(),
            shaopCardInfo["sumPrice"].toString(),
            Integer.parseInt(shaopCardInfo["totalNum"].toString()),
            Integer.parseInt(shaopCardInfo["sumNum"].toString())
        )

    }

    override fun getGoodsList(itemtabPosition: Int, pageIndex: Int, pagerCount: Int) {

    }

    /**
     * Codes from the cart bar: 3 opens the cart dialog, 4 starts checkout through a fresh cart
     * fetch, and 5 opens login. Other codes are ignored.
     */
    override fun onRightclick(type: Int, goodsId: String) {
        if (type == 3) {
            openCardDialog()
        } else if (type == 4) {
            getStoreShopCardInfo(1)
        } else if (type == 5) {
            LoginActivity.toLogin(this@BrandShopSeekActivity, 1)
        }
    }

    /*去下单*/
    fun toPay() {
        // sumNum is compared as text to "0". The order screen gets the cart id with an empty
        // goodsIds and selleCode "0".
        if (AppUntil.isLogin()) {
            if (shaopCardInfoed != null) {
                if (shaopCardInfoed!!["sumNum"].toString() == "0") {
                    AppUntil.toast(this, "请先选购商品~")
                } else {
                    val commitOrder = Intent(this, BrandCommitOrderActivity::class.java)
                    commitOrder.putExtra("shopId", shopId)
                    commitOrder.putExtra("goodsIds", "")
                    commitOrder.putExtra("selleCode", "0")
                    commitOrder.putExtra("shoppingCartId", shoppingCartId)
                    startActivity(commitOrder)
                }
            } else {
                AppUntil.toast(this, "请先选购商品~")
            }
        } else {
            LoginActivity.toLogin(this, 1)
        }
    }

    override fun isGoodsShowCount(goodsId: String): Int {
        return 0
    }

    override fun getShopName(): String {
        return ""
    }

    /*打开购物车列表*/
    private fun openCardDialog() {
        // The dialog opens only when a cart map exists, its shoppingCartId passes isStrNull, and
        // totalNum parses to more than 0. A non-numeric totalNum leaves count at 0, so nothing
        // opens.
        if (shaopCardInfoed != null) {
            var shopCartId =
                java.lang.String.valueOf(shaopCardInfoed!!["shoppingCartId"])
            var count = 0
            try {
                count = shaopCardInfoed!!["totalNum"].toString().toInt()
            } catch (t: Exception) {
            }
            if (!AppUntil.isStrNull(shopCartId) && (count > 0)) {
                showCartDialog(shopCartId)
            }
        }
    }

    private fun showCartDialog(shopCartId: String) {

        val dialog =
            BrandHomeShopCardDialog(this, shopCartId, shopId, "0", this)
        // On dismiss, the cart bar is reloaded and the search reruns from page 1. The event then
        // carries type 1 if the dialog reports an empty cart; otherwise it carries type 2 with the
        // dialog's cart list copied in.
        dialog.setOnDismissListener {

            getStoreShopCardInfo(0)
            pageIndex = 1
            getShopSeek(edStr)
            val event = UpdateCartDataEvent()
            if (dialog.isEmptyCard) {
                event.type = 1
                EventBus.getDefault().post(event)
            } else {
                event.type = 2
                event.list.clear()
                event.list.addAll(dialog.cardList)
                EventBus.getDefault().post(event)
            }
        }
        dialog.show()
    }


    /**
     * 回调后刷新购物车信息并尝试去结算
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        // code, stat and both values are ignored; every callback tries checkout by fetching the
        // cart with type 1, which may go on to toPay.
        getStoreShopCardInfo(1)
    }

    var pageIndex = 1
    var isChangedCart = false

    /**
     * 店铺搜索
     */
    fun getShopSeek(keyWord: String) {
        // Snapshot of the page this request asked for, so the error handler rolls back only when
        // pageIndex has not changed since. Example: page 3 fails while pageIndex is still 3, so it
        // becomes 2. If a refresh has already set it to 1, it is left alone. A failure on page 1
        // never changes it.
        val requestedPage = pageIndex
        repository!!.brandShopGoodsSearch(
            shopId,
            keyWord,
            pageIndex,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // History is written only on a successful response, using this request's
                    // keyword.
                    setHistory(
                        shopId, keyWord
                    )
                    val list = (data.data as ListBean<BrandShopDetailsGoodsBean>).dataList
                    seekActivity!!.setDataList(listData = list, pageIndex)
                    // Set by AddCart. The returned page is searched for the changed goods, and
                    // event type 0 carries its shoppingCartGoodsNum. If the goods are not on this
                    // page, the event is posted with its default fields. Clearing the flag means
                    // only the first response after a change posts.
                    if (isChangedCart) {
                        val event = UpdateCartDataEvent()
                        for (curgood in list) {
                            if ((curgood as BrandShopDetailsGoodsBean).goodsId == changedGoodsId) {
                                event.type = 0
                                event.type = 0
                                event.goodsId = changedGoodsId
                                event.num = curgood.shoppingCartGoodsNum
                                break
                            }
                        }
                        EventBus.getDefault().post(event)
                        isChangedCart = false
                    }
                }

                override fun onErr(url: String, data: ResponseData) {
                    if (requestedPage > 1 && pageIndex == requestedPage) {
                        pageIndex = requestedPage - 1
                    }
                }

                override fun onFinish() {}
            })
    }

    var changedGoodsId: String = ""

    /**
     * 修改购物车商品数量
     */
    fun AddCart(type: Int, goodsId: String) {
        // type is passed straight through, so the list's type 0 sends 1 here and its type 1 sends
        // 0. On success the list count is updated locally, the search reruns so getShopSeek can
        // post the change event, and the cart bar reloads. Errors show the server's message.
        repository!!.addorReduceCount(
            type, "0", shopId, goodsId, "1", "1", "1", object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    isChangedCart = true
                    changedGoodsId = goodsId
                    getShopSeek(edStr)
                    seekActivity!!.addCartGoodsNum(goodsId, type)
                    getStoreShopCardInfo(0)
                }

                override fun onErr(url: String, data: ResponseData) {
                    AppUntil.toast(this@BrandShopSeekActivity, data.mess)
                }

                override fun onFinish() {}
            })
    }

    /**
     * Returning to this screen reloads the current page and the cart bar.
     */
    override fun onRestart() {
        super.onRestart()
        getShopSeek(edStr)
        getStoreShopCardInfo(0)
    }

    companion object {
        /**
         * Only edStr and shopId go into the intent; these are the two extras that initPust reads.
         */
        fun toGlobalSear(context: Context, edStr: String, shopId: String, sellerCode: String) {
            val mIntent = Intent(context, BrandShopSeekActivity::class.java)
            mIntent.putExtra("edStr", edStr)
            mIntent.putExtra("shopId", shopId)
            context.startActivity(mIntent)
        }
    }
}
