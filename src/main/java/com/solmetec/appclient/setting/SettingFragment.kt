/*
 * Main settings screen: it shows the cache size with a clear action, a Wi-Fi preference toggle,
 * links to the about and address pages, and logout. Logout goes from a confirmation dialog through
 * loginOut to SettingViewModel.loginOut. The view model then sets outStat to 1, and the observer
 * registered in upDataUi turns that into loginOutOk, which does the local cleanup and opens login.
 * The view model is created in initView, before super.initView runs.
 */
package com.solmetec.appclient.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.lifecycle.Observer

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.about.AboutActivity
import com.solmetec.appclient.address.AddressManagerActivity
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.DataCleanUntil

class SettingFragment : CustomFragment(), CompoundButton.OnCheckedChangeListener {
    private var viewModel: SettingViewModel? = null

    /**
     * The order matters here. delete() reads the stored "code" to build the push tag, so it must
     * run before "code" is cleared two lines later. The activity is finished only after
     * LoginActivity has been started.
     */
    fun loginOutOk() {
        //退出IM
        ImManager.imManager.imLoginOut()
        AppAppliction.appliction.preShare.putS("token", "").commit()
        AppAppliction.appliction.preShare.putString("islogin", "")
        delete();
        AppAppliction.appliction.preShare.putString("code", "")
        SelfInfo.saveInfo(SelfInfo());
        LoginActivity.toLogin(context!!);
        root().finish()
    }

    override fun initView() {

        viewModel = AppUntil.obtainViewModel(this, SettingViewModel::class.java)
        super.initView()
    }

    /**
     * 推送退出
     */
    private fun delete() {
        var code = AppAppliction.appliction.preShare.getString("code", "")
        // For example, a stored code of 42 removes the tag "consumer42".
        val codeStr = "consumer" + code
        Apps.mPushAgent!!.getTagManager().deleteTags({
            isSuccess,
            result ->
        }, codeStr)
    }

    override fun getContentId(): Int {
        return R.layout.fragment_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The cache size is computed once during setup; only clearDatas refreshes it, and it is
        // not recomputed on resume.
        val count = DataCleanUntil.getTotalCacheSize(context);
        requireView().findViewById<TextView>(R.id.setting_count).text = count
        //退出登录
        requireView().findViewById<TextView>(R.id.setting_out).onNoDoubleClick {
            showOutToast()
        }
        //关于平台
        requireView().findViewById<RelativeLayout>(R.id.setting_about).onNoDoubleClick {
            AboutActivity.toAbout(context!!)
        }
        //地址管理
        requireView().findViewById<RelativeLayout>(R.id.setting_address).onNoDoubleClick {
            // Address management requires a session; without one, the user is sent to login
            // instead.
            if (AppUntil.isLogin()) {
                startActivity(Intent(context, AddressManagerActivity::class.java));
            } else {
                LoginActivity.toLogin(context!!)
            }
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to preferences. The default is off.
        requireView().findViewById<ToggleButton>(R.id.setting_wifi).isChecked = AppAppliction.appliction.preShare.getBoolean("isWifi", false)
        requireView().findViewById<ToggleButton>(R.id.setting_wifi).setOnCheckedChangeListener(this)

        requireView().findViewById<RelativeLayout>(R.id.setting_clear).onNoDoubleClick {
            clearDatas()
        }
        upDataUi()

        showView(CallBackType.SUCCESS)
    }

    private fun clearDatas() {
        DataCleanUntil.clearAllCache(context);
        // After clearing, the label is set to fixed text rather than recomputed.
        requireView().findViewById<TextView>(R.id.setting_count).text = "0K";
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.outStat.observe(this, androidx.lifecycle.Observer {
            if (it == 1) {
                loginOutOk()
                // Resetting outStat to 0 stops a stored value of 1 from triggering logout again
                // when the observer is registered anew. postValue applies the reset
                // asynchronously.
                viewModel!!.outStat.postValue(0)
            }

        })
    }

    private fun loginOut() {
        // Logout is requested only when there is an active session; otherwise a toast says the
        // user is not logged in.
        if (AppUntil.isLogin()) {
            viewModel!!.loginOut()
        } else {
            toast("您没有登录!")
        }

    }

    private fun showOutToast() {
        val listener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only type 2 goes on to logout; any other value does nothing.
                if (type == 2) {
                    loginOut()
                }
            }

        };
        BackDialog(context!!, listener, "是否退出示例商城登录?", "否", "是").show()
    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        AppAppliction.appliction.preShare.putBoolean("isWifi", isChecked)
    }


    override fun onResume() {
        super.onResume()
        // Visibility is rechecked on every resume, so the logout entry matches the current login
        // state after the user returns from other screens.
        if (!AppUntil.isLogin()) {
            requireView().findViewById<TextView>(R.id.setting_out).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.setting_out).visibility = View.VISIBLE
        }
    }
}
