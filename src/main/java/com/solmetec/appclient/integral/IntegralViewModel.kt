/*
 * Loads points-exchange data through the repository and publishes each result into LiveData that
 * screens observe. The two list calls post into a map of LiveData keyed by the caller's type
 * number, so several lists can share one view model without mixing their pages. The stock check
 * uses its own listener. The exchange and profile calls pass the view model itself as the
 * listener, so their results arrive in the onResponse and onErr overrides and are routed there by
 * URL. Each LiveData is created on first get, and results go out through postValue, which LiveData
 * allows from any thread.
 */
package com.solmetec.appclient.integral

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.integral.bean.CanChangeData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.constance.ConstanceParent

class IntegralViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Keyed by the type number as a string, so type 2 uses key "2"; entries are added only by
     * getValues.
     */
    var   values :MutableMap<String,MutableLiveData<ListBean<*>>> = mutableMapOf()
    /**
     * type is not sent with the request; it only picks which LiveData in values receives the page.
     */
    fun   getExHistoryList(type:Int,pageIndex:Int,pageSize:Int,score:Int,){
        getRepository()!!.getExHistoryList(pageIndex,pageSize,score,this,object : NetCall.ResponseListener{
            override fun onFinish() {

            }

            override fun onResponse(url: String, data: ResponseData) {
                // Throws ClassCastException if the payload is not a ListBean.
                var data =  data.data as ListBean<*>
                getValues("$type").postValue(data)

            }
            override fun onErr(url: String, data: ResponseData) {
                // Marks the error with showStat before handing it to the shared errEd handler; the
                // stock check below does not set it.
                data.showStat =true
                errEd(data)
            }
        })
    }

    /**
     * Creates the LiveData on first request, so observers and later responses for the same type
     * share one instance.
     */
    fun getValues(type:String):MutableLiveData<ListBean<*>>{
        if(values[type]==null){
            values[type] = MutableLiveData()
        }

        return values[type]!!
    }

    fun   getExList(type:Int,pageIndex:Int,pageSize:Int){
        getRepository()!!.getExList(pageIndex,pageSize,this,object : NetCall.ResponseListener{
            override fun onFinish() {

            }

            override fun onResponse(url: String, data: ResponseData) {
                var data =  data.data as ListBean<*>
                getValues("$type").postValue(data)
            }

            override fun onErr(url: String, data: ResponseData) {
                data.showStat =true
                errEd(data)
            }

        })
    }
    fun  checkCanExchGoocs(commodityId:String){
        getRepository()!!.checkCanExchGoocs(commodityId,this,object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {

                // Only the stock URL is handled; a response for any other URL is ignored.
                if("${ConstanceParent.BASE_URL}/integral/conversionRecord/client/getStock" ==url){
                   // The stock arrives as a numeric string, e.g. "3" gives count 3; a non-numeric
                   // string throws NumberFormatException.
                   var count = (data.data as String).toInt()
                    var dataCount = CanChangeData(1,count,commodityId)
                    isCanExchangeStat().postValue(dataCount)

                }
            }
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {

            }
        })
    }
    fun exchGoodsForWeb(commodityId:String,receiverName:String,receiverPhone:String,address:String){
        // This view model is passed as the listener, so the result lands in onResponse or onErr
        // under the conversion URL.
        getRepository()!!.exchGoodsForWeb(commodityId,receiverName,receiverPhone,address,this)
    }
    private var canexchangeStat : MutableLiveData<CanChangeData>?=null
    private var selfInfos:MutableLiveData<SelfInfo>?=null
    private var exchangeStat:MutableLiveData<Int>?=null
    private var exchangeStatErr:MutableLiveData<Int>?=null

    fun  getSelfInfo(){
        // The profile result is delivered to onResponse under the getinfo URL.
        getRepository()!!.getSelefInfo(this)
    }
    fun  getSelfInfos():MutableLiveData<SelfInfo>{
        if(selfInfos ==null){
            selfInfos = MutableLiveData()
        }
        return selfInfos!!
    }

    fun getExchangeStat():MutableLiveData<Int>{
        if(exchangeStat ==null){
            exchangeStat = MutableLiveData()
        }
        return exchangeStat!!
    }
    fun getExchangeStatErr():MutableLiveData<Int>{
        if(exchangeStatErr ==null){
            exchangeStatErr = MutableLiveData()
        }
        return exchangeStatErr!!
    }
    fun isCanExchangeStat():MutableLiveData<CanChangeData>{
        if(canexchangeStat ==null){
            canexchangeStat = MutableLiveData()
        }
        return canexchangeStat!!
    }

    /**
     * Results are routed by exact match against BASE_URL plus path; other URLs are ignored here.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/integral/conversionRecord/client/conversion"->{
                toast(data.mess)
                // The value 1 only signals success to observers; it is not a count.
                getExchangeStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/client/modify/getinfo"->{
                var datas =  data.data as SelfInfo
                getSelfInfos().postValue(datas)
            }

        }

    }

    override fun onErr(url: String, data: ResponseData) {
        if("${ConstanceParent.BASE_URL}/integral/conversionRecord/client/conversion" == url){
            toast(data.mess)
            var code = data.code
            // Only code -1 posts to the error LiveData; other failure codes only show the toast.
            if(code ==-1){
                getExchangeStatErr().postValue(1)
            }

        }else
            super.onErr(url,data)
    }
}
