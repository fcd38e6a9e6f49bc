/*
 * Hosts ScannFragment in the app_fragment layout on a black background. defaultSetting is
 * overridden to do nothing, and toScann starts the screen with a plain Intent and no extras.
 */
package com.solmetec.appclient.scan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.FrameLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

/**
 * 扫描二维码
 */
class ScannActivity:CustomActivity() {

    override fun getFragment(): BaseFragment {
        return ScannFragment()
    }

    override fun initData() {
        // Replaces the base initData without calling super; it only paints the fragment container
        // black behind the camera preview.
        findViewById<FrameLayout>(R.id.base_fragment).setBackgroundColor(Color.BLACK)
    }

    override fun defaultSetting() {
    }

    override fun getLayoutId(): Int {
        return R.layout.app_fragment
    }


    companion object {
        fun toScann(context: Context){
            val mIntent= Intent(context,ScannActivity::class.java)
            context.startActivity(mIntent)
        }
    }
}
