/*
 * Fetches the detail of one brand-shop goods item and publishes it through LiveData.
 * getBrandGoodsInfo sends the request through the repository with this view model as the callback.
 * The getDetail URL is matched in onResponse and onErr, which post the bean or null. If
 * getRepository returns null, the call is skipped and nothing is ever posted.
 */
package com.solmetec.appclient.brandgood.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class BrandGoodsViewModel(context: Application) : BaseViewModel(context) {

    var brandGoodsDetailLiveData: MutableLiveData<BrandGoodsDetailsBean>?=null

    fun getBrandGoodsInfo(brandShopId: String, goodsId: String) {
        getRepository()?.getbrandShopGoodsDetail(brandShopId,goodsId,this)
    }


    /**
     * Created lazily so the request callback and the UI share one instance however many times this
     * is called.
     */
    fun getBrandGDetailLiveData(): MutableLiveData<BrandGoodsDetailsBean> {
        if (brandGoodsDetailLiveData==null){
            brandGoodsDetailLiveData= MutableLiveData()
        }
        return brandGoodsDetailLiveData!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        when(url){
            "${ConstanceParent.BASE_URL}/client/brandShopGoods/getDetail" ->{
                getBrandGDetailLiveData().postValue(data.data as BrandGoodsDetailsBean?)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        when(url){
            "${ConstanceParent.BASE_URL}/client/brandShopGoods/getDetail" ->{
                // Observers must handle null, which here signals that the detail request failed.
                getBrandGDetailLiveData().postValue(null)
            }
        }
    }
}
