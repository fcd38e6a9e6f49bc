// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMMessage (the served 5.x SDK lacks members the code calls and loads
// native libraries): one message: its elements, and once sent its sender, conversation, time (s) and id.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    TIMConversation conversation;
    long timestamp = System.currentTimeMillis() / 1000;
    long uniqueId;
    boolean self = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    /** @return 0 when added */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }
}
