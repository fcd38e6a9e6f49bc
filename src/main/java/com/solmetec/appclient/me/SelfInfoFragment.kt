/*
 * Shows and edits the signed-in user's profile (avatar, name, sex, birthday, password state)
 * inside a fragment backed by SelfViewModel. Each edit starts from a click handler, goes to a
 * view-model call, and comes back through a LiveData observer registered in updataUi, which
 * updates the views and the shared preferences. The avatar path chains two steps: a picked photo
 * goes to editSelfHead, the getUpHeadOk observer forwards the result to editSelfHeadToWeb, and the
 * getEditOk observer stores and shows the final head. Camera and storage access go through
 * EasyPermissions under request code 124, with selectType remembering whether the album or the
 * camera was chosen.
 */
package com.solmetec.appclient.me

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.constance.PermConstance
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.data.SelfInfoData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.PhotoSelects
import com.solmetec.applib.until.TimeUntil
import com.solmetec.applib.until.ToolUntil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives runtime-permission outcomes from EasyPermissions, which calls back into this class.
 */
class SelfInfoFragment : CustomFragment(), EasyPermissions.PermissionCallbacks {
    private var timePicker: TimePickerView? = null
    /**
     * Whether a password is already set; it is passed on to InitOrEditPwdActivity to choose its
     * mode.
     */
    private var isInit = false
    /**
     * Display labels indexed 0..2 ("男", "女", "保密"); the view model uses a different numbering,
     * translated in editSex and editInfoOk.
     */
    private var sexs: Array<String>? = null
    private var viewModel: SelfViewModel? = null
    override fun getContentId(): Int {
        return R.layout.fragment_selftinfo
    }

    /**
     * Result of getMeInfo via the selfInfo observer: saves the info, refreshes the views, pushes
     * the profile to ImManager, then switches the page to its success state.
     */
    public override fun setPageInfo(data: Any) {
        val info = data as SelfInfo
        SelfInfo.saveInfo(info)
        setDefaultValue()
        ImManager.imManager.setModifyProfile(info)
        showView(CallBackType.SUCCESS)
    }

    /**
     * Fills the views from the saved SelfInfo; it runs both on load and each time the page becomes
     * visible again. Any exception, such as a birthday shorter than ten characters, leaves the
     * remaining views as they were.
     */
    private fun setDefaultValue() {
        try {
            // Only the first ten characters of the birthday are shown, the date part when it
            // starts yyyy-MM-dd.
            if (ToolUntil.checkStr(SelfInfo.birthday)) {
                (requireView().findViewById(R.id.selftinfo_year_tv) as TextView).text =
                    SelfInfo.birthday!!.substring(0, 10)
            } else {
                (requireView().findViewById(R.id.selftinfo_year_tv) as TextView).text = "暂无"
            }
            headPath = SelfInfo.head
            SimpleLoader.loadImage(
                requireView().findViewById<View>(R.id.selftinfo_head_img) as AppImageView,
                headPath,
                true,
                R.mipmap.default_head
            )
            (requireView().findViewById(R.id.selftinfo_sex_tv) as TextView).text = SelfInfo.sex
            (requireView().findViewById(R.id.selftinfo_name_tv) as TextView).text = SelfInfo.name
        } catch (e: Exception) {
        }
    }

    var headPath = ""
    /**
     * Observer of getUpHeadOk, the first avatar step: keeps the returned path and asks the view
     * model to save it as the head.
     */
    fun editHeadOk(path: String?) {
        _mActivity!!.runOnUiThread {
            headPath = path!!
            viewModel!!.editSelfHeadToWeb(path)
        }
    }

    /**
     * Observer of getEditOk, the last avatar step: writes "head" to the preferences and reloads
     * the image from the returned path.
     */
    fun editHeadToWebOk(headPaths: String) {
        _mActivity!!.runOnUiThread {
            AppAppliction.appliction.preShare.putS("head", headPaths).commit()
            SimpleLoader.loadImage(
                requireView().findViewById<View>(R.id.selftinfo_head_img) as AppImageView,
                headPaths, true, R.mipmap.default_head
            )
        }
    }

    /**
     * Observer of getEditInfo. A sex of -1 or an empty birthday marks a field that was not part of
     * the edit, matching the arguments sent by editYear and editSex.
     */
    fun editInfoOk(info: SelfInfoData) {
        if (info.sex != -1) {
            // The raw server value is saved before it is turned into an array index below.
            AppAppliction.appliction.preShare.putI("sex", info.sex).commit()
            if (info.sex == 0) {
                info.sex = 3
            }
            // Maps the server value back to a sexs index: 1 gives 0, 2 gives 1, and 0 first
            // becomes 3 and then 2 ("保密").
            info.sex = info.sex - 1
            (requireView().findViewById(R.id.selftinfo_sex_tv) as TextView).text =
                sexs!![info.sex]
        }
        if (!TextUtils.isEmpty(info.birthday)) {
            AppAppliction.appliction.preShare.putS("birthday", info.birthday).commit()
            (requireView().findViewById(R.id.selftinfo_year_tv) as TextView).text =
                info.birthday!!.substring(0, 10)
        }
    }

    /**
     * Observer of getIsInit: stores the flag for the password screen and shows "已设置" (set) or
     * "未设置" (not set).
     */
    fun setPwdInited(isInit: Boolean) {
        this.isInit = isInit
        if (isInit) {
            (requireView().findViewById(R.id.selftinfo_pwd_tv) as TextView).text = "已设置"
        } else {
            (requireView().findViewById(R.id.selftinfo_pwd_tv) as TextView).text = "未设置"
        }
    }

    override fun initView() {
        // The view model is assigned before the base setup runs, so the later viewModel!! calls
        // find it set.
        viewModel = AppUntil.obtainViewModel(this, SelfViewModel::class.java)
        super.initView()
    }

    override fun onSupportVisible() {
        setDefaultValue()
        super.onSupportVisible()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        // The labels must exist before the click handlers can open the sex dialog.
        sexs = arrayOf("男", "女", "保密")
        setClicklistener()
        initSeleter()
        updataUi()
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getIsInit().observe(this, Observer<Boolean?> { aBoolean: Boolean? ->
            setPwdInited(
                aBoolean!!
            )
        })
        viewModel!!.getUpHeadOk().observe(this, Observer<String?> { s: String? -> editHeadOk(s) })
        viewModel!!.getEditOk().observe(this, Observer<String?> { s: String? ->
            editHeadToWebOk(
                s!!
            )
        })
        viewModel!!.getEditInfo().observe(
            this,
            Observer<SelfInfoData?> { selfInfoData: SelfInfoData? ->
                editInfoOk(
                    selfInfoData!!
                )
            })
        viewModel!!.selfInfo().observe(this, Observer<SelfInfo?> { info: SelfInfo? ->
            setPageInfo(info!!)
        })
    }

    /**
     * Refresh asks for the profile and the password state again; the answers come back through the
     * observers registered in updataUi.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getMeInfo()
        viewModel!!.isInitPwd()
    }

    private fun initSeleter() {
        // PhotoSelects reports the chosen or captured image in onFinish, which starts the avatar
        // upload through showImg.
        mLqrPhotoSelectUtils =
            PhotoSelects(this, object : PhotoSelects.PhotosSelectListener {
                override fun onFinish(outputFile: String?, outputUri: Uri?) {
                    showImg(outputFile!!)
                }

            }, true)
    }

    /**
     * 1 means album, 2 means camera; toSelect does nothing for 0 (no choice made yet).
     */
    private var selectType = 0
    private fun setClicklistener() {
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_head)) { showBrandLoadDialog() }
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_head_img)) { showBrandLoadDialog() }
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_sex)) { selectSexDialog() }
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_name)) {
            EditNameActivity.toEditName(
                context!!
            )
        }
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_year)) { showYearPicker() }
        onNoDoubleClick(requireView().findViewById(R.id.selftinfo_pwd)) {
            InitOrEditPwdActivity.toInitOrEditPwd(
                context!!, isInit
            )
        }
    }

    private fun showYearPicker() {
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so the earliest selectable date is 1 January 1918;
        // endDate stays at the current moment.
        startDate.set(1918, 0, 1)
        timePicker =
            TimePickerBuilder(context, OnTimeSelectListener { date: Date?, v: View? ->
                val time = TimeUntil.timeStamp(
                    date!!.time
                )
                // Only dates up to today are accepted; a later date shows a toast and sends
                // nothing.
                if (isBefore(time)) editYear(time) else toast("请重新选择时间")
            })
                .setLabel(
                    "年",
                    "月",
                    "日",
                    "时",
                    "分",
                    "秒"
                )
                .setCancelText("取消")
                .setSubmitText("确定")
                .isCyclic(false)
                .setTitleColor(-0x1000000)
                .setSubmitColor(Color.parseColor("#1351BD"))
                .setCancelColor(Color.parseColor("#1351BD"))
                .setTitleBgColor(Color.parseColor("#F2F4F8"))
                .setBgColor(-0x1)
                .setTitleSize(20)
                .setSubCalSize(20)
                .setTitleText("")
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTextColorCenter(Color.parseColor("#454552"))
                .isDialog(true).build()
        // The dialog is anchored to the bottom at full width, with a slide animation.
        val mDialog = timePicker!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            timePicker!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        timePicker!!.show()
    }

    /**
     * Parses both the chosen date and the current time with the yyyy-MM-dd pattern, so the time of
     * day is ignored. Today compares as 0 and is accepted.
     */
    private fun isBefore(date: String): Boolean {
        val nowdate = Date()
        val time = TimeUntil.timeStamp(nowdate.time)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val d = sdf.parse(date)
        val dates = TimeUntil.convertString2Date("yyyy-MM-dd", time)
        //返回-1表示date小于dates
        val flag = d.compareTo(dates)
        return flag <= 0
    }

    private fun editYear(item: String) {
        // An empty name and a sex of -1 send only the birthday.
        viewModel!!.editSelfInfo("", -1, item)
    }

    /**
     * Turns a sexs index into the server value: 0 gives 1, 1 gives 2, and 2 wraps to 0. editInfoOk
     * reverses this mapping.
     */
    private fun editSex(item: Int) {
        var item = item
        item += 1
        if (item > 2) {
            item = 0
        }
        viewModel!!.editSelfInfo("", item, "")
    }

    private fun showBrandLoadDialog() {
        ActionSheetDialog(context)
            .builder()
            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.BLACK,
                ActionSheetDialog.OnSheetItemClickListener {
                    // The choice is kept in selectType because the actual action may run only
                    // after a permission round trip.
                    selectType = 1
                    getpersionSelect()
                })
            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BLACK,
                ActionSheetDialog.OnSheetItemClickListener {
                    selectType = 2
                    getpersionSelect()
                }).show()
    }

    private fun selectSexDialog() {
        val sexDialog = ActionSheetDialog(context).builder()
        for (i in sexs!!.indices) {
            // The item callback uses the loop index i rather than the position argument.
            sexDialog.addSheetItem(sexs!![i], ActionSheetDialog.SheetItemColor.BLACK) { position -> editSex(i) }
        }
        sexDialog.show()
    }

    private var mLqrPhotoSelectUtils: PhotoSelects? = null

    /**
     * EasyPermissions calls this method again once every permission under code 124 is granted, and
     * the method then proceeds to toSelect.
     */
    @AfterPermissionGranted(124)
    fun getpersionSelect() {
        if (hasCameraStoragePermission()) {
            toSelect()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(
                    R.string.permiss_toast
                ), 124, *PermConstance.cameraStoragePersion
            )
        }
    }

    private fun toSelect() {
        when (selectType) {
            // mLqrPhotoSelectUtils is created in initSeleter from initData, so it is set before
            // any click can get here.
            1 -> mLqrPhotoSelectUtils!!.selectPhoto()
            2 -> mLqrPhotoSelectUtils!!.takePhoto()
        }
    }

    private fun showImg(path: String) {
        viewModel!!.editSelfHead(context!!, path)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gives PhotoSelects the activity result so it can finish a pick or capture and call
        // onFinish.
        mLqrPhotoSelectUtils!!.attachToActivityForResult(requestCode, resultCode, data) //设置onActivityResult方法
        // Code 124 is also the request code of the settings dialog, so coming back from app
        // settings checks the permissions again and goes on if they are now granted.
        if (requestCode == 124) {
            if (hasCameraStoragePermission()) {
                toSelect()
            }
        }
    }

    private fun hasCameraStoragePermission(): Boolean {
        return EasyPermissions.hasPermissions(context!!, *PermConstance.cameraStoragePersion)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The settings dialog appears only when a permission was permanently denied; a plain
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRequestCode(124)
                .setRationale(
                    "没有获得权限，此应用程序可能无法正常工作，打开app 设置界面，修改app权限"
                )
                .setNegativeButton("取消")
                .setPositiveButton("设置")
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
