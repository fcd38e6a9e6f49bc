/*
 * Wraps a file message. It is built either around a received TIMMessage or from a local path, and
 * it is drawn as its file name in the bubble.
 */
package com.solmetec.appclient.chat.message

import android.content.Context
import android.widget.TextView

import com.solmetec.appclient.chat.ChatAdapter
import com.solmetec.appclient.chat.ChatContract
import com.tencent.imsdk.TIMFileElem
import com.tencent.imsdk.TIMMessage
import java.io.File

/**
 * 文件消息
 */
class FileMessage : ChatMessage {

    constructor(message: TIMMessage) {
        this.message = message
    }

    constructor(filePath: String) {
        val elem = TIMFileElem()
        elem.path = filePath
        // Only the last path segment becomes the name; for example, /sdcard/a/report.pdf gives
        // report.pdf.
        elem.fileName = File(filePath).name
        message = TIMMessage()
        message!!.addElement(elem)
    }

    override fun showMessage(viewHolder: ChatAdapter.ViewHolder, context: Context, presenter: ChatContract.ChatPresenters?) {
        clearView(viewHolder)
        if (checkRevoke(viewHolder)) return
        val tv = TextView(context)
        // The cast holds only when the first element is a file element, which is how
        // MessageFactory picks this class.
        tv.text = (message!!.getElement(0) as TIMFileElem).fileName
        getBubbleView(viewHolder)!!.addView(tv)
        showStatus(viewHolder, presenter!!)
    }

    override val summary: String
        get() = "[文件]"

    override fun save() {
    }
}
