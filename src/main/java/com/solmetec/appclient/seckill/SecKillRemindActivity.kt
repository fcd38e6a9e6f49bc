/*
 * Hosts SecKillRemindFrag inside the shared activity_base_two layout. initData gives it a white
 * bar and the reminders title.
 */
package com.solmetec.appclient.seckill

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SecKillRemindActivity : CustomActivity() {

    override fun getFragment(): BaseFragment {
        return SecKillRemindFrag()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setBarBg(R.color.white)
        setTitile("我的提醒")
    }

    companion object {
        /**
         * Entry point for other screens: it starts this activity from any Context, with no extras.
         */
        fun toRemindActivity(context: Context) {
            val intent = Intent(context, SecKillRemindActivity::class.java)
            context.startActivity(intent)
        }
    }
}
