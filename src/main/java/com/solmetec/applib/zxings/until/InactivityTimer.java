package com.solmetec.applib.zxings.until;

import android.os.Handler;
import android.os.Looper;

import com.solmetec.applib.zxings.listener.CaptureHandlerListener;

/**
 * Closes the scanner screen after five minutes without a scan, to spare the battery. The time runs
 * while the screen is resumed and starts again on each scan.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final CaptureHandlerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            listener.getActivity().finish();
        }
    };

    public InactivityTimer(CaptureHandlerListener listener) {
        this.listener = listener;
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
