// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMUserStatusListener (the served 5.x SDK lacks members the code calls and loads
// native libraries): account events (the in-memory service never forces a logout or expires a sig, so it sends none).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
