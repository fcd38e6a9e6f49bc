/*
 * Base ViewModel that is itself a NetCall.ResponseListener, so subclasses can pass themselves to
 * BasePost and override onResponse or errEd. Failed requests reach observers through the error
 * LiveData. The dialog LiveData carries 1 to show and 2 to dismiss a progress dialog. getListbean
 * turns a paged JSON string into a ListBean.
 */
package com.solmetec.appclient.net

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.parse.CommonJSONParser

 open class BaseViewModel(context: Application) :AndroidViewModel(context), NetCall.ResponseListener {
    var repository: ApiRepository? = null
    @JvmName("getRepositoryOrNull") fun getRepository(): ApiRepository? = repository
    private  var errData:MutableLiveData<ResponseData>? = null
    private var showDialogData:MutableLiveData<Int>? = null
    @get:JvmName("contextGet") var context:Application? = null
    fun getContext(): Application? = context

    init {
        this.context = context
        errData = MutableLiveData<ResponseData>()
        showDialogData = MutableLiveData<Int>()
        repository = ApiRepository.getInstance()
    }

    /**
     * init already creates the LiveData; the null check only keeps the return type non-null.
     */
    fun getErrData(): MutableLiveData<ResponseData> {
        if (errData == null) {
            errData = MutableLiveData()
        }
        return errData!!
    }
    fun dialog():MutableLiveData<Int>{
        if (showDialogData == null) {
            showDialogData = MutableLiveData()
        }
        return showDialogData!!
    }


    override fun onResponse(url:String,data: ResponseData) {
    }

    override fun onFinish() {
    }
    override fun onErr(url:String,data: ResponseData) {
        errEd(data)
    }

     open fun errEd(data: ResponseData) {
         // postValue may be called off the main thread, and observers receive the value on the
         // main thread.
         getErrData().postValue(data)
    }

    fun showDialog() {
        dialog().postValue(1)
    }

    fun dissDialog() {
        dialog().postValue(2)
    }

    /**
     * Example: pageIndex 1, pageSize 10, dataCount 25 and a dataList array give ListBean(1, 10,
     * 25, list). A missing count field reaches parseInt as the text "null" and throws
     * NumberFormatException, while a missing dataList gives an empty list.
     */
    fun getListbean(data: String): ListBean<Map<String, Any>> {
        val parser = CommonJSONParser()
        val datas: Map<String?, Any?> = parser.parse("" + data)
        val pIndex: Int =
            Integer.parseInt(datas["pageIndex"].toString())
        val pageSize: Int =
            Integer.parseInt(datas["pageSize"].toString())
        val dataSize: Int =
            Integer.parseInt(datas["dataCount"].toString())
        val dataList = datas["dataList"]
        var list2I: ArrayList<Map<String, Any>> = ArrayList<Map<String, Any>>()
        if (dataList != null) {
            // Only the ArrayList class is checked at runtime; the element types are not.
            list2I = dataList as ArrayList<Map<String, Any>>
        }
        return ListBean<Map<String, Any>>(pIndex, pageSize, dataSize, list2I)
    }

    fun toast(mess:String){
        // Skips empty text and the literal text "null".
        if(!TextUtils.isEmpty(mess)&&mess!="null") {
            AppUntil.toast(
                context!!,
            mess
        )
        }
    }





}
