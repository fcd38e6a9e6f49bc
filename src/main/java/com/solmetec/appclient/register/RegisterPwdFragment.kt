/*
 * Collects a new password for the phone and sid passed in the fragment arguments, submits it
 * through RegisterViewModel, and opens the main screen once the view model posts the result.
 * initView must run first, because it reads the arguments and obtains the view model. initData
 * then registers the click listeners and the LiveData observer, and each of these dereferences
 * viewModel with !!. The visibility button only switches the input type of the password field.
 */
package com.solmetec.appclient.register

import android.os.Bundle
import android.text.InputType

import androidx.lifecycle.Observer

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType

import kotlinx.android.synthetic.main.fragment_register_pwd.*

class RegisterPwdFragment : CustomFragment() {

    private var viewModel: RegisterViewModel? = null
    private var phone: String? = null
    private var sid: String? = null
    private var tWingType: Int? = 0


    override fun getContentId(): Int {
        return R.layout.fragment_register_pwd
    }

    override fun initView() {
        // A missing argument becomes an empty string, so the later phone!! and sid!! in the submit
        // handler never throw; empty values are sent to the server unchanged.
        this.phone = this.arguments?.getString("phone") ?: ""
        this.sid = this.arguments?.getString("sid") ?: ""
        this.tWingType = this.arguments?.getInt("tWingType", 0) ?: 0
        // This must be assigned before initData runs, since updataUi and both click handlers use
        // viewModel!!.
        viewModel = AppUntil.obtainViewModel(this, RegisterViewModel::class.java)
        super.initView()
    }

    // True while the password is shown as plain text; it starts false, which matches the masked
    // input type.
    private var isLook = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        updataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // The observer is tied to this fragment's lifecycle, and any posted map triggers setPwdOk.
        viewModel!!.getSetOkData().observe(this, Observer { setPwdOk(it) })
    }

    // The map is ignored: any successful password setting sets the Apps flag and opens the main
    // screen; context!! throws if the fragment is already detached.
    fun setPwdOk(data: Map<String, Any>?) {
        Apps.setRegetPacket(true)
        MainActivity.toMain(this.context!!)
    }

    private fun initListener() {
        onNoDoubleClick(register_pwd_bnt) {
            // No local length or empty check is made; an empty password goes straight to
            // settingPwd.
            val pwd: String = register_pwd_ed.text.toString()
            viewModel!!.settingPwd(phone = this.phone!!, sid = this.sid!!, pwd = pwd)
        }
        onNoDoubleClick(register_pwd_look) {
            // Flips state and swaps the button label; the hidden state adds the password variation
            // to mask input, and the shown state uses plain text class only.
            if (isLook) {
                isLook = false
                register_pwd_look.text = "显示"
                register_pwd_ed.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            } else {
                isLook = true
                register_pwd_look.text = "隐藏"
                register_pwd_ed.inputType = (InputType.TYPE_CLASS_TEXT)
            }
        }
    }
}
