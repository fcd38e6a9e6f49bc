/*
 * Asks the repository for the brand wall list and passes the outcome to an AllView. On success,
 * callBack gets the response's payload plus the caller's mark. On failure, errorBack gets the
 * whole ResponseData.
 */
package com.solmetec.appclient.brandwall

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData

class BrandWallModel(context: Application) : BaseViewModel(context) {
    private var errValue: MutableMap<String, MutableLiveData<ResponseData>> = HashMap()
    private var childValue: MutableMap<String, MutableLiveData<ListBean<Map<String, Any>>>> = HashMap()
    fun getBrandWallList(pageCode:Int,unitCode:Int,allView: AllView,mark:String){
        val apiRepository=getRepository()
        // getRepository() is dereferenced with !!, so a null repository throws before any request
        // is made.
        apiRepository!!.getBrandWallList(pageCode,unitCode,object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                // Sends back the caller's mark so one AllView can tell apart replies from
                // different requests.
                allView.callBack(data.getData(),mark)
            }
            override fun onErr(url: String, data: ResponseData) {
                allView.errorBack(data)
            }
            override fun onFinish() {
            }
        })
    }
}
