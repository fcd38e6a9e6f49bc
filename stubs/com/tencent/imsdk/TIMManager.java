// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMManager (the served 5.x SDK lacks members the code calls and loads
// native libraries): login, the message listeners and the conversations of the in-memory IM service (ImService).
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMSdkConfig sdkConfig;
    private Context context;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context;
        sdkConfig = config;
        return true;
    }

    /**
     * Signs the user in: any non-empty identifier and sig pass (there is no account server). Then the refresh
     * listener hears that the conversations can be read.
     */
    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            ImService.fail(cb, ImService.ERR_INVALID_PARAMETERS, "identifier and userSig must not be empty");
            return;
        }
        loginUser = identifier;
        ImService.onMain(() -> {
            cb.onSuccess();
            TIMRefreshListener refresh = userConfig.getRefreshListener();
            if (refresh != null) refresh.onRefresh();
        });
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        ImService.ok(cb);
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** The logged-in user's conversation with peer (it lists once a message or draft is in it). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(loginUser, type, peer);
    }
}
