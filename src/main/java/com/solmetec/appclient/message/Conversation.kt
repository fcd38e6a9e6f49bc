package com.solmetec.appclient.message

import com.tencent.imsdk.TIMConversationType

/**
 * Conversations sort newest first by last message time; two are equal only if both id and type
 * match.
 */
abstract class Conversation: Comparable<Any> {

    protected var typeed: TIMConversationType? = null // 会话类型：单聊 or 群聊
    protected var nameed: String? = null                 // 会话名称
    protected var identifyed: String? = null             // 会话 id


    /**
     * 获取会话 id
     */
    fun getIdentify(): String?{
        return identifyed
    }

    /**
     * 获取会话名称
     */
    abstract fun getName(): String

    /**
     * 获取会话头像
     */
    abstract fun getAvatar(): String

    /**
     * 获取最后一条消息摘要
     */
    abstract fun getLastMessageSummary(): CharSequence

    /**
     * 获取最后一条消息的时间
     */
    abstract fun getLastMessageTime(): Long

    /**
     * 获取未读消息个数
     */
    abstract fun getUnreadNum(): Long

    /**
     * 删除会话本地缓存
     */
    abstract fun remove()

    /**
     * 读取所有消息
     */
    abstract fun readAllMessage()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class must match exactly, so two different subclasses are never equal even
        // with the same id and type.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as Conversation?
        return identifyed == that!!.identifyed &&
                typeed == that.typeed
    }

    /**
     * Hashes the same two fields equals compares, so equal conversations hash alike.
     */
    override fun hashCode(): Int {
        var result = identifyed!!.hashCode()
        result = 31 * result + typeed!!.hashCode()
        return result
    }

    @Throws(ClassCastException::class)
    override fun compareTo(another: Any): Int {
        if (another !is Conversation) {
            throw ClassCastException()
        }
        // The subtraction is reversed so that newer sorts first: this at 200 and another at 100
        // gives a gap of -100, so the result is -1 and this comes first.
        val timeGap = another.getLastMessageTime() - getLastMessageTime()
        return if (timeGap > 0) {
            1
        } else if (timeGap < 0) {
            -1
        } else {
            0
        }
    }


}
