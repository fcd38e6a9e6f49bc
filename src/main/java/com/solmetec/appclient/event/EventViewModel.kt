/*
 * Fetches event lists, event details, apply status and shop data through the repository and
 * exposes each result as LiveData. Most request methods hand the view model itself to the
 * repository as the listener, and onResponse and onErr below route replies by full request URL,
 * parse the payload and post it. getSelfEventList differs: it passes its own listener and posts
 * into a LiveData chosen by its type argument. Each LiveData is created lazily on first access, so
 * the observer and the callback that posts share one instance.
 */
package com.solmetec.appclient.event

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.data.TypeEventItemData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class EventViewModel(
    context: Application
) : BaseViewModel(context) {
    /**
     * Filled by setTypeList and read through getValues.
     */
    private var values: MutableLiveData<ListBean<TypeEventItemData>>? = null
    private var themeValues: MutableLiveData<ListBean<TypeEventItemData>>? = null
    /**
     * Parsed detail map posted when the activity-detail URL answers.
     */
    private var infoValue: MutableLiveData<Map<String, Any>>? = null
    /**
     * Posted as 1 once the apply request succeeds; no other value is posted here.
     */
    private var bmValue: MutableLiveData<Int>? = null
    /**
     * Apply status: 1 when the server answers true, 2 for any other answer or on error.
     */
    private var bmStat: MutableLiveData<Int>? = null
    private var shopData: MutableLiveData<Map<String, Any>>? = null
    /**
     * One LiveData per self-list type, keyed by the type as text, so lists for different types do
     * not overwrite each other.
     */
    private var selfValues: MutableMap<String, MutableLiveData<ListBean<Map<String, Any>>>>? = HashMap()
    /**
     * Errors get showStat set and go to errEd. On success the payload becomes a ListBean of raw
     * maps posted to the LiveData for this type, so type 3 posts to getSelfValues("3").
     */
    fun getSelfEventList(type: Int, pageIndex: Int, pagerCount: Int) {
        repository!!.getSelfEventList(type, pageIndex, pagerCount, this,
            object : NetCall.ResponseListener {
                override fun onErr(url: String, data: ResponseData) {
                    data.showStat = true
                    errEd(data)
                }

                override fun onResponse(url: String, data: ResponseData) {
                    val bean: ListBean<Map<String, Any>> = getListbean(data.data.toString())
                    getSelfValues(type.toString()).postValue(bean)
                }

                override fun onFinish() {}
            })
    }

    fun getEventInfo(acrivityCode: String) {
        repository!!.getEventInfo(acrivityCode, this)
    }

    fun getEventList(
        type: Int,
        goodsTypeId: String,
        activityName: String,
        longitude: Double,
        latitude: Double,
        cityCode: String,
        pageIndex: Int
    ) {
        repository!!.getEventList(
            type,
            goodsTypeId,
            activityName,
            longitude,
            latitude,
            cityCode,
            pageIndex,
            this
        )
    }

    fun bmEvent(activityCode: String, applyUserName: String, applyUserPhone: String) {
        repository!!.bmEvent(activityCode, applyUserName, applyUserPhone, this)
    }

    fun getShopInfoForOrder(shopId: String) {
        repository!!.getShopInfoForOrder(shopId, this, this)
    }

    fun getActivityIsApply(activityCode: String) {
        repository!!.getActivityIsApply(activityCode, this)
    }

    fun postSendMesg(activityCode: String) {
        repository!!.postSendMesg(activityCode, this)
    }

    /**
     * Lazy creation keeps a single instance for observer and poster; the getters below follow the
     * same pattern.
     */
    fun getValues(): MutableLiveData<ListBean<TypeEventItemData>> {
        if (values == null) {
            values = MutableLiveData()
        }
        return values!!
    }

    fun getThemeValues(): MutableLiveData<ListBean<TypeEventItemData>> {
        if (themeValues == null) {
            themeValues = MutableLiveData()
        }
        return themeValues!!
    }

    val infoValueS: MutableLiveData<Map<String, Any>>
        get() {
            if (infoValue == null) {
                infoValue = MutableLiveData()
            }
            return infoValue!!
        }
    val bmValues: MutableLiveData<Int>
        get() {
            if (bmValue == null) {
                bmValue = MutableLiveData()
            }
            return bmValue!!
        }

    fun getBmStat(): MutableLiveData<Int> {
        if (bmStat == null) {
            bmStat = MutableLiveData()
        }
        return bmStat!!
    }

    /**
     * A URL not listed here is ignored. postValue, unlike setValue, may be called from any thread.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/activity/client/getActivityDetail" -> {
                val ins = CommonJSONParser().parse(data.data.toString())
                infoValueS.postValue(ins)
            }
            "${ConstanceParent.BASE_URL}/activity/client/apply" -> {
                toast(data.mess)
                bmValues.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/goods/platformActivity/client/type" -> setTypeList(data.data.toString())
            "${ConstanceParent.BASE_URL}/goods/platformActivity/client/thematic" -> setThemeList(data.data.toString())
            "${ConstanceParent.BASE_URL}/activity/client/isApply" -> {
                // 1 = already applied, 2 = not applied
                val evdata = data.data.toString() + ""
                // Any other text, for example "false" or an empty body, posts 2.
                if (evdata == "true" || evdata == java.lang.Boolean.TRUE.toString()
                ) {
                    getBmStat().postValue(1)
                } else {
                    getBmStat().postValue(2)
                }
            }
            "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder" -> {
                val datas = CommonJSONParser().parse(data.data.toString())
                getShopData().postValue(datas)
            }
        }
    }

    /**
     * List errors set showStat before the base handling. An isApply error skips the base handling
     * and posts 2, so observers of the apply status still get a value.
     */
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/goods/platformActivity/client/type", "${ConstanceParent.BASE_URL}/goods/platformActivity/client/thematic" -> {
                data.showStat = true
                super.onErr(url, data)
            }
            "${ConstanceParent.BASE_URL}/activity/client/isApply" -> {
                getBmStat().postValue(2)
            }
            else -> {
                super.onErr(url, data)
            }
        }
    }

    /**
     * Reads the paging fields from the parsed map. For example, {pageIndex:2, pageSize:10,
     * dataCount:25, dataList:[...]} becomes ListBean(2, 10, 25, items). A missing paging field
     * turns into the text "null", and toInt then throws NumberFormatException. A missing dataList
     * leaves the list empty.
     */
    private fun setThemeList(dataJson: String?) {
        val datas: Map<String, Any>?
        datas = CommonJSONParser().parse(dataJson)
        val pIndex: Int = datas["pageIndex"].toString().toInt()
        val pageSize: Int = datas["pageSize"].toString().toInt()
        val dataSize: Int = datas["dataCount"].toString().toInt()
        var list: MutableList<TypeEventItemData> = ArrayList()
        val lists: Any? = datas["dataList"]
        if (lists != null) {
            val datalist = lists.toString()
            list = JSON.parseArray(datalist, TypeEventItemData::class.java)
        }
        val lsit = ListBean(
            pIndex,
            pageSize,
            dataSize,
            list!!
        )
        getThemeValues().postValue(lsit)
    }

    /**
     * Parses the same way as setThemeList but posts to getValues, which OtherEventFragment
     * observes.
     */
    fun setTypeList(dataJson: String) {
        val datas: Map<String, Any>?
        datas = CommonJSONParser().parse(dataJson)
        val pIndex: Int = datas["pageIndex"].toString().toInt()
        val pageSize: Int = datas["pageSize"].toString().toInt()
        val dataSize: Int = datas["dataCount"].toString().toInt()
        var list: MutableList<TypeEventItemData> = ArrayList()
        val lists: Any? = datas["dataList"]
        if (lists != null) {
            val datalist = lists.toString()
            list = JSON.parseArray(datalist, TypeEventItemData::class.java)
        }
        val lsit = ListBean(
            pIndex,
            pageSize,
            dataSize,
            list!!
        )
        getValues().postValue(lsit)
    }

    /**
     * Creates the LiveData for a key on first request. Callers must pass the text form of the type
     * used in getSelfEventList, such as "1" for type 1.
     */
    fun getSelfValues(stat: String): MutableLiveData<ListBean<Map<String, Any>>> {
        if (selfValues!![stat] == null) {
            selfValues!![stat] = MutableLiveData()
        }
        return selfValues!![stat]!!
    }

    fun getShopData(): MutableLiveData<Map<String, Any>> {
        if (shopData == null) {
            shopData = MutableLiveData()
        }
        return shopData!!
    }
}
