package com.solmetec.appclient.login

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

/**
 * Hosts LoginFragment; the fragment draws its own title bar.
 */
class LoginActivity : CustomActivity() {

    companion object {

        /**
         * tWingType tells LoginFragment where to go after login: 0 opens the main screen, 1 returns
         * to the caller. context should be an Activity, since the intent gets no new-task flag.
         */
        @JvmOverloads
        fun toLogin(context: Context, tWingType: Int = 0) {
            val mIntent = Intent(context, LoginActivity::class.java)
            mIntent.putExtra("tWingType", tWingType)
            context.startActivity(mIntent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getFragment(): BaseFragment {
        return LoginFragment()
    }
}
