/*
 * Loads the famous-activity data (brand list, paged activity list, platform settings, share text
 * and one activity's detail) and exposes each result through its own LiveData. Each request method
 * hands the call to the repository with this view model as the callback. The repository later
 * calls onResponse or onErr with the full request URL. Those methods match the URL against fixed
 * paths under ConstanceParent.BASE_URL, cast the payload and post it to the matching LiveData.
 * Screens get each LiveData through its getter and observe it, so the object they observe is the
 * same one that later receives the posted value.
 */
package com.solmetec.appclient.famacti

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.famacti.bean.FamousActListData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class FamousActViewModel(context: Application) : BaseViewModel(context){
    /**
     * Each LiveData field stays null until its getter first runs, and after that the getter always
     * returns the same instance.
     */
    private var listData: MutableLiveData<ListBean<FamousActListData>>? = null
    private var brandList: MutableLiveData<List<FamousActBrandData>>? = null
    private var listErrData: MutableLiveData<ResponseData>? = null

    private var platset: MutableLiveData<PlatformSetData>? = null
    private var shareInfo: MutableLiveData<String>? = null

    private var deteilInfo: MutableLiveData<FamousActListData>? = null
    private var detilErr: MutableLiveData<ResponseData>? = null

    fun getFamouAllBrandList(){
        getRepository()!!.getFamousBrandList(this)
    }

    fun getFamouList(brandid:String,occasion:String,seleStat:String,pIndex:Int,pSize:Int){
        getRepository()!!.getFamouList(brandid,occasion,seleStat,pIndex,pSize,this)
    }

    /**
     * A URL must equal the base URL plus the path exactly to match, and a URL matching no branch
     * is dropped. Each cast assumes the repository already built the payload as that type; any
     * other type throws ClassCastException here. postValue delivers the value on the main thread,
     * so this callback may run on a worker thread.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getBrandIds"){
            var listData = data.data as List<FamousActBrandData>
            getBrandList().postValue(listData)
        }else if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getActivityList"){
            var listData = data.data as ListBean<FamousActListData>
            getFamousList().postValue(listData)
        }else if (url == "${ConstanceParent.BASE_URL}/client/platformSet/get"){
            var listData = data.data as PlatformSetData
            getPlatset().postValue(listData)
        }else if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getSetInfo"){
            // The share payload is not cast; whatever object arrives is turned into text with
            // toString.
            var listData:String = data.data.toString() + ""
            getFamousShare().postValue(listData)
        }else if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getActivityDetail"){
            var listData = data.data as FamousActListData
            getDetilInfo().postValue(listData)
        }
    }

    fun getPlatformSet(){
        getRepository()!!.getPlatformSet(this)
    }

    fun getFamousActShareInfo(){
        getRepository()!!.getFamousActShareInfo(this)
    }

    fun getDetilActinfo(code:String){
        getRepository()!!.getDetilActinfo(code,this)
    }
    /**
     * Only list and detail failures get showStat set and go to screen-specific error LiveData.
     * Brand, platform and share failures fall through to the base class handling.
     */
    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getActivityList"){
            data.showStat = true
            getFamousErr().postValue(data)
        }else if (url == "${ConstanceParent.BASE_URL}/client/famousWine/getActivityDetail"){
            data.showStat = true
            getDetilInfoErr().postValue(data)
        }else{
            super.onErr(url,data)
        }
    }
    /**
     * Creating the LiveData on first access lets an observer attach before or after the response
     * and still get the posted value.
     */
    fun getFamousList():MutableLiveData<ListBean<FamousActListData>>{
        if (listData==null)listData = MutableLiveData<ListBean<FamousActListData>>()
        return listData!!;
    }

    fun getBrandList():MutableLiveData<List<FamousActBrandData>>{
        if (brandList==null)brandList = MutableLiveData<List<FamousActBrandData>>()
        return brandList!!;
    }



    fun getFamousErr():MutableLiveData<ResponseData>{
        if (listErrData==null)listErrData = MutableLiveData<ResponseData>()
        return listErrData!!;
    }


    fun getPlatset():MutableLiveData<PlatformSetData>{
        if (platset==null)platset = MutableLiveData<PlatformSetData>()
        return platset!!;
    }
    fun getFamousShare():MutableLiveData<String>{
        if (shareInfo==null)shareInfo = MutableLiveData<String>()
        return shareInfo!!;
    }

    fun getDetilInfo():MutableLiveData<FamousActListData>{
        if (deteilInfo==null)deteilInfo = MutableLiveData<FamousActListData>()
        return deteilInfo!!;
    }

    fun getDetilInfoErr():MutableLiveData<ResponseData>{
        if (detilErr==null)detilErr = MutableLiveData<ResponseData>()
        return detilErr!!;
    }
}
