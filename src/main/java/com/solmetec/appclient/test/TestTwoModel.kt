/*
 * Holds version-info state for TestTwoActivity. getAppVersionInfo shows the loading dialog. The
 * base class then calls onResponse or onErr with the request URL, and only the getUpdateMsg
 * endpoint is handled: the dialog is dismissed, and either the TestDataBean is posted to
 * appVersionInfo2 or the response goes to errEd.
 */
package com.solmetec.appclient.test

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.TestDataBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class TestTwoModel (app: Application) : BaseViewModel(app) {

    private var verInfo: MutableLiveData<TestDataBean>? = null

    val appVersionInfo2: MutableLiveData<TestDataBean>
        get() {
            // Created on first read, so the activity's observer and onResponse share one instance.
            if (verInfo == null) {
                verInfo = MutableLiveData()
            }
            return verInfo!!
        }

    fun getAppVersionInfo() {
         showDialog()
    }


    override fun onResponse(url: String, data: ResponseData) {
        if (url .equals("${ConstanceParent.BASE_URL}/client/version/getUpdateMsg")) {
            dissDialog()
            val mdata = data.data as TestDataBean?
            appVersionInfo2.postValue(mdata)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        if (url .equals("${ConstanceParent.BASE_URL}/client/version/getUpdateMsg")) {
            dissDialog()
            errEd(data)
        }
    }

}
