/*
 * Shows a goods detail page by filling a top layout, a photo banner and a recommendation grid from
 * the inherited goods data. It triggers loads through the view model and inherited helpers, and
 * receives the results through the overridden callbacks. The cart arrives as a map that sets the
 * per-goods count, the number reported to the Clicklistener and the checkout paths. Checkout
 * either opens CommitOrderActivity with a cart id, or compares a summed price with the shop's
 * minMoneytoSend to pick showType 1 or 0. A ChatGoodsInfo built from the goods data, with its
 * price replaced for some activity types, is handed to the chat screen.
 */
package com.solmetec.appclient.commdity.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.CommdityRecommedAdapter
import com.solmetec.appclient.chat.ChatActivity
import com.solmetec.appclient.commdity.CommdityFrgment
import com.solmetec.appclient.commdity.CommdityViewModel
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsInfoActivityData
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.data.ChatGoodsInfo
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.dialog.CommdityCouponDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.dialog.NewGoodsCardDialog
import com.solmetec.appclient.newshop.dialog.NewShopCardDialog
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.appclient.views.CommdityTopLayout
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyGridView
import java.io.Serializable

 class GoodsInfoFragment : BaseGoodsInfoFragment(), CommdityTopLayout.CommdityTopListener,
        CommdityCouponDialog.CommReceiveCardListener, CallBackListener {
    /**
     * Receives the cart's realNum value as text, and "0" when loading the cart fails.
     */
    interface Clicklistener {
        fun setShopCardNum(num: String)
    }

    private var click: Clicklistener? = null
    fun setClicklistener(clicklistener: Clicklistener) {
        click = clicklistener
    }

    override fun getGoodsInfoTopLayout(): Int = R.layout.fragment_goods_info_top


    /**
     * Refreshes the chat goods object first, so it follows the current datas, then fills the top
     * layout and rebuilds the banner.
     */
    override fun setPageInfo(goodData: NewGoodsInfoBean) {
        initChatGoods();
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setCommdityInfo(goodData)
        setLoopView();

    }

    /**
     * Creates the chat goods object on first use; when datas is null the existing object is kept
     * as it is.
     */
    private fun initChatGoods() {
        if (goods == null) {
            goods = ChatGoodsInfo()
        }
        datas?.let { goods!!.setGoodsInfo(it) }
    }

    /**
     * Null until initChatGoods or initData creates it; setGoogsInfoTags sets it to null and
     * rebuilds it when the activity data is null.
     */
    private var goods: ChatGoodsInfo? = null


    /**
     * Keeps the goodsCount field and the count on the top layout in step; setHisIdNums and the
     * cart error path both go through here.
     */
    fun setCount(count: Int) {
        goodsCount = count
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setCount(count);
    }

    /**
     * Needs the view to exist because of view!!; the top listener is registered before
     * setValueInfo fills the layout, and the network loads start last.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view!!.findViewById<CommdityTopLayout>(R.id.goods_info_top).setTopListener(this);
        goods = ChatGoodsInfo()
        setValueInfo();
        setLoopView()
        getWebGoodsInfo()
    }

    /**
     * Requests nothing when viewModel is null or when AppUntil.isStrNull reports goodsId as blank.
     */
    private fun getWebGoodsInfo() {
        viewModel?.let {
            if (!AppUntil.isStrNull(goodsId)) {
                it.getCanuserList(sellerCode + "", shopId + "")
                it.getGoodsComment(shopId + "", goodsId + "")
                getGoodsActivityList();
                getShopInfo();
                getCouponList();
            }
        };
    }

    /**
     * Last activity data received through setActivityinfo.
     */
    var ac: GoodsInfoActivityData? = null
    /**
     * Cart dialog opened by showCartDialog; its dismiss listener sets it back to null, and
     * onResume uses it to refresh a dialog still on screen.
     */
    var dg: NewShopCardDialog? = null
    /**
     * Asks the view model for the cart detail by shoppingCartId; when there is no cart map, only
     * the toast is shown.
     */
    fun toCommitInfo() {
        shaopCardInfo?.let {
            val shopCartId = it["shoppingCartId"].toString()
            viewModel!!.getShoppingCartDetail(shopCartId)
        }
                ?: toast("请先选购商品~")

    }

    /**
     * Requires login and loaded datas; the dialog gets the current activity data, goodsCount and
     * this fragment, which implements CallBackListener.
     */
    fun showAddCardDialog() {
        if (AppUntil.isLogin()) {
            this.datas?.let {
                Log.i("加入购物车弹框", "df");
                NewGoodsCardDialog(activity!!, actyinfo, goodsCount, it, this).show();
            }


        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }


    private var recommedAdapter: CommdityRecommedAdapter? = null

    /**
     * Backing list for the recommendation adapter, created empty in setValueInfo when still null.
     */
    private var data: MutableList<NewGoodsInfoBean>? = null
    private var shaopCardInfo: Map<String, Any>? = null
    /**
     * Expects "goodsIds" to be a mutable map from goods id to count, otherwise the cast throws;
     * for example, {"12": 3} with goodsId "12" sets the count to 3.
     */
    override fun setStoreShopCardInfo(shaopCardInfo: Map<String, Any>) {
        this.shaopCardInfo = shaopCardInfo
        setHisIdNums(shaopCardInfo["goodsIds"] as MutableMap<String, Any>)

        click?.setShopCardNum(shaopCardInfo["realNum"].toString())

    }

    override fun refreshShopCard() {
        getStoreShopCardInfo()
    }

    /**
     * Applied only once setValueInfo has created the adapter; earlier results are dropped.
     */
    override fun setCanuserListOk(data: List<NewGoodsInfoBean>) {

        recommedAdapter?.let {
            it.setList(data)
            recommedAdapter!!.notifyDataSetChanged()
        }
    }

    private var actyinfo: SpOrDisDetailData? = null

    /**
     * Activity type 6 sets the chat price to spectil, types 9 and 10 set it to classPrice, and
     * other types keep the price from setGoodsInfo; null data rebuilds the chat goods from datas
     * alone.
     */
    override fun setGoogsInfoTags(it: SpOrDisDetailData?) {
        actyinfo = it
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setGoogsInfoTags(it);
        it?.let {
            if (goods == null) {
                goods = ChatGoodsInfo()
            }
            when (it.typeOrZero) {
                6 -> goods!!.setPrice(it.spectil)
                9 -> goods!!.setPrice(it.classPrice)
                10 -> goods!!.setPrice(it.classPrice)
            }
        }
                ?: run {
                    goods = null
                    initChatGoods()
                }

    }

    /**
     * Clearing the cart map makes toCommit, toCommitInfo and openCardDialog fall back to the toast
     * until the cart loads again.
     */
    override fun setStoreShopCardInfoErr() {
        goodsCount = 0
        setCount(0)
        click?.setShopCardNum("0")
        shaopCardInfo = null;
    }

    override fun setActivityinfo(it: GoodsInfoActivityData?) {
        ac = it
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setCurrentAc(it)

    }

    /**
     * Stores the list for getCouponlist and pushes it into the coupon dialog only while that
     * dialog is showing.
     */
    override fun setCouponDilog(couponList: List<Map<String, Any>>) {
        cardListInfos = couponList;
        mreceiveDialog?.let {
            if (it.isShowing) {
                mreceiveDialog!!.setList(couponList)

            }
        }

    }

    override fun setCouponDetil(couponList: List<Map<String, Any>>) {
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setCardList(couponList);
    }

    override fun getCouponListOk() {
        getCouponList()
    }

    override fun setShopData(shopDatas: Map<String, Any>?) {
        shopData = shopDatas
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setShopData(shopDatas);
    }

    /**
     * Passes the list as one Serializable extra together with the seller code and shop id; an
     * empty list only shows the toast.
     */
    override fun toCommitOrder(commitOrderData: ArrayList<CommitGoodsData>) {
        if (commitOrderData.size > 0) {

            val commitIntent = Intent(context, CommitOrderActivity::class.java)
            commitIntent.putExtra("orderData", commitOrderData as Serializable)
            commitIntent.putExtra("selleCode", sellerCode)
            commitIntent.putExtra("shopId", shopId)
            startActivity(commitIntent)
        } else {
            toast("请先选购商品~")
        }
    }

    /**
     * Sums goodsPrice over all items: for example, 12.5 + 7.5 = 20.0 gives showType 1 when
     * minMoneytoSend is 30 and 0 when it is 20, since equality is not below the minimum.
     * minMoneytoSend must parse as a number. An empty list shows the toast and reloads the cart.
     */
    override fun getCommListInfoOk(it: ArrayList<OpenCardItem>) {
        if (it.size > 0) {
            var price: Double = 0.0

            it.map {
                price += it.goodsPrice;
            }
            shopData?.let {
                val minMoneytoSend = it["minMoneytoSend"].toString().toDouble();
                // 1 when the total is below the shop's minimum delivery amount
                val n = if (minMoneytoSend > price) {
                    1
                } else {
                    0
                }
                toCommit(n)
            }
                    ?: toast("请先选购商品~")

        } else {
            toast("请先选购商品~")
            getStoreShopCardInfo()
        }
    }

    /**
     * Opens the order screen only when the cart map holds a shoppingCartId, with an empty goodsIds
     * extra; the early return keeps the toast for the cases where the map or the id is missing.
     */
    fun toCommit(showType: Int) {
        shaopCardInfo?.let {
            if (it["shoppingCartId"] != null) {
                val commitIntent = Intent(context, CommitOrderActivity::class.java)
                commitIntent.putExtra(
                    "shoppingCartId", "" + shaopCardInfo!!["shoppingCartId"]
                )
                commitIntent.putExtra("selleCode", sellerCode)
                commitIntent.putExtra("shopId", shopId)
                commitIntent.putExtra("goodsIds", "")
                commitIntent.putExtra("showType", showType)
                startActivity(commitIntent)
                return
            }
        }

        toast("请先选购商品~")

    }

    private var shopData: Map<String, Any>? = null;
    var goodsCount = 0

    private var cardListInfos: List<Map<String, Any>>? = null

    /**
     * Scans the cart's id-to-count map for this goodsId and parses the value as an Int; when the
     * id is absent, the count stays 0.
     */
    private fun setHisIdNums(shaopCardInfo: MutableMap<String, Any>) {
        goodsCount = 0

        for (key in shaopCardInfo.keys) {
            if (key == goodsId) {
                goodsCount = shaopCardInfo[key].toString().toInt()
                break
            }
        }

        setCount(goodsCount)
    }


    /**
     * Reloads the cart, the coupons and the activity data on every resume, and refreshes the cart
     * dialog only while it is on screen.
     */
    override fun onResume() {
        getStoreShopCardInfo()
        getCouponList()
        getSpOrDis();
        dg?.let {
            if (dg!!.isShowing) {
                dg?.upData()
            }
        }
        super.onResume()
    }


    /**
     * Needs a context and a view; the adapter is rebuilt over the same data list, so earlier
     * recommendations stay in it.
     */
    private fun setValueInfo() {
        datas?.let {
            setPageInfo(it)
        }
        if (data == null) {
            data = arrayListOf();
        }
        recommedAdapter = CommdityRecommedAdapter(context!!, data!!)
        val recommGrid = view!!.findViewById<MyGridView>(R.id.goods_info_recommed);
        recommGrid.adapter = recommedAdapter
    }


    /**
     * Type 1 sends 0 and type 2 sends 1 as the first argument, both with fixed "1" and "1"; any
     * other type does nothing. Logged-out users go to the login screen instead.
     */
    override fun addOrReduce(type: Int) {

        if (AppUntil.isLogin()) {
            if (type == 1) {
                viewModel!!.addorReduceCount(0, sellerCode!!, shopId!!, goodsId!!, "1", "1" );
            } else if (type == 2) {
                viewModel!!.addorReduceCount(1, sellerCode!!, shopId!!, goodsId!!, "1", "1" );
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }

    }

    //优惠卷弹框
    private var mreceiveDialog: CommdityCouponDialog? = null
    /**
     * Builds a new coupon dialog on every call, replacing the reference that setCouponDilog
     * updates.
     */
    override fun showCouponDialog() {
        mreceiveDialog = CommdityCouponDialog(context!!, this)
        mreceiveDialog!!.show()
    }

    /**
     * Collects the goodsPhoto of each image into urls and does nothing if the layout has no
     * banner. An empty image list hides the banner. A click opens the photo preview at the clicked
     * index over the same url list.
     */
    fun setLoopView() {
        datas?.let {
            val phones = it.getImgUrlList()
            val urls: ArrayList<String> = arrayListOf()
            if (view?.findViewById<CommBannerLayout>(R.id.goods_info_banner) != null) {
                if (phones.size > 0) {
                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner).visibility =
                            View.VISIBLE
                    for (i in phones.indices) {
                        val url = phones[i].goodsPhoto
                        urls.add(url!!)
                    }
                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner)
                            .setImageLoader(object : CommBannerLayout.ImageLoaderd {
                                override fun displayImage(context: Context, path: String, imageView: ImageView) {
                                    SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
                                }
                            })
                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner).setOnBannerItemClickListener(
                            object : CommBannerLayout.OnBannerItemClickListener {
                                override fun onItemClick(it: Int) {

                                    val mIntent = PhotoPreActiivty.previewPhotos(
                                            context!!, urls, it
                                    )

                                    startActivity(mIntent)
                                }

                            })

                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner).setAutoPlay(false)
                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner).setViewUrls(urls)
                } else {
                    view!!.findViewById<CommBannerLayout>(R.id.goods_info_banner).visibility =
                            View.GONE
                }
            }
        }

    }

    /**
     * The chat target is "seller_" followed by sellerCode; without shopData the shop name and head
     * are empty strings, and goods may be passed as null.
     */
    override fun toChats() {
        if (AppUntil.isLogin()) {
            val identify = "seller_$sellerCode"
            var shopName = ""
            var head = ""
            shopData?.let {
                shopName = "" + it["shopName"]
                head= "" + it["head"]
            }
            ChatActivity.navToChat(
                    context!!, identify, shopId!!, sellerCode!!, head, shopName, goods
            )
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    override fun toStore() {

        NewShopActivity.toShop(context!!, shopId!!, true, sellerCode!!, "")
    }

    /**
     * Expects the "phones" entry of shopData to be a list of strings; nothing happens when
     * shopData or that entry is null.
     */
    override fun toCall() {
        shopData?.let {
    val    phones= it["phones"];
            phones?.let {
                val pho=it as MutableList<String>
                showCallDialog(pho)
            }
        }

    }

    /**
     * Adds one sheet item per number that dials that number through AppUntil; the sheet is shown
     * only when there is at least one number.
     */
    private fun showCallDialog(pho: MutableList<String>) {
        val bulid = ActionSheetDialog(context).builder()
        for (p in pho) {
            bulid.addSheetItem(p, ActionSheetDialog.SheetItemColor.BLACK,
                    object : ActionSheetDialog.OnSheetItemClickListener {
                        override fun onClick(it: Int) {
                            AppUntil.getPersionCall(context!!, p)
                        }
                    })
        }

        if (pho.size > 0) {
            bulid.show()
        }
    }

    /**
     * Never returns null: an empty list is created and kept when no coupons have been received
     * yet.
     */
    override fun getCouponlist(): List<Map<String, Any>> {
        if (cardListInfos == null) {
            cardListInfos = arrayListOf()
        }
        return cardListInfos!!
    }

    override fun getCoupon(ids: String) {
        getCouponById(ids)
    }

    /**
     * Opens the cart dialog only when logged in, with a cart map, a non-blank cart id and a
     * totalNum above 0; a totalNum that fails to parse counts as 0.
     */
    fun openCardDialog() {
        if (AppUntil.isLogin()) {

            shaopCardInfo?.let {
                val shopCartId = it["shoppingCartId"].toString()
                var count = 0
                try {
                    count = shaopCardInfo!!["totalNum"].toString().toInt()
                } catch (e: Exception) {

                }

                if (!AppUntil.isStrNull(shopCartId) && count > 0) {
                    showCartDialog(shopCartId)
                } else {
                    toast("请先选购商品~")
                }

            }
                    ?: toast("请先选购商品~")

        } else {
            LoginActivity.toLogin(context!!, 1);
        }

    }


    /**
     * Dismisses any dialog still on screen before replacing it; dismissing the new one reloads the
     * cart and clears dg.
     */
    fun showCartDialog(shopCartId: String) {
        if(  dg!=null){
            if(  dg!!.isShowing){
                dg!!.dismiss()
            }
        }
        dg = NewShopCardDialog(activity!!, shopCartId, shopId!!, sellerCode!!, this)

        dg?.setOnDismissListener {
            getStoreShopCardInfo()
            dg=null
        }
        dg?.let {

            it.show()
        }
    }

    // code 1: submit the cart; code 2: set the goods count to stat
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        // value1 must be a Double total and minMoneytoSend must parse as a number; a failed cast
        // or parse is caught and shown as the toast. The showType rule is the same as in
        // getCommListInfoOk.
        if (code == 1L) {
            try {
                shopData?.let {
                    val price = value1 as Double
                    val minMoneytoSend = it["minMoneytoSend"].toString().toDouble();
                    val n = if (minMoneytoSend > price) {
                        1
                    } else {
                        0
                    }
                    toCommit(n)
                }
                        ?: toast("请先选购商品~")

            } catch (e: java.lang.Exception) {

                toast("请先选购商品~")
            }

        } else if (code == 2L) {
            // Sends stat as the count with "2" as the last argument, unlike the fixed "1", "1" of
            // addOrReduce.
            viewModel!!.addorReduceCount(0, sellerCode!!, shopId!!, goodsId!!, "" + stat, "2" )
        }
    }

    /**
     * value2 must be SpOrDisDetailData; with a receiveLimitNum of null or 0 the order opens at
     * once, otherwise the view model is asked about the bought-goods limit first.
     */
    fun getButGoodsNum(commitOrderData: ArrayList<CommitGoodsData>, value2: Any) {
        val acInfo = value2 as SpOrDisDetailData;
        val receiveLimitNum = acInfo.receiveLimitNum ?: 0;
        if (receiveLimitNum != 0) {
            viewModel!!.getBuyGoodsNumInfo(shopId!!, commitOrderData, acInfo);
        } else {
            toCommitOrder(commitOrderData);
        }
    }

    override fun setGoodsDetailInfo(data: GoodsDetailComment?) {
        view?.findViewById<CommdityTopLayout>(R.id.goods_info_top)?.setGoodsCommentData(data)
    }

    /**
     * Works only when the parent fragment is a CommdityFrgment; otherwise the cast exception is
     * swallowed and nothing happens.
     */
    override fun toCommentTab() {
        try {
            (parentFragment as CommdityFrgment).toCommentTab()

        } catch (e: java.lang.Exception) {
        }
    }
}
