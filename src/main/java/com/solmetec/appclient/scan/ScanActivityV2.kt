/*
 * Runs a code-scanning screen that takes a code from the live camera through ScanHelper, from a
 * gallery photo decoded by DecodeSyn, or from typed input, and routes the decoded text. In parse,
 * text that yields a parameter map goes to parseLocal: type "1" opens NewShopActivity directly,
 * while type "2" asks ScannViewModel for shop data and then opens FaceingPayActivity. Plain type-1
 * codes and typed input query goods info together with the selected location. LiveData observers
 * registered in upDataUi navigate on success and restart decoding on failure. The parased field
 * carries the scanned map from getStoreinfo until the shop-data observer fires.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.SerializableHashMap
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.pay.FaceingPayActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.ToastUtils
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.until.PhotoSelects
import com.solmetec.applib.vo.BaseActivity
import com.solmetec.applib.zxings.bean.ResultBean
import com.solmetec.applib.zxings.decode.DecodeImgCallback
import com.solmetec.applib.zxings.until.DecodeSyn

import kotlinx.android.synthetic.main.fragment_scann.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ScanActivityV2: BaseActivity(),ScanHelper.OnCaptureCallback,EasyPermissions.PermissionCallbacks{
    /**
     * Created in initHelper; the other callers reach it through ?. so they do nothing when it is
     * still null.
     */
    private var mScanHelper: ScanHelper? = null
    private var viewModel: ScannViewModel? = null
    private var mLqrPhotoSelectUtils: PhotoSelects? = null
    /**
     * Holds the type "2" map between getStoreinfo and setShopInfo, which unwraps it with !!, so
     * shop data arriving without a preceding type "2" scan throws.
     */
    private var parased:Map<String,String>?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_scann
    }
    companion object {
        /**
         * Plain launcher; no extras are put on the intent.
         */
        fun toScann(context: Context) {
            val mIntent = Intent(context, ScanActivityV2::class.java)
            context.startActivity(mIntent)
        }
    }
    fun initTitle() {
        base_title_back.onNoDoubleClick {
            finish()
        }
        base_title_right_tv.onNoDoubleClick {
            setRightCilck()
        }
    }

    /**
     * Records that the user asked for the photo picker, so getPermission or onActivityResult opens
     * it once the permissions are present and then clears the flag.
     */
    var isSelect:Boolean=false
    fun setRightCilck() {
      isSelect=true
        getPermission()
    }

    /**
     * upDataUi and getGoodsInfoByCode dereference viewModel with !!, so this assignment must
     * happen before either runs.
     */
    override fun initPust() {
        viewModel = AppUntil.obtainViewModel(this, ScannViewModel::class.java)

    }

    /**
     * Decodes a picked image off the camera path; failure resumes live scanning, and success hands
     * resultData and resultType to ScanHelper.dealResult, unwrapping result with !! so a null
     * success result throws.
     */
    private fun parseImg(path: String) {
        DecodeSyn(object : DecodeImgCallback {
            override fun onImageDecodeFailed() {
                mScanHelper?.restartPreviewAndDecode()
            }

            override fun onImageDecodeSuccess(result: ResultBean?) {
                mScanHelper?.dealResult(result!!.resultData, result.resultType)
            }
        }).execute(path)
    }

    /**
     * initHelper must precede initSeleter, which reads mScanHelper with !!; getPermission runs
     * first with isSelect false, so it only requests permissions and does not open the picker.
     */
    override fun inits() {
        getPermission()
        setListener()
        initTitle()
        initHelper()
        initSeleter()
        upDataUi()
    }

    private fun initHelper() {
        mScanHelper =ScanHelper(this@ScanActivityV2,preview_view,viewfinder_view)
        mScanHelper?.setOnCaptureCallback(this)
        mScanHelper?.onCreate()
    }
    var count:Int=0
    /**
     * The observers stay active with the activity's lifecycle, so each later emission of the same
     * LiveData navigates again.
     */
    private fun upDataUi() {
        viewModel!!.getInfos().observe(this, Observer{
            val maps = SerializableHashMap()
            // Casts the emitted value unchecked; the map is wrapped in SerializableHashMap so it
            // can travel to ScannGoodInfoActivity.
            maps.map = it as Map<String, Any>?
            ScannGoodInfoActivity.toScanGoods(this@ScanActivityV2, maps)
        })
        viewModel!!.getShopData().observe(this, Observer{
            setShopInfo(it!!)
        })
        viewModel!!.getShopDataErr().observe(this, Observer{
            // Only the value 1 resumes scanning; null or any other value leaves the preview
            // stopped.
            if(it!=null&&it==1){
                mScanHelper?.restartPreviewAndDecode()
            }
        })
        viewModel!!.getInfosErr().observe(this, Observer{
            mScanHelper?.restartPreviewAndDecode()
            // Scanning always restarts, but error codes -5 and 6 suppress the no-result screen.
            if(it!=null&&it.code!=-5&&it.code!=6){
                startToNoResult(it)
            }
        })
    }
    private fun startToNoResult(it: ResponseData) {
        val ins=Intent(this,ScanResultNoActivity::class.java)
       startActivity(ins)
    }

    private fun setShopInfo(it: Map<String, Any>) {
        // String concatenation turns a missing "head" into the text "null" instead of failing.
        val head=""+it["head"]
        toFacePay(parased!!,head)
    }

    private fun initSeleter() {
        mLqrPhotoSelectUtils = PhotoSelects(this, object : PhotoSelects.PhotosSelectListener {
            override fun onFinish(outputFile: String, outputUri: Uri) {
                parseImg(outputFile)
            }
        }, false)
        // The flash toggle is hidden when the device reports no flash support.
        if (mScanHelper!!.isSupportFlash(packageManager)) {
            fragment_scan_open.visibility = View.VISIBLE
        } else {
            fragment_scan_open.visibility = View.GONE
        }
    }
    override fun switchFlashImg(flashState: Int) {
        // State value 8 shows the open icon; every other value shows the closed one.
        if (flashState == 8) {
            fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_open_btn)
        } else {
            fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_close_btn)
        }
    }

    private fun setListener() {
        fragment_scan_open.onNoDoubleClick{
            // With no helper the result defaults to false, so the closed icon is shown.
            val isOpen = (mScanHelper?.switchFlashLight()?:false)
            if (isOpen) {
                fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_open_btn)
            } else {
                fragment_scan_open_img.setImageResource(R.mipmap.sm_flashlight_close_btn)
            }
        }

        fragment_scan_input.onNoDoubleClick {
            // Switches to manual entry by hiding the viewfinder, the bottom bar and the right
            // title button, then focusing the field and raising the keyboard.
            viewfinder_view.visibility = View.GONE
            scan_scan_linear_bottom.visibility = View.GONE
            scan_input_linear.visibility = View.VISIBLE
            showInput(scan_input_linear_ed as EditText)
            base_title_right_tv.visibility = View.GONE
            base_title_name.text="输入条形码"
        }
        scan_input_linear_scan.onNoDoubleClick {
            // Reverses the manual-entry switch and hides the keyboard.
            viewfinder_view.visibility = View.VISIBLE
            scan_scan_linear_bottom.visibility = View.VISIBLE
            scan_input_linear.visibility = View.GONE
            base_title_right_tv.visibility = View.VISIBLE
            base_title_name.text="二维码/条码"
            hindInput()
        }
        scan_input_linear_bnt.onNoDoubleClick {
            val input = scan_input_linear_ed.text.toString()
            // Empty input only shows a toast; scanning state is left unchanged.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showMessage("请重新输入内容")
            } else {
                hindInput()
                getGoodsInfoByCode(input)
            }
        }
    }

    private fun showInput(mEditText: EditText) {
        // Focus is forced before showSoftInput, which only opens the keyboard for a focused view.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.findFocus();
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }

    private fun hindInput(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token, so it hides the keyboard whichever view holds focus.
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, 0)
    }

    override fun onAnalyzeFailed() {
        ToastUtils.showMessage("识别内容失败~")
        mScanHelper?.restartPreviewAndDecode()
    }

    override fun onAnalyzeSuccess(barIype: Int, result: String) {
        parse(barIype, result)
    }

    /**
     * Worked cases: type 1 text with no parameters, such as "6901234567890", goes to
     * getGoodsInfoByCode; text whose map has type "2" goes through parseLocal to getStoreinfo;
     * type 2 text without parameters shows a failure toast and resumes scanning.
     */
    private fun parse(barIype: Int, result: String?) {
        if (!TextUtils.isEmpty(result)) {
            if (barIype == 1) {
                val parase = AppUntil.getRequestParamMap(result!!)
                if (parase != null && parase!!.keys.size != 0) {
                    parseLocal(parase)
                } else {
                    getGoodsInfoByCode(result!!)
                }
            } else if (barIype == 2) {
                val parase = AppUntil.getRequestParamMap(result!!)
                if (parase != null && parase!!.keys.size > 0) {
                    parseLocal(parase)
                } else {
                    ToastUtils.showMessage("识别内容失败~")
                    mScanHelper?.restartPreviewAndDecode()
                }
            }
        } else {
            ToastUtils.showMessage("识别内容失败~")
            mScanHelper?.restartPreviewAndDecode()
        }
    }

    private fun getGoodsInfoByCode(result: String) {
        // Goods lookup needs a selected location; without one a toast is shown and scanning
        // resumes.
        val localInfo = LocationManager.getInstance().getSelectLocation();
        if (localInfo != null) {
            // Each field is concatenated into a string, so a null city or adCode is sent as
            // "null".
            val longinTude = "" + localInfo.longitude;
            val latiTude = "" + localInfo.latitude;
            val locationTxt = "" + localInfo.city;
            val adCode = "" + localInfo.adCode;
            viewModel!!.getGoodsinfoByBarCode(result, longinTude, latiTude, locationTxt, adCode);
        } else {
            ToastUtils.showMessage("没有定位数据");
            mScanHelper?.restartPreviewAndDecode()
        }
    }

    private fun parseLocal(paras: Map<String, String>?) {
        // A null map, or a type other than "1" or "2", ends here without navigating or restarting
        // the scan.
        if (paras != null) {
            val type = paras["type"]
            if (type == "2") {
                getStoreinfo(paras)
            } else if (type == "1") {
                // Clears any earlier type "2" map so a later shop-data emission cannot reuse it.
                parased=null
                toStore(paras)
            }
        }
    }

    private fun getStoreinfo(paras: Map<String, String>?) {
        parased=paras
        // A missing shopId is sent as the text "null".
        val shopId = "" + paras!!["shopId"]
        viewModel!!.getShopInfoForOrder(shopId)
    }

    private fun toStore(paras: Map<String, String>?) {
        // All three keys are unwrapped with !!, so a type "1" map lacking any of them throws.
        val shopId = paras!!["shopId"]
        val sellerCode = paras!!["sellerCode"]
        val shopFirstType = paras!!["shopFirstType"]
        NewShopActivity.toShop(this, shopId!!, shopFirstType!!, sellerCode!!, "")
    }

    private fun toFacePay(paras: Map<String, String>?,head:String) {
        val shopId = paras!!["shopId"]
        val shopName = paras!!["shopName"]
        // sellerCode falls back to "null" through concatenation, while a missing shopName is put
        // as a null extra.
        val selleCode = "" + paras!!["sellerCode"]
        val ins = Intent(this, FaceingPayActivity::class.java)
        ins.putExtra("shopId", shopId)
        ins.putExtra("shopName", shopName)
        ins.putExtra("head", head)
        ins.putExtra("selleCode", selleCode)
        startActivity(ins)
    }


    override fun onResume() {
        // The helper is resumed before, and paused and destroyed ahead of, the base lifecycle
        // calls.
        mScanHelper?.onResume()
        super.onResume()

    }

    override fun onPause() {
        mScanHelper?.onPause()
        super.onPause()

    }

    override fun onDestroy() {
        mScanHelper?.onDestroy()
        super.onDestroy()

    }
    /**
     * The annotation makes EasyPermissions call this again when request 129 is granted, so a
     * pending picker request is served.
     */
    @AfterPermissionGranted(129)
    fun getPermission() {

        if (hasScanPermission()) {
            if (isSelect) {
                isSelect=false
                choose()
            }

        } else {
            // The request asks for the camera-and-storage set, while hasScanPermission checks the
            // scan set; the two lists come from PermConstance.
            EasyPermissions.requestPermissions(this, getString(R.string.permiss_toast), 129, *PermConstance.getCameraStoragePersion())
        }
    }

    private fun hasScanPermission(): Boolean {
        return EasyPermissions.hasPermissions(this, *PermConstance.getScanPersion())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results so EasyPermissions can call onPermissionsDenied or the annotated
        // getPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanent denial opens the app settings dialog under request code 129, whose return
        // onActivityResult handles.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setTitle("提示").setRequestCode(129).setRationale("没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限").setNegativeButton("取消").setPositiveButton("设置").build().show()
        } else {
            ToastUtils.showMessage("无法进行下一步操作，请到设置中授权")
        }

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's result is forwarded first; it ends in onFinish and parseImg when a photo
        // was chosen.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
        // Returning from the app settings screen opened for the permission request
        if (requestCode == 129) {
            if (hasScanPermission()) {
                if (isSelect) {
                    choose()
                    isSelect=false
                }
            } else {
                ToastUtils.showMessage("无法进行下一步操作，请到设置中授权")
            }

        }
    }

    private fun choose() {
        // The keyboard is hidden so it does not cover the picker.
        hindInput()
        mLqrPhotoSelectUtils!!.selectPhoto()
    }
}
