/*
 * Runs the wine-tasting page's two network calls and holds their results. Both requests pass this
 * object to the repository as the callback. onResponse and onErr dispatch on the request URL,
 * posting details or a sign-up flag into lazily created LiveData that the fragment observes.
 */
package com.solmetec.appclient.winetaster

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.appclient.constance.ConstanceParent

class WineTasterInfoViewModel(context: Application) : BaseViewModel(context) {

    private var infoData: MutableLiveData<WineTasterActivityBean>? = null
    private var bmStatData: MutableLiveData<Boolean>? = null

    //活动详情
    fun getWineTasterInfo(idVal: String) {
        repository!!.getWineTasterInfo(idVal, this)
    }

    //品酒报名接口
    fun bmWineTasterForWeb(activityCode: String, userName: String, phone: String) {
        repository!!.bmWineTasterForWeb(activityCode, userName, phone, this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        // postValue lets the callback arrive off the main thread. An apply response always posts
        // true, ignoring its payload.
        if (url == "${ConstanceParent.BASE_URL}/client/winetaster/get") {
            getWineTasterInfoData().postValue(data.data as WineTasterActivityBean?)
        } else if (url == "${ConstanceParent.BASE_URL}/client/winetaster/apply") {
                getBmStatData().postValue(true)

        }

    }

    override fun onErr(url: String, data: ResponseData) {
    // Only a failed details request sets isShowStat before the base handling. Apply failures go
    // straight to the base handling, and other URLs are ignored.
    if (url == "${ConstanceParent.BASE_URL}/client/winetaster/get") {
        data.isShowStat = true
        super.onErr(url, data)
    } else if (url == "${ConstanceParent.BASE_URL}/client/winetaster/apply") {
        super.onErr(url, data)
    }
    }

    fun getWineTasterInfoData(): MutableLiveData<WineTasterActivityBean> {
        // Created on first access, so observers and posts share one instance.
        if (infoData == null) {
            infoData = MutableLiveData()
        }
        return infoData!!
    }


    fun getBmStatData(): MutableLiveData<Boolean> {
        if (bmStatData == null) {
            bmStatData = MutableLiveData()
        }
        return bmStatData!!
    }

}
