// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMConversation (the served 5.x SDK lacks members the code calls and loads
// native libraries): the logged-in user's conversation with one peer (a user, or a group id).
package com.tencent.imsdk;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message here and, for C2C, with the peer (see ImService.send). */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        ImService.send(this, msg, true, cb);
    }

    /** Passes the message to the peer only while the peer is online (logged in here); never stored. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        ImService.send(this, msg, false, cb);
    }
}
