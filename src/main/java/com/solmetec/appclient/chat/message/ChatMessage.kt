/*
 * Abstract base for chat messages that wraps a TIMMessage and supplies the row rendering shared by
 * subclasses, which implement showMessage, summary and save. getBubbleView sets the avatar, time
 * header, description and which side is visible, then returns the bubble layout for the subclass
 * to fill. clearView empties that bubble, and checkRevoke replaces the row for revoked messages.
 * setHasTime decides the time header and must run before rendering. Almost every member
 * dereferences message with !!, so message must be set first.
 */
package com.solmetec.appclient.chat.message

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.chat.ChatAdapter
import com.solmetec.appclient.chat.ChatContract
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.TimeUntil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.ext.message.TIMMessageExt

/**
 * 基础消息类定义
 */
abstract class ChatMessage {
        private var isSelf = false

        protected val TAG = "Message"

        /**
         * 消息对应的TIMMessage
         */
        var message: TIMMessage? = null

        /**
         * 是否显示时间
         */
        var hasTime = false

        /**
         * Optional extra text that showDesc places under the right-hand bubble; null or empty
         * hides it.
         */
        var desc: String? = null

        /**
         * 展示消息界面
         * @param viewHolder 界面viewholder
         * @param context 显示的context
         */
        abstract fun showMessage(viewHolder: ChatAdapter.ViewHolder, context: Context, presenter: ChatContract.ChatPresenters?)

        fun isSelf(): Boolean {
                return isSelf
        }

        /**
         * 获取消息摘要
         * @return
         */
        abstract val summary: String

        /**
         * 保存消息
         */
        abstract fun save()

        /**
         * 消息撤回时的摘要
         * @return
         */
        val revokeSummary: String?
                get() = if (message!!.status() === TIMMessageStatus.HasRevoked) {
                        // For sender u1 this yields "u1撤回了一条消息". Any status other than HasRevoked
                        // yields null.
                        sender + "撤回了一条消息"
                } else {
                        null
                }

        val isSendFail: Boolean
                get() = if (message!!.status() === TIMMessageStatus.SendFail) {
                        true
                } else {
                        false
                }

        /**
         * Unlike the other members, this tolerates a missing message and then reports it as the
         * user's own.
         */
        fun isSelfed(): Boolean {
                return if (message == null) {
                        true
                } else message!!.isSelf()
        }

        val sender: String
                get() = if (message!!.getSender() == null) {
                        ""
                } else {
                        message!!.getSender()
                }

        fun showHeadName(viewHolder: ChatAdapter.ViewHolder) {
                if (message!!.isSelf()) {
                        val preferences =
                                AppAppliction.appliction.preShare
                        // The user's own avatar comes from the stored "head" preference, with
                        // default_head passed to the loader as the fallback image.
                        var uimage = preferences.getString("head", "")
                        SimpleLoader.loadImage(viewHolder.getRightAvatar(),uimage,R.mipmap.default_head)
                } else {
                        // Other senders' avatars use the URL held by the view holder, not data
                        // from the message.
                        val url = viewHolder.getUrls()
                        SimpleLoader.loadImage(viewHolder.getLeftAvatar(), url,R.mipmap.default_head)
                }
        }

        fun getTime(longTime: Long): String {
                // The timestamp is in seconds, so it is multiplied by 1000 before formatting; for
                // example, 90 becomes 90000 ms.
                var dateStr = TimeUntil.getYmdhms(longTime * 1000)
                val isNow = AppUntil.isNow(dateStr)
                val nowYear = AppUntil.isNowYear(dateStr)
                // Today's messages keep the text from index 10 on, prefixed with 今天. Messages from
                // the current year drop the first five characters. Older ones keep the full
                // string.
                if (isNow) {
                        dateStr = "今天" + dateStr.substring(10)
                }else if (nowYear){
                        dateStr =""+ dateStr.substring(5)
                }
                return dateStr
        }

        /**
         * 返回内容的界面
         * @param viewHolder viewHolder
         * @return View
         */
        fun getBubbleView(viewHolder: ChatAdapter.ViewHolder): LinearLayout? {
                showHeadName(viewHolder)
                // The time header shares the system-message view, which checkRevoke later reuses
                // for the revoke text.
                viewHolder.getSystemMessage()!!.setVisibility(if (hasTime) View.VISIBLE else View.GONE)
                viewHolder.getSystemMessage()!!.setText(getTime(message!!.timestamp()))
                showDesc(viewHolder)
                // Own messages use the right panel and outgoing background, others the left. The
                // returned layout is the bubble the subclass fills.
                if (message!!.isSelf()) {
                        viewHolder.getLeftPanel()!!.setVisibility(View.GONE)
                        viewHolder.getRightPanel()!!.setVisibility(View.VISIBLE)
                        viewHolder.getRightMessage()!!.setBackgroundResource(R.drawable.chat_to_bg_normal)
                        return viewHolder.getRightMessage()
                } else {
                        viewHolder.getLeftPanel()!!.setVisibility(View.VISIBLE)
                        viewHolder.getRightPanel()!!.setVisibility(View.GONE)
                        viewHolder.getLeftMessage()!!.setBackgroundResource(R.drawable.chat_from_bg_normal)
                        return viewHolder.getLeftMessage()
                }
        }

        fun showStatus(viewHolder: ChatAdapter.ViewHolder, presenter: ChatContract.ChatPresenters) {
                // Tapping the error icon resends this message through the presenter, with double
                // taps ignored.
                viewHolder.getError()!!.onNoDoubleClick{
                        presenter.reSendMessage(message!!)
                }
                when (message!!.status()) {
                        TIMMessageStatus.Sending -> {
                                viewHolder.getError()!!.setVisibility(View.GONE)
                                viewHolder.getSending()!!.setVisibility(View.VISIBLE)
                        }
                        TIMMessageStatus.SendSucc -> {
                                viewHolder.getError()!!.setVisibility(View.GONE)
                                viewHolder.getSending()!!.setVisibility(View.GONE)
                        }
                        TIMMessageStatus.SendFail -> {
                                viewHolder.getError()!!.setVisibility(View.VISIBLE)
                                viewHolder.getSending()!!.setVisibility(View.GONE)

                                // A failed send also hides the left panel. Statuses other than
                                // these three leave both views as they were.
                                viewHolder.getLeftPanel()!!.setVisibility(View.GONE)
                        }
                        else -> {
                        }
                }
        }

        /**
         * 删除消息
         */
        fun remove(): Boolean {
                // Deletes the message through the SDK extension and returns its result.
                return TIMMessageExt(message!!).remove()
        }

        /**
         * The parameter is the previous message; when there is none, the header is always shown.
         */
        fun setHasTime(message: TIMMessage?) {
                //如果和上一条消息间隔时间大于5分钟则显示

                if (message == null) {
                        hasTime = true
                        return
                }
                // Timestamps are in seconds, so 300 is five minutes. 1000 against 650 gives 350
                // and shows the time; 1000 against 800 gives 200 and hides it.
                hasTime = this.message!!.timestamp() - message.timestamp() > 300
        }

        protected fun clearView(viewHolder: ChatAdapter.ViewHolder) {
                // Each getBubbleView call re-applies the avatar, header and panels before
                // returning the bubble, so both lines repeat that work on the same layout.
                getBubbleView(viewHolder)!!.removeAllViews()
                getBubbleView(viewHolder)!!.setOnClickListener(null)
        }


        /**
         * 判断消息是否已经撤回，若撤回则将界面显示为消息撤回消息
         * @param viewHolder 界面viewholder
         */
        internal fun checkRevoke(viewHolder: ChatAdapter.ViewHolder): Boolean {
                // Returns true so the caller can stop rendering. The row then shows only this
                // message's summary in the system line, with both bubbles hidden.
                return if (message!!.status() === TIMMessageStatus.HasRevoked) {
                        viewHolder.getLeftPanel()!!.setVisibility(View.GONE)
                        viewHolder.getRightPanel()!!.setVisibility(View.GONE)
                        viewHolder.getSystemMessage()!!.setVisibility(View.VISIBLE)
                        viewHolder.getSystemMessage()!!.setText(summary)
                        true
                } else {
                        false
                }
        }

        private fun showDesc(viewHolder: ChatAdapter.ViewHolder) {
                // Only the right-side description view is used, whoever the sender is.
                if (desc != null && desc != "") {
                        viewHolder.getRightDesc()!!.setVisibility(View.VISIBLE)
                        viewHolder.getRightDesc()!!.setText(desc)
                } else {
                        viewHolder.getRightDesc()!!.setVisibility(View.GONE)
                }
        }
}
