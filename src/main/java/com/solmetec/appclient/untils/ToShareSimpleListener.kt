/*
 * Reports share outcomes exactly like ToShareListener: it logs each one and calls callBack with
 * code 5, status 1 to 4, the message and null. The difference is that the failure log leaves out
 * the exception, so a null e is accepted.
 */
package com.solmetec.appclient.untils

import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.shareutil.share.ShareListener
import com.solmetec.applib.until.AppLog

class ToShareSimpleListener(private val listener: CallBackListener) : ShareListener() {
    override fun shareNotInstall() {
        AppLog.json("你没有安装该应用")
        listener.callBack(5L, 4L, "你没有安装该应用", null)
    }

    override fun shareFailure(e: Exception?) {
        AppLog.json("分享失败")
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
