// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMMessageExt (the served 5.x SDK lacks members the code calls
// and loads native libraries): what can be done to one message: remove it, match it to a locator.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImService;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    /** Deletes the message from its conversation; false when it is not stored there. */
    public boolean remove() {
        return ImService.remove(msg);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        // a message keeps its id on both sides, so the id and the conversation type tell it
        TIMConversation conv = msg.getConversation();
        return locator != null && conv != null && locator.getMsgUniqueId() == msg.getMsgUniqueId()
                && locator.getConversationType() == conv.getType();
    }
}
