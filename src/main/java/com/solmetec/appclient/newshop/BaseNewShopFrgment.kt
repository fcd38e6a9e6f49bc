package com.solmetec.appclient.newshop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.ChatActivity
import com.solmetec.appclient.chat.MessageEvent
import com.solmetec.appclient.data.StoreGoodsHis
import com.solmetec.appclient.dialog.ActiivtyInfoDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.newshop.adapter.NewShopPagerAdapter
import com.solmetec.appclient.newshop.adapter.NewShopTabAdapter
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.dialog.NewShopCardDialog
import com.solmetec.appclient.newshop.view.NewShopSettleLayout
import com.solmetec.appclient.newshop.view.NewShopTitleLayout
import com.solmetec.appclient.pay.FaceingPayActivity
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.viewpager.IndexViewPager
import com.tencent.imsdk.TIMMessage
import java.util.Observable

abstract class BaseNewShopFrgment : CustomFragment(), CallBackListener, NewShopChildFragment.NewShopChildListener,
    java.util.Observer {
    //历史购物车信息
    var shaopCardInfo: MutableMap<String, Any>? = null
    private var hisIdNum: ArrayList<StoreGoodsHis>? = null

    var dg: NewShopCardDialog? = null

    var newShopInfo: Map<String, Any?>? = null
    var shoppingCartId: String? = null

    //新店铺id
    var shopId: String? = null
    //商家id
    var sellerCode: String? = null
    var viewModel: NewShopViewModel? = null
    var tabAdapter: NewShopTabAdapter? = null
    var pAdapter: NewShopPagerAdapter? = null

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        getWebInfo()
        onSupportVisible()
    }

    override fun onResume() {
        super.onResume()
        MessageEvent.instances!!.addObserver(this)
    }

    override fun onStop() {
        MessageEvent.instances!!.deleteObserver(this)
        super.onStop()
    }

    override fun update(o: Observable?, arg: Any?) {
        if (o is MessageEvent) {
            if (arg is TIMMessage) {
                getUnMess()
            }
        }
    }

    var isBeverage = true
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val conAc = activity as NewShopActivity
        sellerCode = conAc.sellerCode
        shopId = conAc.shopId
        shoppingCartId = conAc.shoppingCartId
        isBeverage = conAc.isBeverage
    }


    override fun getContentId(): Int {
        return R.layout.fragment_newshop
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initPager()
        initDefault()
        getWebInfo()
        upDataUi()
        if (isBeverage) {
            showShopCardDialog()
        }
    }

    private fun initDefault() {
        if (isBeverage) {
            view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).visibility = View.VISIBLE
            view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).setListener(this)
            view!!.findViewById<MyRecyclerView>(R.id.newshop_tabs).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.newshop_tabs_linear).visibility = View.GONE
            view!!.findViewById<View>(R.id.newshop_tabs_bottom_line).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.newshop_other_chat).visibility = View.GONE
        } else {
            view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).visibility = View.GONE
            view!!.findViewById<MyRecyclerView>(R.id.newshop_tabs).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.newshop_tabs_linear).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.newshop_tabs_bottom_line).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.newshop_other_chat).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.newshop_other_chat).onNoDoubleClick {
                toChat()
            }
        }
    }

    open fun getWebInfo() {
        setHashData(false)
        if (viewModel == null) return
        if (!AppUntil.isStrNull(shopId)) {
            viewModel?.getStoreInfo("$shopId")
            viewModel?.getShopActivity("$shopId")
            if (isBeverage) {
                viewModel?.getStoreAllType("$sellerCode", "$shopId")
                viewModel?.getShopRecommendGoods("$sellerCode", "$shopId")
            }
        }
    }

    open override fun onSupportVisible() {
        super.onSupportVisible()
        if (isBeverage) {
            getStoreShopCardInfo()
        }
        getCouponList()
        getRedPacketList()
        getRedCouponList()
        getUnMess()
    }

    private fun getUnMess() {
        if (AppUntil.isLogin()) {
            if (viewModel != null) {
                viewModel?.getMessCount(sellerCode!!)
            }
        } else {
            if (isBeverage) {
                view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).setMessCount(0)
            } else {
                view!!.findViewById<View>(R.id.newshop_other_chat_stat).visibility = View.GONE
            }
        }
    }

    private fun getStoreShopCardInfo() {
        if (AppUntil.isLogin()&&shopId!=null) {
            viewModel?.getStoreShopCardInfo(shopId!!)
        } else view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle)?.setNumPrice("0", "0.00", 0, 0)
    }

    private fun getCouponList() {
        if (newShopInfo != null) {
            val areaCode = "${newShopInfo!!["adcode"]}"
            viewModel!!.getCouponList(shopId!!, areaCode)
        }
    }
    private fun getRedCouponList() {
        if (newShopInfo != null) {
            val areaCode = "${newShopInfo!!["adcode"]}"
            viewModel!!.getRedCouponList(shopId!!, areaCode)
        }
    }
    private fun getRedPacketList() {
        if (newShopInfo != null) {
            val areaCode = "${newShopInfo!!["adcode"]}"
            viewModel!!.getRedPacketList(shopId!!, areaCode)
        }
    }

    open fun reduceOk() {
        getStoreShopCardInfo()
    }

    open fun addOk() {
        getStoreShopCardInfo()
    }

    open fun setStoreShopCardInfo(ite: MutableMap<String, Any>) {
        shaopCardInfo = ite
        setHisIdNums(shaopCardInfo!!["goodsIds"] as MutableMap<String, Any>)
        reshFrgs()
    }

    open fun setStoreShopCardInfoErr() {
        if (hisIdNum == null) hisIdNum = ArrayList<StoreGoodsHis>()
        else hisIdNum!!.clear()
        reshFrgs()
    }

    private fun reshFrgs() {
        if (fras != null) {
            for (key in fras!!.keys) {
                fras!![key]!!.toReshed()
            }
        }
    }

    //设置历史购物车
    private fun setHisIdNums(shaopCardInfo: MutableMap<String, Any>) {
        if (hisIdNum == null) hisIdNum = ArrayList<StoreGoodsHis>()
        else hisIdNum!!.clear()
        for (key in shaopCardInfo.keys) {
            val value = "${shaopCardInfo[key]}".toInt()
            hisIdNum!!.add(StoreGoodsHis(key, value))
        }
    }

    fun getHisIdNum(): MutableList<StoreGoodsHis> {
        if (hisIdNum == null) {
            hisIdNum = ArrayList<StoreGoodsHis>()
        }
        return hisIdNum!!
    }


    override fun getGoodsList(itemtabPosition: Int, pageIndex: Int, pagerCount: Int) {
    }

    open fun setOneCouponOk() {
        getCouponList()
        getRedCouponList()
    }
    open fun setRedOk(){
        getRedPacketList()
        getRedCouponList()
    }

    open fun setCouponList(redList: List<Map<String,Any>>?) {

    }
    open fun setRedPacketinfo(redList: List<Map<String,Any>>?) {

    }

    open fun setEventinfo(it: List<MutableMap<String, Any>>) {

    }


    open fun commiteToOrder(it: ArrayList<OpenCardItem>?) {

    }

    open fun onChangedItem(position: Int, t: Map<String, Any?>?) {

    }

    open fun setShopRecommendDatas(reCommList: List<NewGoodsInfoBean>?) {

    }

    open fun setStoreAllType(typeList: List<MutableMap<String, Any>>) {

    }
    open fun showActivityDialog(acInfo: MutableMap<String, Any>){
        ActiivtyInfoDialog(context!!, acInfo).show()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.reduceStat.observe(this, Observer {
            if (it != null && it == 1) {
                reduceOk()
            }
        })
        viewModel!!.addStat.observe(this, Observer {
            if (it != null && it == 1) {
                addOk()
            }
        })
        viewModel!!.shppCardInfos.observe(this, Observer {
            setStoreShopCardInfo(it!!)
        })
        viewModel!!.shppCardInfosErr.observe(this, Observer {
            setStoreShopCardInfoErr()
        })
        viewModel!!.couponStat.observe(this, Observer {
            if (it != null && it == 1) {
                setOneCouponOk()
            }
        })
        viewModel!!.goodsInfos.observe(this, Observer {
            setData(it!!)
        })
        viewModel!!.shopInfoStat.observe(this, Observer {
            onChanged(it)
        })
        viewModel!!.typeInfo.observe(this, Observer {
            setStoreAllType(it!!)
        })
        viewModel!!.couponListInfo.observe(this, Observer {
           setCouponList(it!!)
        })
        viewModel!!.eventList.observe(this, Observer {
            setEventinfo(it!!)
        })
        viewModel!!.commListInfo.observe(this, Observer {
            commiteToOrder(it)
        })
        viewModel!!.shopRecommendDatas.observe(this, Observer {
            setShopRecommendDatas(it)
        })
        viewModel!!.infoValueS.observe(this, Observer {
            showActivityDialog(it!!)
        })
        viewModel!!.shopRedPacketList.observe(this, Observer {
            setRedPacketinfo(it)
        })
        viewModel!!.getRed.observe(this, Observer {
            if (it != null && it == 1) {
                setRedOk()
            }
        })

        viewModel!!.sellerGoodsList.observe(this, Observer {
            fras!!["${it!!.itemtabPosition}"]?.setList(it)
        })
        viewModel!!.sellerGoodsErr.observe(this, Observer {
            if (it != null) fras!!["${it.itemtabPosition}"]?.onChanged(it.errData)
        })
        viewModel!!.commListInfo.observe(this, Observer {
            if (it!!.size > 0) {
                var price = 0.00
                for (item in it) {
                    price += item.goodsPrice
                }
                if (newShopInfo != null) {
                    val minMoneytoSend =
                        "${(newShopInfo!!["shopSend"] as MutableMap<String, Any>)["minMoneytoSend"]}".toDouble()
                    var showType = 0
                    if (minMoneytoSend > price) {
                        showType = 1
                    }
                    val shopCartId = shaopCardInfo!!["shoppingCartId"].toString()
                    toCommitDialog("" + sellerCode, "" + shopId, shopCartId, "", showType)
                } else {
                    toast("请先选购商品~")
                }
            } else {
                toast("请先选购商品~")
                getStoreShopCardInfo()
            }
        })
        viewModel!!.shopRedPacketCouponList.observe(this, Observer {
            setShopRedPacketCouponList(it)
        })
        viewModel!!.chatMessCounts.observe(this, Observer {
            if (isBeverage) {
                view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).setMessCount(it!!)
            } else {
                if (it != null && it > 0) view!!.findViewById<View>(R.id.newshop_other_chat_stat)?.visibility = View.VISIBLE
                else view!!.findViewById<View>(R.id.newshop_other_chat_stat)?.visibility = View.GONE
            }
        })
        viewModel!!.messCounts.observe(this, Observer {
            view!!.findViewById<NewShopTitleLayout>(R.id.newshop_title).setMessCount(it!!)
        })
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1L) { //结算
            if (shaopCardInfo != null) {
                val shopCartId = shaopCardInfo!!["shoppingCartId"].toString()
                viewModel!!.getShoppingCartDetail(shopCartId)
            } else {
                toast("请先选购商品~")
            }
        }
    }

    open fun setShopRedPacketCouponList(it: List<MutableMap<String, Any>>?) {

    }

    open fun toCommitDialog(sellerCode: String, shopId: String, shoppingCartId: String, goodsid: String, showType: Int) {

    }


    private fun showShopCardDialog() {
        if (!TextUtils.isEmpty(shoppingCartId)) {
            showCartDialog(shoppingCartId!!)
        }
    }

    fun showCartDialog(shopCartId: String) {
        if (dg != null && dg!!.isShowing) dg!!.dismiss()
        dg = NewShopCardDialog(activity!!, shopCartId, shopId!!, sellerCode!!, this@BaseNewShopFrgment)
        val current = dg
        dg?.setOnDismissListener {
            getStoreShopCardInfo()
            if (dg === current) dg = null
        }
        dg?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dg != null && dg!!.isShowing) dg!!.dismiss()
    }

    override fun initView() {
        isBeverage = arguments?.getBoolean("isBeverage", true) ?: true
        shopId = arguments?.getString("shopId")
        sellerCode = arguments?.getString("sellerCode")
        shoppingCartId = arguments?.getString("shoppingCartId")
        viewModel = AppUntil!!.obtainViewModel(this, NewShopViewModel::class.java)
        super.initView()
    }

    var fra: NewShopOtherChildFragment? = null
    var fras: HashMap<String, NewShopChildFragment>? = null
    private fun initPager() {
        tabAdapter = NewShopTabAdapter(context!!, this@BaseNewShopFrgment)
        view!!.findViewById<MyRecyclerView>(R.id.newshop_tabs).setAdapter(tabAdapter!!)
        view!!.findViewById<MyRecyclerView>(R.id.newshop_tabs).setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        fras = HashMap<String, NewShopChildFragment>()
        pAdapter = object : NewShopPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                if (isBeverage) {
                    val fra = NewShopChildFragment()
                    fra.setListener(this@BaseNewShopFrgment)
                    val itbundle = Bundle()
                    itbundle.putInt("itemtabPosition", position)
                    fra.arguments = itbundle
                    fras!!["$position"] = fra
                    return fra
                } else {
                    val fra = NewShopOtherChildFragment()
                    fra.setExtra(viewModel!!, shopId, sellerCode, this@BaseNewShopFrgment)
                    return fra
                }

            }
        }
        if (!isBeverage) {
            pAdapter?.setAllCounts(1)
        }
        view!!.findViewById<IndexViewPager>(R.id.newshop_pager).setAdapter(pAdapter!!)
        view!!.findViewById<IndexViewPager>(R.id.newshop_pager).setOffscreenPageLimit(pAdapter!!.count)
    }

    open override fun setPageInfo(data: Any) {
        newShopInfo = data as MutableMap<String, Any?>
        setSettleInfo()
        showCloseBusinessDiglog()
        if (!isBeverage) {
            setSeconedTitle()
        }
        setShopInfo(newShopInfo!!)
        if (newShopInfo != null) {
            getCouponList()
            getRedCouponList()
            getRedPacketList()
        }
    }

    open fun setShopInfo(info: Map<String, Any?>){

    }

    private fun setSettleInfo() {
        if (newShopInfo != null) {
            val psNum = "${(newShopInfo!!["shopSend"] as MutableMap<String, Any>)["minMoneytoSend"]}".toDouble().toLong()
            view!!.findViewById<NewShopSettleLayout>(R.id.newshop_settle).setPsMoney(psNum)
        }
    }

    private fun setSeconedTitle() {
        var titleStr = "展示"
        val secondType = "${newShopInfo!!["shopSecondType"]}"
        if (secondType == "5") {
            titleStr = "商家菜谱"
        } else if (secondType == "6") {
            titleStr = "酒店住宿"
        } else if (secondType == "7") {
            titleStr = "KTV"
        } else if (secondType == "8") {
            titleStr = "足疗养生"
        } else if (secondType == "9") {
            titleStr = "婚纱影楼"
        }
        view!!.findViewById<TextView>(R.id.newshop_tabs_tv).text = titleStr
    }

    fun showCloseBusinessDiglog() {
        if (newShopInfo == null) return
        val chankType = "${newShopInfo!!["businessState"]}".toInt()
        val closeStatus = "${newShopInfo!!["sellerState"]}".toInt()
        if (closeStatus == 0) {
            (activity as NewShopActivity).showCloseBusinessDiglog()
        } else if (chankType == 0) {
            (activity as NewShopActivity).showCloseBusinessDiglog()
        }
    }

    override fun onRightclick(type: Int, goodsId: String) {}

    override fun isGoodsShowCount(goodsId: String): Int {

        return 0
    }

    override fun getShopName(): String {
        return ""
    }


    fun getShareInfo(): Map<String, Any?>? {
        return newShopInfo
    }

    fun toFace(price: Long?){
        newShopInfo?.let {
            val shopId ="${it["shopId"]}"
            val selleCode ="${it["sellerCode"]}"
            val shopName ="${it["shopName"]}"
            val head ="${it["head"]}"
            val ins = Intent(context, FaceingPayActivity::class.java)
            ins.putExtra("selleCode", selleCode)
            ins.putExtra("shopId", shopId)
            ins.putExtra("shopName", shopName)
            ins.putExtra("head", head)
            ins.putExtra("price", price)
            context!!.startActivity(ins)
        }
    }

    fun toChat(){
        if (AppUntil.isLogin()) {
            newShopInfo?.let {
                val shopId ="${it["shopId"]}"
                val selleCode ="${it["sellerCode"]}"
                val shopName ="${it["shopName"]}"
                val head ="${it["head"]}"
                val identify ="seller_$selleCode"
                ChatActivity.navToChat(context!!, identify, shopId, selleCode, head,shopName, null)
            }
        }else{
            LoginActivity.toLogin(context!!,1)
        }
    }

    fun toFacePay() {
        if (AppUntil.isLogin()) {
           toFace(0)
        }else{
            LoginActivity.toLogin(context!!,1)
        }
    }
}
