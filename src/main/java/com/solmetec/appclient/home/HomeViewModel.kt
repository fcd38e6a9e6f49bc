/*
 * Backs the home screen by sending repository requests and publishing their results through
 * LiveData that views observe. Each lazy getter creates its LiveData on the first call and returns
 * that same instance afterwards. Each request method posts a successful response into one of three
 * places: a LiveData the caller passes in, one of the shared instances, or an AllView callback.
 * The combined home request passes the view model itself as its listener, so its result arrives
 * through the url-matching onResponse override. Bottom recommendation lists are kept in two maps
 * keyed by the type number as text, one for data and one for errors.
 */
package com.solmetec.appclient.home

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.HomeGetListBean
import com.solmetec.appclient.commonview.bean.ShopListBean
import com.solmetec.appclient.home.bean.HomeAllInfoBean
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class HomeViewModel(context: Application) : BaseViewModel(context) {
    /**
     * These fields stay null until their getter is first called, so read them only through those
     * getters, which create the instance before returning it.
     */
    private var homePageInfo: MutableLiveData<List<HomeGetListBean>>? = null
    private var shoplistInfo: MutableLiveData<List<ShopListBean>>? = null
    private var goodsPageInfo: MutableLiveData<GoodsGetListBean>? = null  //这是一毛钱特卖页面数据
    private var goodsPageInfoFragment: MutableLiveData<GoodsGetListBean>? = null  //这是一毛钱特卖页面数据 用于二级页面
    private var homeAllInfo: MutableLiveData<HomeAllInfoBean>? = null
    private var localShop: MutableLiveData<NewMainLocalShop>? = null
    /**
     * Keyed by the recommend type as text, e.g. type 2 uses key "2"; getValues adds a LiveData for
     * a missing key and reuses it after that.
     */
    var values: MutableMap<String, MutableLiveData<ListBean<HomeBottomItemData>>> = HashMap()
    var errValues: MutableMap<String, MutableLiveData<ResponseData>> = HashMap()

    fun getHomeAllInfo(adcode: String, longitude: Double, latitude: Double) {
        // Passes this view model as both listeners, so the response is handled by the onResponse
        // override below, which posts to getHomeAllInfo(); repository must be set before any
        // request or the !! throws.
        repository!!.getHomeAllInfo(adcode, longitude, latitude, this, this)
    }

    fun homeGetList(): MutableLiveData<List<HomeGetListBean>> {
        if (homePageInfo == null) {
            homePageInfo = MutableLiveData()
        }
        return homePageInfo!!
    }

    /** Each banner unit passes its own result, so two units on one page keep their own images. */
    fun homeGetList(areaCode: String, groupCode: Int, result: MutableLiveData<List<HomeGetListBean>>) {
        repository!!.homeGetList(areaCode, groupCode, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // postValue may run off the main thread, and if several posts land before the main
                // thread runs, observers get only the last one. The cast checks only that the
                // payload is a List, not the type of its elements.
                result.postValue(data.getData() as List<HomeGetListBean>)
            }

            // A failed request posts nothing, so the result keeps whatever value it last held.
            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * The default result is evaluated on every call that omits it, which creates goodsPageInfo on
     * first use.
     */
    fun getGoodsPageList(pageCode: Int, result: MutableLiveData<GoodsGetListBean> = getGoodsPageList()) {
        // Always asks for page 1 with 100 items, into the brand unit's own result when it gives one.
        repository!!.getGoodsPageList(pageCode, 1, 100, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                result.postValue(data.getData() as GoodsGetListBean)
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Uses the caller's paging and menu values instead of the fixed page 1, size 100 of the
     * overload above.
     */
    fun getGoodsPageList(pageCode: Int, pageIndex: Int, pageSize: Int, menuCode: Int) {
        repository!!.getGoodsPageList(pageCode, pageIndex, pageSize, menuCode, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // This and the one-pageCode overload, when given no result of its own, post to the
                // same goodsPageInfo, so its observers see whichever response arrived last.
                getGoodsPageList().postValue(data.getData() as GoodsGetListBean)
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    //用于二级页面数据拿取
    fun getGoodsPageList(pageCode: Int, allview: AllView) {
        repository!!.getGoodsPageList(pageCode, 1, 100, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // Hands the payload to the view uncast, tagged with the string "getGoodsPageList";
                // nothing is posted to LiveData on this path.
                allview.callBack(data.getData(), "getGoodsPageList")
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    fun getGoodsPageList(): MutableLiveData<GoodsGetListBean> {
        if (goodsPageInfo == null) {
            goodsPageInfo = MutableLiveData()
        }
        return goodsPageInfo!!
    }

    fun homeShoplist(): MutableLiveData<List<ShopListBean>> {
        if (shoplistInfo == null) {
            shoplistInfo = MutableLiveData()
        }
        return shoplistInfo!!
    }

    /**
     * The list goes only into the caller's result, so observers of the shared homeShoplist()
     * LiveData see nothing from this call.
     */
    fun homeShoplist(pageCode: Int, unitCode: Int, longitude: Double, latitude: Double, result: MutableLiveData<List<ShopListBean>>) {
        repository!!.homeShoplist(pageCode, unitCode, longitude, latitude, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                result.postValue(data.getData() as List<ShopListBean>)
            }

            override fun onFinish() {
            }

            override fun onErr(url: String, data: ResponseData) {
            }
        })
    }

    override fun onResponse(url: String, data: ResponseData) {
        // Only the exact homepageMerge url under BASE_URL is acted on; a response for any other
        // url is ignored here.
        when (url) {
            "${ConstanceParent.BASE_URL}/client/merge/homepageMerge" ->{
                val data1 = data.data as HomeAllInfoBean
                getHomeAllInfo().postValue(data1)

            }
        }
    }

    fun getHomeAllInfo(): MutableLiveData<HomeAllInfoBean> {
        if (homeAllInfo == null) {
            homeAllInfo = MutableLiveData()
        }
        return homeAllInfo!!
    }

    fun getLocalShops(): MutableLiveData<NewMainLocalShop> {
        if (localShop == null) {
            this.localShop = MutableLiveData<NewMainLocalShop>()
        }
        return this.localShop!!
    }

    fun getLocalShop(adcode: String, longitude: Double, latitude: Double, type: Int) {
        // Passes this as well as its own listener; the payload is posted only to the shared
        // getLocalShops() LiveData.
        repository!!.getLocalShop(adcode, longitude, latitude, type, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                getLocalShops().postValue(data.getData() as NewMainLocalShop)
            }

            override fun onFinish() {
            }

            override fun onErr(url: String, data: ResponseData) {
            }
        })
    }

    fun getShopRecommend(adcode: String, longitude: Double, latitude: Double, type: Int, pageIndex: Int, pageSize: Int) {
        // Success and failure go to separate LiveData chosen by the same key "" + type, so type 3
        // posts to values["3"] or errValues["3"], and different types load side by side without
        // mixing results.
        repository!!.getShopRecommend(adcode, longitude, latitude, type, pageIndex, pageSize, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                getValues("" + type).postValue(data.getData() as ListBean<HomeBottomItemData>)
            }

            override fun onFinish() {
            }

            override fun onErr(url: String, data: ResponseData) {
                data.setShowStat(true)
                getErrValues("" + type).postValue(data);
            }
        })
    }

    fun getValues(stat: String): MutableLiveData<ListBean<HomeBottomItemData>> {
        // Returns the stored LiveData for stat, or stores a new one first, so repeated calls with
        // the same key share one instance.
        if (values.get(stat) == null) {
            val mutableLiveData = MutableLiveData<ListBean<HomeBottomItemData>>()
            values.set(stat, mutableLiveData)
        }
        return values.get(stat)!!
    }

    fun getErrValues(stat: String): MutableLiveData<ResponseData> {
        if (errValues.get(stat) == null) {
            val mutableLiveData = MutableLiveData<ResponseData>()
            errValues.set(stat, mutableLiveData)
        }
        return errValues.get(stat)!!
    }

    //数据转显示模板  0 不支持 1 头Banner  2 小banner 3单图 4 二列 5 三列 6 四描述多行 7 五行首页描述 8 一小图二大图
    fun getGroupImgStyleType(styleType: Int): Int {
        // Only 1 and 2 keep their value and the others are renumbered, e.g. styleType 4 returns
        // template 3 and 6 returns 42; any value outside 1 to 8 falls through to return 0.
        when (styleType) {
            1, 2 -> {
                return styleType
            }

            3 -> {
                return 6
            }
            4 -> {
                return 3
            }
            5 -> {
                return 4
            }
            6 -> {
                return 42
            }
            7 -> {
                return 62
            }
            8 -> {
                return 5
            }
        }
        return 0
    }

}
