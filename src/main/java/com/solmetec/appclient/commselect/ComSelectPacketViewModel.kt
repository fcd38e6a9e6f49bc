/*
 * Fetches the user's red packets for an order and publishes them as a sectioned list for display.
 * getValidUserRedPacket passes this view model to the repository as the callback. When the
 * getUserRedPacketForOrder URL answers, onResponse parses the payload, takes its validList and
 * disValidList, and hands both to setList. setList wraps each non-empty list in a section map and
 * posts the result through listData. Errors for that URL set showStat and then fall through to the
 * base handling.
 */
package com.solmetec.appclient.commselect

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class ComSelectPacketViewModel(context: Application) : BaseViewModel(context) {

    private var listDataValue: MutableLiveData<List<Map<String, Any>>>? = null
    /**
     * Created on first access, so the observer and setList always share the same holder.
     */
    val listData: MutableLiveData<List<Map<String, Any>>>
        get() {
            if (listDataValue == null) {
                listDataValue = MutableLiveData()
            }
            return listDataValue!!
        }

    /**
     * The repository must already be set; the reply comes back through onResponse or onErr.
     */
    fun getValidUserRedPacket(shopId: String, orderPrice: String, shopType: String, pageIndex: Int, pageSize: Int) {
        repository!!.getValidUserRedPacket(shopId, orderPrice, shopType, pageIndex, pageSize, this)
    }


    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacketForOrder" -> {
                // data.data is turned into its string form and parsed as JSON into a map before
                // the two lists are pulled out.
                val datas: Map<String, Any> = CommonJSONParser().parse("${data.data}")
                var validList= datas.get("validList") as MutableList<MutableMap<String, Any>>
                var disValidList= datas.get("disValidList") as MutableList<MutableMap<String, Any>>
                setList(validList,disValidList)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacketForOrder"->{
                // Only this URL marks showStat; every URL, this one included, then goes on to
                // super.onErr.
                data.showStat=true
            }
        }
        super.onErr(url, data)
    }
    /**
     * Example: two usable packets and none unusable give one section {title, type 1, list of two};
     * when both lists are empty, an empty list is posted.
     */
    fun setList(list1:List<Map<String, Any>>,list2:List<Map<String, Any>>){
        var alllist =ArrayList<Map<String, Any>>()

        var map1=HashMap<String, Any>()
        var map2=HashMap<String, Any>()
        if(list1.size>0){
            map1.put("title","可用红包")
            map1.put("type",1)
            map1.put("list",list1)
            alllist.add(map1)

        }
        if(list2.size>0){
            map2.put("title","不可用红包")
            map2.put("list",list2)
            map2.put("type",2)
            alllist.add(map2)
        }
        // postValue lets this run off the main thread; observers receive the latest posted list.
        listData.postValue(alllist)

    }
}
