/*
 * Takes update information that is already in hand as a JSON string and shows the library's update
 * dialog when that data reports a new version. processData passes the string to parseJson, which
 * maps the server fields onto an UpdateAppBean, and the manager then calls either hasNewApp or
 * noNewApp. The caller's listener receives the dialog's events.
 */
package com.solmetec.appclient.update

import android.app.Activity

import com.solmetec.appclient.R
import com.solmetec.applib.upgrade.AppConstants
import com.solmetec.applib.upgrade.AppHttpManager
import com.solmetec.applib.upgrade.IUpdateDialogFragmentListener
import com.solmetec.applib.upgrade.OkGoUpdateHttpUtil
import com.solmetec.applib.upgrade.UpdateAppBean
import com.solmetec.applib.upgrade.UpdateAppManager
import com.solmetec.applib.upgrade.UpdateCallback

import org.json.JSONObject

class ApkDownUntil {


    /**
     * 自定义的检查更新界面
     */
    fun toUpdate(
        context: Activity,
        jsonStr: String,
        listener: IUpdateDialogFragmentListener
    ) {
        // Activity, target path, HTTP manager and top image are all configured before build(), and
        // processData then runs the callback against jsonStr.
        UpdateAppManager.Builder()
            .setActivity(context)
            .setUpdateUrl("随便写")
            .setTargetPath(AppConstants.NEW_PATH)
            //使用自定义版本更新
            .setHttpManager(OkGoUpdateHttpUtil() as AppHttpManager?)
            .setTopPic(R.mipmap.lib_update_app_top_bg)
            .setUpdateDialogFragmentListener(listener)
            .build()
            .processData(jsonStr, object : UpdateCallback() {

                override fun parseJson(json: String): UpdateAppBean {
                    return parseJsonStr(json)
                }


                override fun hasNewApp(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager) {
                    // Only a reported update leads to a visible dialog, because noNewApp, onBefore
                    // and onAfter are left empty.
                    updateAppManager.showDialogFragment()
                }

                /**
                 * 网络请求之前
                 */
                override fun onBefore() {}
                /**
                 * 网路请求之后
                 */
                override fun onAfter() {}

                override fun noNewApp(error: String) {}
            })
    }


    /**
     * optString and optBoolean turn missing keys into empty strings or false, so a sparse object
     * still produces a bean.
     */
    private fun parseJsonStr(json: String): UpdateAppBean {
        val updateAppBean = UpdateAppBean()
        //以下字段跟服务器对应，按需返回
        try {
            val `object` = JSONObject(json)
            val version = `object`.optString("version")
            val update = `object`.optBoolean("update")
            val allAPKUrl = `object`.optString("allAPKUrl")
            val INAPKUrl = `object`.optString("incrementalAPKUrl")
            val isPath = `object`.optBoolean("incrementalUpdate")
            val des = `object`.optString("updateDescription")
            val md5 = `object`.optString("md5File")
            val force = `object`.optBoolean("forceUpdate")
            val url: String
            // For example, {"incrementalUpdate":true} takes the download link from
            // incrementalAPKUrl, while a false or missing flag uses allAPKUrl.
            if (isPath) url = INAPKUrl else url = allAPKUrl
            // The bean stores the update flag as the text "Yes" or "No", not as a boolean.
            val isUpdate: String?
            if (update) isUpdate = "Yes" else isUpdate = "No"
            // The raw response is kept on the bean next to the parsed fields.
            updateAppBean.originRes = json
            updateAppBean
                .setUpdate(isUpdate)
                .setNewVersion(version)
                .setApkFileUrl(url)
                .setUpdateLog(des)
                .setConstraint(force)
                .setNewMd5(md5)
                .setDelta(isPath)
        } catch (e: Exception) {
            // Malformed JSON is only logged, and the bean keeps its defaults because the setters
            // run only after parsing succeeds.
            e.printStackTrace()
        }
        return updateAppBean
    }
}
