/*
 * Fetches a shop's review list page by page and publishes each page through LiveData. The
 * repository reports back through onResponse and onErr, keyed by the request URL.
 */
package com.solmetec.appclient.shopeva

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.ShopEvaData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class ShopEvaViewModel(context: Application) :  BaseViewModel(context) {
    /**
     * Created lazily on first access; the fragment observes it, and onResponse posts into it.
     */
    val values: MutableLiveData<ListBean<ShopEvaData>> by lazy {
        MutableLiveData<ListBean<ShopEvaData>>()
    }
    fun getShopEvaList(shopId:String,shopType:String, pageIndex:Int, pageSize:Int) {
        // Passing this as the callback routes the result back into onResponse or onErr.
        repository!!.getShopEvaList(shopId,shopType,pageIndex,pageSize,this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndShop"->{
                val list=data.getData<ListBean<ShopEvaData>>()
                // postValue delivers the value on the main thread, so this may run from a
                // background callback.
                values.postValue(list)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndShop"->{
                // Enables the error state display for this endpoint only, before the base error
                // handling runs.
                data.setShowStat(true)
            }
        }
        super.onErr(url, data)
    }

}
