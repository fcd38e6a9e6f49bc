/*
 * Sends global goods searches to the repository, keeps a per-user search history in shared
 * preferences, and turns the server's paged JSON reply into a ListBean posted on beans. A search
 * first records the keyword, then calls the repository with this view model as callback, so
 * replies land in onResponse or onErr, matched by endpoint URL. History is one comma-joined string
 * stored under allpreffit plus the saved phone value, capped at the eight newest entries.
 */
package com.solmetec.appclient.searcher

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.data.GlobalSearData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.ToolUntil
import com.solmetec.appclient.constance.ConstanceParent

class GlobalSearViewModel(context: Application) : BaseViewModel(context) {

    val allpreffit  = "phone_"

    /**
     * mainBrandID	商家和品牌的筛选条件
    keyword	搜索商品关键字
    adCode	区域编码
    longitude	经度
    latitude	纬度
    address	地址
    sort	排序方式
    pindex  页码
    psize 页大小
     */
    fun searcheGlobal(mainBrandID:Int,keyword:String,adCode:String,longitude:Double,latitude:Double,address:String,sort:Int,pindex:Int,psize:Int){
        // Rejects an empty keyword or the literal text "null" with a toast, before anything is
        // written to history or sent.
        if(TextUtils.isEmpty(keyword)||keyword.equals("")||keyword.equals("null")){
            toast("搜索关键词不能为空")
            return
        }
        setHistory(keyword)
        repository!!.searcheGlobal(mainBrandID, keyword, adCode, longitude, latitude, address, sort, pindex, psize,this)
    }

    private fun setHistory(value:String){
        val vas = ToolUntil.checkString(value)
        var localSet:String?="";
        var loPhone = AppAppliction.appliction.preShare.getString("phone", "")
        val key = allpreffit+loPhone
        if(!TextUtils.isEmpty(key)){
            localSet =  AppAppliction.appliction.preShare.getString(key, "")
        }
        if(TextUtils.isEmpty(localSet)){
            localSet = value
        }else {
            val lisd = localSet!!.split(",")
            // A keyword already stored is not added again and keeps its old position: stored "a,b"
            // plus "c" gives "a,b,c", while plus "b" stays "a,b".
            if (!lisd.contains(vas)) {
                localSet += "," + vas
            }
        }
        var lis = localSet!!.split(",")
        // Keeps only the last eight entries: with nine stored, st is 1 and the oldest is dropped.
        if(lis.size>8){
            val st = lis.size-8
            lis = lis.subList(st,lis.size)
        }
        localSet = getStrs(lis!!)
        AppAppliction.appliction.preShare.putString(key,localSet)
    }

    fun getStrs(list:List<String>):String{
        var s:String = ""
        for(str in list){
            if(str != null) {
                s = s +str+","
            }
        }
        // Drops the trailing comma, so ["a","b"] becomes "a,b" and an empty list gives an empty
        // string.
        if(s.length>0) {
            s = s.substring(0, s.length-1)
        }
        return s
    }


    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/globalSearch"->{
                val jasonres = CommonJSONParser().parse("" + data.data)
                val pIndex = jasonres.get("pageIndex").toString().toInt()
                val pageSize = jasonres.get("pageSize").toString().toInt()
                val dataSize = jasonres.get("dataCount").toString().toInt()

                val lists = jasonres.get("dataList")
                // If dataList is absent, a ListBean is still posted with an empty list and the
                // page numbers from the reply.
                var list: List<GlobalSearData> = ArrayList<GlobalSearData>()
                if(lists!=null) {
                    val datalist = jasonres.get("dataList").toString()
                    list = JSON.parseArray(datalist, GlobalSearData::class.java)
                }
                val lsit =  ListBean<GlobalSearData>(pIndex,pageSize,dataSize,list)
                beans.postValue(lsit)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/globalSearch"->{
                // Flags the error data for display before the base class handles it.
                data.setShowStat(true)
            }
        }
        super.onErr(url, data)
    }


    private var beansData:MutableLiveData<ListBean<GlobalSearData>>? = null
    val beans:MutableLiveData<ListBean<GlobalSearData>>
        get() {
            if(beansData== null){
                beansData = MutableLiveData()
            }
            return beansData!!
        }



}
