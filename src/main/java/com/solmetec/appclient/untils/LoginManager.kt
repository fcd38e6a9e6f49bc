/*
 * Keeps one login-state holder for the app. getInstance builds it on the first call, and later
 * calls return it and ignore their context. Its fields keep their empty defaults until dealData
 * copies the stored values in.
 */
package com.solmetec.appclient.untils

import android.content.Context
import android.util.Log
import com.solmetec.applib.AppAppliction

/**
 * The login state that LoginFragment stores in the preferences ("islogin", "token", "code",
 * "phone"); dealData reads it again.
 */
class LoginManager private constructor(val context: Context?) {
    var isLogin = false
    var token = ""
    var userCode = ""
    var phone = ""

    /**
     * Call this again after login or logout; nothing refreshes the fields by itself.
     */
    fun dealData() {
        val pre = AppAppliction.appliction.preShare
        isLogin = AppUntil.isLogin()
        token = pre.getString("token", "")
        userCode = pre.getString("code", "")
        phone = pre.getString("phone", "")
        Log.i("LoginManager", "isLogin=$isLogin code=$userCode phone=$phone")
    }

    companion object {
        private var instance: LoginManager? = null

        fun getInstance(context: Context?): LoginManager =
            instance ?: LoginManager(context?.applicationContext).also { instance = it }
    }
}
