/*
 * Manages the Tencent IM session for the app. It fetches login credentials from the server, stores
 * them in preShare and logs the SDK in, rebuilding the SDK user config before every login. A
 * forced offline or an expired signature triggers a fresh credential fetch, while a restored
 * connection retries with the stored credentials through toLogins. Logout clears the stored
 * credentials. Helper methods edit the user's own profile, look up other users' profiles and set
 * offline push sounds, all through one lazily created shared instance.
 */
package com.solmetec.appclient.chat

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.solmetec.appclient.R
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.AppLog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushSettings
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.TIMValueCallBack

class ImManager {

    /**
     * 初始化全局的lisenter得等im初始化后在初始化
     */
    fun initTIMUserConfig() {
        var userConfig = TIMUserConfig()
        //设置用户状态变更事件监听器
        userConfig.setUserStatusListener(object : TIMUserStatusListener {
            // Forced offline and an expired sig both go to getImLoginInfo, so the server is asked
            // for new credentials instead of reusing the stored ones.
            override fun onForceOffline() {
                // 被踢下线，重新获取登录信息
                Log.i("json", "receive force offline message")
                getImLoginInfo()
            }

            override fun onUserSigExpired() {
                //用户签名过期了，重新登录SDK
                Log.i("json", "需要重新登录")
                getImLoginInfo()
            }
        }).setConnectionListener(object : TIMConnListener {
            override fun onConnected() {
                //连接建立
                Log.i("json", "onConnected")
                // Reconnect goes through toLogins, which reuses stored
                // credentials. It does nothing when either identifier or sig is empty.
                toLogins()
            }

            override fun onWifiNeedAuth(name: String?) {
                //Wi-Fi 需要认证
                Log.i("json", "onWifiNeedAuth")
            }

            override fun onDisconnected(code: Int, desc: String?) {
                //连接断开
                Log.i("json", "onDisconnected")
            }
        })
        // RefreshEvent gets the config first and its return value is not kept. MessageEvent
        // returns a TIMUserConfigMsgExt wrapper that replaces userConfig, and that wrapper, not
        // the original object, is what gets installed in TIMManager below.
        RefreshEvent.getInstances()!!.init(userConfig)
        userConfig = MessageEvent.instances!!.init(userConfig)
        TIMManager.getInstance().userConfig = userConfig
    }

    fun toLogins() {
        // Both values default to an empty string when the key is absent, as well as after
        // imLoginOut has blanked them.
        var identifier = AppAppliction.appliction.preShare.getString("identifier", "")
        var sig = AppAppliction.appliction.preShare.getString("sig", "")
        if (!TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(sig)) {
            imLogin(identifier, sig)
        }
    }

    fun imLogin(identifier: String, sig: String) {
        // The user config is rebuilt and installed before every login attempt, so the listeners
        // are set before the SDK connects.
        initTIMUserConfig()
        TIMManager.getInstance().login(identifier, sig, object : TIMCallBack {
            override fun onSuccess() {
                // These calls only touch the singletons. If MessageEvent does not exist yet,
                // creating it here registers it as the SDK message listener.
                PushUtil.getInstance()
                MessageEvent.instances
                setOffSettings()
                // imlogin records the outcome of the latest attempt: 1 after success, 0 after an
                // error.
                AppAppliction.appliction.preShare.putInt("imlogin",1)
                Log.i("json", "11")
            }

            override fun onError(code: Int, desc: String?) {
                AppAppliction.appliction.preShare.putInt("imlogin",0)
                Log.i("json", "00>>" + code + "<>" + desc)
            }
        })
    }

    fun getImLoginInfo() {
        ApiRepository.getInstance().getImLoginInfo(this, object : NetCall.ResponseListener {
            override fun onErr(url: String, data: ResponseData) {
                Log.i("onErr", "sdf")
            }

            override fun onResponse(url: String, data: ResponseData) {
                var entity = data.data as String?
                var parse = CommonJSONParser().parse(entity)
                // If the response cannot be parsed, nothing is stored and no login is tried.
                if (null == parse) {
                    return
                }

                var sdkAppID = (parse[("sdkAppID")].toString())
                var accountType = (parse[("accountType")].toString())
                var identifier = (parse[("identifier")].toString())
                var identifierNick = (parse[("identifierNick")].toString())
                var sig = (parse[("sig")].toString())

                // Credentials are persisted before logging in so that later reconnects in toLogins
                // can reuse them.
                AppAppliction.appliction.preShare.run {
                    putS("sdkAppID", sdkAppID).putS("accountType", accountType)
                        .putS("identifier", identifier).putS("identifierNick", identifierNick)
                        .putS("sig", sig).commit()
                }
                imLogin(identifier, sig)
            }

            override fun onFinish() {
            }
        })
    }

    fun imLoginOut() {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                AppLog.json("logout failed. code: $code errmsg: $desc")
            }

            override fun onSuccess() {
                AppLog.json("logout success")
                // Credentials are blanked only after the SDK confirms logout, so toLogins then
                // finds an empty identifier and sig and skips login. A failed logout leaves them
                // in place.
                AppAppliction.appliction.preShare.run {
                    putS("sdkAppID", "").putS("accountType", "").putS("identifier", "")
                        .putS("identifierNick", "").putS("sig", "")
                        .commit()
                }
            }
        })
    }

    fun setModifyProfile(info: SelfInfo) {
        val param = TIMFriendshipManager.ModifyUserProfileParam()
        // Both userName and head must be non-null, or the !! throws before any request is sent.
        param.setNickname(info.userName!!)
        param.setFaceUrl(info.head!!)
        TIMFriendshipManager.getInstance().modifyProfile(param, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                AppLog.json("modifyProfile failed: $code desc$desc")
            }

            override fun onSuccess() {
                AppLog.json("modifyProfile succ")

            }
        })
    }

    fun getUsersProfile(peer: String, userback: UsersProfileListener?) {
        // An empty peer skips the SDK call and answers the listener with null at once; otherwise
        // the peer is sent as a one-element list.
        if (!TextUtils.isEmpty(peer)) {
            val users = ArrayList<String>()
            users.add(peer)
            getUsersProfileList(users, userback)
        } else if (userback != null) {
            userback.userBack(null)
        }
    }

    fun getUsersProfileList(users: List<String>, userback: UsersProfileListener?) {
        TIMFriendshipManager.getInstance().getUsersProfile(users, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                AppLog.json("getUsersProfile failed: $code desc")
                userback?.userBack(null)
            }

            override fun onSuccess(result: List<TIMUserProfile>) {
                AppLog.json("getUsersProfile succ")
                var us: TIMUserProfile?
                try {
                    // Only the first profile is passed on. An empty result throws an index error,
                    // which is caught and turned into null. The listener therefore sees null for
                    // an SDK error, an empty result or an empty peer alike.
                    us = result[0]
                } catch (e: Exception) {
                    us = null
                }

                userback?.userBack(us)
            }
        })
    }

    fun setOffSettings() {
        val settings = TIMOfflinePushSettings()
        settings.setEnabled(true)
        settings.c2cMsgRemindSound = Uri.parse("android.resource://" + AppAppliction.appliction.packageName + "/" + R.raw.qb)
        settings.groupMsgRemindSound = Uri.parse("android.resource://" + AppAppliction.appliction.packageName + "/" + R.raw.qb)
        TIMManager.getInstance().setOfflinePushSettings(settings)
    }

    /**
     * Receives a single profile or null, as produced by getUsersProfileList.
     */
    interface UsersProfileListener {
        fun userBack(user: TIMUserProfile?)
    }

    companion object {
        private var manager: ImManager? = null
        @get:JvmName("imManagerGet") val imManager get() = getImManager()

        /**
         * Created on the first call and reused afterwards; the imManager property forwards here.
         */
        fun getImManager(): ImManager {
            if (manager == null) {
                manager = ImManager()
            }
            return manager!!
        }
    }
}
