/*
 * Logs each share outcome with AppLog.json and reports it through CallBackListener.callBack with
 * code 5, a status (1 success, 2 failure, 3 cancel, 4 not installed), the message and null.
 */
package com.solmetec.appclient.untils

import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.shareutil.share.ShareListener
import com.solmetec.applib.until.AppLog

class ToShareListener(private val listener: CallBackListener) : ShareListener() {
    override fun shareNotInstall() {
        AppLog.json("你没有安装该应用")
        listener.callBack(5L, 4L, "你没有安装该应用", null)
    }

    override fun shareFailure(e: Exception?) {
        // The log appends the exception's message, so e must be non-null here.
        AppLog.json("分享失败" + e!!.message)
        listener.callBack(5L, 2L, "分享失败", null)
    }

    override fun shareCancel() {
        AppLog.json("分享取消")
        listener.callBack(5L, 3L, "分享取消", null)
    }

    override fun shareSuccess() {
        AppLog.json("分享成功")
        listener.callBack(5L, 1L, "分享成功", null)
    }
}
