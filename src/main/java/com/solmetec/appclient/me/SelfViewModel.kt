/*
 * The view model backs the account screen. It checks input locally, sends requests through the
 * repository or a direct BasePost, and reports results through LiveData holders that are created
 * on first use and reached through getter methods. Requests that pass `this` as the listener come
 * back through onResponse and onErr, which pick a target by the full request URL. Requests with
 * their own inline listener handle success, errors and closing the dialog themselves. Setting a
 * new head image takes two calls: editSelfHead uploads the file and posts the resulting URL to
 * getUpHeadOk, and editSelfHeadToWeb sends a path to the server and posts it to getEditOk.
 */
package com.solmetec.appclient.me

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.alibaba.sdk.android.oss.common.OSSLog
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.data.SelfInfoData
import com.solmetec.appclient.net.BasePost
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.until.OssUpUntil

import io.reactivex.disposables.Disposable
import com.solmetec.appclient.constance.ConstanceParent

class SelfViewModel(context: Application) : BaseViewModel(context) {
    private lateinit var _selfinfo: MutableLiveData<SelfInfo>
    private lateinit var _editInfo: MutableLiveData<SelfInfoData>
    private lateinit var _editOK: MutableLiveData<String>
    /**
     * Set to true when the isInitPwd request succeeds and to false when it fails.
     */
    private lateinit var _isInit: MutableLiveData<Boolean>
    private lateinit var _upHeadOk: MutableLiveData<String>
    /**
     * Receives 1 after initPwd succeeds and 2 after editPwd succeeds, so one observer can tell the
     * two apart.
     */
    private lateinit var _initOrEditOk: MutableLiveData<Int>
    private lateinit var _editNameOk: MutableLiveData<Int>
    /**
     * Each getter creates its holder on the first call, so observers and the code that posts
     * values share one instance whichever reaches it first.
     */
    fun getIsInit(): MutableLiveData<Boolean> {
        if (!::_isInit.isInitialized) {
            _isInit = MutableLiveData()
        }
        return _isInit
    }

    fun getUpHeadOk(): MutableLiveData<String> {
        if (!::_upHeadOk.isInitialized) {
            _upHeadOk = MutableLiveData()
        }
        return _upHeadOk
    }

    fun getEditOk(): MutableLiveData<String> {
        if (!::_editOK.isInitialized) {
            _editOK = MutableLiveData()
        }
        return _editOK
    }

    fun getEditInfo(): MutableLiveData<SelfInfoData> {
        if (!::_editInfo.isInitialized) {
            _editInfo = MutableLiveData()
        }
        return _editInfo
    }

    fun selfInfo(): MutableLiveData<SelfInfo> {
        if (!::_selfinfo.isInitialized) {
            _selfinfo = MutableLiveData()
        }
        return _selfinfo
    }

    fun getInitOrEditOk(): MutableLiveData<Int> {
        if (!::_initOrEditOk.isInitialized) {
            _initOrEditOk = MutableLiveData()
        }
        return _initOrEditOk
    }

    fun getEditNameStat(): MutableLiveData<Int> {
        if (!::_editNameOk.isInitialized) {
            _editNameOk = MutableLiveData()
        }
        return _editNameOk
    }

    /**
     * URLs are matched by exact string equality with BASE_URL plus the path. A response whose URL
     * matches none of them falls into the empty else branch and is dropped.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/modify/getinfo" -> selfInfo().postValue(data.data as SelfInfo?)
            "${ConstanceParent.BASE_URL}/client/modify/isInitPwd" -> getIsInit().postValue(true)
            "${ConstanceParent.BASE_URL}/client/modify/initPwd" -> getInitOrEditOk().postValue(1)
            "${ConstanceParent.BASE_URL}/client/modify/pwd" -> getInitOrEditOk().postValue(2)
            else -> {
            }
        }
    }

    /**
     * For getinfo, showStat is set to true before the base handling runs. For isInitPwd, the error
     * counts as a false answer and is not passed to the base class.
     */
    override fun onErr(url: String, data: ResponseData) {
        if ("${ConstanceParent.BASE_URL}/client/modify/getinfo" == url) {
            data.showStat = true
            super.onErr(url, data)
        } else if ("${ConstanceParent.BASE_URL}/client/modify/isInitPwd" == url) {
            getIsInit().postValue(false)
        } else {
            super.onErr(url, data)
        }
    }

    /**
     * 帐户修改信息
     */
    fun editSelfInfo(userName: String) {
        // Only an empty or null name is rejected, so a name made of spaces passes and is sent.
        if (TextUtils.isEmpty(userName)) {
            AppUntil.toast(context!!, "请输入名字")
            return
        }
        showDialog()
        // The inline listener bypasses the class-level onResponse. On success it reports 1 on
        // getEditNameStat, and onFinish closes the dialog opened just above.
        repository!!.editSelfInfo(userName, this, object : NetCall.ResponseListener {
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }

            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                getEditNameStat().postValue(1)
            }
        })
    }

    /**
     * 初始化密码
     */
    fun initPwd(pwd: String, newPwdt: String) {
        // Length is checked before the two entries are compared. For example, "12345" typed twice
        // fails here with the new-password message.
        if (TextUtils.isEmpty(pwd) || pwd.length < 6) {
            AppUntil.toast(context!!, "请重新输入新密码")
            return
        }
        if (pwd != newPwdt) {
            AppUntil.toast(context!!, "密码不一致")
            return
        }
        // No dialog is shown. Success arrives in onResponse as 1 on getInitOrEditOk.
        repository!!.initPwd(pwd, this)
    }

    /**
     * 修改密码
     */
    fun editPwd(oldPwd: String, newPwd: String, newPwdt: String) {
        // The checks run in order: old password, then new password, then the confirmation match.
        // Only the first failure is reported.
        if (TextUtils.isEmpty(oldPwd) || oldPwd.length < 6) {
            AppUntil.toast(context!!, "请重新输入旧密码")
            return
        }
        if (TextUtils.isEmpty(newPwd) || newPwd.length < 6) {
            AppUntil.toast(context!!, "请重新输入新密码")
            return
        }
        if (newPwd != newPwdt) {
            AppUntil.toast(context!!, "密码不一致")
            return
        }
        repository!!.editPwd(oldPwd, newPwd, this)
    }

    /**
     * 获取帐户信息
     */
    fun getMeInfo() {
        // The result arrives in onResponse and is cast to SelfInfo before it is posted to
        // selfInfo().
        repository!!.getSelefInfo(this)
    }

    /**
     * 修改帐户头像
     */
    fun editSelfHead(context: Context, headPath: String) {
        showDialog()
        val ossUpUntil = initOss()
        ossUpUntil?.upFileForPath(context, headPath, "https://oss-bucket.example", object : OssUpUntil.OnUpFileListener {
            override fun onSubscribe(d: Disposable?) {}
            override fun onNext(urls: List<String>?) {
                // Only the first returned URL is used.
                getUpHeadOk().postValue(urls!!.get(0))
            }

            // Falls back to a fixed message when the exception has none. Both the error path and
            // the completion path close the dialog and release the uploader.
            override fun onError(e: Throwable?) {
                var ms = e!!.message
                if (TextUtils.isEmpty(ms)) {
                    ms = "上传图片出错，请重试"
                }
                toast(ms!!)
                dissDialog()
                ossUpUntil?.destroy()
            }

            override fun onComplete() {
                dissDialog()
                ossUpUntil?.destroy()
            }
        })
    }

    private fun initOss(): OssUpUntil {
        OSSLog.disableLog()
        val token = AppAppliction.appliction.preShare.getString("token", "")
        // Configures the uploader with the stored token and the STS key endpoint under BASE_URL.
        return OssUpUntil.getInstance().init(AppAppliction.appliction, "https://oss-cn-beijing.aliyuncs.com", "example-bucket",
                "${ConstanceParent.BASE_URL}/sts/getKey", token)
    }

    fun editSelfHeadToWeb(headPath: String) {
        showDialog()
        repository!!.editSelfHeadToWeb(headPath, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                // Posts the path that was sent, not any value from the response.
                getEditOk().postValue(headPath)
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    /**
     * Sends only the fields that were supplied: an empty userName or birthday, or a sex of -1,
     * means "leave unchanged". For example, editSelfInfo("", 1, "") sends only sex=1 and posts a
     * SelfInfoData whose only set field is sex.
     */
    fun editSelfInfo(userName: String, sex: Int, birthday: String) {
        var hasParm = 0
        val upheadReq = BasePost("${ConstanceParent.BASE_URL}/client/modify/info").tag(this)
        val editInfos = SelfInfoData()
        if (!TextUtils.isEmpty(userName)) {
            upheadReq.param("userName", userName)
            editInfos.username = userName
            hasParm = 1
        }
        if (sex != -1) {
            upheadReq.param("sex", sex)
            editInfos.sex = sex
            hasParm = 1
        }
        if (!TextUtils.isEmpty(birthday)) {
            upheadReq.param("birthday", birthday)
            editInfos.birthday = birthday
            hasParm = 1
        }
        // With nothing to send, the method returns before showing a dialog or making a request.
        if (hasParm == 0) {
            return
        }
        showDialog()
        upheadReq.post(object : NetCall.ResponseListener {
            override fun onFinish() {
                dissDialog()
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onResponse(url: String, data: ResponseData) {
                toast(data.mess)
                // Posts the locally built editInfos, not data taken from the server response.
                getEditInfo().postValue(editInfos)
            }
        })
    }

    fun isInitPwd() {
        // The answer comes back through onResponse (true) or onErr (false) on getIsInit.
        repository!!.isInitPwd(this)
    }
}
