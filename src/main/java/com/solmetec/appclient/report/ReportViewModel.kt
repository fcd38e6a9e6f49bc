/*
 * Holds the network and upload logic for reports and hands results back through three lazily
 * created LiveData stores. getData carries the report-details map, or null on error; getUpStat
 * carries a submission flag; getUpPathStat carries uploaded image paths. getReportinfo passes this
 * view model as the listener, so the overridden onResponse and onErr handle the getByOrder result.
 * upReportInfoToWeb passes its own listener, which posts 1 when the add endpoint answers.
 * upReportImgae uploads files through an OSS helper set up with the stored token and releases that
 * helper when the upload ends.
 */
package com.solmetec.appclient.report

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.common.OSSLog
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.OssUpUntil
import io.reactivex.disposables.Disposable
import com.solmetec.appclient.constance.ConstanceParent

class ReportViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Returns early with a toast when content is empty, so no dialog or upload starts; otherwise
     * the dialog stays open until onError or onComplete closes it.
     */
    fun upReportImgae(content: String,imgs:ArrayList<String>) {
        if(TextUtils.isEmpty(content)){
            AppUntil.toast(getContext()!!,"请填写举报内容")
            return
        }
        showDialog()
        val ossHelper = initOss()
        ossHelper.upFileForPath(getContext(), imgs,
            "https://app-bucket.oss.example",
            object : OssUpUntil.OnUpFileListener {
                override fun onSubscribe(d: Disposable?) {

                }
                override fun onNext(value: List<String>?) {
                    // Each path list the helper emits is posted to getUpPathStat for observers.
                    getUpPathStat().postValue(value)
                }
                override fun onError(e: Throwable?) {
                    e!!.message
                    val ms = "上传图片出错，请重试"
                    toast(ms)
                    dissDialog()
                    // The helper is destroyed on both terminal callbacks, so every upload call
                    // builds a fresh one through initOss.
                    ossHelper.destroy()
                }

                override fun onComplete() {
                    dissDialog()
                    ossHelper.destroy()
                }
            })
    }
    /**
     * Reads the saved token, or an empty string if none is saved, and passes it with the bucket
     * and the STS key endpoint under BASE_URL to the shared OssUpUntil instance.
     */
    private fun initOss():OssUpUntil {
        OSSLog.disableLog()
        val token= AppAppliction.appliction.preShare.getString("token","")
        val ossHelper= OssUpUntil.getInstance().init(AppAppliction.appliction, "https://oss-cn-beijing.aliyuncs.com","app-bucket","${ConstanceParent.BASE_URL}/sts/getKey",token)
        return ossHelper
    }


    fun upReportInfoToWeb(content: String,imgUrls :List<String>?,orderCode:String) {
        if(TextUtils.isEmpty(content)){
            AppUntil.toast(getContext()!!,"请填写举报内容")
            return
        }
        showDialog()
        // Uses its own listener rather than this, so the add response is handled here and not by
        // the class's onResponse; onFinish closes the dialog opened above.
        getRepository()!!.upReportInfoToWeb(content,imgUrls,orderCode,this,object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                when(url){

                    "${ConstanceParent.BASE_URL}/client/report/add"->{//举报提交成功
                        // Posts 1 as the success flag; any other URL that reaches this listener is
                        // ignored.
                        getUpStat().postValue(1)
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

    fun getReportinfo(orderCode:String) {
        // Passes this as the listener, so the result arrives in the overridden onResponse or onErr
        // below.
        getRepository()!!.getReportinfo(orderCode,this)
    }
    private var dataStore: MutableLiveData<Map<String, Any>>? = null
    /**
     * Created on first access and reused afterwards; the same pattern backs getUpStat and
     * getUpPathStat.
     */
    fun getData(): MutableLiveData<Map<String, Any>> {
        if (dataStore == null) {
            dataStore = MutableLiveData()
        }
        return dataStore!!
    }
    private var upStatStore: MutableLiveData<Int>? = null
    fun getUpStat(): MutableLiveData<Int> {
        if (upStatStore == null) {
            upStatStore = MutableLiveData()
        }
        return upStatStore!!
    }
    private var upPathStatStore: MutableLiveData<List<String>>? = null
    fun getUpPathStat(): MutableLiveData<List<String>> {
        if (upPathStatStore == null) {
            upPathStatStore = MutableLiveData()
        }
        return upPathStatStore!!
    }
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/client/report/getByOrder"->{//按订单获取举报详情
                val json = CommonJSONParser()
                // The parser's result is posted as the map from which the fragment reads keys such
                // as orderCode, state and imgUrls.
                val datas = json.parse("" + data.data.toString())
                getData().postValue(datas)
            }
        }
    }
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/report/getByOrder" -> {
                // Posting null tells the fragment's observer to show the error state; errors for
                // other URLs are ignored.
                getData().postValue(null)
            }
        }
    }
}
