// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMConversationType (the served 5.x SDK lacks members the code calls and loads
// native libraries): the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
