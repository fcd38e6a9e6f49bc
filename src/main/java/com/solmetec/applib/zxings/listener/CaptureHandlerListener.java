/*
 * Host side of the capture flow, which the handler and decode thread use to reach the viewfinder,
 * camera, activity and handler, and to hand back decoded results and flash state changes.
 */
package com.solmetec.applib.zxings.listener;

import android.app.Activity;
import android.os.Handler;

import com.google.zxing.Result;
import com.solmetec.applib.zxings.camera.CameraManager;
import com.solmetec.applib.zxings.view.ViewfinderView;

public interface CaptureHandlerListener {
    void handleDecode(Result result);

    ViewfinderView getViewfinderView();

    Handler getHandler();

    void drawViewfinder();

    void switchFlashImg(int flashState);

    CameraManager getCameraManager();

    Activity getActivity();

    Boolean isDecodeBarCode();
}
