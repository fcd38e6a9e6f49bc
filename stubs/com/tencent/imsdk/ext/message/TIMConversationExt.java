// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMConversationExt (the served 5.x SDK lacks members the code calls
// and loads native libraries): reading, counting, clearing, drafts and revoking in one conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages before lastMsg (from the latest when null), latest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        ImService.messages(conversation, count, lastMsg, cb);
    }

    /** As getMessage: the in-memory store is both the server and the local store. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        ImService.messages(conversation, count, lastMsg, cb);
    }

    public void deleteLocalMessage(TIMCallBack cb) {
        ImService.clear(conversation, cb);
    }

    public long getUnreadMessageNum() {
        return ImService.unread(conversation);
    }

    /** Marks the messages up to lastMsg (all when null) as read. */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        ImService.markRead(conversation, lastMsg, cb);
    }

    public boolean hasDraft() {
        return ImService.draft(conversation) != null;
    }

    public TIMMessageDraft getDraft() {
        return ImService.draft(conversation);
    }

    /** null clears the draft. */
    public void setDraft(TIMMessageDraft draft) {
        ImService.setDraft(conversation, draft);
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        ImService.revoke(conversation, msg, cb);
    }
}
