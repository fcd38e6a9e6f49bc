/*
 * View model that sends bargain and address requests through the base class's repository and
 * routes responses into three lazily created LiveData values. Each request passes this view model
 * as the callback. onResponse tells responses apart by comparing the full URL with
 * BASE_URL-prefixed paths, then posts the payload to the matching LiveData.
 */
package com.solmetec.appclient.bargain.dialog

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class BargainDialogViewmodel (context: Application):BaseViewModel(context) {

    private var _bargainTaskDatas: MutableLiveData<ListBean<BargainTaskBean>>? = null
    /**
     * Created on first access and then reused, so observers and onResponse share one instance; the
     * same pattern backs createStatData and listData.
     */
    val bargainTaskDatas: MutableLiveData<ListBean<BargainTaskBean>>
        get() {
            if (_bargainTaskDatas == null) {
                _bargainTaskDatas = MutableLiveData<ListBean<BargainTaskBean>>()
            }
            return _bargainTaskDatas!!
        }

    private var createData: MutableLiveData<Int>? = null
    val createStatData: MutableLiveData<Int>
        get() {
            if (createData == null) {
                createData = MutableLiveData<Int>()
            }
            return createData!!
        }

    private var _listData: MutableLiveData<List<AddressInfo>>? = null
    val listData: MutableLiveData<List<AddressInfo>>
        get() {
            if (_listData == null) {
                _listData = MutableLiveData<List<AddressInfo>>()
            }
            return _listData!!
        }
    //获取砍价成功列表
    fun getSuccessTaskList(pageIndex:Int,pageSize:Int){
        repository!!.getBargainSuccessTaskList(pageIndex,pageSize,this)
    }
    //获取地址列表
    fun getAddressList(){
        repository!!.getAddressList(this)
    }
    //创建砍价任务
    fun createTask(adcode:String,bargainGoodsId:String,receAddressId:String){
        repository!!.createTask(adcode,bargainGoodsId,receAddressId,this,this)
    }


    /**
     * postValue can be called from any thread and delivers on the main thread; a URL matching none
     * of the three paths is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url== "${ConstanceParent.BASE_URL}/client/bargainTask/successList"){
            // Generic casts are unchecked at runtime, so a payload with other element types fails
            // only where elements are later read.
            var datas = data.data as (ListBean<BargainTaskBean>?)
            bargainTaskDatas.postValue(datas)
        }else if (url== "${ConstanceParent.BASE_URL}/client/receAddress/list"){
            var list = data.data as (List<AddressInfo>?)
            listData.postValue(list)
        }else if (url=="${ConstanceParent.BASE_URL}/client/bargainTask/createTask"){
            // Posts the constant 1 as a completion signal without reading the response data.
            createStatData.postValue(1)
        }
    }

}
