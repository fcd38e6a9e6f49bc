/*
 * Shows two login forms in one layout: an SMS-code form (phone1, an optional image-code row,
 * code_ed and an agreement checkbox) and a password form (phone2, pwd and checkboxtwo).
 * setCenterItem chooses which form is visible and records the choice in type. Every edit in the
 * five watched fields re-evaluates both whether getcode is enabled and the login-button state, and
 * the login-button state is pushed to the BntCheckListener. Clicks on the protocols, getcode and
 * the image go to listeners the host supplies, while the checkboxes and the password eye are
 * handled here. setCheckList must be called before any text change or setCenterItem, because
 * setBntCheck reads the lateinit listener.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.MyCounttITime

/**
 * All three constructors run inits through the init block, so the layout is inflated and the
 * listeners are wired before any setter can be called.
 */
class LoginCenterView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, TextWatcher {
    init {
        inits()
    }

    /**
     * Receives true when the visible form has both of its required fields filled, and false
     * otherwise.
     */
    interface BntCheckListener {
        fun checks(check: kotlin.Boolean)
    }

    private lateinit var checkListener: BntCheckListener

    fun setCheckList(checkListener: BntCheckListener) {
        this.checkListener = checkListener
    }

    private lateinit var mView: View
    //验证码登录控件
    private lateinit var phone1: EditText
    private lateinit var imgcode_ed: EditText
    private lateinit var imgcodes: LinearLayout
    private lateinit var imgcode_line: View
    private lateinit var imgcode_img: ImageView
    private lateinit var getcode: TextView
    private lateinit var one: LinearLayout
    private lateinit var checkbox: ImageView
    private lateinit var protocol: TextView

    //密码登录控件
    private lateinit var two: LinearLayout
    private lateinit var look: ImageView
    private lateinit var pwd: EditText
    private lateinit var phone2: EditText
    private lateinit var code_ed: EditText
    private lateinit var checkboxtwo: ImageView
    private lateinit var protocoltwo: TextView


    /**
     * true means the SMS-code form is selected, and setBntCheck and setCheckBoxCheck branch on it.
     * It starts as true, so the SMS-form checks apply until setCenterItem is called.
     */
    private var type: kotlin.Boolean = true//判断是验证码登录还是密码

    private var isCheck: kotlin.Boolean = false//是否选中
    private var isCheckTwo: kotlin.Boolean = false//密码登录协议是否选中
    private var isLook: kotlin.Boolean = false//是否显示密码

    /**
     * 初始化
     */
    private fun inits() {
        // Inflating with attachToRoot set to true makes inflate return this, which is why the
        // later plain findViewById calls find the same children as mView.findViewById.
        mView = LayoutInflater.from(context).inflate(R.layout.login_center, this, true)
        phone1 = mView.findViewById(R.id.login_center_phone)
        imgcode_ed = mView.findViewById(R.id.login_center_imgcode)
        imgcodes = mView.findViewById(R.id.login_center_imgcodes)
        imgcode_line = findViewById(R.id.login_center_imgcode_line)
        imgcode_img = findViewById(R.id.login_center_imgcode_img)
        getcode = mView.findViewById(R.id.login_center_getcode)
        one = mView.findViewById(R.id.login_center_one)
        two = mView.findViewById(R.id.login_center_two)
        checkbox = mView.findViewById(R.id.login_center_checkbox)
        protocol = mView.findViewById(R.id.login_center_protocol)
        look = mView.findViewById(R.id.login_center_look)
        pwd = mView.findViewById(R.id.login_center_pwd)
        phone2 = mView.findViewById(R.id.login_center_phone2)
        code_ed = mView.findViewById(R.id.login_center_code)
        checkboxtwo = mView.findViewById(R.id.login_center_checkbox_two)
        protocoltwo = mView.findViewById(R.id.login_center_protocol_two)

        look.setOnClickListener(this)
        checkbox.setOnClickListener(this)
        checkboxtwo.setOnClickListener(this)
        // This view is the watcher for all five inputs, so afterTextChanged cannot tell which
        // field changed and re-checks everything.
        phone1.addTextChangedListener(this)
        imgcode_ed.addTextChangedListener(this)
        phone2.addTextChangedListener(this)
        pwd.addTextChangedListener(this)
        code_ed.addTextChangedListener(this)

        // Built once here from 60000, 1000, the getcode view, two colour resources and two
        // drawable resources. setStart starts it, and onDetachedFromWindow cancels it and clears
        // it, so calling setStart after the view is detached fails on the !! null check.
        kotlin.run {
            myCounttITime = MyCounttITime(
                60000,
                1000,
                getcode,
                context,
                R.color.app_main_white,
                R.color.app_mains_blue,
                R.drawable.get_code_bnt_bg2, R.drawable.get_code_bnt_bg1
            )
        }

    }

    private var imgBase64: String? = null
    /**
     * A non-null string shows the image-code row and its divider and decodes the image; if
     * decoding yields null, the bitmap already shown stays. A null string hides the row. In both
     * cases getcode is re-evaluated, because whether the image code is required depends on the
     * row's visibility.
     */
    fun setImgVcode(imgBase64: String?) {
        this.imgBase64 = imgBase64
        if (imgBase64 != null) {
            imgcodes.visibility = VISIBLE
            imgcode_line.visibility = VISIBLE
            val bitmap: Bitmap? = BitmapUntil.base64ToBitmap(imgBase64)
            if (bitmap != null) {
                imgcode_img.setImageBitmap(bitmap)
            }
        } else {
            imgcodes.visibility = GONE
            imgcode_line.visibility = GONE
        }
        setGetCodeBntCheck()
    }

    private var myCounttITime: MyCounttITime? =
        null

    /**
     * getcode is enabled when the phone is filled and, only while the image-code row is visible,
     * the image code is filled too. Example: phone filled, row visible and image code empty gives
     * false; hiding the row with setImgVcode(null) makes the same input give true.
     */
    private fun setGetCodeBntCheck() {
        val phone1Str = phone1.text.toString()
        val imgcode_edStr = imgcode_ed.text.toString()
        val imgs_visibility = imgcodes.visibility

        if (imgs_visibility == VISIBLE) {
            val isTrue: kotlin.Boolean =
                if (TextUtils.isEmpty(phone1Str) || TextUtils.isEmpty(imgcode_edStr)
                ) {
                    true
                } else {
                    false
                }
            setGetCodeStatus(if (isTrue) false else true)

        } else {
            val isTrue: kotlin.Boolean = !TextUtils.isEmpty(phone1Str)
            setGetCodeStatus(isTrue)
        }

    }

    /**
     * Clickable and selected are set from the same value, so the button's selected state and its
     * clickability always agree. The text colour is set to the same white in both states.
     */
    private fun setGetCodeStatus(isChecked: kotlin.Boolean) {
        getcode.isClickable = isChecked
        getcode.isSelected = isChecked
        getcode.setTextColor(context.resources.getColor(R.color.app_main_white))
    }


    /**
     * 设置显示centerType=0显示验证码登录,其他显示输入密码登录
     */
    fun setCenterItem(centerType: kotlin.Int) {
        // Any nonzero value, negative ones included, selects the password form. The login-button
        // state is re-sent at once because its rule depends on type.
        if (centerType == 0) {//显示验证码登录
            this.type = true
            one.visibility = VISIBLE
            two.visibility = GONE

        } else {//显示密码登录
            this.type = false

            one.visibility = GONE
            two.visibility = VISIBLE
        }
        setBntCheck()
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // Only the two checkboxes and the eye are handled here. The protocol, getcode and image
        // views get the host's own listeners through the setters below.
        when (v.id) {
            R.id.login_center_checkbox -> {
                isCheck = !isCheck
                setCheckImg()
            }
            R.id.login_center_checkbox_two -> {
                isCheckTwo = !isCheckTwo
                setCheckImgTwo()
            }
            R.id.login_center_look -> {
                // Toggling rewrites inputType on pwd, switching between masked and plain text, and
                // swaps the eye icon to match.
                if (isLook) {
                    isLook = false
                    look.setImageResource(R.mipmap.login_password_hidden)
                    pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                } else {
                    isLook = true
                    look.setImageResource(R.mipmap.login_password_show)
                    pwd.inputType = InputType.TYPE_CLASS_TEXT
                }
            }
        }
    }

    /**
     * 用户协议单击监听接口
     */
    fun setProtocol(listener: OnClickListener) {
        protocol.setOnClickListener(listener)
    }

    /**
     * 密码登录用户协议单击监听接口
     */
    fun setProtocolTwo(listener: OnClickListener) {
        protocoltwo.setOnClickListener(listener)
    }

    /**
     * 获取验证码
     */
    fun getCode(listener: OnClickListener) {
        getcode.setOnClickListener(listener)
    }

    /**
     * 获取图形码
     */
    fun getImgCode(listener: OnClickListener) {
        imgcode_img.setOnClickListener(listener)
    }

    /**
     * Brings the SMS-form checkbox icon in line with isCheck, then re-sends the login-button state
     * through setBntCheck.
     */
    private fun setCheckImg() {
        if (isCheck) {
            checkbox.setImageResource(R.mipmap.login_agreement_selected)
        } else {
            checkbox.setImageResource(R.mipmap.login_agreement)
        }
        setBntCheck()
    }

    private fun setCheckImgTwo() {
        if (isCheckTwo) {
            checkboxtwo.setImageResource(R.mipmap.login_agreement_selected)
        } else {
            checkboxtwo.setImageResource(R.mipmap.login_agreement)
        }
        setBntCheck()
    }

    /**
     * 同意协议监听是否选中了
     */
    fun isCheckBoxCheck(): kotlin.Boolean {
        return isCheck
    }

    /**
     * 密码登录同意协议是否选中了
     */
    fun isCheckBoxCheckTwo(): kotlin.Boolean {
        return isCheckTwo
    }

    /**
     * 同意协议手动选中使用,按当前显示的登录方式选中对应的协议
     */
    fun setCheckBoxCheck(check: kotlin.Boolean) {
        // Changes only the checkbox of the form that type currently selects and leaves the other
        // form's agreement state untouched.
        if (type) {
            isCheck = check
            setCheckImg()
        } else {
            isCheckTwo = check
            setCheckImgTwo()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: kotlin.Int, before: kotlin.Int, count: kotlin.Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: kotlin.Int, count: kotlin.Int, after: kotlin.Int) {
    }

    /**
     * Runs after an edit in any of the five watched fields and refreshes both button states.
     */
    override fun afterTextChanged(s: Editable?) {
        setGetCodeBntCheck()
        setBntCheck()
    }

    /**
     * 通知按钮是否点亮
     */
    private fun setBntCheck() {
        // The SMS form needs phone1 and code_ed to be non-empty, and the password form needs
        // phone2 and pwd. Example: in password mode with phone2 filled and pwd empty, false is
        // sent; typing one character into pwd then sends true.
        if (type) {//验证码登录判断
            val phone1Str = phone1.text.toString()
            val code_edStr = code_ed.text.toString()
            val isTrue: kotlin.Boolean =
                if (TextUtils.isEmpty(phone1Str) || TextUtils.isEmpty(code_edStr)
                ) true else false
            checkListener.checks(if (isTrue) false else true)
        } else {//密码登录判断
            val phone2Str = phone2.text.toString()
            val pwdStr = pwd.text.toString()
            val isTrue = if (TextUtils.isEmpty(phone2Str)
                || TextUtils.isEmpty(pwdStr)
            ) true else false
            checkListener.checks(if (isTrue) false else true)
        }
    }

    /**
     * 短信验证码开始走时间
     */
    fun setStart() {
        myCounttITime!!.start()
    }

    /**
     * Cancelling here stops the timer from updating getcode after the view leaves the window.
     * Setting the field to null is what makes a later setStart fail.
     */
    override fun onDetachedFromWindow() {
        if (myCounttITime != null) {
            myCounttITime!!.cancel()
            myCounttITime = null
        }
        super.onDetachedFromWindow()
    }

}
