/*
 * Sends a new or edited address to the repository while a loading dialog shows, then toasts the
 * server message and posts 1 to newEditStat on success; onFinish dismisses the dialog.
 */
package com.solmetec.appclient.address

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class NewEditAddViewModel(context: Application) : BaseViewModel(context){


    private var newEditStatValue: MutableLiveData<Int>? = null
    val newEditStat: MutableLiveData<Int>
        get() {
            // Created on first read, so every caller observes the same instance.
            if (newEditStatValue==null){
                newEditStatValue = MutableLiveData()
            }
            return newEditStatValue!!
        }

    fun newOrEditAddress(addressId: String, info: AddressInfo){

        showDialog()

        repository!!.newOrEditAddress(addressId,info,this)
    }

    override fun onResponse(url: String, data: ResponseData) {



        when(url){
            "${ConstanceParent.BASE_URL}/client/receAddress/add","${ConstanceParent.BASE_URL}/client/receAddress/edit"->{
                toast(data.mess)
                newEditStat.postValue(1)
            }
        }
    }

    override fun onFinish() {

        dissDialog()
    }
}
