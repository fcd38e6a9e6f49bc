/*
 * Opens the main settings screen, which hosts SettingFragment in the shared two-part base layout
 * and sets the screen title. toSetting is the entry point used to launch it.
 */
package com.solmetec.appclient.setting

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SettingActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return SettingFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("设置")
    }

    companion object {
        fun toSetting(context: Context) {
            // Starts the activity with a plain explicit intent and no extras.
            val mIntent = Intent(context, SettingActivity::class.java)
            context.startActivity(mIntent)
        }
    }
}
