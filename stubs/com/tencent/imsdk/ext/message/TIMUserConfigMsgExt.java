// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.ext.message.TIMUserConfigMsgExt (the served 5.x SDK lacks members the code calls
// and loads native libraries): a TIMUserConfig with the message options: read receipts and local storage (kept; everything lives in memory either way), auto-report (incoming messages count as read at once) and the revoke listener.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean readReceipt;
    private boolean autoReport = true;
    private boolean storage = true;
    private TIMMessageRevokedListener revokedListener;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableAutoReport(boolean enable) {
        autoReport = enable;
        return this;
    }

    public boolean isAutoReportEnabled() {
        return autoReport;
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        storage = enable;
        return this;
    }

    public TIMUserConfigMsgExt setMessageRevokedListener(TIMMessageRevokedListener listener) {
        revokedListener = listener;
        return this;
    }

    public TIMMessageRevokedListener getMessageRevokedListener() {
        return revokedListener;
    }
}
