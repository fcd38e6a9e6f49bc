/*
 * Handles a rejected login token at most once per five-second window: clears the stored token and
 * login flag, logs out of chat and opens the login screen.
 */
package com.solmetec.appclient.untils

import android.app.Activity
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.AppManager

class TokenDeal private constructor() {
    companion object {
        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var instance: TokenDeal? = null
        fun getInstance(): TokenDeal? {
            if (instance == null) {
                instance = TokenDeal()
            }
            return instance
        }
    }

    private var lastClickTime: Long = 0
    private val minDealTime = 5000
    fun onTokenErr() {
        var curClickTime = System.currentTimeMillis()
        // A call within 5000 ms of the last handled one is dropped: handled at t, ignored at
        // t+3000, handled at t+6000.
        if (curClickTime - lastClickTime > minDealTime) {
            this.lastClickTime = curClickTime
            dealTokenErr()
        }
    }

    private fun dealTokenErr() {
        var appliction = AppAppliction.appliction
        appliction.preShare.putString("token", "")
        appliction.preShare.putString("islogin", "0")
        ImManager.imManager.imLoginOut()
        var activity: Activity? = AppManager.get().currentActivity()
        // With no current activity, the login state is still cleared but no login screen opens.
        activity?.let {
            LoginActivity.toLogin(it)
        }
    }
}
