// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMManagerExt (the served 5.x SDK lacks members the code calls
// and loads native libraries): the logged-in user's conversation list.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.ImService;
import com.tencent.imsdk.TIMConversation;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return INSTANCE;
    }

    /** Conversations holding a message or a draft, latest message first (empty when nobody is logged in). */
    public List<TIMConversation> getConversationList() {
        return ImService.conversations();
    }
}
