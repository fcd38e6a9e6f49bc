/*
 * Wraps a text message. The sending constructor makes a one-element message. Both the bubble and
 * the summary join the text of all the text elements through the companion getString, which also
 * accepts a draft's element list.
 */
package com.solmetec.appclient.chat.message

import android.content.Context
import android.widget.TextView

import com.solmetec.appclient.chat.ChatAdapter
import com.solmetec.appclient.chat.ChatContract
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/**
 * 文本消息
 */
class TextMessage : ChatMessage {

    constructor(message: TIMMessage) {
        this.message = message
    }

    constructor(text: CharSequence) {
        val elem = TIMTextElem()
        // toString keeps only the characters, so any spans on the CharSequence are dropped.
        elem.text = text.toString()
        message = TIMMessage()
        message!!.addElement(elem)
    }

    override fun showMessage(viewHolder: ChatAdapter.ViewHolder, context: Context, presenter: ChatContract.ChatPresenters?) {
        clearView(viewHolder)
        if (checkRevoke(viewHolder)) return
        val tv = TextView(context)
        tv.text = getString(elems(), context)
        getBubbleView(viewHolder)!!.addView(tv)
        showStatus(viewHolder, presenter!!)
    }

    private fun elems(): List<TIMElem> {
        // Copies the elements into a list so that getString reads a message and a draft the same
        // way.
        val list = ArrayList<TIMElem>()
        for (i in 0 until message!!.elementCount) {
            list.add(message!!.getElement(i))
        }
        return list
    }

    override val summary: String
        get() = getString(elems(), null).toString()

    override fun save() {
    }

    companion object {
        /**
         * The text of a message's (or draft's) text elements, joined.
         */
        fun getString(elems: List<TIMElem>, context: Context?): CharSequence {
            val text = StringBuilder()
            for (elem in elems) {
                // Non-text elements are skipped and no separator is added; for example, text "hi",
                // an image, then text "there" gives "hithere".
                if (elem.type == TIMElemType.Text) {
                    text.append((elem as TIMTextElem).text)
                }
            }
            return text
        }
    }
}
