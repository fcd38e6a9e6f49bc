/*
 * Exposes coupon network calls to the UI through LiveData. Each list query posts into a LiveData
 * chosen by its use-state string, so separate tabs observe separate streams. A claimed coupon is
 * reported by posting 1 to the useStat LiveData.
 */
package com.solmetec.appclient.coupon

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class CouponViewModel(context: Application) : BaseViewModel(context) {

    /**
     * getValues creates entries lazily, so an observer and a later response reach the same
     * LiveData whichever arrives first.
     */
    var values: MutableMap<String, MutableLiveData<ListBean<Map<String,Any>>>> = HashMap()

        //领取优惠券
    fun userCoupon(couponId: String) {
        // Passes this view model as the listener, so the result arrives in the onResponse override
        // below.
        getRepository()!!.userCoupon(couponId, this)
    }

    /**
     * 获取我的优惠券列表0未使用1已过期2已使用
     */
    fun getCouponList(useStateType: String, pageIndex: Int, pageSize: Int) {
        getRepository()!!.getCouponList(
            useStateType,
            pageIndex,
            pageSize,
            this,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    when (url) {
                        "${ConstanceParent.BASE_URL}/userCoupon/app/useStateTypeList" -> {
                            // postValue allows the callback to run off the main thread.
                            getValues("" + useStateType).postValue(
                                getListbean("" + data.data)
                            )
                        }
                    }
                }


                override fun onErr(url: String, data: ResponseData) {
                    data.showStat = true
                    errEd(data)
                }

                override fun onFinish() {

                }

            })
    }
    fun getValues(stat:String): MutableLiveData<ListBean<Map<String, Any>>> {

        if (values[stat] == null) {
            values[stat] = MutableLiveData()
        }
        return values[stat]!!

    }

    private var useStat: MutableLiveData<Int>? = null
    fun getUseStat(): MutableLiveData<Int> {
        if(useStat==null){
            useStat=MutableLiveData()
        }
        return useStat!!
    }



    /**
     * Only the getOneCoupon URL is handled; any other URL reaching here is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
                "${ConstanceParent.BASE_URL}/userCoupon/app/getOneCoupon"->{
                    getUseStat().postValue(1)
            }
        }
    }
}
