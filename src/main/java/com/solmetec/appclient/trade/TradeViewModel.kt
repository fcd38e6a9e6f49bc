/*
 * Passes shop list queries to the repository with itself as the callback. Replies from either shop
 * list URL are posted into one lazily created LiveData, which the fragment observes. Errors from
 * those two URLs set showStat before the base error handling runs.
 */
package com.solmetec.appclient.trade

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class TradeViewModel(context: Application) : BaseViewModel(context) {
    private var listData: MutableLiveData<ListBean<HomeBottomItemData>>? = null

    fun getTradeList(
        longitude: Double,
        latitude: Double,
        adcode: String,
        type: Int,
        searchType: Int,
        keyWord: String,
        pageIndex: Int,
        pageSize: Int
    ) {
        // Passing this as the callback means results come back through onResponse and onErr,
        // matched by request URL.
        getRepository()!!.getTradeList(
            longitude,
            latitude,
            adcode,
            type,
            searchType,
            keyWord,
            pageIndex,
            pageSize,
            this
        )
    }
    fun getCheerTradeList(longitude: Double,latitude: Double,adcode: String,types:String,businessStates:String,searchType: Int,keyWord:String,pageIndex:Int,pageSize:Int){
        getRepository()!!.getCheerTradeList(longitude,latitude,adcode,types,businessStates,searchType,keyWord,pageIndex,pageSize,this)
    }

    /**
     * The LiveData is created on the first call, and the same instance is returned afterwards.
     * Observers and postValue therefore share one object.
     */
    fun getListData(): MutableLiveData<ListBean<HomeBottomItemData>> {
        if (null == listData) {
            listData = MutableLiveData()
        }
        return (listData)!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/shop/getShopList", "${ConstanceParent.BASE_URL}/client/shop/getShopListForOthers" -> {
                // Both endpoints feed the same LiveData, so an observer cannot tell which list
                // produced a page. postValue delivers the value on the main thread whichever
                // thread calls this.
                val listData = data.data as ListBean<HomeBottomItemData>

                getListData().postValue(listData)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/shop/getShopList" -> {
                // showStat is set before super.onErr runs, and only for these two URLs.
                data.showStat = true
            }
            "${ConstanceParent.BASE_URL}/client/shop/getShopListForOthers" -> {
                data.showStat = true
            }
        }
        super.onErr(url, data)
    }
}
