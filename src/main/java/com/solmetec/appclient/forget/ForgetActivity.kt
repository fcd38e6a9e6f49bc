/*
 * Screen that hosts ForgetFragment: toForget starts it with a plain Intent, getFragment supplies
 * the fragment, and initData styles the title bar after the base setup and sets its title.
 */
package com.solmetec.appclient.forget

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ForgetActivity :CustomActivity(){

    companion object{

        fun toForget(context: Context){
            val mIntent = Intent(context, ForgetActivity::class.java)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment {
        return ForgetFragment()
    }




    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }



    override fun initData() {
        super.initData()
        setRedBar()
        setBarBg(R.color.titlle_bar_bg)
        // setPadding takes pixels, so the title bar gets exactly 20 px of bottom padding whatever
        // the screen density.
        findViewById<LinearLayout>(R.id.base_title_bar).setPadding(0,0,0,20)
        setTitile( "密码找回")
    }
}
