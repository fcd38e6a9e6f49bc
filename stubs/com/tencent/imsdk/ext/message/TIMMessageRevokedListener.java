// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMMessageRevokedListener (the served 5.x SDK lacks members the code calls
// and loads native libraries): hears that a message was revoked.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
