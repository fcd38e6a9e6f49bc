/*
 * Reacts to package install, replace and removal broadcasts. Install and replace both reset the
 * "isUsed" flag to false through the application's preShare and log the package name; removal only
 * logs it.
 */
package com.solmetec.appclient.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.solmetec.applib.AppAppliction

class AppInstallReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("json",intent.action+"")
        val pm=context.packageManager
        if (intent.action == Intent.ACTION_PACKAGE_ADDED) { //接收安装广播
            // Package broadcasts carry a package: URI, so its scheme-specific part is the bare
            // package name.
            val packageName=intent.data!!.schemeSpecificPart
            val sp= AppAppliction.appliction.preShare
            sp.putBoolean("isUsed",false)
            Log.i("json","安装成功"+packageName)
        }
        if (intent.action == Intent.ACTION_PACKAGE_REMOVED) { //接收卸载广播
            val packageName=intent.data!!.schemeSpecificPart
            Log.i("json","卸载成功"+packageName)
        }
        if (intent.action == Intent.ACTION_PACKAGE_REPLACED) { //接收替换广播
            val packageName=intent.data!!.schemeSpecificPart
            val sp= AppAppliction.appliction.preShare
            sp.putBoolean("isUsed",false)
            Log.i("json","替换成功"+packageName)
        }
    }
}
