/*
 * Runs the registration network calls through the repository from getRepository and publishes
 * their results in LiveData that is created lazily. There are two callback paths. getPhoneCode,
 * checkPhoneVcode and settingPwd pass their own ResponseListener, which shows a dialog before the
 * request and dismisses it in onFinish. getRegisterImgVcode, senUmDiviceToken and reisterRedPacket
 * pass this view model, so their results arrive in the overridden onResponse and onErr, which pick
 * a branch by comparing the full request URL. Results are delivered with postValue, so callbacks
 * may come from any thread.
 */
package com.solmetec.appclient.register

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

class RegisterViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Each holder stays null until its getter is first called; after that the getter returns the
     * same instance, so observers and callbacks share it.
     */
    private var imgVcodeSid: MutableLiveData<ImgVCodeData>? = null
    private var phoneCodeStat: MutableLiveData<Int>? = null
    private var setOkData: MutableLiveData<Map<String, Any>>? = null
    private var checkStat: MutableLiveData<ResponseData>? = null
    private var refreshStat: MutableLiveData<Int>? = null

    fun getRegisterImgVcode() {
        getRepository()!!.getRegisterImgVcode(this)
    }

    fun getPhoneCode(phoen: String, sid: String, imageCode: String) {
        showDialog()
        getRepository()!!.getPhoneCode(phoen, sid, imageCode, this,
                object : NetCall.ResponseListener {
                    override fun onResponse(url: String, data: ResponseData) {
                        toast(data.mess)
                        // The value is always 1 and only signals that the code was sent.
                        getPhoneCodeStat().postValue(1)
                    }

                    override fun onErr(url: String, data: ResponseData) {
                        // Error code 1101 shows the server message and posts 1 to refreshStat
                        // instead of going through errEd; any other code goes to errEd.
                        if (data.code == 1101) {
                            toast(data.mess)
                            getRefreshStat().postValue(1)
                        } else {
                            errEd(data)
                        }
                    }

                    override fun onFinish() {
                        dissDialog()
                    }
                })
    }

    /**
     * The checks run in order: phone, then terms, then code. The first one that fails shows a
     * toast and returns before any dialog or request. For example, the 10-character phone
     * "1380013800" stops at the first check.
     */
    fun checkPhoneVcode(phone: String, sid: String, phonevcode: String, isTermChecked: Boolean) {
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            AppUntil.toast(getContext()!!, "手机号码格式不正确")
            return
        }
        if (!isTermChecked) {
            AppUntil.toast(getContext()!!, "还未同意用户协议")
            return
        }
        if (TextUtils.isEmpty(phonevcode)) {
            AppUntil.toast(getContext()!!, "还未输入验证码")
            return
        }
        showDialog()
        getRepository()!!.checkPhoneVcode(phone, sid, phonevcode, this,
                object : NetCall.ResponseListener {
                    override fun onResponse(url: String, data: ResponseData) {
                        toast(data.mess)
                        // The whole ResponseData is posted, so the observer can read both the code
                        // and the data.
                        getCheckStat().postValue(data)
                    }

                    override fun onErr(url: String, data: ResponseData) {
                        errEd(data)
                    }

                    override fun onFinish() {
                        dissDialog()
                    }
                })
    }

    fun senUmDiviceToken(umdeviceToken: String) {
        getRepository()!!.senUmDiviceToken(umdeviceToken, this)
    }

    fun settingPwd(phone: String, sid: String, pwd: String) {
        showDialog()
        getRepository()!!.settingPwd(phone, sid, pwd, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // Concatenating with "" turns data.data into a string before parsing; a null
                // payload becomes the text "null".
                val datas = CommonJSONParser().parse("" + data.data)
                toast(data.mess)
                getSetOkData().postValue(datas)
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    fun reisterRedPacket() {
        getRepository()!!.reisterRedPacket(this)
    }

    /**
     * Only requests that used this view model as listener land here. The URL must equal BASE_URL
     * plus the path exactly, and results for push/save and inviteValid are dropped.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/register/imgVcode" -> {
                // This cast throws ClassCastException if data holds another non-null type.
                val info = data.data as ImgVCodeData?
                getImgVcodeSid().postValue(info)
            }
            "${ConstanceParent.BASE_URL}/push/save" -> {

            }
            "${ConstanceParent.BASE_URL}/client/redpacket/inviteValid" -> {

            }
        }
    }

    /**
     * Only the image-code URL is handled here; every other URL is delegated to
     * BaseViewModel.onErr.
     */
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/register/imgVcode" -> {
                // code -1 still carries image code data
                if (data.code == -1) {
                    val info = data.data as ImgVCodeData?
                    getImgVcodeSid().postValue(info)
                } else {
                    errEd(data)
                }
            }
            else -> {
                super.onErr(url, data)
            }
        }
    }

    /**
     * The first call creates the LiveData, and each later call returns that same instance.
     */
    fun getImgVcodeSid(): MutableLiveData<ImgVCodeData> {
        if (imgVcodeSid == null) {
            imgVcodeSid = MutableLiveData()
        }
        return imgVcodeSid!!
    }

    fun getPhoneCodeStat(): MutableLiveData<Int> {
        if (phoneCodeStat == null) {
            phoneCodeStat = MutableLiveData()
        }
        return phoneCodeStat!!
    }

    fun getCheckStat(): MutableLiveData<ResponseData> {
        if (checkStat == null) {
            checkStat = MutableLiveData()
        }
        return checkStat!!
    }

    fun getSetOkData(): MutableLiveData<Map<String, Any>> {
        if (setOkData == null) {
            setOkData = MutableLiveData()
        }
        return setOkData!!
    }

    fun getRefreshStat(): MutableLiveData<Int> {
        if (refreshStat == null) {
            refreshStat = MutableLiveData()
        }
        return refreshStat!!
    }
}
