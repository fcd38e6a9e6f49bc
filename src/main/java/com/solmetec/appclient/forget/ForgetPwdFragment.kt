/*
 * Lets the user set a new password for the phone number and code passed in the fragment's
 * arguments, then sends them to login. initView reads the arguments and gets the view model,
 * initData wires the click listeners and the setOkData observer, and a successful submit ends in
 * setNewPwdOk once the view model posts its result.
 */
package com.solmetec.appclient.forget

import android.os.Bundle
import android.text.InputType

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_forgetpwd.*

class ForgetPwdFragment : CustomFragment() {
    // Both stay null when the argument is missing, and the submit handler asserts them non-null.
    private var phone: String ?= null
    private var code: String ?= null
    private var isLook:Boolean = false
    private lateinit var viewModel: ForgetViewModel
    override fun initView() {
        phone = arguments?.getString("phone")
        code =  arguments?.getString("code")
        viewModel = AppUntil.obtainViewModel<ForgetViewModel>(this, ForgetViewModel::class.java)
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_forgetpwd
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        setBaseUpdata(viewModel)
        // Fires when setNewPwd succeeds and posts the parsed reply; the payload itself is not
        // used.
        viewModel.setOkData.observe(this, Observer {
            setNewPwdOk(it)
        })
        showView(CallBackType.SUCCESS)
    }

    fun setNewPwdOk(data:Any?){
        // The stored token is overwritten with an empty string before the login screen opens.
        AppAppliction.appliction.preShare.putString("token","")
        LoginActivity.toLogin(context!!)
    }

    private fun initListener() {
        forget_pwd_bnt.onNoDoubleClick {
            val pwd = forget_pwd_ed.getText().toString()
            viewModel!!.setNewPwd(phone!!,code!!,pwd)
        }
        forget_pwd_look.onNoDoubleClick {
            // isLook tracks which input type is current; each click flips it and swaps the field
            // between masked password text and plain text.
            if(isLook){
                isLook=false
                forget_pwd_look.text = "隐藏"
                forget_pwd_ed.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
            }else{
                isLook=true
                forget_pwd_look.text = "显示"
                forget_pwd_ed.setInputType(InputType.TYPE_CLASS_TEXT)
            }
        }
    }
}
