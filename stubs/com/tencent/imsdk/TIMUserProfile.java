// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMUserProfile (the served 5.x SDK lacks members the code calls and loads
// native libraries): a user's identifier, nickname and avatar URL.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
