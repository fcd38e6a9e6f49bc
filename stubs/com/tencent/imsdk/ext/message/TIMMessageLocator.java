// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMMessageLocator (the served 5.x SDK lacks members the code calls
// and loads native libraries): points at one message: conversation type, conversation id, message id.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMMessageLocator {
    private final TIMConversationType conversationType;
    private final String conversationId;
    private final long msgUniqueId;

    public TIMMessageLocator(TIMConversationType conversationType, String conversationId, long msgUniqueId) {
        this.conversationType = conversationType;
        this.conversationId = conversationId;
        this.msgUniqueId = msgUniqueId;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }
}
