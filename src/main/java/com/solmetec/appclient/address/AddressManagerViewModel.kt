/*
 * Holds the address list and delete state for AddressManagerFragment. The list request reports to
 * this object's onResponse and onErr, matched by URL. Delete uses its own listener, shows a dialog
 * until it finishes, and posts deleteStat 1 on success so the fragment reloads.
 */
package com.solmetec.appclient.address

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class AddressManagerViewModel(context: Application) : BaseViewModel(context) {
    val listData = MutableLiveData<List<AddressInfo>>()

    fun getAddressList() {
        repository!!.getAddressList(this)
    }

    val deleteStat = MutableLiveData<Int>()

    fun delteAddress(addresId: String) {
        showDialog()
        // On failure errEd handles the response and deleteStat is not posted. onFinish closes the
        // dialog opened above.
        repository!!.delteAddress(addresId, this, object : NetCall.ResponseListener {
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                deleteStat.postValue(1)
            }

            override fun onFinish() {
                dissDialog()
            }


        })
    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/receAddress/list" -> {
                // The payload is cast to a list of AddressInfo, and a null payload is posted as
                // null.
                val list: List<AddressInfo>? = data.data as List<AddressInfo>?
                listData.postValue(list)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/receAddress/list" -> {
                // showStat is set only for list failures, and it is set before the base handling
                // so that handling sees it.
                data.showStat = true
            }
        }
        super.onErr(url, data)
    }
}
