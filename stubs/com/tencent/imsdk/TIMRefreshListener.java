// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMRefreshListener (the served 5.x SDK lacks members the code calls and loads
// native libraries): told after a login that the conversations are ready to be read.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
