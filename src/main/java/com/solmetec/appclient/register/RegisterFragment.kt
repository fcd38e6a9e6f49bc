/*
 * Drives a phone sign-up screen where the user enters a phone number, an optional image captcha
 * and an SMS code, then submits them for verification and moves on to setting a password. Clicks
 * and text edits call RegisterViewModel, and results come back through the LiveData observers set
 * up in upDataUi. The captcha sid is shared state: it is replaced on every captcha response and
 * read when the SMS code is requested, when the form is submitted and when the password screen is
 * opened. viewModel is assigned in initView and dereferenced with !! everywhere else, so initView
 * has to run before any other method here.
 */
package com.solmetec.appclient.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.protocol.ProtocolActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.AppLog
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.MyCounttITime
import com.solmetec.applib.until.NoDoubleClickListener
import com.umeng.message.common.inter.ITagManager
import com.umeng.message.tag.TagManager

import org.json.JSONObject

class RegisterFragment : CustomFragment(), TextWatcher {

    /**
     * Request code for the protocol screen; onActivityResult acts only on results carrying this
     * code.
     */
    private val PROTOCOL_CODE = 1
    private var viewModel: RegisterViewModel? = null
    /**
     * Terms acceptance. It starts accepted, is flipped by the checkbox or set by the protocol
     * screen, and is required for the next button to be enabled.
     */
    private var isCheck = true
    /**
     * Captcha session id from the latest captcha response, possibly null. getPhoneCode skips its
     * request when it is null, while regiserToNext and checkCodeOk throw through !!.
     */
    private var sid: String? = null
    private var myCounttITime: MyCounttITime? = null
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Countdown on the get-code button of 60 * 1000 ms in 1000 ms ticks; getPhoneCodeOK starts
        // it, and onDestroyView cancels it.
        myCounttITime = MyCounttITime(
            60 * 1000L,
            1000L,
            view!!.findViewById<TextView>(R.id.register_center_getcode),
            context,
            R.color.app_main_white,
            R.color.app_mains_blue,
            R.drawable.get_code_bnt_bg2,
            R.drawable.get_code_bnt_bg1
        )
        initListener()
        upDataUi()

        // Content is shown at once; the captcha is fetched separately in onResume.
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        // it!! throws if a null captcha result is ever posted.
        this.viewModel!!.getImgVcodeSid().observe(this, Observer {
            setImgVcodeSid(it!!.imgBase64, it.sid)
        })
        // A value of 1 means the SMS code was sent. Posting 0 afterwards keeps a later re-delivery
        // of the same value from restarting the countdown.
        this.viewModel!!.getPhoneCodeStat().observe(this, Observer {
            if (it != null && it == 1) {
                getPhoneCodeOK()
                this.viewModel!!.getPhoneCodeStat().postValue(0)
            }
        })

        // Any non-null result is treated as a successful check; its data is turned into a string
        // and parsed as JSON in checkCodeOk.
        this.viewModel!!.getCheckStat().observe(this, Observer {
            if (it != null) {
                checkCodeOk(it.data.toString())
            }
        })

        // A value of 1 requests a new captcha, and it is reset to 0 in the same way as the
        // phone-code state.
        this.viewModel!!.getRefreshStat().observe(this, Observer {
            if (it != null && it == 1) {
                refreshCode()
                this.viewModel!!.getRefreshStat().postValue(0)
            }
        })

    }

    override fun initView() {
        this.viewModel = AppUntil.obtainViewModel(this, RegisterViewModel::class.java)
        super.initView()
    }

    private fun initListener() {
        view!!.findViewById<TextView>(R.id.register_center_getcode).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                getPhoneCode()
            }
        })
        view!!.findViewById<LinearLayout>(R.id.register_to_login).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                root().finish()
            }
        })

         // Toggling the checkbox updates its image and re-evaluates whether next is enabled.
         view!!.findViewById<ImageView>(R.id.register_center_checkbox).onNoDoubleClick {
            isCheck = !isCheck
            setCheckImg()
        }

        view!!.findViewById<TextView>(R.id.register_center_protocol).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The user's accept or decline choice comes back through onActivityResult.
                ProtocolActivity.toProtocolForResult(
                    this@RegisterFragment,
                    PROTOCOL_CODE
                )
            }
        })

        view!!.findViewById<TextView>(R.id.register_next).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                regiserToNext()
            }
        })
        view!!.findViewById<ImageView>(R.id.register_center_imgcode_img).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                getImgCode()
            }
        })

        // The fragment itself watches all three inputs, so any edit re-runs both button checks in
        // afterTextChanged.
        view!!.findViewById<EditText>(R.id.register_center_phone).addTextChangedListener(this)

        view!!.findViewById<EditText>(R.id.register_center_imgcode_ed).addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.register_code).addTextChangedListener(this)
        // Both buttons start disabled until the inputs satisfy the checks.
        setGetCodeStatus(false)
        checks(false)
    }


    private fun getImgCode() {
        viewModel!!.getRegisterImgVcode()
    }


    fun refreshCode() {
        getImgCode()
    }

    private fun regiserToNext() {
        val phone = view!!.findViewById<EditText>(R.id.register_center_phone).text.toString()
        val code = view!!.findViewById<EditText>(R.id.register_code).text.toString()
        // The button state checks phone, code and terms but not sid, so sid!! throws if no captcha
        // response has arrived yet.
        this.viewModel!!.checkPhoneVcode(phone, sid!!, code, isTermChecked())
    }

    private fun setCheckImg() {
        if (isCheck) {
            view!!.findViewById<ImageView>(R.id.register_center_checkbox)
                .setImageResource(R.mipmap.login_agreement_selected)
        } else {
            view!!.findViewById<ImageView>(R.id.register_center_checkbox)
                .setImageResource(R.mipmap.login_agreement)
        }
        setBntCheck()
    }

    private fun getPhoneCode() {
        val phone = view!!.findViewById<EditText>(R.id.register_center_phone).text.toString()
        val img_code = view!!.findViewById<EditText>(R.id.register_center_imgcode_ed).text.toString()
        // Without a captcha sid no SMS request is made and the click does nothing.
        val currentSid = sid ?: return
        this.viewModel!!.getPhoneCode(phone, currentSid, img_code)
    }

    override fun onDestroyView() {
        myCounttITime?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        // A new captcha is fetched on every resume, including after returning from the protocol
        // screen.
        this.viewModel!!.getRegisterImgVcode()
        super.onResume()
    }

    fun setImgVcodeSid(imgBase64: String?, sid: String?) {
        this.sid = sid
        // A null image hides the captcha row, and setGetCodeBntCheck then requires only the phone
        // number.
        if (imgBase64 != null) {
            view!!.findViewById<LinearLayout>(R.id.register_center_imgcodes).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.register_center_imgcode_line).visibility = View.VISIBLE
            val bitmap = BitmapUntil.base64ToBitmap(imgBase64)
            // If decoding yields no bitmap, the previous captcha image stays in place.
            bitmap?.let {
                view!!.findViewById<ImageView>(R.id.register_center_imgcode_img).setImageBitmap(bitmap)
            }

        } else {
            view!!.findViewById<LinearLayout>(R.id.register_center_imgcodes).visibility = View.GONE
            view!!.findViewById<View>(R.id.register_center_imgcode_line).visibility = View.GONE
        }
    }


    fun getPhoneCodeOK() {
        myCounttITime!!.start()
    }

    fun isTermChecked(): Boolean {
        return isCheck
    }

    fun checkCodeOk(dataStr: String) {
        // The response must contain token, clientCode and phone, because JSONObject.get throws
        // JSONException for a missing key. The values are saved along with islogin = "1".
        val data = JSONObject(dataStr)
        AppAppliction.appliction.preShare.putString("token", data.get("token").toString())
        val user_code = data.get("clientCode").toString()
        AppAppliction.appliction.preShare.putString("code", user_code)
        val phone = data.get("phone").toString()
        AppAppliction.appliction.preShare.putString("phone", phone)
        AppAppliction.appliction.preShare.putString("islogin", "1")
        register(user_code)
        viewModel!!.reisterRedPacket()
        ImManager.imManager.getImLoginInfo()
        // Defaults to 0 when there are no arguments or the key is absent.
        val tWingType = arguments?.getInt("tWingType",0) ?: 0
        RegisterPwdActivity.toRegisterPwd(context!!,phone,sid!!,tWingType)
    }


    private fun register(code: String) {
        // The push tag is "consumer" followed by the client code; for example, code "1024" gives
        // "consumer1024".
        val codeStr = "consumer" + code
        // The device token is sent only when it is non-empty.
        if (!TextUtils.isEmpty(Apps.umdeviceToken)) {
            viewModel!!.senUmDiviceToken(Apps.umdeviceToken!!)
        }
        Apps.mPushAgent!!.tagManager.addTags(object : TagManager.TCallBack {
            override fun onMessage(isSuccess: Boolean, result: ITagManager.Result?) {
                AppLog.json("isSuccess" + isSuccess)
            }
        }, codeStr)
    }

    override fun getContentId(): Int {
        return R.layout.fragment_register
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the protocol screen is applied. data!! assumes it carries an
        // intent, and a missing extra counts as accepted.
        if (requestCode == PROTOCOL_CODE && resultCode == Activity.RESULT_OK) {
            isCheck = data!!.getBooleanExtra("isCheck", true)
            setCheckImg()
        }
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both buttons are re-evaluated after each edit to any watched field.
     */
    override fun afterTextChanged(s: Editable?) {
        setGetCodeBntCheck()
        setBntCheck()
    }

    private fun setGetCodeBntCheck() {
        val phone1Str = view!!.findViewById<EditText>(R.id.register_center_phone).text.toString()
        val imgcode_edStr =
            view!!.findViewById<EditText>(R.id.register_center_imgcode_ed).text.toString()
        val imgs_visibility =
            view!!.findViewById<LinearLayout>(R.id.register_center_imgcodes).visibility
        // While the captcha row is visible, the get-code button needs both a phone number and
        // captcha text, otherwise only the phone number.
        if (imgs_visibility == View.VISIBLE) {
            val isTrue = !TextUtils.isEmpty(phone1Str) && !TextUtils.isEmpty(imgcode_edStr)
            setGetCodeStatus(isTrue)
        } else {
            val isTrue = !TextUtils.isEmpty(phone1Str)
            setGetCodeStatus(isTrue)
        }
    }

    /**
     * Clickable and selected follow the same flag. The text is blue when enabled and white when
     * disabled.
     */
    private fun setGetCodeStatus(isChecked: Boolean) {
        view!!.findViewById<TextView>(R.id.register_center_getcode).setClickable(isChecked)
        view!!.findViewById<TextView>(R.id.register_center_getcode).setSelected(isChecked)
        if (isChecked) {
            view!!.findViewById<TextView>(R.id.register_center_getcode)
                .setTextColor(context!!.resources.getColor(R.color.app_mains_blue))
        } else {
            view!!.findViewById<TextView>(R.id.register_center_getcode)
                .setTextColor(context!!.resources.getColor(R.color.app_main_white))
        }
    }

    private fun setBntCheck() {
        val phone1Str = view!!.findViewById<EditText>(R.id.register_center_phone).text.toString()
        val code_edStr = view!!.findViewById<EditText>(R.id.register_code).text.toString()
        // Only non-emptiness is checked, not number or code format, plus terms acceptance.
        val isTrue = !TextUtils.isEmpty(phone1Str) && !TextUtils.isEmpty(code_edStr) && isCheck
        checks(isTrue)
    }

    /**
     * The clickable and selected states of the next button always change together.
     */
    fun checks(check: Boolean) {
        view!!.findViewById<TextView>(R.id.register_next).setClickable(check)
        view!!.findViewById<TextView>(R.id.register_next).setSelected(check)
    }
}
