/*
 * Binds one SDK conversation to a ChatView. The conversation is looked up from the peer id and
 * type when the presenter is built. start registers with the MessageEvent and RefreshEvent
 * observables, loads the newest page and restores any draft, and stop unregisters, so update
 * reaches the view only between the two. Every SDK and network result comes back through a
 * callback that calls the view. All three kinds of send share one callback shape that hands the
 * original message back on failure. Store lookups and consult records go through ApiRepository,
 * with this presenter passed along.
 */
package com.solmetec.appclient.chat

import android.content.Context

import com.solmetec.appclient.chat.message.CustomsMessage
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.applib.parse.CommonJSONParser
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageLocator
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

/**
 * The chat with one peer: loads its history 20 messages at a time, sends, keeps the draft, and
 * passes the peer's new and revoked messages to the view while started.
 */
class ChatPresenter(
    view: ChatContract.ChatView,
    context: Context,
    private val identify: String,
    private val type: TIMConversationType
) : ChatContract.ChatPresenters(view, context), Observer {

    /**
     * Fetched once during construction; every later call in this class works on this same
     * conversation object.
     */
    private val conversation: TIMConversation = TIMManager.getInstance().getConversation(type, identify)
    /**
     * Wraps the same conversation to give it history paging, draft, revoke and read-state calls.
     */
    private val conversationExt = TIMConversationExt(conversation)

    override fun start() {
        // Registering before the first load means a message that arrives during the load still
        // reaches update. The instances are force-unwrapped, so start throws if either event
        // singleton is null.
        MessageEvent.instances!!.addObserver(this)
        RefreshEvent.getInstances()!!.addObserver(this)
        // A null anchor asks for the newest page.
        loadMessages(null)
        if (conversationExt.hasDraft()) {
            view.showDraft(conversationExt.draft)
        }
    }

    override fun stop() {
        // Without this, the singletons would keep calling update on a presenter whose view has
        // gone.
        MessageEvent.instances!!.deleteObserver(this)
        RefreshEvent.getInstances()!!.deleteObserver(this)
    }

    override fun getMessage(message: TIMMessage?) {
        // Paging: the view passes the oldest message it holds, and the next page is the 20 before
        // it.
        loadMessages(message)
    }

    /**
     * The 20 messages before last, or the newest 20 when last is null.
     */
    private fun loadMessages(last: TIMMessage?) {
        // On error only a toast is shown, and the view's list stays as it was.
        conversationExt.getMessage(20, last, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) {
                view.showToast(desc)
            }

            override fun onSuccess(messages: List<TIMMessage>) {
                view.showMessage(messages)
            }
        })
    }

    override fun sendMessage(message: TIMMessage) {
        conversation.sendMessage(message, sendCallBack(message))
    }

    override fun sendOnlineMessage(message: TIMMessage) {
        conversation.sendOnlineMessage(message, sendCallBack(message))
    }

    /**
     * A resend is the same call as a first send, and its callback carries the same message object
     * back to the view.
     */
    override fun reSendMessage(message: TIMMessage) {
        conversation.sendMessage(message, sendCallBack(message))
    }

    /**
     * Each send gets its own callback that captures the message, so on failure the view learns
     * which message failed.
     */
    private fun sendCallBack(message: TIMMessage) = object : TIMValueCallBack<TIMMessage> {
        override fun onError(code: Int, desc: String) {
            view.onSendMessageFail(code, desc, message)
        }

        override fun onSuccess(msg: TIMMessage) {
            view.onSendMessageSuccess(msg)
        }
    }

    /**
     * The message's elements become the conversation's draft; null clears it.
     */
    override fun saveDraft(message: TIMMessage?) {
        if (message == null) {
            // Null clears any stored draft.
            conversationExt.setDraft(null)
            return
        }
        val draft = TIMMessageDraft()
        // All elements are copied in order; for example, a message of text, image and text becomes
        // a three-element draft.
        for (i in 0 until message.elementCount) {
            draft.addElem(message.getElement(i))
        }
        conversationExt.setDraft(draft)
    }

    override fun revokeMessage(message: TIMMessage) {
        conversationExt.revokeMessage(message, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                view.showToast(desc)
            }

            override fun onSuccess() {
            }
        })
    }

    override fun readMessages() {
        // Called after each incoming message is shown, so messages that arrive while the chat is
        // open are marked read at once.
        conversationExt.setReadMessage(null, null)
    }

    override fun getType(): TIMConversationType? {
        return conversation.type
    }

    override fun clickToShop(jsonObjInfo: JSONObject, customsMessage: CustomsMessage) {
        view.clickToShop(jsonObjInfo, customsMessage)
    }

    override fun getShopInfo(shopId: String) {
        ApiRepository.getInstance().getStoreInfo(shopId, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The payload is turned into a string and parsed generically before the view gets
                // it.
                view.setStoreInfo(CommonJSONParser().parse("" + data.getData<Any?>()))
            }

            // Errors and completion are ignored, so a failed lookup leaves the view's store info
            // as it was.
            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    override fun addShopConsultingRecord(shopId: String) {
        // The result is not used: every outcome of the request is ignored.
        ApiRepository.getInstance().addShopConsultRecode(shopId, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * New messages of this conversation are shown, a revoked one is marked, and an SDK refresh
     * reloads the history.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable is MessageEvent) {
            if (data is TIMMessage) {
                // Events from every conversation arrive here, and a message is shown only when
                // both peer and type match. For example, a group message from a group whose id
                // equals this peer id is skipped in a private chat.
                if (data.conversation.peer == identify && data.conversation.type == type) {
                    view.showMessage(data)
                    readMessages()
                }
            } else if (data is TIMMessageLocator) {
                // A revoke locator is passed on without the peer check, so the view must match it
                // against its own messages.
                view.showRevokeMessage(data)
            }
        } else if (observable is RefreshEvent) {
            // The list is cleared first so that the reloaded newest page does not duplicate
            // messages already shown.
            view.clearAllMessage()
            loadMessages(null)
        }
    }
}
