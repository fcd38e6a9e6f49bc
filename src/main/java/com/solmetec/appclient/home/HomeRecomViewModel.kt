/*
 * Requests one page of city-recommended goods through the repository, passing this view model
 * twice as the last arguments. onResponse handles a reply only when its url equals the recommend
 * endpoint. It then unwraps the dataList from the ListBean payload and posts it to
 * homeRecomGoodsLiveData for observers.
 */
package com.solmetec.appclient.home

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.home.bean.HomeRecomGoods
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData

import java.util.HashMap
import com.solmetec.appclient.constance.ConstanceParent

class HomeRecomViewModel constructor(context: Application) :
    BaseViewModel(context) {

    var homeRecomGoodsLiveData: MutableLiveData<List<HomeRecomGoods>> =
        MutableLiveData()

    var errValues: MutableMap<String, MutableLiveData<ResponseData>> = HashMap()

    /**
     * adCode and pageIndex go to the repository unchanged; if getRepository() returns null, no
     * request is made.
     */
    fun getRecommendGoods(adCode:String,pageIndex:Int) {
        getRepository()?.getHomeRecommendGoods(
            adCode,
            pageIndex,
            this,
            this
        )
    }

    fun gethomeRecomGoodsLiveData(): MutableLiveData<List<HomeRecomGoods>> {
        if (homeRecomGoodsLiveData == null) {
            homeRecomGoodsLiveData = MutableLiveData()
        }
        return homeRecomGoodsLiveData
    }

    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        if (url== "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/cityRecommendGoods"){
            val result = gethomeRecomGoodsLiveData()
            // postValue allows the update to come from any thread; a null payload posts null.
            result?.postValue((data.data as ListBean<HomeRecomGoods>?)?.dataList)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        if (url== "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/cityRecommendGoods"){

        }
    }
}
