/*
 * Fetches update details for the installed version name through the repository and stores them in
 * Apps: the response's data as a string for the getUpdateMsg URL, or an empty string on any error.
 */
package com.solmetec.appclient.splash

import android.app.Application
import com.solmetec.appclient.Apps
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.until.ToolUntil
import com.solmetec.appclient.constance.ConstanceParent

class SplashViewModel(context: Application) : BaseViewModel(context) {
    fun getVersionInfo() {
        val localVersion = ToolUntil.getVersionName(context!!.applicationContext)
        repository!!.getVsersionInfo(localVersion, this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        // Responses for other URLs reaching this view model are ignored.
        if (url == "${ConstanceParent.BASE_URL}/client/version/getUpdateMsg") {
            //保存版本信息
            val apkInfo = "" + data.data
            Apps.setVsersioninfo(apkInfo)
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        Apps.setVsersioninfo("")
    }
}
