/*
 * Runs a barcode and QR scanner screen and turns each scan into navigation. ScanHelper drives the
 * camera preview and reports decoded text through onAnalyzeSuccess; a gallery image decoded by
 * DecodeSyn and a typed barcode feed the same path. parse sends security codes to BindCodeModel,
 * codes carrying request parameters to parseLocal, and other type 1 results to a location-based
 * barcode lookup. The LiveData observers registered in upDataUi receive the answers and open
 * goods, shop, payment or no-result screens. Several fields carry state between a request and its
 * observer, and isSelect carries a pending photo pick across the permission request.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commoditybindcode.BindCodeModel
import com.solmetec.appclient.commoditybindcode.dialog.BindSeccessDialog
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.appclient.data.SerializableHashMap
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.newshop.NewShopViewModel
import com.solmetec.appclient.pay.FaceingPayActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.PhotoSelects
import com.solmetec.applib.zxings.bean.ResultBean
import com.solmetec.applib.zxings.decode.DecodeImgCallback
import com.solmetec.applib.zxings.until.DecodeSyn
import com.solmetec.applib.zxings.view.ViewfinderView

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives scan results from ScanHelper, permission results from EasyPermissions, and dialog
 * button callbacks as the AllDialogMark passed to BindSeccessDialog.
 */
class ScannFragment : CustomFragment(), ScanHelper.OnCaptureCallback,
    EasyPermissions.PermissionCallbacks, AllDialogMark {
    private var viewModel: ScannViewModel? = null
    private var viewModelBind: BindCodeModel? = null
    private var viewModelShop: NewShopViewModel? = null
    /**
     * shopId and goodsId are set by the queryCodeBack observer and read with !! in the goodsInfos
     * observer, so that observer relies on a code query having completed first.
     */
    private var shopId: String? = null
    private var goodsId: String? = null
    /**
     * Set when the user asks to pick a photo, so that choose can still run after a permission
     * request finishes, either from getPermission or from onActivityResult with code 129.
     */
    var isSelect = false
    var count = 0
    private var mScanHelper: ScanHelper? = null
    override fun getContentId(): Int {
        return R.layout.fragment_scann
    }

    /**
     * The back handler casts the host to ScannActivity, so this fragment works only inside that
     * activity.
     */
    fun initTitle() {
        requireView().findViewById<ImageView>(R.id.base_title_back).onNoDoubleClick {
            (activity as ScannActivity).back()
        }
        requireView().findViewById<TextView>(R.id.base_title_right_tv)
            .onNoDoubleClick(this@ScannFragment::setRightCilck)
    }

    /**
     * The flag is set before getPermission, so the photo picker opens at once when permission is
     * already held and otherwise after it is granted.
     */
    fun setRightCilck() {
        isSelect = true
        getPermission()
    }

    /**
     * All three view models must exist before upDataUi dereferences them with !!.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ScannViewModel::class.java)
        viewModelBind = AppUntil.obtainViewModel(this, BindCodeModel::class.java)
        viewModelShop = AppUntil.obtainViewModel(this, NewShopViewModel::class.java)
        super.initView()
    }


    /**
     * Cancels any decode still running, so only one DecodeSyn task is active at a time.
     */
    private fun parseImg(path: String) {
        if (task != null) {
            task!!.cancel(true)
            task = null
        }
        task = DecodeSyn(object : DecodeImgCallback {
            override fun onImageDecodeFailed() {
                toast("识别内容失败~")
                mScanHelper?.restartPreviewAndDecode()
            }

            override fun onImageDecodeSuccess(result: ResultBean?) {
                // Hands the decoded data and type to ScanHelper.dealResult, the same helper that
                // handles camera results; the callback is assumed to pass a non-null result.
                mScanHelper?.dealResult(result!!.resultData, result.resultType)
            }
        })
        task?.execute(path)
    }

    /**
     * Order matters: initHelper must run before initSeleter, which calls
     * mScanHelper!!.isSupportFlash, and setListener and initTitle need the inflated view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getPermission()
        setListener()
        initTitle()
        initHelper()
        initSeleter()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun initHelper() {
        val activity = requireActivity()
        val surfaceView: SurfaceView = requireView().findViewById(R.id.preview_view)
        val viewfinderView: ViewfinderView =
            requireView().findViewById(R.id.viewfinder_view)
        // The capture callback is registered before onCreate, so analysis results from the helper
        // reach this fragment.
        mScanHelper = ScanHelper(activity, surfaceView, viewfinderView)
        mScanHelper?.setOnCaptureCallback(this)
        mScanHelper?.onCreate()

    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // The barcode lookup map is wrapped in SerializableHashMap so that it can be passed to
        // ScannGoodInfoActivity.
        viewModel!!.getInfos().observe(this, Observer { it ->
            val maps = SerializableHashMap()
            maps.map = it
            ScannGoodInfoActivity.toScanGoods(requireContext(), maps)
        })
        // setShopInfo reads parased, which getStoreinfo set before it asked for this shop data.
        viewModel!!.getShopData().observe(this, Observer { setShopInfo(it!!) })
        viewModel!!.getShopDataErr().observe(this, Observer {
            // Only the value 1 restarts the preview; any other error value leaves the scanner as
            // it is.
            if (it != null && it == 1) {
                mScanHelper?.restartPreviewAndDecode()
            }
        })
        viewModel!!.getInfosErr().observe(this, Observer { it ->
            mScanHelper?.restartPreviewAndDecode()
            // The preview always restarts; codes -5 and 6 skip the no-result screen, and every
            // other code opens it.
            if (it != null && it.code != -5 && it.code != 6) {
                startToNoResult(it)
            }
        })
        // Stores the ids that the goodsInfos observer will need, then fetches store info for the
        // shop.
        viewModelBind!!.queryCodeBack().observe(this, Observer {
            shopId = it.shopId
            goodsId = it.goodsId
            viewModelShop!!.getStoreInfo(shopId!!)
        })

        viewModelShop!!.goodsInfos.observe(this, Observer {
            CommdityActivity.toCommdity(
                requireContext(),
                it["sellerCode"].toString(),
                shopId!!,
                goodsId!!, "", ""
            )
            // Finishes the host activity, so the scanner closes once the commodity page is open.
            requireActivity().finish()
        })
        viewModelBind!!.getErrData().observe(this, Observer {
            // Errors from the code query and from the shop lookup below are both shown in the same
            // one-button dialog.
            BindSeccessDialog(requireContext(), this).setStyle(it.mess, "确定").showDilog()
        })
        viewModelShop!!.shopInfoStat.observe(this, Observer {
            BindSeccessDialog(requireContext(), this).setStyle(it.mess, "确定").showDilog()
        })
        viewModelBind!!.dialog().observe(this, getDialogObserver())
    }

    /**
     * The response is not read; any qualifying error simply opens ScanResultNoActivity.
     */
    private fun startToNoResult(it: ResponseData) {
        val ins = Intent(getContext(), ScanResultNoActivity::class.java)
        startActivity(ins)
    }

    private fun setShopInfo(it: Map<String, Any>) {
        // String concatenation turns a missing "head" key into the text "null" rather than a null
        // value.
        var head = "" + it["head"]
        toFacePay(parased!!, head);
    }

    /**
     * A photo chosen in the selector is decoded through parseImg; the flash toggle is shown only
     * when ScanHelper reports flash support.
     */
    private fun initSeleter() {
        mLqrPhotoSelectUtils = PhotoSelects(
            this,
            object : PhotoSelects.PhotosSelectListener {
                override fun onFinish(outputFile: String, outputUri: Uri?) {
                    parseImg(outputFile)
                }
            }, false
        )
        if (mScanHelper!!.isSupportFlash(requireContext().packageManager)) {
            requireView().findViewById<LinearLayout>(R.id.fragment_scan_open).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.fragment_scan_open).visibility =
                View.GONE
        }
    }

    /**
     * The icon follows the flash state reported by ScanHelper: GONE shows the open icon, and any
     * other value shows the close icon.
     */
    override fun switchFlashImg(flashState: Int) {
        if (flashState == View.GONE) {
            requireView().findViewById<ImageView>(R.id.fragment_scan_open_img)
                .setImageResource(R.mipmap.sm_flashlight_open_btn)
        } else {
            requireView().findViewById<ImageView>(R.id.fragment_scan_open_img)
                .setImageResource(R.mipmap.sm_flashlight_close_btn)
        }
    }

    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.fragment_scan_open).onNoDoubleClick {
            // A missing helper counts as flash off.
            if (mScanHelper?.switchFlashLight() ?: false) {
                requireView().findViewById<ImageView>(R.id.fragment_scan_open_img)
                    .setImageResource(R.mipmap.sm_flashlight_open_btn)
            } else {
                requireView().findViewById<ImageView>(R.id.fragment_scan_open_img)
                    .setImageResource(R.mipmap.sm_flashlight_close_btn)
            }
        }
        // Manual input mode hides the viewfinder, the bottom bar and the title action, then shows
        // the input panel and raises the keyboard.
        requireView().findViewById<LinearLayout>(R.id.fragment_scan_input)
            .onNoDoubleClick {
                requireView().findViewById<ViewfinderView>(R.id.viewfinder_view).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.scan_scan_linear_bottom).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.scan_input_linear).visibility =
                    View.VISIBLE
                var text = requireView().findViewById<EditText>(R.id.scan_input_linear_ed)
                this@ScannFragment.showInput(text)
                requireView().findViewById<TextView>(R.id.base_title_right_tv).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.base_title_name)
                    .setText("输入条形码")
            }
        // Restores scan mode by reversing each visibility change made by the input button, then
        // hides the keyboard.
        requireView().findViewById<LinearLayout>(R.id.scan_input_linear_scan).onNoDoubleClick {
            requireView().findViewById<ViewfinderView>(R.id.viewfinder_view).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.scan_scan_linear_bottom).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.scan_input_linear).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.base_title_right_tv).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.base_title_name)
                .setText("二维码/条码")
            this@ScannFragment.hindInput()
        }
        requireView().findViewById<TextView>(R.id.scan_input_linear_bnt).onNoDoubleClick(
            {
                val text = requireView().findViewById<EditText>(R.id.scan_input_linear_ed)
                val input: String = text.text.toString()
                // Empty input only shows a toast; any other text goes to the same barcode lookup
                // used for parameterless type 1 scans.
                if (TextUtils.isEmpty(input)) {
                    this@ScannFragment.toast("请重新输入内容")
                } else {
                    this@ScannFragment.hindInput()
                    this@ScannFragment.getGoodsInfoByCode(input)
                }
            })
    }

    /**
     * 弹出软键盘
     *
     * @param mEditText 输入框
     */
    private fun showInput(mEditText: EditText) {
        // The view is made focusable and focused first, because showSoftInput acts on a view that
        // holds focus.
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        mEditText.findFocus()
        // Requires the fragment to be attached; with a null context the cast fails.
        val imm = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
    }

    private fun hindInput() {
        val imm = getContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's window token lets the keyboard close no matter which view holds focus.
        imm.hideSoftInputFromWindow(getActivity()?.getWindow()?.getDecorView()?.getWindowToken(), 0)
    }

    override fun onAnalyzeFailed() {
        toast("识别内容失败~")
        mScanHelper?.restartPreviewAndDecode()
    }

    override fun onAnalyzeSuccess(barIype: Int, result: String) {
        Log.i("onAnalyzeSuccess", "barIype=" + barIype + " result" + "=" + result)
        parse(barIype, result)
    }

    /**
     * Holds the parameters of a type "2" code while its shop info is loading; it is cleared when a
     * type "1" code is handled.
     */
    private var parased: MutableMap<String, String>? = null
    /**
     * Routing: when barIype is 1 and getRequestParamMap yields a non-empty map, that map goes to
     * parseLocal, otherwise the raw text goes to the barcode lookup. When barIype is 2, a security
     * code goes to queryCode, a non-empty map goes to parseLocal, and anything else fails. For any
     * other barIype with non-empty text, nothing happens and the preview is not restarted.
     */
    private fun parse(barIype: Int, result: String?) {
        if (!TextUtils.isEmpty(result)) {
            if (barIype == 1) {
                val para: MutableMap<String, String>? = AppUntil.getRequestParamMap(result!!) as MutableMap<String, String>?
                if (para != null && para.keys.size != 0) {
                    parseLocal(para)
                } else {
                    getGoodsInfoByCode(result)
                }
            } else if (barIype == 2) {
                if (!TextUtils.isEmpty(result) && AppUntil.isSecurityCode(result!!)) {
                    // The return skips parameter parsing, so security codes never reach
                    // parseLocal.
                    this.viewModelBind!!.queryCode(AppUntil.getLastUrlStr(result))
                    return
                }
                var para: MutableMap<String, String>? =
                    AppUntil.getRequestParamMap(result!!) as MutableMap<String, String>?
                if (para != null && para.keys.size > 0) {
                    parseLocal(para)
                } else {
                    toast("识别内容失败~")
                    mScanHelper?.restartPreviewAndDecode()
                }
            }


        } else {
            toast("识别内容失败~")
            mScanHelper?.restartPreviewAndDecode()
        }
    }

    private fun getGoodsInfoByCode(result: String) {
        // The lookup needs a selected location; each field is converted to a string, so a missing
        // city becomes "null".
        var localInfo = LocationManager.getInstance().selectLocation
        if (localInfo != null) {
            val la: String = "" + localInfo.longitude
            val lo: String = "" + localInfo.latitude
            val cityCode: String = "" + localInfo.city
            val adCode: String = "" + localInfo.adCode
            viewModel!!.getGoodsinfoByBarCode(result, la, lo, cityCode, adCode)
        } else {
            toast("没有定位数据");
            mScanHelper?.restartPreviewAndDecode()
        }
    }

    /**
     * Type "2" loads shop info first and then leads to payment, while type "1" opens the shop at
     * once. Any other type, or a missing type, does nothing and leaves the preview stopped.
     */
    private fun parseLocal(
        para: MutableMap<String, String>?,
    ) {
        if (para != null) {
            var type: String? = para.get("type")
            if (type == "2") {
                getStoreinfo(para)
            } else if (type == "1") {
                parased = null
                toStore(para)
            }
        }
    }

    private fun getStoreinfo(para: MutableMap<String, String>?) {
        this.parased = para
        // A missing shopId is sent as the text "null".
        viewModel!!.getShopInfoForOrder("" + para!!.get("shopId"))
    }

    /**
     * shopId, shopFirstType and sellerCode must all be present; a missing key throws at its !!.
     */
    private fun toStore(para: MutableMap<String, String>) {
        NewShopActivity.toShop(
            requireContext(),
            para.get("shopId")!!, para.get("shopFirstType")!!,
            para.get("sellerCode")!!, ""
        )
    }

    private fun toFacePay(paras: MutableMap<String, String>, head: String) {
        val shopId: String? = paras.get("shopId")
        val shopName: String? = paras.get("shopName")
        // A missing sellerCode becomes "null", while shopId and shopName may be put as null
        // extras; the receiver must read the key "selleCode" exactly as written here.
        val sellCode: String = "" + paras.get("sellerCode")
        val ins = Intent(getContext(), FaceingPayActivity::class.java)
        ins.putExtra("shopId", shopId)
        ins.putExtra("shopName", shopName)
        ins.putExtra("head", head)
        ins.putExtra("selleCode", sellCode)
        startActivity(ins)
    }

    /**
     * The helper is resumed here and paused below together with the fragment, keeping the camera
     * tied to the fragment's visibility.
     */
    override fun onResume() {
        mScanHelper?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mScanHelper?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mScanHelper?.onDestroy()
        // The pending image decode is cancelled so its callback cannot touch the helper after it
        // is destroyed.
        if (task != null) {
            task!!.cancel(true)
            task = null
        }
        super.onDestroy()

    }

    private var task: DecodeSyn? = null
    private var mLqrPhotoSelectUtils: PhotoSelects? = null

    /**
     * EasyPermissions calls this again once every permission for request 129 is granted, which
     * then opens the picker if isSelect is set.
     */
    @AfterPermissionGranted(129)
    fun getPermission() {
        if (!hasScanPermission()) {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permiss_toast),
                129,
                *PermConstance.getCameraStoragePersion()
            )
        } else {
            if (isSelect) {
                isSelect = false;
                choose();
            }
        }
    }

    private fun hasScanPermission(): Boolean {
        return EasyPermissions.hasPermissions(requireContext(), *PermConstance.getScanPersion())
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the denied callback and the
        // @AfterPermissionGranted rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog uses request code 129, so returning from settings lands in
            // onActivityResult and the permission is checked again there.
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
     * Granted permissions are handled by the annotated rerun of getPermission.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the photo selector first, so picker results reach parseImg through
        // its listener.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data)
        // Code 129 is the return from app settings: the pending photo pick resumes only if
        // permission is now held.
        if (requestCode == 129) {
            if (hasScanPermission()) {
                if (isSelect) {
                    choose()
                    isSelect = false
                }
            } else {
                toast("无法进行下一步操作，请到设置中授权")
            }
        }
    }

    private fun choose() {
        // The keyboard is hidden first so that it does not stay open over the picker.
        hindInput()
        mLqrPhotoSelectUtils!!.selectPhoto()
    }


    override fun operateMark(any: AllDilogParams<*>?) {

    }
}
