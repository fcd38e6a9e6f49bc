/*
 * Opens a registration screen that carries a tWingType extra, 0 by default, and supplies
 * RegisterFragment as its content under a titled bar.
 */
package com.solmetec.appclient.register

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class RegisterActivity : CustomActivity() {

    companion object {

        /**
         * 打开注册页面
         */
        fun toRegist(context: Context) {
            toRegist(context, 0)
        }

        fun toRegist(context: Context, tWingType: Int) {
            val ins = Intent(context, RegisterActivity::class.java)
            ins.putExtra("tWingType", tWingType)
            context.startActivity(ins)
        }


    }

    override fun initData() {
        // The parent setup runs first, before the bar colour and the title are applied.
        super.initData()
        setRedBar()

        setTitile("注册")
    }


    override fun getFragment(): BaseFragment {
        return RegisterFragment()
    }
}
