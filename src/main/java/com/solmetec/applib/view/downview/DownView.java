package com.solmetec.applib.view.downview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown as hours:minutes:seconds, e.g. 3725000 ms reads "01:02:05". Hours are not
 * wrapped into days. When the time runs out it shows all zeros and tells the listener.
 */
public class DownView extends TextView {

    private CountDownTimer mTimer;
    private long mEndTime;
    private OnCountdownEndListener mOnCountdownEndListener;

    public DownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from millis, replacing any countdown already running.
     */
    public void start(long millis) {
        stop();
        mEndTime = SystemClock.elapsedRealtime() + millis;
        showTime(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mEndTime = 0;
                allShowZero();
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(DownView.this);
                }
            }
        };
        mTimer.start();
    }

    /**
     * Stops the countdown without telling the listener; the last time stays shown.
     */
    public void stop() {
        mEndTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer == null && mEndTime != 0) {
            start(Math.max(0, mEndTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void allShowZero() {
        showTime(0);
    }

    private void showTime(long millis) {
        // Rounded up, so the first second is shown in full and zero appears only at the end.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd(DownView cv);
    }
}
