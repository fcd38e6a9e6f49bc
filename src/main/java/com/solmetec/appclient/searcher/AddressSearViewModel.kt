/*
 * Runs an asynchronous AMap POI keyword search and publishes the matching items through a lazily
 * created LiveData. Each call builds a fresh query for the first page of up to ten items and
 * registers this view model as the listener, so results arrive in onPoiSearched.
 */
package com.solmetec.appclient.searcher

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.solmetec.appclient.net.BaseViewModel

class AddressSearViewModel(context: Application) : BaseViewModel(context) , PoiSearch.OnPoiSearchListener {


    fun searcheAddress(content:String){
        val query = PoiSearch.Query(content, "", "")
        query.pageSize = 10// 设置每页最多返回多少条poiitem
        query.pageNum=0//设置查询页码
        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    override fun onPoiSearched(pois: PoiResult?, p1: Int) {
        // Only result code 1000 with a non-null result posts the list; any other code leaves the
        // current list untouched.
        if(p1==1000){
            if(pois!=null) {
                val data = pois.pois
                list.postValue(data)
            }
        }
    }

    private var listData:MutableLiveData<ArrayList<PoiItem>>? = null
    val list:MutableLiveData<ArrayList<PoiItem>>
        get() {
            if(listData== null){
                listData = MutableLiveData()
            }
            return listData!!
        }

}
