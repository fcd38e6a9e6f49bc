/*
 * Drives the password-reset form. Four text fields share one watcher that enables or disables the
 * get-code and next buttons. Taps send requests through ForgetViewModel, and the LiveData
 * observers in updataUi turn its replies into UI changes. An image code and its sid are loaded on
 * every resume and on demand, and a successful reset clears the stored token and opens login.
 * viewModel is set only in initView and asserted non-null everywhere else, so initView must run
 * first.
 */
package com.solmetec.appclient.forget

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.register.RegisterActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.MyCounttITime
import com.solmetec.applib.until.NoDoubleClickListener

class ForgetFragment :CustomFragment(),TextWatcher{

    /**
     * Built in initData with the get-code view, two colors and two drawables; started when a phone
     * code is confirmed and cancelled in onDestroyView.
     */
    private var myCounttITime: MyCounttITime?=null
    private var viewModel: ForgetViewModel?=null
    /**
     * Holds the image-code sid from the latest imgVcodeSid reply. It may become null there, and
     * getPhoneCode swaps null back to an empty string before sending.
     */
    private var sid: String?=""
    /**
     * Whether the password is currently shown as plain text; it starts false, so the first tap on
     * forget_look reveals it.
     */
    private var isLook:Boolean=false

    override fun getContentId(): Int {
        return R.layout.fragment_forget
    }

    fun showNoRegister(){
        // Only a callback type of 2 opens registration and finishes the host activity; any other
        // type does nothing here.
        BackDialog(requireContext(),object: BackDialog.BackListener{
            override fun back(type: Int) {
                if(type==2){
                    RegisterActivity.toRegist(requireContext())
                    root().finish()
                }
            }
        },"该手机号码还未被注册，是否注册登录?","取消","知道了").show()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        myCounttITime=MyCounttITime(60000,1000,requireView().findViewById(R.id.forget_getcode),context,R.color.app_main_white,R.color.app_mains_blue,R.drawable.get_code_bnt_bg2,R.drawable.get_code_bnt_bg1)
        initListener()
        updataUi()
        showView(CallBackType.SUCCESS)
     }

    private fun updataUi(){
        setBaseUpdata(viewModel!!)
        // The reply is asserted non-null, and its base64 image and sid go to setImgVcodeSid.
        viewModel!!.imgVcodeSid.observe(this, Observer {
            setImgVcodeSid(it!!.imgBase64,it.sid)
        })
        // The values emitted by phoneCodeStat, checkStat and refreshStat are ignored; only the
        // fact of an emission matters.
        viewModel!!.phoneCodeStat.observe(this, Observer {
            getPhoneCodeOK()
        })
        viewModel!!.checkStat.observe(this,Observer{
            showNoRegister()
        })
        viewModel!!.refreshStat.observe(this, Observer {
            refreshCode()
        })
        viewModel!!. setOkData.observe(this, Observer {
            setNewPwdOk(it)
        })
    }

    fun setNewPwdOk(data:Any?){
        // Blanks the stored "token" before opening login, so no stored token survives the reset;
        // data is never read.
        AppAppliction.appliction.preShare.putString("token","")
        LoginActivity.toLogin(requireContext())
    }



    fun initListener(){
        requireView(). findViewById<TextView>(R.id.forget_getcode).setOnClickListener( object:NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                getPhoneCode()
            }
        })
        requireView(). findViewById<TextView>(R.id.forget_next).setOnClickListener( object:NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                toNext()
            }
        })

        requireView(). findViewById<LinearLayout>(R.id.forget_imgcodes).setOnClickListener{
            viewModel!!.getForgetImgVcode()
        }

        requireView(). findViewById<ImageView>(R.id.forget_look).setOnClickListener{
            togglePwdVisible()
        }

        requireView(). findViewById<EditText>(R.id.forget_phone).addTextChangedListener(this)
        requireView(). findViewById<EditText>(R.id.forget_imgcode_ed).addTextChangedListener(this)
        requireView(). findViewById<EditText>(R.id.forget_code).addTextChangedListener(this)
        requireView(). findViewById<EditText>(R.id.forget_pwd).addTextChangedListener(this)
        // View.setOnClickListener makes a view clickable, so both buttons are disabled only after
        // their listeners are set. They stay off until afterTextChanged re-enables them.
        setGetCodeStatus(false)
        cheskc(false)
    }

    override fun onResume() {
        // Because a fresh image code is requested on each resume, returning to the screen replaces
        // the previous image and sid.
        viewModel!!.getForgetImgVcode()
        super.onResume()
    }

    override fun onDestroyView() {
        myCounttITime?.cancel()
        super.onDestroyView()
    }

    private fun toNext() {
        val phone =requireView(). findViewById<EditText>(R.id.forget_phone).text.toString()
        val code =requireView(). findViewById<EditText>(R.id.forget_code).text.toString()
        val pwd =requireView(). findViewById<EditText>(R.id.forget_pwd).text.toString()
        // Checks run in the order phone, code, password, and the first empty one shows its toast
        // and stops. The image code is not checked here.
        if(TextUtils.isEmpty(phone)){
            toast("请重新输入手机号")
            return
        }
        if(TextUtils.isEmpty(code)){
            toast("请重新输入验证码")
            return
        }
        if(TextUtils.isEmpty(pwd)){
            toast("请重新输入密码")
            return
        }
        viewModel!!.setNewPwd(phone,code,requireView().findViewById<EditText>(R.id.forget_pwd).text.toString())
    }

    fun togglePwdVisible(){

        if(isLook){
            isLook=false
            requireView().findViewById<ImageView>(R.id.forget_look).setImageResource(R.mipmap.login_password_hidden)
            // Setting inputType switches masking: TEXT plus the PASSWORD variation hides the
            // characters, and plain TEXT shows them.
            requireView().findViewById<EditText>(R.id.forget_pwd).inputType= InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }else{
            isLook=true
            requireView().findViewById<ImageView>(R.id.forget_look).setImageResource(R.mipmap.login_password_show)
            requireView().findViewById<EditText>(R.id.forget_pwd).inputType= InputType.TYPE_CLASS_TEXT
                }
    }

    fun refreshCode(){
        viewModel!!.getForgetImgVcode()
    }

    private fun getPhoneCode() {
        val phone_num =requireView(). findViewById<EditText>(R.id.forget_phone).text.toString()
        val img_code =requireView(). findViewById<EditText>(R.id.forget_imgcode_ed).text.toString()
        if(sid==null){
            sid = ""
        }
        // Phone and image code are not checked here; the get-code button is only clickable after
        // setGetCodeBntCheck approves the fields.
        viewModel!!.getForgetPhoneCode(phone_num,sid!!,img_code)
    }


    fun setImgVcodeSid(imgBase64: String?,sid: String?){
        this.sid =sid
        // A null image hides the image-code row and its divider, which also makes
        // setGetCodeBntCheck require only the phone number. If decoding fails, the previous bitmap
        // stays.
        if(imgBase64!=null) {
            requireView(). findViewById<LinearLayout>(R.id.forget_imgcodes).visibility = View.VISIBLE
            requireView(). findViewById<View>(R.id.forget_imgcode_line).visibility = View.VISIBLE
            val bitmap = BitmapUntil.base64ToBitmap(imgBase64)
            if(bitmap!=null){
                requireView(). findViewById<ImageView>(R.id.forget_imgcode_img).setImageBitmap(bitmap)
            }

        }else{
            requireView(). findViewById<LinearLayout>(R.id.forget_imgcodes).visibility = View.GONE
            requireView(). findViewById<View>(R.id.forget_imgcode_line).visibility = View.GONE
        }
    }


     fun getPhoneCodeOK(){
         myCounttITime!!.start()
     }

    override fun initView() {
        viewModel= AppUntil.obtainViewModel(this@ForgetFragment,ForgetViewModel::class.java)
        super.initView()
    }



    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Any edit in any of the four fields re-evaluates both buttons.
        setGetCodeBntCheck()
        setBntCheck()
    }

    private fun setGetCodeBntCheck(){
        val phone1_edStr =requireView(). findViewById<EditText>(R.id.forget_phone).text.toString()
        val imgcode_edStr =requireView(). findViewById<EditText>(R.id.forget_imgcode_ed).text.toString()
        var isTrue:Boolean = false
        val imgs_visibility = requireView(). findViewById<LinearLayout>(R.id.forget_imgcodes).visibility
        if(imgs_visibility==View.VISIBLE){
            // The button is enabled only when phone and image code are both non-empty. For phone
            // "138" and image code "", isTrue = !(true && false) = true, so
            // setGetCodeStatus(false) is called.
            isTrue =!( !TextUtils.isEmpty(phone1_edStr) && !TextUtils.isEmpty(imgcode_edStr))
            setGetCodeStatus(!isTrue)
        }else{
            isTrue = !TextUtils.isEmpty(phone1_edStr)
            setGetCodeStatus(isTrue)
        }

    }

    private fun setGetCodeStatus(isChecked: Boolean){
        requireView(). findViewById<TextView>(R.id.forget_getcode).isClickable=isChecked
        requireView(). findViewById<TextView>(R.id.forget_getcode).isSelected=isChecked
        // The text colour is set to white in both states; only clickable and selected change.
        requireView(). findViewById<TextView>(R.id.forget_getcode).setTextColor(requireContext().getResources().getColor(R.color.app_main_white))

    }

    private fun setBntCheck(){
        val phone_edStr =requireView().  findViewById<EditText>(R.id.forget_phone).text.toString()
        val code_edStr =requireView().  findViewById<EditText>(R.id.forget_code).text.toString()
        val pwd_edStr =requireView().  findViewById<EditText>(R.id.forget_pwd).text.toString()
        // isTrue is true when any of phone, code or password is empty, so cheskc gets true only
        // when all three are filled.
        val isTrue =!( !TextUtils.isEmpty(phone_edStr) && !TextUtils.isEmpty(code_edStr) && !TextUtils.isEmpty(pwd_edStr) )
        cheskc(!isTrue)
    }

    fun cheskc(isTrue: Boolean){
        requireView(). findViewById<TextView>(R.id.forget_next).isClickable=isTrue
        requireView(). findViewById<TextView>(R.id.forget_next).isSelected=isTrue

    }
}
