/*
 * Opens a screen that hosts MessageSettingFragment inside the shared two-part base layout and sets
 * the screen title. toMessSetting is the entry point other screens call to launch it.
 */
package com.solmetec.appclient.setting

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class MessageSetting : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return MessageSettingFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("消息设置")
    }

    companion object {
        /**
         * Starts the activity with a plain explicit intent and no extras.
         */
        fun toMessSetting(context: Context) {
            val mIntent = Intent(context, MessageSetting::class.java)
            context.startActivity(mIntent)
        }
    }
}
