/*
 * Loads or deletes one evaluation through the repository and republishes the outcome as LiveData.
 * Callers start a request with getEvaluateDetail or deleteEvaluate and observe getEvaluates or
 * getDelEvaState. The onResponse and onErr overrides match the request URL and post the result.
 * Both LiveData holders are created lazily on first access, so observers and callbacks share one
 * instance.
 */
package com.solmetec.appclient.evaluate.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.evaluate.EvaluateDetailBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class EvaluateViewModel(context: Application) : BaseViewModel(context) {
    var evaluateLiveData: MutableLiveData<EvaluateDetailBean>? = null
    /**
     * Passes this view model to the repository; a detail result comes back through onResponse as
     * an EvaluateDetailBean.
     */
    fun getEvaluateDetail(type: Int, id: String) {
        repository!!.getNewEvaluateInfo(id, type, this)
    }

    fun deleteEvaluate(id: String, orderCode: String) {
        repository!!.deleteEvaluate(id, orderCode, this)
    }


    fun getEvaluates(): MutableLiveData<EvaluateDetailBean> {
        if (evaluateLiveData == null) evaluateLiveData = MutableLiveData()
        return evaluateLiveData!!
    }

    var delEvaStateLiveData: MutableLiveData<Int>? = null

    public fun getDelEvaState(): MutableLiveData<Int> {
        if (delEvaStateLiveData == null) delEvaStateLiveData = MutableLiveData()
        return delEvaStateLiveData!!
    }


    /**
     * postValue can be called from any thread. A successful delete posts 1.
     */
    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        when (url) {
            "${ConstanceParent.BASE_URL}/client/evaluate/get",
            "${ConstanceParent.BASE_URL}/client/evaluate/getByOrder" -> getEvaluates().postValue(data.getData())
            "${ConstanceParent.BASE_URL}/client/evaluate/deleteByCustom" -> getDelEvaState()?.postValue(1)

        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        when (url) {
            "${ConstanceParent.BASE_URL}/client/evaluate/get" -> {

            }
            "${ConstanceParent.BASE_URL}/client/evaluate/getByOrder" -> {

            }
            "${ConstanceParent.BASE_URL}/client/evaluate/deleteByCustom" -> {
                // A failed delete posts 0, so observers can tell it from success (1); failed
                // detail requests post nothing.
                getDelEvaState()?.postValue(0)
            }
        }
    }


}
