/*
 * Keeps the seckill home screen's data in three LiveData holders: recommended start times,
 * activity ads and share settings. Each getter starts a repository request and posts the parsed
 * result into its holder, so screens observe the LiveData rather than the calls. Errors and
 * completion are ignored, so a failed request leaves the holder at its last value and observers
 * are not notified.
 */
package com.solmetec.appclient.seckill

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.seckill.bean.SecKillActivityAdBean
import com.solmetec.appclient.seckill.bean.SecKillRecentStartTimeBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean

class SeckillHomeViewModel(context: Application) : BaseViewModel(context) {

    //推荐的开始时间
    var recentStartTimeLiveData = MutableLiveData<List<SecKillRecentStartTimeBean>>()

    //限时塞勾广告
    var secKillHomeActAdsLiveData = MutableLiveData<List<SecKillActivityAdBean>>()

    //限时分享设置页面
    var secKillShareLiveData = MutableLiveData<SeckillSherBean>()

    /**
     * 获取最近开始时间
     */
    fun getRecentStartTime() {
        // Throws a NullPointerException if BaseViewModel has no repository; postValue lets the
        // callback run off the main thread, and observers get only the latest value if posts come
        // quickly.
        repository!!.getRecentStartTime(object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                recentStartTimeLiveData.postValue(data.getData())
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    /**
     * 活动所有的广告
     * @param adCode
     */
    fun getActivityAd(adCode: String) {
        // The fixed "0" first argument is passed through unchanged for every adCode.
        repository!!.getActivityAd("0", adCode, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                secKillHomeActAdsLiveData.postValue(data.getData())
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    /**
     * 秒杀:时间分享信息
     */
    fun getSecKillShareData(){
        repository!!.secKillSetGet(object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The explicit cast throws a ClassCastException if the response payload is not a
                // SeckillSherBean.
                var mSecKillShareLiveData = data.getData() as SeckillSherBean
                secKillShareLiveData.postValue(mSecKillShareLiveData)
            }
            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }




}
