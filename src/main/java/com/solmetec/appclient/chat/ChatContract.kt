/*
 * Defines the contract between the chat screen and its presenter. ChatView declares the display
 * and input actions the screen exposes. ChatPresenters holds that view and a Context, and declares
 * the message, draft, revoke, read and shop operations that a concrete presenter must implement.
 */
package com.solmetec.appclient.chat

import android.content.Context

import com.solmetec.appclient.chat.message.CustomsMessage
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageLocator

import org.json.JSONObject

interface ChatContract {

    interface ChatView {

        fun showMessage(messages: List<TIMMessage>)

        fun showToast(string: String)

        fun sendText()

        fun videoAction()

        fun startSendVoice()

        fun sendFile()

        fun sendImage()

        fun sendPhoto()

        fun sendVideo(path: String)

        fun onSendMessageSuccess(message: TIMMessage)

        fun onSendMessageFail(code: Int, desc: String, message: TIMMessage)

        fun showDraft(draft: TIMMessageDraft)

        fun showRevokeMessage(locator: TIMMessageLocator)

        /**
         * This nullable single-message overload sits alongside the list version above.
         */
        fun showMessage(message: TIMMessage?)

        fun clearAllMessage()

        fun endSendVoice()

        fun cancelSendVoice()

        fun sending()

        /**
         * Unlike the presenter's clickToShop, this accepts a null JSONObject, so a view that
         * forwards to the presenter must deal with null first.
         */
        fun clickToShop(jsonObjInfo: JSONObject?, customsMessage: CustomsMessage)

        fun setStoreInfo(data: Map<String, Any>)

    }

    /**
     * view and context are public var properties, so a presenter's target can be reassigned after
     * construction.
     */
    abstract class ChatPresenters(var view: ChatView, var context: Context) {

        abstract fun start()

        abstract fun stop()

        abstract fun getMessage(message: TIMMessage?)

        abstract fun sendMessage(message: TIMMessage)

        abstract fun sendOnlineMessage(message: TIMMessage)

        abstract fun saveDraft(message: TIMMessage?)

        abstract fun revokeMessage(message: TIMMessage)

        abstract fun reSendMessage(message: TIMMessage)

        abstract fun readMessages()

        abstract fun getType(): TIMConversationType?
        abstract fun clickToShop(jsonObjInfo: JSONObject, customsMessage: CustomsMessage)

        abstract fun getShopInfo(shopId: String)

        abstract fun addShopConsultingRecord(shopId: String)

    }
}
