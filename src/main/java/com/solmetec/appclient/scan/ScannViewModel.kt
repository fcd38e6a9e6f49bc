/*
 * Runs two repository requests, a barcode lookup with location and a shop-info lookup, passing
 * itself as the callback. onResponse and onErr tell the replies apart by comparing the URL with
 * BASE_URL plus each endpoint path, then post the parsed data or the error to lazily created
 * LiveData holders. Screens observe the results through the getter methods.
 */
package com.solmetec.appclient.scan

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class ScannViewModel(context: Application) : BaseViewModel(context) {


    /**
     * The reply arrives in onResponse or onErr under the barcodeSearch URL.
     */
    fun getGoodsinfoByBarCode(barcode : String,longitude : String,latitude : String,address : String, adCode : String) {
        getRepository()!!.getBarCodeSear(
            barcode,
            longitude,
            latitude,
            address, adCode,this)
    }

    fun getShopInfoForOrder(shopId : String) {
        getRepository()!!.getShopInfoForOrder(shopId,this, this)
    }


    /**
     * The getters create each holder once and then return that same instance, so observers
     * attached before a reply still receive the later postValue.
     */
    private var value: MutableLiveData<Map<String, Any>>? = null
    fun getInfos(): MutableLiveData<Map<String, Any>> {
        if (value == null)
            value = MutableLiveData()
        return value!!
    }


    private var valueErr: MutableLiveData<ResponseData>? = null
    fun getInfosErr(): MutableLiveData<ResponseData> {
        if (valueErr == null)
            valueErr = MutableLiveData()
        return valueErr!!
    }


    private var shopData: MutableLiveData<Map<String, Any>>? = null
    fun getShopData(): MutableLiveData<Map<String, Any>> {
        if (shopData == null)
            shopData = MutableLiveData()
        return shopData!!
    }

    private var shopDataErr: MutableLiveData<Int>? = null
    fun getShopDataErr(): MutableLiveData<Int> {
        if (shopDataErr == null)
            shopDataErr = MutableLiveData()
        return shopDataErr!!
    }




    /**
     * data.data is turned into its string form and parsed into a map. postValue allows posting
     * from a background thread. URLs that match neither endpoint are ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/barcodeSearch") {
            val parser = CommonJSONParser()
            val info = parser.parse("" + data.data)
            this.getInfos().postValue(info)
        }else if("${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder" == url){
            val parser = CommonJSONParser()
            val datas = parser.parse("" + data.data)
            this.getShopData().postValue(datas)
        }
    }

    /**
     * Barcode errors with code -5 or -6 also show a toast, and every barcode error is posted as
     * the full ResponseData. A shop error toasts its message and posts 1 as the signal.
     */
    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/barcodeSearch") {

            if(data.code == -5 || data.code == -6){
                toast("识别内容失败~")
            }
            getInfosErr().postValue(data)
        }else if (url == "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder") {
            toast(data.mess)
            getShopDataErr().postValue(1)
        }
    }


}
