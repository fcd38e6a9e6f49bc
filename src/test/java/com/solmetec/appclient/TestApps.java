package com.solmetec.appclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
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
    // Set as soon as the app has its context, before the push SDK (or a timer of the last test's) can bind.
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ShadowApplication app = shadowOf(this);
        app.setUnbindServiceCallsOnServiceDisconnected(false);
        app.setComponentNameAndServiceForBindService(new ComponentName(this, "com.taobao.accs.ChannelService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
    }
}
