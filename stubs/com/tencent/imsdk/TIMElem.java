// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMElem (the served 5.x SDK lacks members the code calls and loads
// native libraries): one part of a message.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
