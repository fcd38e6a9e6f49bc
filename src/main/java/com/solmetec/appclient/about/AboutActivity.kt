/*
 * Shows a screen whose title bar reads 关于我们 and whose label gives the installed version name.
 * Other screens open it through the companion's toAbout, which starts it from any Context.
 */
package com.solmetec.appclient.about

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.until.ToolUntil

/**
 * 关于我们: the app's name and installed version.
 */
class AboutActivity : CustomActivity() {

    companion object {
        /**
         * The Intent carries no extras, because the screen reads everything it shows from the
         * installed package.
         */
        fun toAbout(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun inits() {
        super.inits()
        setTitile("关于我们")
        // The label joins the fixed text 版本 with the version name that ToolUntil reports for this
        // package.
        findViewById<TextView>(R.id.about_version).text = "版本 " + ToolUntil.getVersionName(this)
    }
}
