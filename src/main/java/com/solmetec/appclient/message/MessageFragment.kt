/*
 * Shows the message center from two lists, otherList for notice rows and imList for chat rows.
 * Both go by reference into MessAdapter once, so each presenter callback through MessView changes
 * them in place and then only notifies the adapter. The presenter is attached in initView, asked
 * for both kinds on each refresh and detached in onDestroyView; ImConversation turns an IM SDK
 * conversation into the Conversation row the adapter draws.
 */
package com.solmetec.appclient.message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.MessAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.message.MessageFactory
import com.solmetec.appclient.net.ResponseData
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.ext.message.TIMConversationExt

/**
 * 消息中心: the four notice kinds with their unread counts, then the chat conversations, newest
 * first.
 */
class MessageFragment : CustomFragment(), MessView {

    private var presenter: IMessPresenter? = null
    private var mAdapter: MessAdapter? = null
    /**
     * Shared with MessAdapter by reference; it must be changed in place, never reassigned.
     */
    private val imList = ArrayList<Conversation>()
    private val otherList = ArrayList<MutableMap<String, Any>>()

    override fun getContentId(): Int {
        return R.layout.fragment_message
    }

    /**
     * The presenter is attached before super.initView runs, since onRefrshLoad later force-unwraps
     * it.
     */
    override fun initView() {
        setPresenter(MessPresenter())
        presenter!!.attached(this)
        super.initView()
    }

    override fun initData(savedInstanceState: android.os.Bundle?) {
        // Load-more is turned off; onRefrshLoad ignores its page arguments and refetches
        // everything.
        refrload!!.setIsLoadMore(false)
        val rv = requireView().findViewById<RecyclerView>(R.id.message_rv)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = MessAdapter(requireContext(), this, imList, otherList)
        rv.adapter = mAdapter
        super.initData(savedInstanceState)
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        presenter!!.getMessageInfo()
        presenter!!.getImMessageInfo()
    }

    override fun setPresenter(presenter: IMessPresenter) {
        this.presenter = presenter
    }

    /**
     * Cleared and refilled in place for the adapter; each row becomes a mutable copy of the
     * presenter's map.
     */
    override fun setMessinfo(list: ArrayList<Map<String, Any>>) {
        otherList.clear()
        for (item in list) {
            otherList.add(item.toMutableMap())
        }
        setData(otherList)
    }

    override fun setPageInfo(data: Any) {
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The newest message of a conversation, with its sender's profile: the conversation's row is
     * made or brought up to date, and the rows are sorted again.
     */
    override fun updateMessage(newMess: TIMMessage, user: TIMUserProfile?) {
        val conversation = newMess.conversation
        // Rows match on peer id; when none matches, a new row is built from the message's
        // conversation and added.
        var item = imList.find { it.getIdentify() == conversation.peer } as ImConversation?
        if (item == null) {
            item = ImConversation(conversation)
            imList.add(item)
        }
        item.lastMessage = newMess
        // A null user keeps any profile set earlier, so the row keeps its name and avatar.
        if (user != null) {
            item.profile = user
        }
        imList.sort()
        mAdapter?.notifyDataSetChanged()
    }

    override fun refresh() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun updateImList() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun toasted(mess: String) {
        toast(mess)
    }

    /**
     * A failed notice request shows its state like any failed request of the page.
     */
    override fun messEd(data: ResponseData) {
        onChanged(data)
    }

    fun deleteImMess(conv: Conversation) {
        // The SDK's local messages are deleted before the row leaves the shared list.
        conv.remove()
        imList.remove(conv)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        presenter?.detached()
        super.onDestroyView()
    }

    /**
     * One chat conversation; its name and avatar come from the peer's profile.
     */
    private class ImConversation(private val conversation: TIMConversation) : Conversation() {
        var lastMessage: TIMMessage? = null
        var profile: TIMUserProfile? = null

        /**
         * Type and peer are copied into the base Conversation fields once, at construction.
         */
        init {
            typeed = conversation.type
            identifyed = conversation.peer
        }

        override fun getName(): String {
            val nickName = profile?.nickName
            // The peer id stands in when no profile arrived or its nickname is empty.
            return if (nickName.isNullOrEmpty()) conversation.peer else nickName
        }

        override fun getAvatar(): String {
            return profile?.faceUrl ?: ""
        }

        override fun getLastMessageSummary(): CharSequence {
            // Empty until a message arrives, or when MessageFactory gives nothing for it.
            val message = lastMessage ?: return ""
            return MessageFactory.getMessage(message)?.summary ?: ""
        }

        override fun getLastMessageTime(): Long {
            return lastMessage?.timestamp() ?: 0L
        }

        override fun getUnreadNum(): Long {
            // Read from the SDK on each call, not cached.
            return TIMConversationExt(conversation).unreadMessageNum
        }

        override fun remove() {
            // With null callbacks, the results of deleting and of marking read are not observed.
            TIMConversationExt(conversation).deleteLocalMessage(null)
        }

        override fun readAllMessage() {
            TIMConversationExt(conversation).setReadMessage(null, null)
        }
    }
}
