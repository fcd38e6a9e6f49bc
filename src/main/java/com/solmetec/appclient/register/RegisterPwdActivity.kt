/*
 * Hosts RegisterPwdFragment for the set-password step, which is opened with the phone, captcha sid
 * and tWingType passed as extras.
 */
package com.solmetec.appclient.register

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class RegisterPwdActivity : CustomActivity(){
    override fun getFragment(): BaseFragment {
        return RegisterPwdFragment()
    }

    companion object{

        /**
         * JvmOverloads lets Java callers leave out tWingType, which then defaults to 0.
         */
        @JvmOverloads
        fun toRegisterPwd(
            context: Context,
            phone: String,
            sid: String,
            tWingType: Int= 0) {
            var mIntent = Intent(context, RegisterPwdActivity::class.java)
            mIntent.putExtra("phone", phone)
            mIntent.putExtra("sid", sid)
            mIntent.putExtra("tWingType", tWingType)
            context.startActivity(mIntent)
        }
    }

    override fun initData() {
        super.initData()
        setTitile("设置密码")
        setRedBar()
    }
    /**
     * The cast holds because getFragment always returns a RegisterPwdFragment.
     */
    override fun back():Boolean {
        (getFrag() as RegisterPwdFragment).setPwdOk(null)
        return false
    }


}
