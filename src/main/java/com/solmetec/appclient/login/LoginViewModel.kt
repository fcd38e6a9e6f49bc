package com.solmetec.appclient.login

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

/**
 * Login by SMS code or by password, and the image and SMS codes the SMS login needs.
 */
class LoginViewModel(context: Application) : BaseViewModel(context) {
    /** 1: the image code is used up and a new one must be fetched */
    val refreshStat = MutableLiveData<Int>()
    val imageCode = MutableLiveData<ImgVCodeData>()
    /** 1: the SMS code was sent */
    val phoneCodeOkStat = MutableLiveData<Int>()
    /** 1: the phone has no account yet */
    val isNotHasPhone = MutableLiveData<Int>()
    val loginData = MutableLiveData<Map<String, Any>>()
    /** failed logins the server counts (1500: tries left, 1600: locked) */
    val loginCountErr = MutableLiveData<ResponseData>()

    fun getLoginImgVcode() {
        getRepository()!!.getLoginImgVcode(this, this)
    }

    /**
     * Nothing is sent for a phone that is not 11 characters long.
     */
    fun getLoginPhoneCode(phone: String, sid: String, imageCode: String) {
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            AppUntil.toast(context!!, "手机号码格式不正确")
            return
        }
        showDialog()
        getRepository()!!.getLoginPhoneCode(phone, sid, imageCode, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                phoneCodeOkStat.postValue(1)
            }

            override fun onErr(url: String, data: ResponseData) {
                onLoginErr(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    /**
     * Checks run in order and stop at the first failure with a toast; no request is sent then.
     */
    fun loginForSms(phone: String, vcode: String, isTermChecked: Boolean) {
        if (!phoneAndTermOk(phone, isTermChecked)) {
            return
        }
        if (TextUtils.isEmpty(vcode)) {
            AppUntil.toast(context!!, "还未输入验证码")
            return
        }
        showDialog()
        getRepository()!!.loginForSms(phone, vcode, this, loginListener)
    }

    fun loginForPwd(phone: String, pwd: String, isTermChecked: Boolean) {
        if (!phoneAndTermOk(phone, isTermChecked)) {
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUntil.toast(context!!, "还未输入密码")
            return
        }
        showDialog()
        getRepository()!!.loginForPwd(phone, pwd, this, loginListener)
    }

    private fun phoneAndTermOk(phone: String, isTermChecked: Boolean): Boolean {
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            AppUntil.toast(context!!, "手机号码格式不正确")
            return false
        }
        if (!isTermChecked) {
            AppUntil.toast(context!!, "还未同意用户协议")
            return false
        }
        return true
    }

    fun senUmDiviceToken(umdeviceToken: String) {
        getRepository()!!.senUmDiviceToken(umdeviceToken, this)
    }

    private val loginListener = object : NetCall.ResponseListener {
        override fun onResponse(url: String, data: ResponseData) {
            // The "" prefix turns the payload into text; a null payload parses as "null".
            val datas = CommonJSONParser().parse("" + data.getData<Any?>())
            loginData.postValue(datas)
        }

        override fun onErr(url: String, data: ResponseData) {
            onLoginErr(data)
        }

        override fun onFinish() {
            dissDialog()
        }
    }

    /**
     * 1100: the phone is not registered; 1101: the image code is used up; 1500 and 1600: too many
     * failed logins. Other codes take the base error path.
     */
    private fun onLoginErr(data: ResponseData) {
        when (data.code) {
            1100 -> isNotHasPhone.postValue(1)
            1101 -> {
                toast(data.mess)
                refreshStat.postValue(1)
            }
            1500, 1600 -> loginCountErr.postValue(data)
            else -> errEd(data)
        }
    }

    /**
     * The image code arrives here; code -1 still carries one.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/login/imgVcode") {
            imageCode.postValue(data.getData<ImgVCodeData?>())
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/login/imgVcode" && data.code == -1) {
            imageCode.postValue(data.getData<ImgVCodeData?>())
        } else {
            super.onErr(url, data)
        }
    }
}
