/*
 * Starts coupon and red-packet lookups through the repository, passing itself as the callback.
 * Each reply is routed by its request URL into one of four lazily created LiveData holders: card
 * list, card error, red list and red error. Successful bodies are parsed into a map, and failures
 * get showStat set before they are posted. Observers should reach the LiveData through the
 * getters, which create it on first access. Subscribing before or after a reply then reaches the
 * same instance.
 */
package com.solmetec.appclient.select_dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class SelectDialogViewModel(context : Application) : BaseViewModel(context) {

    fun getValidUserCard(type:Int,shopId:String,json:String,areaCode:String){
        // The repository must exist, because a null one throws here.
        getRepository()!!.getValidUserCard(type,shopId,json,areaCode,this)
    }
   fun getValidUserRedPacket(shopId:String,orderPrice:String,shopType:String){
       // first page, 20 items per page
       getRepository()!!.getValidUserRedPacket(shopId,orderPrice,shopType,1,20,this)
   }
    private var cardListData : MutableLiveData<Map<String, Any?>>? = null//数据

    /**
     * Creates the holder on the first call and returns that same one afterwards.
     */
    fun getCardListData(): MutableLiveData<Map<String, Any?>> {
        if (cardListData == null) {
            cardListData = MutableLiveData()
        }
        return cardListData!!
    }

    private var cardErrData : MutableLiveData<ResponseData>? = null//错误

    fun getCardErrData(): MutableLiveData<ResponseData> {
        if (cardErrData == null) {
            cardErrData = MutableLiveData()
        }
        return cardErrData!!
    }

    /**
     * The three coupon endpoints share the card list. Any URL not listed is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/userCoupon/app/facePayCanUseList",
            "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseListForSpe",
            "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseList" -> {

                val parser = CommonJSONParser()
                // data.data is turned into text first, so a null body is parsed as the string
                // "null".
                val stringMap =  parser.parse("${data.data}")
                // postValue lets this run off the main thread. If several values arrive quickly,
                // observers may see only the latest one.
                getCardListData().postValue(stringMap)
            }
            "${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacketForOrder" ->{
                val parser = CommonJSONParser()
                val stringMap =  parser.parse("${data.data}")
                getRedListData().postValue(stringMap)
            }
        }
    }
    override fun onErr(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/userCoupon/app/facePayCanUseList",
            "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseListForSpe",
            "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseList" -> {
                // The flag is set on the response object itself before observers receive it.
                data.showStat = true
                getCardErrData().postValue(data)
            }
            "${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacketForOrder" ->{
                data.showStat = true
                getRedErrData().postValue(data)
            }
        }

    }

    private var redListData : MutableLiveData<Map<String, Any?>>? = null//数据

    fun getRedListData(): MutableLiveData<Map<String, Any?>> {
        if (redListData == null) {
            redListData = MutableLiveData()
        }
        return redListData!!
    }

    private var redErrData :MutableLiveData<ResponseData>? = null//错误

    fun getRedErrData(): MutableLiveData<ResponseData> {
        if (redErrData == null) {
            redErrData = MutableLiveData()
        }
        return redErrData!!
    }
}
