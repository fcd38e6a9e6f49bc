/*
 * Runs a ZXing camera scan on behalf of a host screen that owns the SurfaceView and
 * ViewfinderView. The host must call onCreate, onResume, onPause and onDestroy in lifecycle order.
 * onCreate builds the beep, timer and surface callback. onResume builds a fresh CameraManager and
 * opens the camera, either at once or when the surface appears. Opening the camera creates a
 * CaptureActivityHandler, and decoded results come back through handleDecode, then onResult, then
 * dealResult, to the OnCaptureCallback. hasSurface is shared between the surface callback and the
 * lifecycle methods, and decides when the camera may be opened.
 */
package com.solmetec.appclient.scan

import android.app.Activity
import android.content.pm.FeatureInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.zxings.camera.CameraManager
import com.solmetec.applib.zxings.decode.DecodeFormatManager
import com.solmetec.applib.zxings.listener.CaptureHandlerListener
import com.solmetec.applib.zxings.until.BeepManager
import com.solmetec.applib.zxings.until.CaptureActivityHandler
import com.solmetec.applib.zxings.until.InactivityTimer
import com.solmetec.applib.zxings.view.ViewfinderView

import java.io.IOException

class ScanHelper(private val activity: Activity,surfaceView: SurfaceView, private val viewfinderView:ViewfinderView):
    CaptureHandlerListener {
    private val TAG:String="json"
    private var captureHandler: CaptureActivityHandler?=null
    private var surfaceHolder: SurfaceHolder?=null
    private var inactivityTimer: InactivityTimer?=null
    private var beepManager: BeepManager?=null
    /**
     * True only between surfaceCreated and surfaceDestroyed; it keeps initCamera to one call per
     * surface and tells onPause whether to drop the callback.
     */
    private var hasSurface=false
    private var cameraManager: CameraManager?=null
    private var onCaptureCallback:OnCaptureCallback?=null
    init {
        surfaceHolder= surfaceView.holder
    }

    /**
     * Read once, by onCreate for the beep and vibration settings and by onResume for isFull.
     */
    private var playBeep:Boolean=true
    private var vibrate:Boolean=true
    private var isFull:Boolean=false
    fun onCreate(){
        inactivityTimer= InactivityTimer(this)
        beepManager= BeepManager(activity)
        beepManager?.setPlayBeep(playBeep)
        beepManager?.setVibrate(vibrate)
        // Assigned only here; onResume registers it, so calling onResume before onCreate throws
        // UninitializedPropertyAccessException on this lateinit field.
        callback=object : SurfaceHolder.Callback{
            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

            }
            override fun surfaceDestroyed(holder: SurfaceHolder?) {
                hasSurface=false
            }
            override fun surfaceCreated(holder: SurfaceHolder?) {
                // A null holder is only logged here; it still reaches initCamera, which throws
                // IllegalStateException for it.
                if (holder == null) {
                    Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!")
                }
                if (!hasSurface) {
                    hasSurface = true
                    initCamera(holder)
                }
            }

        }
    }

    //相机监听 回调
    private lateinit var callback:SurfaceHolder.Callback

    fun onResume(){
        // A new manager on every resume, because onPause closed the previous driver.
        cameraManager=CameraManager(AppAppliction.appliction)
        cameraManager?.setFullScreenScan(isFull)
        viewfinderView?.setCameraManager(cameraManager)
        beepManager?.updatePrefs()
        inactivityTimer?.onResume()
        surfaceHolder?.addCallback(callback)
        // If the surface outlived the pause, the camera opens now; otherwise surfaceCreated opens
        // it later.
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder?.addCallback(callback)
        }
    }

    fun onPause(){
        // The decode handler is stopped before the driver closes, so no decode runs on a closed
        // camera; nulling it lets initCamera build a new one.
        if (captureHandler != null) {
            captureHandler?.quitSynchronously()
            captureHandler = null
        }
        inactivityTimer?.onPause()
        beepManager?.close()
        cameraManager?.closeDriver()
        // While the surface still exists, the callback stays registered; once it is gone, the
        // callback is removed.
        if (!hasSurface) {
            surfaceHolder?.removeCallback(callback)
        }
    }

    fun onDestroy(){
        inactivityTimer?.shutdown()
    }

    /**
     * Initialize the camera
     */
    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        // Needs onResume to have run first (the !! throws otherwise); it returns early when a late
        // surfaceCreated arrives after the camera was already opened.
        if (cameraManager!!.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?")
            return
        }
        try {
            cameraManager?.openDriver(surfaceHolder)
            // One handler per open camera; onPause clears it so the next open creates another.
            if (getHandler() == null) {
                captureHandler = CaptureActivityHandler(this,cameraManager)
            }
        } catch (ioe: IOException) {
            Log.w(TAG, ioe)
        } catch (e: RuntimeException) {
            Log.w(TAG, "Unexpected error initializing camera", e)
        }

    }


    /**
     * 延迟1.5秒再重新扫描
     */
    fun restartPreviewAndDecode(){
        // Nothing is scheduled when there is no handler; run re-reads the field, so a pause within
        // the 1500 ms leaves it null and the restart is skipped.
        captureHandler?.postDelayed(object : Runnable {
            override fun run() {
                captureHandler?.restartPreviewAndDecode()
            }
        }, 1500L)
    }


    /**
     * 切换闪光灯 点击事件
     */
    fun switchFlashLight(): Boolean? {
        return cameraManager?.switchFlashLight()
    }


    /**
     * Returns 0 for a null format, 1 for a format in ONE_D_FORMATS and 2 for any other format.
     */
    fun getBarCodeType(mBarcodeFormat: BarcodeFormat?): Int {
        var type = 0
        if (mBarcodeFormat != null) {
            if (DecodeFormatManager.ONE_D_FORMATS.contains(mBarcodeFormat)) {
                type = 1
            } else {
                type = 2
            }
        }
        return type
    }

    override fun handleDecode(rawResult: Result?) {
        // Needs onCreate to have run; the beep and inactivity reset happen before the result is
        // passed on.
        inactivityTimer!!.onActivity()
        beepManager!!.playBeepSoundAndVibrate()
        onResult(rawResult);
    }


    fun onResult(rawResult: Result?){
        if (rawResult == null) {
            onCaptureCallback?.onAnalyzeFailed();
            return;
        }
        val type: Int = getBarCodeType(rawResult.barcodeFormat)
        val resultStr: String = rawResult.text;
        //处理扫描结果。。执行相应的操作
        //这里表示扫描成功
        dealResult(resultStr, type);
    }

    /**
     * 扫码结果回调
     */
    fun dealResult(resultStr: String, type: Int) {
        // Empty text counts as a failure; with no callback set, the result is dropped either way.
        if (TextUtils.isEmpty(resultStr)) {
            onCaptureCallback?.onAnalyzeFailed();
        } else {
            onCaptureCallback?.onAnalyzeSuccess(type, resultStr);
        }
    }



    /**
     * 是否解析 条形码
     */
    override fun isDecodeBarCode(): Boolean {
        // Always true, so barcode decoding is never switched off.
        return true
    }



    /**
     * 手电筒开启与关闭 回调
     */
    override fun switchFlashImg(isStatus: Int) {
        onCaptureCallback?.switchFlashImg(isStatus);
    }


    /**
     * 是否支持闪光灯
     */
    fun isSupportFlash(pm: PackageManager?): Boolean {
        // Looks for FEATURE_CAMERA_FLASH among the system features; a null manager, a null list or
        // no match gives false.
        if (pm != null) {
            val features = pm.systemAvailableFeatures
            if (features != null) {
                for (f: FeatureInfo? in features) {
                    // 判断设备是否支持闪光灯
                    if (null != f && PackageManager.FEATURE_CAMERA_FLASH == f.name) {
                        return true
                    }
                }
            }
        }
        return false
    }



    /**
     * 扫码监听
     */
    interface OnCaptureCallback {
        /**
         * Called for a null decode result or empty result text.
         */
        fun onAnalyzeFailed()

        /**
         * barCodeType is 0, 1 or 2, as getBarCodeType computes it; result is never empty.
         */
        fun onAnalyzeSuccess(barCodeType: Int, result: String)

        fun switchFlashImg(isStatus: Int)

    }


    fun setOnCaptureCallback(onCaptureCallback: OnCaptureCallback) {
        this.onCaptureCallback = onCaptureCallback
    }

    override fun getViewfinderView(): ViewfinderView {
        return viewfinderView
    }

    override fun drawViewfinder(){
        viewfinderView?.drawViewfinder()
    }

    /**
     * Null before the camera opens and after onPause.
     */
    override fun getHandler(): Handler? {
        return captureHandler
    }

    override fun getCameraManager(): CameraManager? {
        return cameraManager
    }

    override fun getActivity(): Activity {
        return activity
    }

}
