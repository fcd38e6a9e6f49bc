/*
 * Opens the password screen and passes an "isInit" extra. The title reads "修改密码" (change password)
 * when the extra is true and "设置密码" (set password) otherwise. The body is an InitOrEditPwdFragment
 * in the shared activity_base_two layout.
 */
package com.solmetec.appclient.me

import android.content.Context
import android.content.Intent
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class InitOrEditPwdActivity  : CustomActivity() {
    /**
     * 启动函数
     */
    companion object {
        fun toInitOrEditPwd(context: Context, isInit:Boolean) {
            val mIntent = Intent(context, InitOrEditPwdActivity::class.java)
            mIntent.putExtra("isInit",isInit)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment = InitOrEditPwdFragment()

    override fun getLayoutId(): Int = R.layout.activity_base_two
    override fun initData() {
        super.initData()
        setTitleStyle()
    }

    /**
     * 标题栏的处理
     */
    private fun setTitleStyle() {
        // A missing extra counts as false, giving the set-password title.
        var init =intent.getBooleanExtra("isInit",false)
        var title = "设置密码"
        if (init){
            title="修改密码"
        }
        setTitile(title)




    }
}
