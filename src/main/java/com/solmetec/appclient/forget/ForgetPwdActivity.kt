/*
 * Screen that hosts ForgetPwdFragment and sets its bar and title. toForgetPwd is the entry point
 * and passes a phone number and code as Intent extras.
 */
package com.solmetec.appclient.forget

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ForgetPwdActivity :CustomActivity(){

    companion object{

        /**
         * The extras go under the keys "phone" and "code", and any reader must use the same keys.
         */
        fun toForgetPwd(context: Context , phone: String,code: String){
            val mIntent = Intent(context, ForgetPwdActivity::class.java)
            mIntent.putExtra("phone",phone)
            mIntent.putExtra("code",code)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment {
        return ForgetPwdFragment()
    }


    override fun initData() {
        super.initData()
        setTitile( "忘记密码")
        setRedBar()
    }
}
