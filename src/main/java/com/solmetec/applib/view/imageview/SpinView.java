/*
 * Animates a spinner through a runnable that posts itself again. Attaching to a window starts it,
 * each run moves the step on by one spoke and redraws, and detaching stops it. onDraw shades each
 * spoke by how far it lies behind the current step. setAnimationSpeed changes the delay between
 * frames.
 */
package com.solmetec.applib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solmetec.applib.listener.Indeterminate;

/**
 * Loading spinner: twelve spokes of fading grey, turned one spoke further each frame while the
 * view is shown.
 */
public class SpinView extends View implements Indeterminate {

    private static final int SPOKES = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 1000 / 12 gives 83 ms per spoke, so one full turn takes about a second.
     */
    private int mFrameTime = 1000 / SPOKES;
    private int mStep;
    private boolean mRunning;

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            // Wraps from 11 back to 0.
            mStep = (mStep + 1) % SPOKES;
            invalidate();
            // Posts again only while attached. Detaching sets mRunning to false and removes the
            // pending run.
            if (mRunning) {
                postDelayed(this, mFrameTime);
            }
        }
    };

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setAnimationSpeed(float scale) {
        // A scale of 2 halves the delay to 41 ms. The new delay applies from the next repost.
        mFrameTime = (int) (1000 / SPOKES / scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp by default. resolveSize keeps to an exact size or an upper bound given by the
        // parent.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        mPaint.setStrokeWidth(r / 6);
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at the current step is darkest; the ones behind it fade out.
            int age = (mStep - i + SPOKES) % SPOKES;
            mPaint.setColor(0xFF666666);
            // setColor resets the alpha, so it has to come first. Alpha falls from 255 for the
            // current spoke to 255 - 11 * 200 / 12 = 72 for the oldest.
            mPaint.setAlpha(255 - age * 200 / SPOKES);
            int saved = canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            // Each spoke runs from half to nine tenths of the radius. It is drawn straight up and
            // rotated into place by the canvas.
            canvas.drawLine(cx, cy - r * 0.5f, cx, cy - r * 0.9f, mPaint);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRunning = true;
        post(mUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        mRunning = false;
        removeCallbacks(mUpdater);
        super.onDetachedFromWindow();
    }
}
