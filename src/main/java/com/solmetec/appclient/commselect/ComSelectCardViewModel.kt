/*
 * Fetches the coupons a user can apply to a payment and groups them into titled sections for a
 * list screen. getValidUserCard hands the request to the repository with this view model as the
 * callback. onResponse splits the parsed reply into usable and unusable lists, and setList posts
 * them through the LiveData returned by getListData.
 */
package com.solmetec.appclient.commselect

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class ComSelectCardViewModel(context: Application) : BaseViewModel(context)  {

    /**
     * Created lazily by getListData and stays null until it is first read.
     */
    private var listData:MutableLiveData<List<Map<String, Any>>>? = null
    fun getValidUserCard(type:Int,shopId:String,json:String,areaCode:String){
        val repository = getRepository()!!
        repository!!.getValidUserCard(type,shopId,json,areaCode,this)
    }
    /**
     * Returns the same instance once it exists, so observers attached before the reply arrives
     * still receive it.
     */
    fun getListData(): MutableLiveData<List<Map<String, Any>>> {
        if(listData==null){
            listData = MutableLiveData()
        }

        return listData!!
    }
    override fun onResponse(url: String, data: ResponseData) {
        // Only the three coupon-list endpoints are handled, and other URLs are ignored. The reply
        // must hold both canUse and canNotUse lists, or the casts below fail.
        if(url=="${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseList"||
            url=="${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseListForSpe"
            ||url=="${ConstanceParent.BASE_URL}/userCoupon/app/facePayCanUseList"
        ){
            val datas = CommonJSONParser().parse("${data.data.toString()}")
            val list = datas!!.get("canUse") as MutableList<Map<String, Any>>
            val list1 = datas!!.get("canNotUse") as MutableList<Map<String, Any>>
            setList(list,list1)
        }
    }
    override fun onErr(url: String, data: ResponseData) {
        if(url=="${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseList"||
            url=="${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseListForSpe"
            ||url=="${ConstanceParent.BASE_URL}/userCoupon/app/facePayCanUseList"){
            // For the coupon endpoints the error is flagged for display and passed to errEd, while
            // super.onErr still runs for every URL.
            data.showStat=true
            errEd(data)
        }
        super.onErr(url, data)
    }
    /**
     * Builds at most two section maps with title, type and list keys: type 1 for usable coupons
     * and type 2 for unusable ones, skipping an empty list. Example: 3 usable and 0 unusable
     * coupons give a single type-1 section.
     */
    fun setList(list1: List<Map<String, Any>>,list2: List<Map<String, Any>>){
        val  allList = arrayListOf<HashMap<String, Any>>()
        val map1 = HashMap<String, Any>()
        val map2 = HashMap<String, Any>()
        if(list1.size>0){
            map1.put("title","可用优惠券")
            map1.put("type",1)
            map1.put("list",list1)
            allList.add(map1)
        }
        if(list2.size>0){
            map2.put("title","不可用优惠券")
            map2.put("list",list2)
            map2.put("type",2)
            allList.add(map2)
        }
        // postValue lets the response callback publish from any thread, and observers receive the
        // value on the main thread.
        getListData().postValue(allList)
    }
}
