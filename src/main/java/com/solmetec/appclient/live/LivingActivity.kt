/*
 * Life-circle screen that hosts a LivingFragmnet, sets its title and hides the title divider line
 * after base setup. The companion toLiving starts it from a given Context.
 */
package com.solmetec.appclient.live

import android.content.Context
import android.content.Intent
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class LivingActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return LivingFragmnet()
    }

    override fun initData() {
        super.initData()
        setTitleStyle()
        // Looked up after super.initData, once the base layout that contains base_title_line is in
        // place.
        var view=findViewById<View>(R.id.base_title_line)
        view.visibility=View.GONE
    }

    /**
     * 设置标题
     */
    private fun setTitleStyle() {
            setTitile("生活圈")

    }

    companion object {

        fun toLiving(context: Context) {
            val mIntent = Intent(context, LivingActivity::class.java)
            context.startActivity(mIntent)
        }
    }
}
