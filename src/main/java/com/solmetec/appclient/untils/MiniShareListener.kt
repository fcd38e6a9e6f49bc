/*
 * Turns share results into SharesListener.shareBack calls with first code 3, a status (1 success,
 * 2 failure, 3 cancel, 4 app not installed) and a message. A null listener makes each callback a
 * no-op.
 */
package com.solmetec.appclient.untils

import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.shareutil.share.ShareListener

class MiniShareListener(private val listener: SharesListener?) : ShareListener() {
    override fun shareNotInstall() {
        if (null != listener) listener.shareBack(3,4,"你没有安装该应用")
    }

    override fun shareFailure(e: Exception?) {
        if (null != listener) listener.shareBack(3,2,"分享失败")
    }

    override fun shareCancel() {
        if (null != listener) listener.shareBack(3,3,"分享取消")
    }

    override fun shareSuccess() {
        if (null != listener) listener.shareBack(3,1,"分享成功")
    }
}
