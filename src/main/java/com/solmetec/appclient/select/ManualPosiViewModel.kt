/*
 * Loads the list of ManualPosiInfo entries for address filtering and the CityCountyData for one
 * city code, and publishes both through LiveData objects that are created on first use.
 * getFilterAddress sends a query through repository, and this view model receives the result. A
 * getCity success is saved with BaseManualPosi.saveInfo and its city list is posted. A getCity
 * error with code 1200 reposts the saved list instead of reporting the error. getCityAndCounty
 * uses its own listener and shows a dialog that is dismissed in onFinish, whether the call
 * succeeds or fails.
 */
package com.solmetec.appclient.select

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.BaseManualPosi
import com.solmetec.appclient.data.CityCountyData
import com.solmetec.appclient.data.ManualPosiInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.AppAppliction
import com.solmetec.appclient.constance.ConstanceParent

class ManualPosiViewModel(context: Application) : BaseViewModel(context) {

    private var listData: MutableLiveData<List<ManualPosiInfo>>? = null

    private var cityAndCounty: MutableLiveData<CityCountyData>? = null

    /**
     * Posts the saved city list, or an empty list when nothing has been saved, so observers always
     * get a value.
     */
    fun getFilterAddressForLocal() {
        val data = BaseManualPosi.getInfo()
        if (data != null) {
            getFilterList().postValue(data.city!!)
        } else {
            getFilterList().postValue(ArrayList())
        }
    }

    /**
     * Creates the LiveData on first call, so observers and posts share one instance.
     */
    fun getFilterList(): MutableLiveData<List<ManualPosiInfo>> {
        if (listData == null) {
            listData = MutableLiveData()
        }
        return listData!!
    }

    /**
     * @description 筛选地址
     * @param str 查询的数据
     */
    fun getFilterAddress(str: String) {
        val data = BaseManualPosi.getInfo()
        if (data != null) {
            // Sends the value stored under "manua_v", defaulting to "0", only when saved info
            // exists.
            val vcode = AppAppliction.appliction.preShare.getString("manua_v", "0")
            repository!!.getFilterAddress(str, vcode, this)
        } else {
            // With no saved info, resets the stored value and queries with "0" so the stored value
            // and the request match.
            AppAppliction.appliction.preShare.putString("manua_v", "0")
            repository!!.getFilterAddress(str, "0", this)
        }
    }

    //查询街道的集合
    fun getcityAndCountyData(): MutableLiveData<CityCountyData> {
        if (cityAndCounty == null) {
            cityAndCounty = MutableLiveData()
        }
        return cityAndCounty!!
    }


    //获取城镇街道
    fun getCityAndCounty(cityAdcode: String) {
        showDialog()
        repository!!.getCityAndCounty(cityAdcode, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The payload is cast to a nullable CityCountyData, so a null payload is posted as
                // null.
                getcityAndCountyData().postValue(data.data as CityCountyData?)
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })


    }


    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/district/getCity" -> {
                val info = data.data as BaseManualPosi
                BaseManualPosi.saveInfo(info)
                getFilterList().postValue(info.city!!)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/district/getCity" -> {
                // Code 1200 falls back to the saved list, and other codes are flagged with
                // showStat before errEd.
                if (data.code == 1200) {
                    getFilterAddressForLocal()
                } else {
                    data.showStat = true
                    errEd(data)
                }
            }
            else -> {
                // Errors from other URLs go to BaseViewModel's default handling.
                super.onErr(url, data)
            }
        }
    }

}
