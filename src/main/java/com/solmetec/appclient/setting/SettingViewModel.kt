/*
 * Sends the logout request and reports success through outStat, which the settings fragment
 * observes. A loading dialog is shown for the duration of the request.
 */
package com.solmetec.appclient.setting

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData

class SettingViewModel(context: Application) : BaseViewModel(context) {

    private var outStatField: MutableLiveData<Int>? = null

    val outStat: MutableLiveData<Int>
        get() {
            if (outStatField == null) {
                outStatField = MutableLiveData()
            }
            return outStatField!!
        }

    fun loginOut() {
        showDialog()
        repository!!.loginOut(this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                // 1 is posted only on success, after the toast; errors go to errEd and never
                // change outStat.
                outStat.postValue(1);
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                // Runs after either outcome, so the dialog opened by showDialog is always paired
                // with a dismissal.
                dissDialog()
            }


        })
    }


}
