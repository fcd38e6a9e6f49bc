/*
 * Backs the store search screen: it forwards each request to the repository with itself as the
 * listener, then routes results by request URL in onResponse and onErr into LiveData holders.
 * Every holder is created lazily on first access, and the same instance is returned afterwards.
 * Both search methods reject empty keywords and store the keyword in a comma-separated history in
 * shared preferences. That history is keyed by the "phone_" prefix plus the stored phone value and
 * keeps at most the last 8 entries. Cart detail uses its own listener and posts only the items
 * whose last flag is true.
 */
package com.solmetec.appclient.searcher

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.ToolUntil
import com.solmetec.appclient.constance.ConstanceParent

class StoreSearViewModel(context: Application) : BaseViewModel(context) {
    //用于获取购物车商品信息
    private var shopCardData: MutableLiveData<Map<String, Any>>? = null
    //用于搜索商品列表
    private var searData: MutableLiveData<ListBean<NewGoodsInfoBean>>? = null
    //用于通用商品搜索列表
    private var otherSearData: MutableLiveData<ListBean<Map<String, Any>>>? = null
    private var addStat: MutableLiveData<Int>? = null
    private var reduceStat: MutableLiveData<Int>? = null
    //用于获取门店详情信息
    private var shopData: MutableLiveData<Map<String, Any>>? = null

    private var shppCardInfoErr: MutableLiveData<Int>? = null
    //购物车详情中筛选出的商品
    private var commListInfo: MutableLiveData<ArrayList<OpenCardItem>>? = null

    //搜索记录缓存键的前缀
    private val allpreffit = "phone_"

    fun getAllpreffit(): String {
        return allpreffit
    }

    //保存搜索记录
    private fun setHistory(shopid: String, value: String) {
        // The duplicate check and appending use the normalized vas, but an empty history stores
        // the raw value.
        val vas = ToolUntil.checkString(value)
        var kw: String? = ""
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        phone = allpreffit + phone
        // With an empty shopid the stored history is not read, so the key is overwritten with this
        // keyword alone. Example: shopid "" and value "tea" stores "tea".
        if (!TextUtils.isEmpty(shopid)) {
            kw = AppAppliction.appliction.preShare.getString(phone, "")
        }
        if (TextUtils.isEmpty(kw)) {
            //如果搜索记录为空直接赋值keyword
            kw = value
        } else {
            // Entries are split on commas, so a keyword that contains a comma later reads back as
            // several entries.
            val lisd = kw!!.split(",")
            //如果记录中不包含,则追加
            if (!lisd.contains(vas)) {
                kw = kw + "," + vas
            }
        }
        //记录数大于8时只保留最后8条
        var list = kw!!.split(",")
        // Example: 10 entries give st = 2, so indices 2 to 9 are kept, which are the 8 most
        // recent.
        if (list.size > 8) {
            val st = list.size - 8
            //截取集合 subList(开始的角标(包含),结束的角标(不包含))
            list = list.subList(st, list.size)
        }
        //将集合转成 String
        val localSet = this.getStrs(list)
        //存入缓存
        AppAppliction.appliction.preShare.putString(phone, localSet)
    }

    //将数组转成字符串类型(逗号隔开)
    fun getStrs(list: List<String>): String {
        // Each entry is followed by a comma, and the last comma is then cut off. An empty list
        // returns "", and ["a","b"] becomes "a,b".
        var s = ""
        for (info in list) {
            if (info != null)
                s = "$s$info,"
        }
        if (s.length > 0) {
            val i = s.length - 1
            s = s.substring(0, i)
        }
        return s
    }

    //用于查询门店信息
    fun getShopInfo(shopId: String) {
        getRepository()!!.getShopInfoForOrder(shopId, this, this)
    }

    // 获取商品详细信息
    fun getGeneralGoodsDetail(sellerCode: String, shopId: String, goodsId: String) {
        getRepository()!!.getGeneralGoodsDetail(sellerCode, shopId, goodsId, this)
    }

    //通用商品搜索
    fun otherSearcheStore(sellerCode: String, shopId: String, keyword: String, pindex: Int, psize: Int) {
        // The literal text "null" is rejected as well as empty input. History is saved before the
        // request, so it is recorded even if the search fails.
        if (TextUtils.isEmpty(keyword) || keyword == "" || keyword == "null") {
            toast("搜索关键词不能为空")
            return
        }
        setHistory(shopId, keyword)
        getRepository()!!.otherSearcheStore(sellerCode, shopId, keyword, pindex, this)
    }

    // 搜索商品
    fun searcheStore(sellerCode: String, shopId: String, keyword: String, longitude: Double,
                     latitude: Double, address: String, pindex: Int, psize: Int) {
        if (TextUtils.isEmpty(keyword) || keyword == "" || keyword == "null") {
            toast("搜索关键词不能为空")
            return
        }
        setHistory(shopId, keyword)
        getRepository()!!.searcheStore(sellerCode, shopId, keyword, longitude, latitude, address, pindex,
                psize, this)
    }

    //获取门店购物车商品信息
    fun getStoreShopCardInfo(shopId: String) {
        getRepository()!!.getStoreShopCardInfo(shopId, this)
    }

    fun addorReduceCount(type: Int, sellerCode: String, shopId: String, goodsId: String) {
        getRepository()!!.addorReduceCount(type, sellerCode, shopId, goodsId, "1", "1",
                "0", this)
    }

    /**
     * Each getter creates its LiveData on first call, so observers and poster share one instance
     * however many times it is called.
     */
    fun getShopCardData(): MutableLiveData<Map<String, Any>> {
        if (shopCardData == null)
            shopCardData = MutableLiveData()
        return shopCardData!!
    }

    fun getSearData(): MutableLiveData<ListBean<NewGoodsInfoBean>> {
        if (searData == null)
            searData = MutableLiveData()
        return searData!!
    }

    fun getAdd(): MutableLiveData<Int> {
        if (addStat == null)
            addStat = MutableLiveData()
        return addStat!!
    }

    fun getReduce(): MutableLiveData<Int> {
        if (reduceStat == null)
            reduceStat = MutableLiveData()
        return reduceStat!!
    }

    fun getShppCardInfosErr(): MutableLiveData<Int> {
        if (shppCardInfoErr == null)
            shppCardInfoErr = MutableLiveData()
        return shppCardInfoErr!!
    }

    override fun onErr(url: String, data: ResponseData) {
        // A failure to load cart goods does not go to the default handling and only posts 1 to the
        // error holder. The two search URLs set showStat before the default handling. Detail
        // errors are dropped.
        if (url == "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartGoods")//获取购物车中的商品信息
            getShppCardInfosErr().postValue(1)
        else if ("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopinSearch" == url) {//搜索商品异常
            data.showStat = true
            super.onErr(url, data)
        } else if (url == "${ConstanceParent.BASE_URL}/goods/general/client/list") {
            data.showStat = true
            super.onErr(url, data)
        } else if ("${ConstanceParent.BASE_URL}/goods/general/client/detail" == url) {
            //门店商品详情的异常不处理
        } else
            super.onErr(url, data)
    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartGoods"//获取购物车中的商品信息
            -> {
                // The payload is parsed from its string form into a map. When the response code
                // counts as out-or-less stock, a message is shown as well, which needs a non-null
                // context.
                val datas = CommonJSONParser().parse("" + data.data)
                getShopCardData().postValue(datas)
                if (AppUntil.isOutOrLessNum(data.code))
                    AppUntil.showOutOrLessNum(data.code, context!!)
            }
            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopinSearch"//搜索商品
            -> {
                // Unchecked cast: a null payload is posted as null to observers.
                val datas = data.data as ListBean<NewGoodsInfoBean>?
                getSearData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addGoodsToShoppingCart"//添加购物车
            -> {
                // A constant 1 is posted on every success, so observers react to each add and not
                // to a changed value. postValue allows this to run from a background thread.
                getAdd().postValue(1)
                if (AppUntil.isOutOrLessNum(data.code))
                    AppUntil.showOutOrLessNum(data.code, context!!)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsByGoodsList" -> {//减少购物车商品
                getReduce().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder"//获取门店详情
            -> {
                val datas = CommonJSONParser().parse("" + data.data)
                getShopData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/goods/general/client/list" -> {
                // The general search payload is converted from its string form through getListbean
                // before being posted.
                val datas = getListbean("" + data.data)
                getOtherSearData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/goods/general/client/detail" -> {
            }
        }
    }

    //获取门店信息
    fun getShopData(): MutableLiveData<Map<String, Any>> {
        if (shopData == null)
            shopData = MutableLiveData()
        return shopData!!
    }

    //获取通用商品搜索数据
    fun getOtherSearData(): MutableLiveData<ListBean<Map<String, Any>>> {
        if (otherSearData == null)
            otherSearData = MutableLiveData()
        return otherSearData!!
    }

    //只保留 last 为 true 的商品
    private fun setList(listdata: List<OpenCardItem>) {
        val list = ArrayList<OpenCardItem>()
        for (item in listdata) {
            // Comparing the string form accepts either a Boolean true or the text "true". A null
            // last becomes "null" and is left out.
            if (("" + item.last) == "true")
                list.add(item)
        }
        getCommListInfo().postValue(list)
    }

    //获取购物车详情
    fun getShoppingCartDetail(shoppingCartId: String) {
        // The dialog shown here is dismissed in onFinish. A null OpenCardInfo throws at the !!
        // below, and failures go to errEd.
        showDialog()
        getRepository()!!.getShoppingCartDetail(shoppingCartId, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val info = data.data as OpenCardInfo?
                val listdata = info!!.validGoodsList
                setList(listdata)
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    fun getCommListInfo(): MutableLiveData<ArrayList<OpenCardItem>> {
        if (commListInfo == null)
            commListInfo = MutableLiveData()
        return commListInfo!!
    }
}
