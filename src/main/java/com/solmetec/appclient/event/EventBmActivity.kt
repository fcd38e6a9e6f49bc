/*
 * Hosts EventBmFragment as the event sign-up screen. toBm starts it and passes the event code in
 * the "activityCode" extra.
 */
package com.solmetec.appclient.event

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class EventBmActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return EventBmFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("活动报名")
    }

    companion object {
        /**
         * The "activityCode" key is the one EventBmFragment reads from its arguments in initView.
         */
        fun toBm(context: Context, activityCode: String) {
            val ins = Intent(context, EventBmActivity::class.java)
            ins.putExtra("activityCode", activityCode)
            context.startActivity(ins)
        }
    }
}
