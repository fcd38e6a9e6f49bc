/*
 * Handles feedback submission. upFeedBackImgae uploads local images to OSS and publishes the
 * returned URLs through getComPath. upFeedBackInfoToWeb sends the text and URLs through the
 * repository. Both methods reject empty content with a toast before showing the loading dialog.
 * Server replies reach onResponse, where the feedback endpoint sets getUpStat to 1, and onFinish
 * hides the dialog.
 */
package com.solmetec.appclient.feedback

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.sdk.android.oss.common.OSSLog
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.until.OssUpUntil

import io.reactivex.disposables.Disposable
import com.solmetec.appclient.constance.ConstanceParent

class FeedbackViewModel(context: Application) : BaseViewModel(context) {
    fun upFeedBackImgae(content :String , imgs :ArrayList<String> ){
        if(TextUtils.isEmpty(content)){
            AppUntil.toast(getContext()!!, "请填写意见描述")
            return
        }
        showDialog()
        val ossHelper = initOss()
        ossHelper?.upFileForPath(getContext(), imgs, "https://app-oss.example", object : OssUpUntil.OnUpFileListener {
            override fun onSubscribe(d: Disposable?) {
            }
            override fun onNext(value: List<String>?) {
                // postValue may be called from any thread. The fragment's observer then calls
                // upFeedBackInfoToWeb with these URLs.
                getComPath().postValue(value)
            }
            // On failure the user is told to retry, and the helper is destroyed; no feedback is
            // sent.
            override fun onError(e: Throwable?) {
                e!!.message
                val ms = "上传图片出错，请重试"
                toast(ms)
                dissDialog()
                ossHelper!!.destroy()
            }
            override fun onComplete() {
                // Hides the upload dialog. upFeedBackInfoToWeb shows its own dialog for the submit
                // request.
                dissDialog()
                ossHelper!!.destroy()
            }
        })
    }
    /**
     * Turns off OSS logging, reads the saved token (empty string if absent) and initialises the
     * shared OssUpUntil instance with the endpoint, bucket and STS key URL.
     */
    private fun initOss(): OssUpUntil {
        OSSLog.disableLog()
        var token =  AppAppliction.appliction.preShare.getString("token","")
        val ossHelper: OssUpUntil =  OssUpUntil.getInstance().init(AppAppliction.appliction,
                                                                    "https://oss-cn-beijing.aliyuncs.com",
                                                                    "app-oss",
                                                                    "${ConstanceParent.BASE_URL}/sts/getKey",token)
        return ossHelper
    }
    /**
     * 提交意见反馈
     * content  意见描述
     * imgUrls 图片url
     */
    fun upFeedBackInfoToWeb(content: String, imgUrls: List<String>?){
        if(TextUtils.isEmpty(content)){
            AppUntil.toast(getContext()!!, "请填写意见描述")
            return
        }
        showDialog()
        getRepository()!!.upFeedBackInfoToWeb(content,imgUrls,this)
    }
    private var upStatLive: MutableLiveData<Int>? = null

    /**
     * Created lazily on first access, so the fragment and onResponse share one instance.
     */
    fun  getUpStat(): MutableLiveData<Int>{
        if (upStatLive == null) {
            upStatLive = MutableLiveData()
        }
        return  upStatLive!!
    }
    private var comPathLive: MutableLiveData<List<String>>? =null
    fun getComPath (): MutableLiveData<List<String>>{
        if (comPathLive == null) {
            comPathLive = MutableLiveData()
        }
        return  comPathLive!!
    }
    override fun onResponse(url: String, data: ResponseData) {
        // Only the addByCustom response changes state; other URLs are ignored.
        when (url) {
            "${ConstanceParent.BASE_URL}/client/feedback/addByCustom" -> {
              getUpStat().postValue(1)
            }
        }
    }

    override fun onFinish() {
        // Hides the loading dialog after the repository request ends.
        dissDialog()
    }
}
