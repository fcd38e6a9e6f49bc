/*
 * Runs the store page: it passes store, event, coupon, goods and cart data to the child layouts,
 * and turns clicks from those layouts into view model requests or new screens. Data callbacks from
 * the inherited view model code look up the info, title, content and settle layouts by id on every
 * call, so they need the fragment's view to exist. Clicks come back through the listener
 * interfaces. Cart, coupon and red packet actions first check login and otherwise open
 * LoginActivity with code 1. typeList must be set before any goods page is requested. The
 * inherited shaopCardInfo decides whether the cart dialog and checkout can go ahead.
 */
package com.solmetec.appclient.newshop

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.ReceiveCardDilalog
import com.solmetec.appclient.event.EventInfoActivity
import com.solmetec.appclient.history.StoreHistoryActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.adapter.NewShopCardlistener
import com.solmetec.appclient.newshop.adapter.NewShopEventAdapter
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.view.NewShopBottomView
import com.solmetec.appclient.newshop.view.NewShopContentLayout
import com.solmetec.appclient.newshop.view.NewShopInfoLayout
import com.solmetec.appclient.newshop.view.NewShopSettleLayout
import com.solmetec.appclient.newshop.view.NewShopTitleLayout
import com.solmetec.appclient.photo.PhotosActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.until.NavigationUntil
import com.solmetec.applib.view.viewpager.IndexViewPager

import java.util.ArrayList
import kotlin.math.abs

class NewShopFragment : BaseNewShopFrgment(), NewShopCardlistener,
    NewShopEventAdapter.NewShopItemClickListener, NewShopBottomView.NewShopBottomItemListener,
    AppBarLayout.OnOffsetChangedListener, ReceiveCardDilalog.ReceiveCardListener {
    /**
     * Goods categories from setStoreAllType; getGoodsList indexes it by tab position, so a request
     * before it is set fails on the non-null assertion.
     */
    private var typeList: List<MutableMap<String, Any>>? = null
    /**
     * After the base setup, the fragment becomes the callback target of the info and title
     * layouts, and the content layout gets the info layout and the beverage flag.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info).setFrag(this, isBeverage)
        view!!.findViewById<NewShopTitleLayout>(R.id.newshop_title).setFrag(this)
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content)
            .setInfoView(view!!.findViewById(R.id.newshop_info), isBeverage, this)
    }

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the collapsing header scroll away down to its
     * collapsed height; a flag value of 0 keeps it fixed.
     */
    fun setIsScroll(isScroll:Boolean) {
        val params = view!!.findViewById<CollapsingToolbarLayout>(R.id.newshop_coll).layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            params!!.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            params!!.scrollFlags = 0
        }
        // Assigning layoutParams back makes the view lay itself out again, so the changed flags
        // take effect.
        view!!.findViewById<CollapsingToolbarLayout>(R.id.newshop_coll)
            .layoutParams = params
    }

    /**
     * Collapsing the app bar after switching tabs brings the chosen page's list into view.
     */
    override fun onChangedItem(position: Int, t: Map<String, Any?>?) {
        view!!.findViewById<IndexViewPager>(R.id.newshop_pager).currentItem = position
        view!!.findViewById<AppBarLayout>(R.id.newshop_appbar).setExpanded(false)
    }

    override fun setShopInfo(info: Map<String, Any?>) {
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content).setShopInfo(info)
        view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info).setShopInfo(info)
    }

    override fun setRedPacketinfo(redList: List<Map<String, Any>>?) {
        view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info).setRedPacket(redList)
    }

    /**
     * Latest coupon list; getlist hands it to the coupon dialog.
     */
    private var cardInfos: List<Map<String, Any>>? = null
    override fun setCouponList(couponList: List<Map<String, Any>>?) {
        cardInfos = couponList
        view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info).setCoupon(couponList)
    }

    /**
     * Type 1 claims a red packet and type 2 claims a coupon, both by the item's idVal; any other
     * type does nothing.
     */
    override fun onItemClick(type: Int, position: Int, item: Map<String, Any>) {
        if (AppUntil.isLogin()) {
            if (type == 1) {
                val idVal = item["idVal"].toString()
                viewModel!!.getRedPacket(idVal)
            } else if (type == 2) {
                val idVal = item["idVal"].toString()
                viewModel!!.getOneCoupon(idVal)
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    override fun setEventinfo(it: List<MutableMap<String, Any>>) {
        view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info).setEvent(it)
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content).setActivity(it)
    }

    /**
     * Event types 3, 7 and 8 open the event screen directly, while other types fetch event info
     * through the view model; a missing or non-numeric type throws when parsed.
     */
    override fun itemClick(position: Int, item: MutableMap<String, Any>) {
        val type = item["type"].toString().toInt()
        if (type == 3 || type == 7 || type == 8) {
            val code = item["code"].toString() + ""
            EventInfoActivity.toEventInfo(context!!, code)
        } else {
            val code = item["code"].toString() + ""
            viewModel!!.getEventInfo(code)
        }
    }

    override fun setShopRecommendDatas(reCommList: List<NewGoodsInfoBean>?) {
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content).setRecommedList(reCommList)
    }

    /**
     * Click codes from the bottom view: 1 navigates, 2 shows photos, 3 opens the licence page, and
     * 4 dials, which is the only case that uses value.
     */
    override fun itemClick(clickType: Int, value: String) {
        if (clickType == 1) {
            toDaohang()
        } else if (clickType == 2) {
            toPhoto()
        } else if (clickType == 3) {
            toLisense()
        } else if (clickType == 4) {
            toCall(value)
        }
    }

    fun toPhoto() {
        val mIntent = Intent(context, PhotosActivity::class.java)
        mIntent.putExtra("shopId", shopId)
        context?.startActivity(mIntent)
    }

    /**
     * Does nothing when shopId is null or empty by AppUntil.isStrNull; otherwise it passes shopId
     * inside a WebData params object.
     */
    private fun toLisense() {
        if (!AppUntil.isStrNull(shopId)) {
            val ins = Intent(context!!, WebActivity::class.java)
            val params = WebData(3)
            params.putExtra("shopId", shopId!!)
            ins.putExtra("params", params)
            startActivity(ins)
        }
    }

    /**
     * Rebuilds the tabs: it clears the cached fragments, sets the new categories on both adapters
     * and clears the pager's child views. offscreenPageLimit of count minus one keeps every page
     * alive, so with 5 categories the limit is 4.
     */
    override fun setStoreAllType(typeList: List<MutableMap<String, Any>>) {
        if (fras != null) {
            fras!!.clear()
        }
        this.typeList = typeList
        tabAdapter?.list = typeList
        tabAdapter?.notifyDataSetChanged()
        view!!.findViewById<IndexViewPager>(R.id.newshop_pager).removeAllViews()
        pAdapter?.setAllCounts(typeList.size)
        pAdapter?.notifyDataSetChanged()
        view!!.findViewById<IndexViewPager>(R.id.newshop_pager).offscreenPageLimit =
            pAdapter!!.getCount() - 1
    }

    /**
     * The tab position becomes a goodsTypeId through typeList, and the position goes along so the
     * reply can reach the right page.
     */
    override fun getGoodsList(
        itemtabPosition: Int,
        pageIndex: Int,
        pagerCount: Int
    ) {
        val goodsTypeId = typeList!![itemtabPosition]["goodsTypeId"].toString()
        viewModel!!.getSellerGoodsList(sellerCode!!, shopId!!, goodsTypeId, "",
            itemtabPosition, pageIndex)
    }

    /**
     * Codes from the goods list and settle bar: 0 opens goods detail, 2 and 1 call
     * addorReduceCount with 0 and 1 after a login check, 3 opens the cart dialog, 4 starts
     * checkout, 5 logs in and 6 opens chat.
     */
    override fun onRightclick(type: Int, goodsId: String) {
        if (type == 0) {
            CommdityActivity.toCommdity(context!!, sellerCode!!, shopId!!, goodsId,"","")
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
        } else if (type == 3) { //展开
            openCardDialog()
        } else if (type == 4) { //购买
            // With no cart info the user gets a toast instead of checkout.
            if (shaopCardInfo != null) {
                val shopCartId = shaopCardInfo!!["shoppingCartId"].toString()
                viewModel!!.getShoppingCartDetail(shopCartId)
            } else {
                toast("请先选购商品~")
            }
        } else if (type == 5) { //登录
            LoginActivity.toLogin(context!!, 1)
        } else if (type == 6) { //客服
            toChat()
        }
    }

    /**
     * Opens only when the cart has an id and a positive totalNum. A totalNum that does not parse
     * counts as 0, so "3" opens the dialog and "null" does not.
     */
    private fun openCardDialog() {
        if (shaopCardInfo != null) {
            val shopCartId = shaopCardInfo!!["shoppingCartId"].toString()
            var count: Int
            try {
                count = shaopCardInfo!!["totalNum"].toString().toInt()
            } catch (e: Exception) {
                count = 0
            }
            if (!AppUntil.isStrNull(shopCartId) && count > 0) {
                showCartDialog(shopCartId)
            }
        }
    }

    override fun isGoodsShowCount(goodsId: String): Int {
        return isGoodsShowed(goodsId)
    }

    /**
     * Linear search of the history list: it returns the num of the first entry whose id matches,
     * or -1 when none does.
     */
    fun isGoodsShowed(itemGoodsId: String): Int {
        val idNums = getHisIdNum()
        for (idNumsItem in idNums) if (itemGoodsId == idNumsItem.id) return idNumsItem.num
        return -1
    }

    /**
     * Returns an empty string until the store info has loaded.
     */
    override fun getShopName(): String {
        if (newShopInfo != null) {
            return newShopInfo!!["shopName"].toString()
        }
        return ""
    }

    /**
     * Clearing the cart info makes cart code 3 do nothing and code 4 show a toast; the settle bar
     * resets to zero items and 0.00.
     */
    override fun setStoreShopCardInfoErr() {
        super.setStoreShopCardInfoErr()
        shaopCardInfo = null
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content).notityData()
        view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle)
            .setNumPrice("0", "0.00", 0, 0)
    }

    /**
     * totalNum and sumNum must hold integer text, since toInt throws otherwise; the content layout
     * refreshes so the goods counts update.
     */
    override fun setStoreShopCardInfo(ite: MutableMap<String, Any>) {
        super.setStoreShopCardInfo(ite)
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content).notityData()
        view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle)
            .setNumPrice(
                ite["realNum"].toString(), ite["sumPrice"].toString(),
                ite["totalNum"].toString().toInt(), ite["sumNum"].toString().toInt()
            )
    }

    override fun toCommitDialog(
        sellerCode: String,
        shopId: String,
        shoppingCartId: String,
        goodsid: String,
        showType: Int
    ) {
        val commitIntent = Intent(context, CommitOrderActivity::class.java)
        commitIntent.putExtra("shoppingCartId", shoppingCartId)
        commitIntent.putExtra("selleCode", sellerCode)
        commitIntent.putExtra("shopId", shopId)
        commitIntent.putExtra("goodsIds", goodsid)
        commitIntent.putExtra("showType", showType)
        startActivity(commitIntent)
    }

    /**
     * A null list counts as 0 on the title badge.
     */
    override fun setShopRedPacketCouponList(it: List<MutableMap<String, Any>>?) {
        view!!.findViewById<NewShopContentLayout>(R.id.newshop_content)
            .setShopRedPacketCouponList(it)
        val count = if (it != null) it.size else 0
        view!!.findViewById<NewShopTitleLayout>(R.id.newshop_title).setCount(count)
    }

    /**
     * Refreshes the cart dialog if it is open. The offset listener is added here and removed in
     * onPause, so it is registered only once while the page is in front.
     */
    override fun onResume() {
        super.onResume()
        if (dg != null && dg!!.isShowing) {
            if (dg != null) dg!!.upData()
        }
        view!!.findViewById<AppBarLayout>(R.id.newshop_appbar).addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        view!!.findViewById<AppBarLayout>(R.id.newshop_appbar)
            .removeOnOffsetChangedListener(this)
        super.onPause()
    }
    /**
     * verticalOffset is 0 when the bar is fully open and grows more negative as it collapses; abs
     * turns -120 into a collapse distance of 120.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        view!!.findViewById<NewShopTitleLayout>(R.id.newshop_title)
            .effectByOffset(abs(verticalOffset))
    }

    /**
     * Replaces a null list with an empty one and keeps it, so callers never get null.
     */
    override fun getlist(): List<Map<String, Any>> {
        if (cardInfos == null) {
            cardInfos = ArrayList()
        }
        return cardInfos!!
    }

    /**
     * ids must not be null once the user is logged in, because of the non-null assertion.
     */
    override fun getCoupon(ids: String?) {
        if (AppUntil.isLogin()) {
            viewModel!!.getOneCoupon(ids!!)
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    /**
     * Asks the info layout, if present, to switch with the value true.
     */
    fun getcard() {
        val layout = view!!.findViewById<NewShopInfoLayout>(R.id.newshop_info)
        if (layout != null) {
            layout.switch(true)
        }
    }

    /**
     * fromType is 1 for a beverage store and 0 otherwise.
     */
    fun toSearch() {
        var fromType = 0
        if (isBeverage) fromType = 1
        StoreHistoryActivity.toStoreSear(context!!, fromType, shopId!!, sellerCode!!)
    }

    fun toDaohang() {
        if (newShopInfo != null) {
            val ShopLatitude = newShopInfo!!["latitude"].toString().toDouble()
            val ShopLongitude = newShopInfo!!["longitude"].toString().toDouble()
            val app_name = getResources().getString(R.string.app_name)
            val shop_title = newShopInfo!!["shopName"].toString()
            NavigationUntil.navToMap(context!!, 2, ShopLatitude, ShopLongitude,
                app_name, shop_title)
        }
    }

    //呼叫
    private fun toCall(phones: String) {
        // "null" is rejected along with empty text because toString on a missing value gives that
        // text. Only dialog result 2, the "是" button, starts the call.
        if (!TextUtils.isEmpty(phones) && phones != "null") {
            val mess = "是否拨打客服热线\n" + phones
            BackDialog(context!!, object : BackDialog.BackListener {
                override fun back(type: Int) {
                    if (type == 2) {
                        AppUntil.getPersionCall(context!!, phones)
                    }
                }
            }, mess, "否", "是").show()
        } else {
            AppUntil.toast(context!!, "号码不能为空")
        }
    }
}
