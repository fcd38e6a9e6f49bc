/*
 * Runs a code-scanning screen. ScanHelper drives the camera preview and decoding on the
 * SurfaceView and viewfinder, and reports back through OnCaptureCallback. An image picked through
 * PhotoSelects is decoded by DecodeSyn, and a successful decode is handed back to
 * ScanHelper.dealResult. A non-empty result is posted on EventBus and the host activity finishes;
 * a failure shows a toast and restarts the preview. The isSelect flag lets a photo-pick request
 * wait until permissions arrive, either through the @AfterPermissionGranted re-entry or through
 * the settings-dialog return in onActivityResult.
 */
package com.solmetec.appclient.commoditybindcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.scan.ScanHelper
import com.solmetec.appclient.scan.ScannViewModel
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.PhotoSelects
import com.solmetec.applib.zxings.bean.ResultBean
import com.solmetec.applib.zxings.decode.DecodeImgCallback
import com.solmetec.applib.zxings.until.DecodeSyn
import com.solmetec.applib.zxings.view.ViewfinderView

import kotlinx.android.synthetic.main.fragment_scann.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 扫描页面
 */
class ScannBindFragment : CustomFragment(), ScanHelper.OnCaptureCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Marks that the user asked for the photo picker. getPermission clears it before opening the
     * picker, while onActivityResult clears it after, so a pick is never opened twice for one
     * request.
     */
    var isSelect = false
    private var mLqrPhotoSelectUtils: PhotoSelects? = null
    private var mScanHelper: ScanHelper? = null
    var count: Int = 0
    /**
     * Holds the decode currently in flight for a picked image. Only one is kept at a time.
     */
    private var task: DecodeSyn? = null
    private var viewModel: ScannViewModel? = null

    fun initTitle() {
        base_title_back.onNoDoubleClick {
            (activity as ScannBindActivity).back()
        }
        base_title_right_tv.onNoDoubleClick {
            setRightCilck()
        }
    }

    /**
     * Sets the flag before checking permissions, so the picker opens at once if access is already
     * granted, or later when getPermission runs again after a grant.
     */
    fun setRightCilck() {
        isSelect = true
        getPermission()
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ScannViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_scann
    }


    /**
     * 解析本地图片二维码。
     *
     * @param path 要解析的二维码图片本地路径
     */
    private fun parseImg(path: String) {
        // Cancels and drops any earlier decode so that only the most recently picked image can
        // report a result.
        if (task != null) {
            task?.cancel(true)
            task = null
        }
        task = DecodeSyn(object : DecodeImgCallback {
            // Restarting the preview resumes live scanning after a picked image fails to decode.
            override fun onImageDecodeFailed() {
                toast("识别内容失败~")
                mScanHelper?.restartPreviewAndDecode()
            }

            override fun onImageDecodeSuccess(result: ResultBean?) {
                // Sends the gallery result through the same helper that handles camera results, so
                // both paths are processed alike.
                mScanHelper?.dealResult(result!!.resultData, result.resultType)
            }
        })

        task?.execute(path)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // At startup isSelect is false, so this only checks or requests permissions and never
        // opens the picker.
        getPermission()
        setListener()
        initTitle()
        // initHelper must run before initSeleter, because initSeleter dereferences mScanHelper
        // with !! for the flash check.
        initHelper()
        initSeleter()
        showView(CallBackType.SUCCESS)
        // Hides the manual-entry button at start. Its click handler in setListener stays
        // registered.
        fragment_scan_input.visibility = View.GONE
    }

    private fun initHelper() {
        val activity: Activity = requireActivity()
        val previewView: SurfaceView = preview_view
        val viewfinderView: ViewfinderView = viewfinder_view
        // The callback is registered before onCreate so the helper has somewhere to report results
        // from the start.
        mScanHelper = ScanHelper(activity, previewView, viewfinderView)
        mScanHelper?.setOnCaptureCallback(this)
        mScanHelper?.onCreate()
    }

    private fun initSeleter() {
        mLqrPhotoSelectUtils = PhotoSelects(this, object : PhotoSelects.PhotosSelectListener {
            override fun onFinish(outputFile: String, outputUri: Uri?) {
                // Only the file path is passed on to the decoder; the Uri is ignored.
                parseImg(outputFile)
            }
        }, false)
        // The flashlight toggle is shown only when the package manager reports flash support.
        if (mScanHelper!!.isSupportFlash(requireContext().packageManager)) {
            fragment_scan_open.visibility = View.VISIBLE
        } else {
            fragment_scan_open.visibility = View.GONE
        }
    }

    override fun switchFlashImg(flashState: Int) {
        // Only the state value 8 shows the open-flashlight icon; any other value shows the closed
        // one.
        if (flashState == 8) {
            fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_open_btn)
        } else {
            fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_close_btn)
        }
    }

    private fun setListener() {
        fragment_scan_open.onNoDoubleClick {
            // If there is no helper, the flash is treated as off and the closed icon is shown.
            val isOpen = mScanHelper?.switchFlashLight() ?: false
            if (isOpen) {
                fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_open_btn)
            } else {
                fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_close_btn)
            }
        }
        // Switches to manual barcode entry. It hides the viewfinder, the bottom bar and the
        // title's right button, then shows the input row and the keyboard.
        fragment_scan_input.onNoDoubleClick {
            viewfinder_view.visibility = View.GONE
            scan_scan_linear_bottom.visibility = View.GONE
            scan_input_linear.visibility = View.VISIBLE;
            showInput(scan_input_linear_ed)
            base_title_right_tv.visibility = View.GONE
            base_title_name.text = "输入条形码"
        }
        // Reverses the manual-entry switch and hides the keyboard.
        scan_input_linear_scan.onNoDoubleClick {
            viewfinder_view.visibility = View.VISIBLE
            scan_scan_linear_bottom.visibility = View.VISIBLE
            scan_input_linear.visibility = View.GONE;
            base_title_right_tv.visibility = View.VISIBLE
            base_title_name.text = "二维码/条码"
            hindInput()
        }
    }

    /**
     * 显示输入法
     *
     * @param mEditText 输入框
     */
    private fun showInput(mEditText: EditText) {
        // The field is made focusable and focused first, because the input method shows a keyboard
        // only for a view that has focus.
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        mEditText.findFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, 2)
    }

    /**
     * 隐藏输入法
     */
    private fun hindInput() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard closes no matter which view holds
        // focus.
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    override fun onAnalyzeFailed() {
        toast("识别内容失败~")
        mScanHelper?.restartPreviewAndDecode()
    }

    override fun onAnalyzeSuccess(barIype: Int, result: String) {
        parse(barIype, result)
    }


    /**
     * 处理二维码解析结果。
     */
    private fun parse(barIype: Int, result: String) {
        // An empty string counts as a failure. Any other text is posted with the tag
        // "tag_scan_bind_code_back", and only subscribers that match that tag receive it.
        if (!TextUtils.isEmpty(result)) {
            EventBus.getDefault().post(EventMessageInfo("tag_scan_bind_code_back", MessageScanInfo(barIype, result)))
            requireActivity().finish()
        } else {
            toast("识别内容失败~")
            mScanHelper?.restartPreviewAndDecode()
        }
    }

    override fun onResume() {
        // The helper is resumed before super.onResume, and in onPause it is paused before
        // super.onPause.
        mScanHelper?.onResume()
        super.onResume()
    }


    override fun onPause() {
        mScanHelper?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the scanner and cancels any pending image decode, so no callback reaches the
        // fragment after it is destroyed.
        mScanHelper?.onDestroy()
        if (task != null) {
            task?.cancel(true)
            task = null
        }

        super.onDestroy()
    }

    /**
     * EasyPermissions calls this method again once every permission for request 129 is granted,
     * and that call carries out a pending isSelect.
     */
    @AfterPermissionGranted(129)
    fun getPermission() {
        if (hasScanPermission()) {
            if (isSelect) {
                isSelect = false
                choose()
            }
            return
        }
        // Shown as the rationale when EasyPermissions asks again.
        val string = getString(R.string.permiss_toast)
        EasyPermissions.requestPermissions(
                this,
                string,
                129,
                *PermConstance.cameraStoragePersion
        )
    }

    private fun hasScanPermission(): Boolean {
        return (EasyPermissions.hasPermissions(requireContext(), *PermConstance.scanPersion))
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the results to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied and the annotated getPermission.
        EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If any permission was permanently denied, the settings dialog opens with request code
        // 129, and its return is handled in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRequestCode(129)
                .setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限")
                .setNegativeButton("取消")
                .setPositiveButton("设置")
                .build()
                .show()
        } else {
            toast("无法进行下一步操作，请到设置中授权")
        }
    }

    /**
     * Left empty because the grant is handled by the annotated getPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo selector sees every activity result first, so a pick or capture from it
        // reaches onFinish and then parseImg.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
        // Code 129 here is the return from the app-settings dialog, so permissions are checked
        // again.
        if (requestCode == 129) {
            //相机权限
            if (hasScanPermission()) {
                if (isSelect) {
                    choose()
                    isSelect = false
                }
                return
            }
            toast("无法进行下一步操作，请到设置中授权")
        }
    }

    private fun choose() {
        // Hides the keyboard so it does not stay open over the picker.
        hindInput()
        mLqrPhotoSelectUtils!!.selectPhoto()
    }

    /**
     * Event payload that carries the barcode type and the decoded text.
     */
    class MessageScanInfo(val type: Int, val result: String)
}
