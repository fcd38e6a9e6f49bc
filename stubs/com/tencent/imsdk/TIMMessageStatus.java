// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMMessageStatus (the served 5.x SDK lacks members the code calls and loads
// native libraries): where a message stands.
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
