/*
 * Holds the receiving-address list for a selection screen as LiveData. getAddressList asks the
 * repository, which answers asynchronously through onResponse or onErr, matched by request URL.
 * Both paths for the address-list URL post to the same lazily created LiveData, so observers get
 * an empty list on failure instead of no update. Errors for other URLs go to the base class
 * handler.
 */
package com.solmetec.appclient.select

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData

import java.util.ArrayList
import com.solmetec.appclient.constance.ConstanceParent

class SelectAddressViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Stays null until the first getListData call creates it.
     */
    private var listData: MutableLiveData<List<AddressInfo>>? = null
    fun getAddressList() {
        // The repository reports back to this view model's onResponse or onErr, and it must be set
        // or this throws.
        repository!!.getAddressList(this)
    }

    /**
     * Creates the LiveData once and then returns that same instance, so observers and later posts
     * share one object.
     */
    fun getListData(): MutableLiveData<List<AddressInfo>> {
        if (listData == null) {
            listData = MutableLiveData()
        }
        return listData!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/receAddress/list" ->  {
                // The cast is unchecked. A missing payload posts an empty list, so observers always
                // get a non-null list.
                @Suppress("UNCHECKED_CAST") val list = data.data as List<AddressInfo>?
                getListData().postValue(list ?: ArrayList())
            }
        }
    }

    /**
     * A failed address-list request posts an empty list, the same as a missing payload, so the
     * screen can show its empty state.
     */
    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/receAddress/list") {
            getListData().postValue(ArrayList())
        } else {
            super.onErr(url, data)
        }


    }
}
