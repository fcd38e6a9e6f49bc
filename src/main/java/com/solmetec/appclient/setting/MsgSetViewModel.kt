/*
 * Clears the user's messages in two places. First it sends a server request through the
 * repository, whose reply arrives in onResponse matched by URL. Then it deletes the local history
 * of every IM conversation.
 */
package com.solmetec.appclient.setting

import android.app.Application

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import com.solmetec.appclient.constance.ConstanceParent

class MsgSetViewModel(context: Application) : BaseViewModel(context) {

    fun clearMessInfo() {
        //清除服务器消息
        clearWebMess()
        //清除本地消息
        clearImMess()
    }

    private fun clearImMess() {
        val instance = TIMManagerExt.getInstance()
        val list = instance.conversationList
        // If the SDK returns no conversation list, local clearing is skipped entirely.
        list?.let {
            for (conv in list) {
                // Each conversation is wrapped and cleared independently, so a failure in one does
                // not stop the others.
                val conExt = TIMConversationExt(conv)
                conExt.deleteLocalMessage(object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {

                    }

                    override fun onSuccess() {

                    }

                })
            }
        }
    }

    private fun clearWebMess() {
        repository!!.clearWebMess(this)
    }

    override fun onResponse(url: String, data: ResponseData) {
        // Only the delete-all-messages endpoint is handled, and its server message is shown as a
        // toast; replies from other URLs are ignored here.
        when (url) {
            "${ConstanceParent.BASE_URL}/app/client/massage/deleteMyAllMsg" -> {
                toast(data.mess)
            }

        }
    }


}
