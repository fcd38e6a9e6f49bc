package com.solmetec.appclient;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.solmetec.appclient.service.MyPushHandler;
import com.solmetec.appclient.service.MyPushService;
import com.solmetec.applib.AppAppliction;
import com.solmetec.applib.until.OssUpUntil;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.solmetec.appclient.untils.location.LocationManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The application: starts the HTTP client, the IM SDK and Umeng push, and holds the app-wide
 * state the screens share.
 */
public class Apps extends AppAppliction {
    /** Umeng app key and message secret, and the IM SDK app id, of the app's accounts. */
    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final int IM_SDK_APPID = 0;

    public static Context context;
    /** Set after login or registration, so the main screen fetches the area's red packets once. */
    public static boolean isRegetPacket;
    /** The version check's answer (JSON text), read by the main screen for the update dialog. */
    public static String vsersioninfo;
    /** Umeng's device token, sent to the server at login. */
    public static String umdeviceToken;
    public static PushAgent mPushAgent;
    public static RefWatcher refWatcher;
    public static OssUpUntil ossHelper;

    public static Context getContext() {
        return context;
    }

    public static void setRegetPacket(boolean regetPacket) {
        isRegetPacket = regetPacket;
    }

    public static void setVsersioninfo(String info) {
        vsersioninfo = info;
    }

    public static String getUmdeviceToken() {
        return umdeviceToken;
    }

    public static PushAgent getMPushAgent() {
        return mPushAgent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        refWatcher = RefWatcher.DISABLED;
        ossHelper = OssUpUntil.getInstance();
        OkGo.getInstance().init(this);
        TIMManager.getInstance().init(this, new TIMSdkConfig(IM_SDK_APPID));
        initPush();
        LocationManager.Companion.getInstance().init(this);
    }

    private void initPush() {
        UMConfigure.init(this, UMENG_APPKEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMessageHandler(new MyPushHandler());
        mPushAgent.setPushIntentServiceClass(MyPushService.class);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                umdeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }
}
