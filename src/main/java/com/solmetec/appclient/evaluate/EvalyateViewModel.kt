/*
 * Drives the order-review screens: it uploads review images to object storage, submits reviews,
 * and loads or deletes reviews, order details and shop data through the repository. Most
 * repository calls pass the view model itself as the response listener, so results return through
 * onResponse and onErr, which choose the target LiveData by matching the request URL against
 * endpoints built from BASE_URL. Each LiveData is created lazily from a nullable backing field on
 * first access, so observers and posters share one instance. Results are delivered with postValue,
 * which can be called from any thread. Image upload and review submission use their own listeners
 * and show a dialog that is dismissed when the call ends.
 */
package com.solmetec.appclient.evaluate

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.common.OSSLog
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.OssUpUntil
import io.reactivex.disposables.Disposable
import com.solmetec.appclient.constance.ConstanceParent

class EvalyateViewModel(context: Application) : BaseViewModel(context) {

    private var evaInfoValue: MutableLiveData<Map<String, Any>>? = null
    private var evaListLiveDataValue: MutableLiveData<ListBean<GoodsComment>>? = null
    private var orderDataValue: MutableLiveData<OrderInfoDatas>? = null
    private var valuesValue: MutableLiveData<ListBean<Map<String, Any>>>? = null
    private var evaStatValue: MutableLiveData<Int>? = null
    private var deleteStatValue: MutableLiveData<Int>? = null
    private var evaPathValue: MutableLiveData<List<String>>? = null
    private var shopDataValue: MutableLiveData<Map<String, Any>>? = null


    /**
     * Uploads the image path through the OSS helper; each onNext posts the returned URL list to
     * evaUpPath, and both onError and onComplete dismiss the dialog and destroy the helper so it
     * is released once per upload.
     */
    fun upEvaluateImg(imgUrls: String) {
        showDialog()
        val ossHelper = initOss()
        ossHelper?.upFileForPath(context, imgUrls, "https://app-oss.oss.example", object : OssUpUntil.OnUpFileListener {
            override fun onNext(value: List<String>) {
                this@EvalyateViewModel.evaUpPath.postValue(value)
            }

            override fun onError(e: Throwable) {
                e.message
                toast("上传图片出错，请重试")
                dissDialog()
                ossHelper.destroy()
            }

            override fun onComplete() {
                dissDialog()
                ossHelper.destroy()
            }

            override fun onSubscribe(d: Disposable) {}
        })

    }

    /**
     * Turns off OSS logging, reads the stored token (an empty string if none is saved) and
     * initializes the shared OssUpUntil instance with a region endpoint and a key endpoint under
     * BASE_URL.
     */
    private fun initOss(): OssUpUntil {
        OSSLog.disableLog()
        val token = AppAppliction.appliction.preShare.getString("token","")
        val init = OssUpUntil.getInstance().init(AppAppliction.appliction, "https://oss-cn-beijing.aliyuncs.com",
                "app-oss", "${ConstanceParent.BASE_URL}/sts/getKey", token)
        return init
    }

    /**
     * 上传评价
     */
    fun upEvaluateInfo(commitEvaType: Int, map: Map<String, String>) {
        showDialog()
        // Only the addEvaluate URL posts 1 to evaStat; errors go to errEd, and onFinish dismisses
        // the dialog on success and failure alike.
        repository!!.upEvaluateInfo(commitEvaType, map, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                when (url) {
                    "${ConstanceParent.BASE_URL}/client/evaluate/addEvaluate" -> {
                        this@EvalyateViewModel.evaStat.postValue(1)
                    }
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    fun getEvaluateListInfo(pageIndex: Int, pageSize: Int) {
    }

    /**
     * 获取评论Ifo
     */
    fun getEvaluateInfo(id: String, type: Int) {
        // Passes this view model as the listener, so the reply is routed by URL in onResponse and
        // onErr below.
        repository!!.getEvaluateInfo(id, type, this)

    }

    fun getShopInfoForOrder(shopId:String) {
        repository!!.getShopInfoForOrder(shopId,this,this)
    }


    /**
     * 获取订单详情
     */
    fun getOderinfo(orderCode: String) {

        repository!!.getOderinfo(orderCode, this)

    }

    fun deleteEvaluate(id: String, orderCode: String) {

        repository!!.deleteEvaluate(id, orderCode, this)

    }

    fun getMeEvaluateLs(pageIndex: Int, pageSize: Int) {
        repository!!.getMeEvaluateLs(pageIndex, pageSize, this)

    }


    /**
     * Same lazy creation as the properties below, exposed as a function; onResponse posts shop
     * data through it.
     */
    fun getShopData(): MutableLiveData<Map<String, Any>> {
        if (shopDataValue == null) {

            shopDataValue = MutableLiveData()
        }
        return shopDataValue!!
    }
    private fun setEvaList(data: String) {
        val datas = CommonJSONParser().parse("" + data)
        val pIndex = Integer.parseInt(datas["pageIndex"].toString())
        val pageSize = Integer.parseInt(datas["pageSize"].toString())
        val dataSize = Integer.parseInt(datas["dataCount"].toString())
        val list = datas["dataList"] as List<Map<String, Any>>
        val bean = ListBean<Map<String, Any>>(pIndex, pageSize, dataSize, list)
        values.postValue(bean)
    }


    /**
     * Every getter follows one pattern: create the LiveData once, then return the stored instance,
     * so an observer and a later postValue always share it.
     */
    val evaListLiveData: MutableLiveData<ListBean<GoodsComment>>
        get() {
            if (evaListLiveDataValue == null) {
                evaListLiveDataValue = MutableLiveData()
            }
            return evaListLiveDataValue!!
        }

    val values: MutableLiveData<ListBean<Map<String, Any>>>
        get() {
            if (valuesValue == null) {
                valuesValue = MutableLiveData()
            }
            return valuesValue!!
        }

    val evaInfo: MutableLiveData<Map<String, Any>>
        get() {
            if (evaInfoValue == null) {
                evaInfoValue = MutableLiveData()
            }
            return evaInfoValue!!
        }

    val evaStat: MutableLiveData<Int>
        get() {
            if (evaStatValue == null) {
                evaStatValue = MutableLiveData()
            }
            return evaStatValue!!
        }

    val orderData: MutableLiveData<OrderInfoDatas>
        get() {
            if (orderDataValue == null) {
                orderDataValue = MutableLiveData()
            }
            return orderDataValue!!
        }

    val deleteStat: MutableLiveData<Int>
        get() {
            if (deleteStatValue == null) {
                deleteStatValue = MutableLiveData()
            }
            return deleteStatValue!!
        }

    val evaUpPath: MutableLiveData<List<String>>
        get() {
            if (evaPathValue == null) {
                evaPathValue = MutableLiveData()
            }
            return evaPathValue!!
        }


    /**
     * For myEvaluate the error data is flagged with showStat before the base handling; for
     * deleteByCustom 0 is posted to deleteStat so the screen sees the failed delete. super.onErr
     * runs for every URL.
     */
    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/evaluate/myEvaluate") {
            data.showStat = true
        } else if (url == "${ConstanceParent.BASE_URL}/client/evaluate/deleteByCustom") {
            deleteStat.postValue(0)
        }

        super.onErr(url, data)
    }

    /**
     * Dispatches each successful reply by its URL; replies whose URL matches no branch are dropped
     * by the empty else.
     */
    override fun onResponse(url: String, data: ResponseData) {

        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/getOrderInfo" -> {
                // The payload for this endpoint is cast straight to OrderInfoDatas; any other type
                // throws ClassCastException here.
                val datas = data.data as OrderInfoDatas
                orderData.postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/deleteByCustom" -> {
                // 1 marks a successful delete, mirroring the 0 posted from onErr.
                deleteStat.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/getByOrder", "${ConstanceParent.BASE_URL}/client/evaluate/get" -> {
                // Both review endpoints share this branch: the payload is turned into text by
                // concatenating with an empty string, then parsed into a map for evaInfo.
                val das = CommonJSONParser().parse("" + data.data)
                evaInfo.postValue(das)
            }

            "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder" -> {
                val datas = CommonJSONParser().parse("" + data.data)

                getShopData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/myEvaluate" -> {
                // The payload is cast unchecked to a ListBean of GoodsComment and posted to
                // evaListLiveData.
                val data = data.data as ListBean<GoodsComment>
                evaListLiveData.postValue(data)
            }
            else -> {
            }
        }


    }
}
