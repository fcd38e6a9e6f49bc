/*
 * Fetches the recommended list and the paged activity list through the repository, which calls
 * back into onResponse or onErr with the request URL. Each result is routed by exact URL match to
 * its own LiveData, and failures from either request go to the shared error LiveData.
 */
package com.solmetec.appclient.winetaster.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.appclient.constance.ConstanceParent

/**
 * @description 酒品尝活动列表
 */
class WineTasterLsViewModel : BaseViewModel {
    private var recommdActivityLiveData: MutableLiveData<List<WineTasterActivityBean>>? = null
    private var wineTasterLsLiveData: MutableLiveData<ListBean<WineTasterActivityBean>>? = null

    constructor(context: Application) : super(context) {

    }

    fun getwWineTasterLsRecommdActivity() {
        // Throws if getRepository returns null; this view model is passed as the result callback.
        getRepository()!!.getWineTasterRecommdActivity(this)
    }

    fun getWineTasterActivities(pageIndex: Int, pageSize: Int) {
        getRepository()!!.getWineTasterActivities(pageIndex, pageSize, this)
    }

    fun getRecommdActivitiesLiveData(): MutableLiveData<List<WineTasterActivityBean>> {
        // Created on first access and then reused, so early observers see later posts.
        if (recommdActivityLiveData == null) {
            recommdActivityLiveData = MutableLiveData()
        }
        return recommdActivityLiveData!!
    }

    fun getWineTasterLsLiveData(): MutableLiveData<ListBean<WineTasterActivityBean>> {
        if (wineTasterLsLiveData == null) {
            wineTasterLsLiveData = MutableLiveData()
        }
        return wineTasterLsLiveData!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        // URLs other than these two are left to the base class alone. postValue may be called from
        // any thread; the casts check only List or ListBean, not the element type.
        when (url) {
            "${ConstanceParent.BASE_URL}/client/winetaster/recommendList" ->
                getRecommdActivitiesLiveData().postValue(data.data as List<WineTasterActivityBean>?)
            "${ConstanceParent.BASE_URL}/client/winetaster/list" ->
                getWineTasterLsLiveData().postValue(data.data as ListBean<WineTasterActivityBean>)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        // Both requests post to the same error LiveData, so observers cannot tell which failed
        // from the channel alone.
        when (url) {
            "${ConstanceParent.BASE_URL}/client/winetaster/recommendList" ->
                getErrData().postValue(data)
            "${ConstanceParent.BASE_URL}/client/winetaster/list" ->
                getErrData().postValue(data)
        }
    }
}
