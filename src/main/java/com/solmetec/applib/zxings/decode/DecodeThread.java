/*
 * Runs a looper on its own thread so a MultiFormatReader can decode camera frames posted to it
 * away from the UI thread. run sets up the reader and handler, then releases a latch. getHandler
 * waits on that latch, so start() must be called before getHandler or the caller blocks forever.
 * Each frame is turned upright, cut to CameraManager's framing rectangle and decoded, and the
 * outcome is posted to the listener's handler.
 */
package com.solmetec.applib.zxings.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.solmetec.applib.zxings.camera.CameraManager;
import com.solmetec.applib.zxings.listener.CaptureHandlerListener;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the main thread. Its handler takes 1 (decode the frame in obj, arg1
 * wide and arg2 high) and 5 (quit); results go to the listener's handler as 3 (the Result) or 2
 * (nothing found). Bar codes are read besides QR codes when the listener asks for them.
 */
public final class DecodeThread extends Thread {
    private final CaptureHandlerListener listener;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureHandlerListener listener, ResultPointCallback resultPointCallback) {
        this.listener = listener;
        Set<BarcodeFormat> formats = EnumSet.copyOf(DecodeFormatManager.QR_CODE_FORMATS);
        // Boolean.TRUE.equals treats a null answer as no.
        if (Boolean.TRUE.equals(listener.isDecodeBarCode())) {
            formats.addAll(DecodeFormatManager.ONE_D_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // ZXing reports the points it finds during a decode to this callback.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // If interrupted while waiting, the returned handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == 5) {
                    // Ends Looper.loop, so run returns and the thread finishes.
                    Looper.myLooper().quit();
                }
            }
        };
        // Counted down only after handler is assigned, so getHandler never returns it unset unless
        // interrupted.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // The sensor gives landscape frames; turn the luminance plane upright for the portrait
        // framing rectangle.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) goes to row x, column height-1-y of an image height wide: in a 4×2
                // frame, (0,0) lands at index 1. Only the first width*height luminance bytes are
                // read.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result rawResult = null;
        CameraManager cameraManager = listener.getCameraManager();
        Rect rect = cameraManager == null ? null : cameraManager.getFramingRectInPreview();
        if (rect != null) {
            // The rotated image is height wide and width tall; clipping keeps the crop inside it.
            rect.intersect(0, 0, height, width);
            // Width and height are passed swapped to match the rotated plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // nothing found in this frame
            } finally {
                // Reset after every attempt so the reader's state from one frame doesn't carry
                // over.
                reader.reset();
            }
        }
        Handler target = listener.getHandler();
        if (target != null) {
            if (rawResult != null) {
                Message.obtain(target, 3, rawResult).sendToTarget();
            } else {
                // Also sent when there is no camera manager or framing rectangle.
                Message.obtain(target, 2).sendToTarget();
            }
        }
    }
}
