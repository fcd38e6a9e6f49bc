/*
 * Runs the scan loop on this handler's thread. It starts a DecodeThread, asks the camera for a
 * preview frame aimed at that thread's handler, and reacts to the messages that come back. A
 * success passes the Result to the listener, while a failure requests another frame, so frames are
 * fetched one at a time until a decode succeeds. The state field guards restarts, and
 * quitSynchronously must be called to stop the preview and the worker thread.
 */
package com.solmetec.applib.zxings.until;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.solmetec.applib.zxings.camera.CameraManager;
import com.solmetec.applib.zxings.decode.DecodeThread;
import com.solmetec.applib.zxings.listener.CaptureHandlerListener;
import com.solmetec.applib.zxings.view.ViewfinderResultPointCallback;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public final class CaptureActivityHandler extends Handler {
    private static final String TAG = CaptureActivityHandler.class
            .getSimpleName();
    private final CaptureHandlerListener captureHandlerListener;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(CaptureHandlerListener captureHandlerListener,
                                  CameraManager cameraManager) {
        this.captureHandlerListener = captureHandlerListener;
        decodeThread = new DecodeThread(captureHandlerListener,
                new ViewfinderResultPointCallback(
                        captureHandlerListener
                                .getViewfinderView()));
        decodeThread.start();
        // State starts as SUCCESS so that the restartPreviewAndDecode call below passes its guard
        // and requests the first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // restart preview
            case 6:
                restartPreviewAndDecode();
                break;
            // decode succeeded
            case 3:
                state = State.SUCCESS;
                captureHandlerListener.handleDecode((Result) message.obj);
                break;
            // decode failed: request the next frame
            case 2:
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(),
                        1);
                break;
            // flash state changes
            case 8:
                captureHandlerListener.switchFlashImg(8);
                break;
            case 9:
                captureHandlerListener.switchFlashImg(9);
                break;
            // return the result to the caller
            case 7:
                Intent intent = (Intent) message.obj;
                captureHandlerListener.getActivity().setResult(Activity.RESULT_OK, intent);
                captureHandlerListener.getActivity().finish();
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(),
                5);
        quit.sendToTarget();
        try {
            // Waits at most half a second for the decode thread to end, and an interrupt is
            // ignored so that shutdown still clears the queue.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Drops result messages still queued, so no late decode reaches the listener after
        // quitting.
        removeMessages(3);
        removeMessages(2);
    }

    public void restartPreviewAndDecode() {
        // Acts only after a success, so repeated restart requests while a frame is pending do not
        // request a second frame, and in DONE it does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(),
                    1);
            captureHandlerListener.drawViewfinder();
        }
    }
}
