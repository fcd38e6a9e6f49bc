/*
 * Fetches the ranking share settings and publishes them as a parsed map. getParadeShareData sends
 * the request through the repository and passes this model along. Responses return through
 * onResponse, keyed by URL. The matching settings URL is parsed and posted to pShareData, which
 * the fragment observes.
 */
package com.solmetec.appclient.newfunction

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class CustomRankModel (context: Application):BaseViewModel(context){

    private var pShareDataField: MutableLiveData<Map<String, Any>>? = null

    /**
     * It is created on first access and then reused, so observers and posts always share one
     * instance.
     */
    val pShareData: MutableLiveData<Map<String, Any>>
        get() {
            if (pShareDataField == null) {
                pShareDataField = MutableLiveData() //LiveData是一个抽象类，在使用它的时候，必须要采用它的实现类：MutableLiveData或者MediatorLiveData
            }

            return pShareDataField!!
        }


    fun getParadeShareData() {
        this.getRepository()!!.getParadeShareData(this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        // Responses for any other URL are ignored.
        when (url) {
            "${ConstanceParent.BASE_URL}/goods/ranking/client/setting" -> {
                val datas = CommonJSONParser().parse(data.data.toString() + "")
               // postValue may be called from a background thread, and observers receive the map
               // on the main thread.
               pShareData.postValue(datas)

            }
        }
    }
}
