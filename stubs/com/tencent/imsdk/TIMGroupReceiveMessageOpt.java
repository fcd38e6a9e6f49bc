// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMGroupReceiveMessageOpt (the served 5.x SDK lacks members the code calls and loads
// native libraries): how a group's messages are received (the service has no group settings: every message is ReceiveAndNotify).
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
