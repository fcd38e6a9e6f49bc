/*
 * View model that fetches brand shop details by id and publishes them through lazily created
 * LiveData, showing a dialog for the duration of the request.
 */
package com.solmetec.appclient.brand

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.brand.basebean.BrandShopDetailsBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData

class BrandViewModel(context: Application) : BaseViewModel(context) {


    var brandDetails: MutableLiveData<BrandShopDetailsBean>? = null

    fun getBrandShopDetails(shopId: String) {
        showDialog()
        repository!!.getBrandShop(shopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                var brandShopBean = data.data as BrandShopDetailsBean
                   // postValue hands the value over to the main thread, so it works whichever
                   // thread runs the callback.
                   getBrandShopDetailsData().postValue(brandShopBean)
            }

            override fun onErr(url: String, data: ResponseData) {

            }

            override fun onFinish() {
                dissDialog()

            }
        })

    }


    /**
     * Observers should call this rather than read brandDetails, which stays null until first
     * access.
     */
    fun getBrandShopDetailsData(): MutableLiveData<BrandShopDetailsBean> {
        if (brandDetails == null)
            brandDetails = MutableLiveData<BrandShopDetailsBean>()
        return brandDetails!!
    }
}
