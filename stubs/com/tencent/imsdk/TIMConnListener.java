// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMConnListener (the served 5.x SDK lacks members the code calls and loads
// native libraries): connection events (the in-memory service is always connected, so it sends none).
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
