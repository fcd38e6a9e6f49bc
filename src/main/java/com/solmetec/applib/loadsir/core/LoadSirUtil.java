package com.solmetec.applib.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.solmetec.applib.loadsir.callback.CallBackType;
import com.solmetec.applib.loadsir.callback.Callback;

public class LoadSirUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Shows the state on the main thread after delay ms; the switch always goes through the
     * message queue, even with no delay.
     */
    public static void postCallbackDelayed(final LoadService<?> loadService,
                                           final Class<? extends Callback> callback,
                                           final CallBackType type, long delay) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadService.showCallback(callback, type);
            }
        }, delay);
    }
}
