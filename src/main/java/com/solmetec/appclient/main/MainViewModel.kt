/*
 * Starts the main screen's requests through the repository, passing this view model along, and
 * sorts the replies that reach onResponse by URL into private LiveData holders that observers read
 * through the get… accessors. Most holders keep the latest parsed payload, while getRed and
 * messCounts carry derived signals instead. doSplashAds works apart from the requests: it stores
 * an ad passed in by the caller.
 */
package com.solmetec.appclient.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.data.ReceivePacket
import com.solmetec.appclient.main.bean.SplashVo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.PreferencesUtil
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

/**
 * Data of the main screen: platform settings, splash ad, unread messages, red packets and coupons
 * of the selected area.
 */
class MainViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Public, and also exposed through couponListLive, unlike the other holders.
     */
    val couponList = MutableLiveData<List<CouponListBean>>()
    private val redList = MutableLiveData<List<ReceivePacket>>()
    private val messCounts = MutableLiveData<Long>()
    /** 1: the red packets of the area should be fetched again */
    private val getRed = MutableLiveData<Int>()
    private val platset = MutableLiveData<PlatformSetData>()
    private val splashVo = MutableLiveData<SplashVo>()

    /**
     * JvmName keeps this getter off the JVM name getErrData, which the getter itself calls; Java
     * callers use errDataLive().
     */
    @get:JvmName("errDataLive")
    val errData: MutableLiveData<ResponseData>
        get() = getErrData()

    /**
     * The couponList property already compiles to a getCouponList() getter, so this accessor takes
     * the JVM name couponListLive.
     */
    @JvmName("couponListLive")
    fun getCouponList(): MutableLiveData<List<CouponListBean>> = couponList

    fun getRedList(): MutableLiveData<List<ReceivePacket>> = redList

    fun getMessCounts(): MutableLiveData<Long> = messCounts

    fun getGetRed(): MutableLiveData<Int> = getRed

    fun getPlatset(): MutableLiveData<PlatformSetData> = platset

    fun getSplashVo(): MutableLiveData<SplashVo> = splashVo

    fun getPlatformSet() {
        getRepository()!!.getPlatformSet(this)
    }

    fun getSplashAds(width: Int, height: Int) {
        getRepository()!!.getSplashAds(width, height, this)
    }

    /**
     * A splash ad with a new createTime is stored for the next start; SplashActivity shows it.
     */
    fun doSplashAds(vo: SplashVo?) {
        // Skipped for a null ad or one whose createTime matches the stored value, so the same ad
        // is not written twice.
        if (vo != null && vo.createTime != PreferencesUtil.getSplashAdsCreateTime()) {
            PreferencesUtil.saveSplashVo(vo)
        }
    }

    fun sendNewVserInfoToWeb(newVersionName: String) {
        getRepository()!!.sendNewVserInfoToWeb(newVersionName, this)
    }

    fun getMessCount() {
        getRepository()!!.getMessageInfo(this, this)
    }

    /**
     * adCode selects the area whose valid red packets land in redList.
     */
    fun getValidRedPacket(adCode: String) {
        getRepository()!!.getValidRedPacket(adCode, this)
    }

    /** Receives one red packet; on success the area's packets are fetched again (getRed 1). */
    fun getRedPacket(redpacketId: String) {
        getRepository()!!.getRedPacket(redpacketId, this)
    }

    fun getCouponList(shopId: String, areaCode: String) {
        getRepository()!!.getCouponList(shopId, areaCode, this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        // Replies to URLs not listed here are dropped.
        when (url) {
            "${ConstanceParent.BASE_URL}/client/platformSet/get" ->
                platset.postValue(data.getData<PlatformSetData?>())
            "${ConstanceParent.BASE_URL}/client/ad/getBestTopAd" ->
                splashVo.postValue(data.getData<SplashVo?>())
            "${ConstanceParent.BASE_URL}/client/redpacket/getValidRedPacket" ->
                redList.postValue(data.getData<List<ReceivePacket>?>())
            "${ConstanceParent.BASE_URL}/client/redpacket/getRedPacket" -> {
                toast(data.mess)
                getRed.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/coupon/app/list" ->
                couponList.postValue(JSON.parseArray("" + data.getData<Any?>(), CouponListBean::class.java))
            "${ConstanceParent.BASE_URL}/app/client/massage/notReadcounts" -> {
                // The unread count of each message kind (system, order, coupon, activity) is
                // summed.
                val datas = CommonJSONParser().parse("" + data.getData<Any?>())
                // Example: {system:{count:2}, order:{count:3}, total:"x"} sums to 5; values that
                // are not maps are skipped.
                var count = 0L
                for (value in datas.values) {
                    if (value is Map<*, *>) {
                        // A kind map lacking count, or holding a non-number, makes this cast throw
                        // and nothing is posted.
                        count += (value["count"] as Number).toLong()
                    }
                }
                // Posted even when zero, for example when every kind reports count 0.
                messCounts.postValue(count)
            }
        }
    }
}
