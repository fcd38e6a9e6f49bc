/*
 * Custom view drawn over the camera preview that reads its geometry from CameraManager on every
 * frame. onDraw darkens everything outside the framing rectangle, draws L-shaped corner marks and
 * a moving scan line, and plots candidate points. It then asks for a redraw of the frame area
 * after ANIMATION_DELAY. Points arrive through addPossibleResultPoint, which
 * ViewfinderResultPointCallback calls, and drawViewfinder clears them. Every access to that shared
 * list locks on it. Nothing is drawn until setCameraManager has been called.
 */
package com.solmetec.applib.zxings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.solmetec.applib.zxings.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: dims all but the framing rectangle, marks its corners, runs a scan
 * line down it and dots the points the decoder reports.
 */
public final class ViewfinderView extends View {
    /**
     * Milliseconds between redraws requested at the end of onDraw.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * ARGB colours handed to Paint.setColor for the mask, the corners plus scan line, and the
     * points.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF00C853;
    private static final int POINT_COLOR = 0xC0FFEB3B;
    /**
     * Only the newest MAX_POINTS points are kept; older ones are dropped as new ones arrive.
     */
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private CameraManager cameraManager;
    /**
     * Vertical position of the scan line inside the frame, advanced 5 px per draw.
     */
    private int scanLineOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        // Locked like every other access to the list, since onDraw iterates it while points may be
        // added.
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_POINTS) {
                // Removing index 0 drops the oldest point, so the size never stays above
                // MAX_POINTS.
                possibleResultPoints.remove(0);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // The four bands cover the full width above the frame, the left and right sides of the
        // frame, and the full width below it, without overlapping, so the dimming is even.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Example: a 600 px wide frame gives arms 60 px long and max(4, 10) = 10 px thick; a 120
        // px frame gives 12 and max(4, 2) = 4.
        int corner = frame.width() / 10;
        int thick = Math.max(4, corner / 6);
        // Each pair draws the horizontal then the vertical arm of one corner: top-left, top-right,
        // bottom-left, bottom-right.
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // Math.max(1, ...) avoids a modulo by zero for a zero-height frame. Example: with height
        // 400, an offset of 398 becomes 403 % 400 = 3, so the line wraps back to the top.
        scanLineOffset = (scanLineOffset + 5) % Math.max(1, frame.height());
        // The line is 3 px tall, inset by the corner thickness on both sides, and still uses
        // FRAME_COLOR.
        canvas.drawRect(frame.left + thick, frame.top + scanLineOffset, frame.right - thick,
                frame.top + scanLineOffset + 3, paint);

        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // Points are in preview coordinates, and these factors map them into view pixels.
            // Example: a 600 px frame over a 300 px preview rect gives scaleX 2, so x = 100 lands
            // at frame.left + 200.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(POINT_COLOR);
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX,
                            frame.top + point.getY() * scaleY, 6f, paint);
                }
            }
        }
        // Only the frame area is redrawn, since the mask and corners outside it do not change
        // between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
