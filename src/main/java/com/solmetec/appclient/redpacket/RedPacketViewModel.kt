/*
 * Fetches red packet pages by state string and publishes each state through its own
 * MutableLiveData held in the values map. geRedPacketForStat parses a response into a ListBean and
 * posts it to getValues(state), the same object a caller observes for that state. On error it
 * marks the data for display and passes it to errEd.
 */
package com.solmetec.appclient.redpacket

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData

class RedPacketViewModel(context: Application): BaseViewModel(context) {

    /**
     * Keyed by state string; getValues creates entries lazily, and no code shown here removes
     * them.
     */
    var  values: MutableMap<String,MutableLiveData<ListBean<Map<String, Any>>>>? = HashMap()

    fun geRedPacketForStat(state:String,pageIndex: Int,pageSize: Int){

        getRepository()!!.geRedPacketForStat(state,pageIndex, pageSize,this, object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {

                val bean = getListbean(""+data.data)

                // postValue lets the result be set from a non-main thread; observers receive it on
                // the main thread.
                getValues(state).postValue(bean)
            }

            override fun onErr(url: String, data: ResponseData) {
                data.setShowStat(true)
                errEd(data)
            }

            override fun onFinish() {


            }


        })
    }

    fun getValues(stat: String):MutableLiveData<ListBean<Map<String, Any>>>{

        // The first call for a key such as "0" stores a new MutableLiveData, and later calls
        // return that same instance, so the fetch and the observer share it.
        if(values!!.get(stat)==null){
            values!!.put(stat, MutableLiveData())
        }



        return  values!!.get(stat)!!
    }
}
