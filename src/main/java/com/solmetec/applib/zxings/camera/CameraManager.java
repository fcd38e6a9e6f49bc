package com.solmetec.applib.zxings.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for a portrait scanner screen: preview on a SurfaceHolder, one preview frame per
 * request sent to a handler (message what, arg1 width, arg2 height, obj the NV21 bytes), and the
 * torch. The framing rectangle is a centred square on the screen, or the whole screen when full
 * screen scan is set.
 */
public final class CameraManager {
    private final Context context;
    private Camera camera;
    private Point previewSize;
    private boolean previewing;
    private boolean fullScreenScan;
    private boolean flashOn;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * @throws IOException when the device has no back camera or the preview can't be shown
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("no back camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        theCamera.setParameters(parameters);
        Camera.Size used = theCamera.getParameters().getPreviewSize();
        previewSize = new Point(used.width, used.height);
    }

    /**
     * The supported size whose shape is nearest to the (landscape) screen's, the larger on a tie.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Point screen = screenSize();
        float screenRatio = Math.max(screen.x, screen.y) / (float) Math.min(screen.x, screen.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width / (float) size.height - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (diff < bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            flashOn = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && previewSize != null) {
                        handler.obtainMessage(message, previewSize.x, previewSize.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Turns the torch on or off.
     *
     * @return true when the torch is now on
     */
    public synchronized boolean switchFlashLight() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }

    /**
     * Where to aim, in screen pixels.
     */
    public synchronized Rect getFramingRect() {
        Point screen = screenSize();
        if (fullScreenScan) {
            return new Rect(0, 0, screen.x, screen.y);
        }
        int side = Math.min(screen.x, screen.y) * 5 / 8;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The framing rectangle in a preview frame turned upright (width and height swapped), or null
     * while the camera is closed.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (previewSize == null) {
            return null;
        }
        Rect rect = new Rect(getFramingRect());
        Point screen = screenSize();
        rect.left = rect.left * previewSize.y / screen.x;
        rect.right = rect.right * previewSize.y / screen.x;
        rect.top = rect.top * previewSize.x / screen.y;
        rect.bottom = rect.bottom * previewSize.x / screen.y;
        return rect;
    }

    private Point screenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
