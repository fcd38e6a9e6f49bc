/*
 * Hosts FamousFragment with the base title bar hidden, and answers share-item clicks by passing
 * them to AppUntil.toShare, which gets this activity as its callback.
 */
package com.solmetec.appclient.famacti

import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

class FamousActivity : CustomActivity(), FamousShareListener,CallBackListener{
    override fun getFragment(): BaseFragment {
        return FamousFragment()
    }

    override fun defaultSetting() {
        var title_bar = findViewById(R.id.base_title_bar) as LinearLayout
        title_bar.visibility = View.GONE
    }

    override fun itemClick(position: Int,media_type:Int, info: String) {

        // An empty or null info string shows a toast instead of starting a share, so toShare never
        // receives empty content.
        if (AppUntil.isStrNull(info)){

            AppUntil.toast(this,"没有可分享的数据")
        }else
            AppUntil.toShare(this,media_type,info,this)
    }

    /**
     * Share results reach here, and nothing is done with them.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }
}
