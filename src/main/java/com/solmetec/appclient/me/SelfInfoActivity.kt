/*
 * Opens the personal-information screen. It hosts a SelfInfoFragment inside the activity_selfinfo
 * layout and sets the title to "个人信息" (personal info).
 */
package com.solmetec.appclient.me

import android.content.Context
import android.content.Intent
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SelfInfoActivity : CustomActivity() {

    /**
     * 启动函数
     */
    companion object {
        /**
         * Starts the screen without any extras.
         */
        fun toSelf(context: Context) {
            val mIntent = Intent(context, SelfInfoActivity::class.java)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment = SelfInfoFragment()

    override fun getLayoutId(): Int = R.layout.activity_selfinfo
    override fun initData() {
        super.initData()
        setTitleStyle()
    }

    /**
     * 标题栏的处理
     */
    private fun setTitleStyle() {
        setTitile("个人信息")


    }
}
