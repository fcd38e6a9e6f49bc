/*
 * Detail screen that hosts EventInfoFragment under a fixed title, opened through toEventInfo with
 * an event code.
 */
package com.solmetec.appclient.event

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

/***
 * 活动详情
 *
 * **/
class EventInfoActivity : CustomActivity() {
    override fun getFragment(): BaseFragment = EventInfoFragment()

    override fun inits() {
        super.inits()
        setTitile("活动详情")
    }

    companion object {
        fun toEventInfo(context: Context, acrivityCode: String) {
            var ins = Intent(context, EventInfoActivity::class.java)
            // Whatever reads the code must use this exact key spelling.
            ins.putExtra("acrivityCode", acrivityCode)
            context.startActivity(ins)
        }
    }

}
