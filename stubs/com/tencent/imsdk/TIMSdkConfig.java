// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMSdkConfig (the served 5.x SDK lacks members the code calls and loads
// native libraries): the app id given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
