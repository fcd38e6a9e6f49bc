/*
 * Runs the network calls of the password-reset flow and reports their outcomes to the UI through
 * lazily created LiveData fields. getForgetPhoneCode and setNewPwd pass inline listeners to
 * repository. getForgetImgVcode passes the view model itself, so its reply arrives in the
 * onResponse and onErr overrides at the bottom, which choose a handler by URL. Both phone-checked
 * calls show a dialog before the request and hide it in onFinish.
 */
package com.solmetec.appclient.forget

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.ImgVCodeData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class ForgetViewModel(context: Application) : BaseViewModel(context) {
    fun getForgetImgVcode(){
        repository!!.getForgetImgVcode(this)
    }

    fun getForgetPhoneCode(phone:String,sid:String, imageCode:String) {
        // A phone passes only when it is non-empty and exactly 11 characters long; otherwise no
        // request is sent and only a toast appears.
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            showDialog()
            repository!!.getForgetPhoneCode(phone, sid, imageCode,this, object :
                NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    toast(data.mess)
                    phoneCodeStat.postValue(1)
                }
                override fun onErr(url: String, data: ResponseData) {
                    // Error code 1101 shows a toast and asks the UI to refresh through
                    // refreshStat, 1100 posts to checkStat without a toast, and any other code
                    // goes to errEd.
                    if(data.code==1101){
                        toast(data.mess)
                        refreshStat.postValue(1)
                    }else if(data.code==1100){
                        checkStat.postValue(1)
                    }else{
                        errEd(data)
                    }
                }
                // Hides the dialog shown before the request.
                override fun onFinish() {
                    dissDialog()
                }
            })

        } else {
            AppUntil.toast(context!!,"手机号码格式不正确")

        }
    }

    fun setNewPwd(phone: String, vcode:String,newpwd:String) {
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            showDialog()
            repository!!.setNewPwd(phone, vcode, newpwd,this, object :
                NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    toast(data.mess)
                    // Prefixing an empty string turns data.data into text for the parser; the
                    // parsed map is what the fragment's observer receives.
                    var datas = CommonJSONParser().parse("" + data.data)
                    setOkData.postValue(datas)
                }

                override fun onErr(url: String, data: ResponseData) {
                    errEd(data)
                }
                override fun onFinish() {
                    dissDialog()
                }
            })

        } else {
            AppUntil.toast(context!!,"手机号码格式不正确")
        }
    }

    private var imgVcodeSidBacking: MutableLiveData<ImgVCodeData>?=null
    /**
     * Created on first read and reused afterwards, so the posting code and every observer share
     * one instance; the four fields below follow the same pattern.
     */
    val imgVcodeSid: MutableLiveData<ImgVCodeData>
        get() {
            if(imgVcodeSidBacking==null){
                imgVcodeSidBacking = MutableLiveData<ImgVCodeData>()
            }
            return imgVcodeSidBacking!!
        }

    private var phoneCodeStatBacking: MutableLiveData<Int>?=null
    val phoneCodeStat: MutableLiveData<Int>
        get() {
            if(phoneCodeStatBacking==null){
                phoneCodeStatBacking = MutableLiveData<Int>()
            }
            return phoneCodeStatBacking!!
        }

    private var checkStatBacking: MutableLiveData<Int>?=null
    val checkStat: MutableLiveData<Int>
        get() {
            if(checkStatBacking==null){
                checkStatBacking = MutableLiveData<Int>()
            }
            return checkStatBacking!!
        }

    private var setOkDataBacking: MutableLiveData<Map<String,Any>>?=null
    val setOkData: MutableLiveData<Map<String,Any>>
        get() {
            if(setOkDataBacking==null){
                setOkDataBacking = MutableLiveData<Map<String,Any>>()
            }
            return setOkDataBacking!!
        }

    private var refreshStatBacking: MutableLiveData<Int>?=null
    val refreshStat: MutableLiveData<Int>
        get() {
            if(refreshStatBacking==null){
                refreshStatBacking = MutableLiveData<Int>()
            }
            return refreshStatBacking!!
        }

    /**
     * Receives replies for calls that passed this view model as the listener; only the image-code
     * URL is handled, and other URLs are ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/findpwd/imgVcode"   -> {
                var  info = data.data as com.solmetec.appclient.data.ImgVCodeData
                imgVcodeSid.postValue(info)
            }
            else        -> {
            }
        }
    }
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/findpwd/imgVcode"         -> {
                // Code -1 still carries image-code data and is posted like a success, so a reply
                // with code -1 updates imgVcodeSid; other codes go to errEd.
                if(data.code==-1){
                    var  info = data.data as com.solmetec.appclient.data.ImgVCodeData
                    imgVcodeSid.postValue(info)
                }else{
                    errEd(data)
                }
            }
            else        -> super.onErr(url, data)
        }
    }
}
