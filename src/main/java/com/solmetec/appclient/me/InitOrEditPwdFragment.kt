/*
 * Handles setting or changing a password. When the "isInit" argument is true, the form shows an
 * old-password field and calls editPwd; otherwise it hides that field and calls initPwd with the
 * two new entries. One shared TextWatcher enables the submit button only when every required field
 * is non-empty. initView sets the view model before initData uses it. Results arrive through
 * getInitOrEditOk, where 1 closes the host activity and 2 opens LoginActivity.
 */
package com.solmetec.appclient.me

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_initoreditpwd.*

class InitOrEditPwdFragment : CustomFragment(),TextWatcher {

    private var viewModel: SelfViewModel? = null
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, SelfViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int = R.layout.fragment_initoreditpwd
    private var init =false
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing arguments bundle or key both fall back to false.
        init=arguments?.getBoolean("isInit", false)?:false

        if (init){
            initoreditpwd_top.visibility=View.GONE
            initoreditpwd_older_lin.visibility=View.VISIBLE
        }else{
            initoreditpwd_top.visibility=View.VISIBLE
            initoreditpwd_older_lin.visibility=View.GONE
        }
        initoreditpwd_top_click.onNoDoubleClick {
            initoreditpwd_older_lin.visibility=View.GONE
        }
        initoreditpwd_bnt.onNoDoubleClick {
            bntClick()
        }
        // The button starts disabled, and afterTextChanged on any of the three fields re-evaluates
        // it.
        check(false)
        initoreditpwd_older_pwd1.addTextChangedListener(this)
        initoreditpwd_older_pwd2.addTextChangedListener(this)
        initoreditpwd_older_pwd.addTextChangedListener(this)
        setBaseUpdata(viewModel!!)
        viewModel!!.getInitOrEditOk().observe(this,
            Observer {
              if (it==null)return@Observer
                if (it==1){
                    root().finish()
                }else if (it ==2){
                    startActivity(Intent(context,LoginActivity::class.java))
                }

            })
        showView(CallBackType.SUCCESS)

    }

    private fun bntClick() {
        var new1 = initoreditpwd_older_pwd1.text.toString()
        var new2 = initoreditpwd_older_pwd2.text.toString()
        // The two new entries are not compared here; both are passed exactly as typed.
        if (init){
            var old_pwd =  initoreditpwd_older_pwd.text.toString()
            viewModel!!.editPwd(old_pwd,new1,new2)
        }else{
            viewModel!!.initPwd(new1,new2)
        }


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        setBntClick()
    }
    private fun setBntClick(){
        var pwd1 = initoreditpwd_older_pwd1.text.toString()
        var pwd2 = initoreditpwd_older_pwd2.text.toString()
        var old =  initoreditpwd_older_pwd.text.toString()
        if (init){
            // Changing a password needs all three fields, while setting one needs only the two new
            // entries, because the old-password field is hidden then.
            check(!(TextUtils.isEmpty(pwd1)||TextUtils.isEmpty(pwd2)||TextUtils.isEmpty(old)))
        }else{
            check(!(TextUtils.isEmpty(pwd1)||TextUtils.isEmpty(pwd2)))
        }

    }
    // Sets both isClickable and isSelected from one flag, so tap handling and the selected state
    // stay in step.
    fun check(check:Boolean){
        initoreditpwd_bnt.isClickable=check
        initoreditpwd_bnt.isSelected=check

    }
}
