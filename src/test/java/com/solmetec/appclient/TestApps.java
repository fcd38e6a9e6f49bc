package com.solmetec.appclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import org.robolectric.shadows.ShadowApplication;

/**
 * The app's own Application under Robolectric, which runs no bound services: the push SDK's
 * service bind is answered by a messenger that takes its messages, and unbinding does not call
 * onServiceDisconnected (as on a device).
 */
public class TestApps extends Apps {
    @Override
    public void onCreate() {
        ShadowApplication app = shadowOf(this);
        app.setUnbindServiceCallsOnServiceDisconnected(false);
        app.setComponentNameAndServiceForBindService(new ComponentName(this, "com.taobao.accs.ChannelService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        super.onCreate();
    }
}
