/*
 * Fetches platform goods details and a recommendation list through the repository and publishes
 * the results as LiveData. Each LiveData is created the first time its getter is called, so
 * observers and callbacks share one instance. Repository callbacks are routed by exact URL: each
 * success posts to its matching LiveData, and only a failed detail request is posted to the status
 * LiveData; all other URLs go to the base class.
 */
package com.solmetec.appclient.platgoods

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.constance.ConstanceParent

class PlatGoodsInfoViewModel(context: Application) : BaseViewModel(context) {

    private var _platGoodsInfos: MutableLiveData<PlatGoodsInfoData>? = null
    private var _platGoodsInfoStat: MutableLiveData<ResponseData>? = null
    private var _brandGoodsDatas: MutableLiveData<MutableList<BrandShopGoodsBean>>? = null

    fun getPlatGoodsInfo(goodsId:String,activityCode:String,resourceCode:String){
        // With a null repository this call does nothing; results come back through onResponse or
        // onErr.
        repository?.getPlatGoodsInfo(goodsId,activityCode,resourceCode, this)
    }

    fun getBrandGoodsList(){
        // Asks for recommendations with arguments 1 and 6; the list arrives in onResponse as a
        // ListBean.
        repository!!.getRecommendList(1,6, this)
    }


    fun getPlatGoodsInfos(): MutableLiveData<PlatGoodsInfoData> {
        if (_platGoodsInfos == null) {
            _platGoodsInfos = MutableLiveData<PlatGoodsInfoData>()
        }
        return _platGoodsInfos!!
    }

    fun getPlatGoodsInfoStat(): MutableLiveData<ResponseData> {
        if (_platGoodsInfoStat == null) {
            _platGoodsInfoStat = MutableLiveData<ResponseData>()
        }
        return _platGoodsInfoStat!!
    }

    fun getBrandGoodsDatas(): MutableLiveData<MutableList<BrandShopGoodsBean>> {
        if (_brandGoodsDatas == null) {
            _brandGoodsDatas = MutableLiveData<MutableList<BrandShopGoodsBean>>()
        }
        return _brandGoodsDatas!!
    }

    /**
     * postValue is safe to call from a worker thread; if several posts happen before the main
     * thread runs, observers see only the last value.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url ==  "${ConstanceParent.BASE_URL}/client/speperform/getGoodsDetail") {
            var infos = data.data as PlatGoodsInfoData
            getPlatGoodsInfos().postValue(infos)
        }else if(url ==  "${ConstanceParent.BASE_URL}/client/brandShopGoods/recommendList"){
            // Only the dataList of the page is published; the ListBean wrapper is dropped.
            var list = (data.data as ListBean<BrandShopGoodsBean>).dataList
            getBrandGoodsDatas().postValue(list)
        }else{
            super.onResponse(url, data)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/speperform/getGoodsDetail") {
            // Marks the response for display before it is posted, so observers of
            // getPlatGoodsInfoStat can show the failed state.
            data.showStat = true
            getPlatGoodsInfoStat().postValue(data)
        }else{
            super.onErr(url, data)
        }
    }

}
