/*
 * Holds the sorts screen's network results in lazily created LiveData and starts three repository
 * requests: category types, brand lists and pages of goods. Category-type results come back
 * through this view model's own onResponse and onErr. Brand and goods requests each get their own
 * listener object, which filters by URL and posts a result tagged with the tab or page position
 * the request was made for. Each getter creates its LiveData on first use and returns that same
 * instance afterwards, so observers and the callbacks share one object.
 */
package com.solmetec.appclient.sorts

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.constance.ConstanceParent
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.sorts.bean.SortsBrandData
import com.solmetec.appclient.sorts.bean.SortsChildLeftBean
import com.solmetec.appclient.sorts.bean.SortsChildRightBean
import com.solmetec.appclient.sorts.bean.SortsGoodsListData

class SortsViewModel(context:Application) :BaseViewModel(context){
    /**
     * Null until its getter is first called; always read through the getter, never directly.
     */
    private var sortsTypesField: MutableLiveData<ResponseData>? = null
    private var brandListField:MutableLiveData<SortsBrandData>?=null
    private var sellerGoodsListField:MutableLiveData<SortsGoodsListData>? = null
    /**
     * Separate from sellerGoodsListField, so a failed page load reaches a different observer than
     * a successful one.
     */
    private var sellerGoodsErrField:MutableLiveData<SortsGoodsListData>?=null
    fun getAllSortsType(adCode:String){
        // Passes this view model as the listener, so the answer arrives in onResponse or onErr
        // below; repository must be non-null here.
        repository!!.getAllSortsType(adCode,this)
    }
    fun getSellerGoodsList():MutableLiveData<SortsGoodsListData> {
        return (sellerGoodsListField
            ?: MutableLiveData<SortsGoodsListData>().also {
                sellerGoodsListField = it
            })
    }
    fun getSellerGoodsErr():MutableLiveData<SortsGoodsListData> {
        return (sellerGoodsErrField
            ?: MutableLiveData<SortsGoodsListData>().also {
                sellerGoodsErrField = it
            })
    }
    fun getSortsGoodsList(adCode:String,sortType:String
                          ,longitude:String,latitude:String,
                          mainBrandId: String,goodsTypeId: String,
                          itemPosition:Int,pageIndex:Int,pagerCount:Int,
                          ){
        // goodsTypeId is passed before mainBrandId, the reverse of this method's own parameter
        // order.
        repository!!.getSortsGoodsList(adCode,sortType,longitude,latitude,goodsTypeId,mainBrandId,pageIndex,pagerCount,this,object :NetCall.ResponseListener{
            override fun onFinish() {

            }

            override fun onResponse(url: String, data: ResponseData) {
                // The listener may be called for other URLs, so only the goods-list URL is
                // handled; anything else is ignored.
                if(url== ConstanceParent.SORTS_GOODS_LIST_URL){
                    // The cast accepts null, so a response without data still posts a
                    // SortsGoodsListData with a null list.
                    val list=data.data as ListBean<SortsChildRightBean>?
                    val sellGoodsOkData=SortsGoodsListData(itemPosition,list,null)
                    // postValue hands the value to the main thread instead of setting it at once,
                    // so several quick posts can leave observers seeing only the last one.
                    getSellerGoodsList().postValue(sellGoodsOkData)
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                if(url== ConstanceParent.SORTS_GOODS_LIST_URL){
                    // Flags the response so whoever observes the error can decide to show its
                    // status.
                    data.showStat=true
                    val errData=SortsGoodsListData(itemPosition,null,data)
                    getSellerGoodsErr().postValue(errData)
                }
            }


        })

    }
    fun getSortsBrandInfo(adCode:String,goodsTypeId: String,itemtabPosition:Int){
        repository!!.getSortsBrandInfo(adCode,goodsTypeId,this,object :NetCall.ResponseListener{
            override fun onFinish() {

            }

            override fun onResponse(url: String, data: ResponseData) {
                    if(url== ConstanceParent.SORTS_BRAND_LIST_URL){
                        val brandInfo=data.data as List<SortsChildLeftBean>?
                        val allBrandData=SortsBrandData(itemtabPosition,brandInfo)
                        getBrandList().postValue(allBrandData)
                    }
            }

            override fun onErr(url: String, data: ResponseData) {
                if(url== ConstanceParent.SORTS_BRAND_LIST_URL){
                    // On failure an empty list is posted to the same LiveData as a success, so
                    // observers see a failed load exactly like a brand list with no entries.
                    val allBrandData=SortsBrandData(itemtabPosition, arrayListOf())
                    getBrandList().postValue(allBrandData)
                }
            }
        })
    }
    fun getSortsTypeData():MutableLiveData<ResponseData> = sortsTypesField ?: MutableLiveData<ResponseData>().also {
            sortsTypesField = it
    }
    fun getBrandList():MutableLiveData<SortsBrandData> = brandListField ?: MutableLiveData<SortsBrandData>().also {
        brandListField = it }
    override fun onResponse(url: String, data: ResponseData) {
        // Success and failure for the type list both go to one LiveData, so its observer has to
        // inspect the ResponseData to tell them apart.
        if(url== ConstanceParent.SORTS_TYPE_LIST_URL){
            getSortsTypeData().postValue(data)
        }else{
            super.onResponse(url, data)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        if(url==ConstanceParent.SORTS_TYPE_LIST_URL){
            getSortsTypeData().postValue(data)
        }else{
            super.onErr(url, data)
        }
    }
}
