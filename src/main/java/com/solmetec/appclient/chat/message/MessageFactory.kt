package com.solmetec.appclient.chat.message

import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage

/**
 * 消息工厂: the app's message for a TIMMessage, chosen by its first element; null for kinds the
 * app does not show.
 */
object MessageFactory {

    @JvmStatic
    fun getMessage(message: TIMMessage): ChatMessage? {
        if (message.elementCount == 0) return null
        return when (message.getElement(0).type) {
            TIMElemType.Text -> TextMessage(message)
            TIMElemType.Image -> ImageMessage(message)
            TIMElemType.File -> FileMessage(message)
            TIMElemType.Custom -> CustomsMessage(message)
            else -> null
        }
    }
}
