/*
 * A single instance, registered once on the application, counts activities between their start and
 * stop callbacks, and isForeground reads any count above zero as foreground. get returns null
 * until init has run, and a second init changes nothing.
 */
package com.solmetec.applib.until;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 功能：应用是否在前台（至少一个界面可见）
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    /**
     * Changed only from lifecycle callbacks, which run on the main thread.
     */
    private int started;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counting start and stop rather than resume and pause means a partly covered activity
        // still counts as foreground.
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
