/*
 * Fetches the agreement through the repository, which reports back through onResponse and onErr,
 * and publishes the result on proData. A payload with data is saved through ProtocolData.saveInfo
 * before it is posted. An empty payload, or an error with code -1, posts ProtocolData.getInfo()
 * instead.
 */
package com.solmetec.appclient.protocol

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.data.ProtocolData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class ProtocolViewModel(context: Application): BaseViewModel(context) {

    /**
     * Every result is set with postValue, so it may be posted from any thread, and observers
     * receive it on the main thread.
     */
    val proData:MutableLiveData<ProtocolData> = MutableLiveData<ProtocolData>();

    fun getProContent(vcode:String) {
        val repository = getRepository()
        repository!!.getProContent(vcode,this)
    }
    fun getProContentForLocal(){
        val info = ProtocolData.getInfo();
        proData.postValue(info)
    }
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/agreement/getAgreement" ->{
                // A response without data falls back to the bundled agreement.
                val vdata = data.data as ProtocolData?;
                if (vdata != null) {
                    ProtocolData.saveInfo(vdata)
                    proData.postValue(vdata);
                } else {
                    getProContentForLocal();
                }

            }
        }
    }
    override fun onErr(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/agreement/getAgreement" ->{
                // Only code -1 falls back to the local copy, and other codes go to the shared
                // error handling.
                if(data.code == -1){
                    getProContentForLocal();
                }else {
                    errEd(data);
                }
            }
        }
    }
}
