/*
 * Runs a login screen with two modes, SMS code or password, by reading input from a
 * LoginCenterView, passing it to a LoginViewModel and reacting to that view model's LiveData
 * results. initView gets the view model before the base class builds the view. initData then wires
 * the click listeners, subscribes the observers and asks for the first image captcha. The sid from
 * each captcha is kept in a field and sent back with the SMS-code request. On success, the login
 * data goes into shared preferences, push tags and chat login are set up, other screens are told
 * over EventBus, and tWingType decides whether to open the main screen or just finish the host.
 */
package com.solmetec.appclient.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.OneBntDialog
import com.solmetec.appclient.forget.ForgetActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.protocol.ProtocolActivity
import com.solmetec.appclient.register.RegisterActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.LoginCenterView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.AppLog
import com.solmetec.applib.until.NoDoubleClickListener
import com.umeng.message.tag.TagManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LoginFragment : CustomFragment(), LoginCenterView.BntCheckListener {


    /**
     * The selected login mode: 0 is SMS code and 1 is password. The tab listeners set it, and
     * loginIn and setTabItemStytle read it.
     */
    private var centerType = 0


    private var viewModel: LoginViewModel? = null
    /**
     * The session id of the latest image captcha. Each imageCode emission replaces it, and
     * getPhoneCode resets it from null to empty before sending.
     */
    private var sid: String? = ""

    /**
     * The request code for the protocol screen; onActivityResult only acts on results that carry
     * it.
     */
    private var PROTOCOL_CODE = 1
    /**
     * Read from the "tWingType" argument in initView. A value of 1 finishes the host after login,
     * and any other value opens MainActivity.
     */
    private var tWingType: Int? = 0

    /**
     * The order matters. Listeners come first, which also disables the login button through
     * checks(false), then the status bar padding, then the observers, which need the viewModel
     * that initView already set.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        mImmersionBar!!.titleBar(requireView().findViewById<RelativeLayout>(R.id.login_linear)).init()
        updataUi()
        showView(CallBackType.SUCCESS)
    }




    /**
     * Registers every LiveData observer with the fragment as owner, then ends with a captcha
     * request so the imageCode observer exists before the reply arrives.
     */
    fun updataUi(){
        setBaseUpdata( viewModel!!)
        // Only a value of exactly 1 reloads the captcha; null and other values are ignored.
        viewModel!!.refreshStat.observe(this, Observer {
            if(it!=null&&it ==1){
                refreshCode()
            }
        })

        viewModel!!.imageCode.observe(this, Observer {
            // Shows the picture in the center view and stores the sid that getPhoneCode sends
            // later.
            setImgVcodeSid(it!!.imgBase64, sid = it.sid)
        })

        viewModel!!.phoneCodeOkStat.observe(this, Observer {
            getPhoneCodeOK()
        })

        viewModel!!.isNotHasPhone.observe(this, Observer {
           isNotHasPhone()
        })

        viewModel!!.loginData.observe(this, Observer {
            loginOk(it)
        })

        viewModel!!.loginCountErr.observe(this, Observer {
            if(it!=null){
                setLoginCountData(it)
            }

        })

        refreshCode()

    }

    /**
     * Code 1500 carries JSON with errorNum and surplusNum, and each defaults to 0 when absent. For
     * example, {"errorNum":5,"surplusNum":5} gives a dialog naming 5 errors and 5 tries left. Code
     * 1600 shows the fixed lockout notice, and any other code shows nothing.
     */
    private fun setLoginCountData(it: ResponseData) {
        if (it.code == 1500) {
            // Joining with "" turns whatever data holds into the text that is parsed as JSON.
            val jo = JSONObject("" + it.data)
            val errorNum = jo.optInt("errorNum", 0)
            val surplusNum = jo.optInt("surplusNum", 0)
            showTwoBntToastDialog(errorNum, surplusNum)
        } else if (it.code == 1600) {
            showOneBntToastDialog()
        }
    }

    /**
     * A single-button notice with no listener, so closing it does nothing more.
     */
    private fun showOneBntToastDialog() {
        val mess = "您今日登录错误超过10次，请60分钟后重试！"
        OneBntDialog(context!!, null, mess, "知道了").show()
    }

    /**
     * The numbers are put straight into the message, and the listener gets the type of the pressed
     * button.
     */
    private fun showTwoBntToastDialog(errorNum: Int, surplusNum: Int) {
        val mess = "登录错误超过" + errorNum + "次，今天还可在输入" + surplusNum + "次！"
        val listener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                // 2 is the second button ("找回密码")
                if (type == 2) {
                    ForgetActivity.toForget(context!!)
                }
            }

        }
        BackDialog(context!!, listener,mess,"知道了","找回密码").show()

    }


    /**
     * Wires both tabs, the SMS and captcha buttons, both protocol links, the login button and the
     * forgot-password link. The login button then starts unclickable until checks(true) arrives
     * through the BntCheckListener registered below.
     */
    private fun initListener() {

        //login_code_tab
        requireView().findViewById<LinearLayout>(R.id.login_code_tab).onNoDoubleClick {
            // SMS mode hides the forgot-password link, while password mode below shows it.
            this.centerType = 0
            setSelect()
            requireView().findViewById<TextView>(R.id.login_center_forget).visibility = View.GONE
        }

        //login_pwd_tab
        requireView().findViewById<LinearLayout>(R.id.login_pwd_tab).onNoDoubleClick {
            this.centerType = 1
            setSelect()
            requireView().findViewById<TextView>(R.id.login_center_forget).visibility = View.VISIBLE
        }

        requireView().findViewById<LoginCenterView>(R.id.login_center_view).setCheckList(this)

        requireView().findViewById<LoginCenterView>(R.id.login_center_view).getCode(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                getPhoneCode()
            }

        })

        // Both protocol links open the same screen with the same request code, so one handler in
        // onActivityResult serves both.
        requireView().findViewById<LoginCenterView>(R.id.login_center_view).setProtocol(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ProtocolActivity.toProtocolForResult(this@LoginFragment, PROTOCOL_CODE)
            }

        })

        requireView().findViewById<LoginCenterView>(R.id.login_center_view).setProtocolTwo(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                ProtocolActivity.toProtocolForResult(this@LoginFragment, PROTOCOL_CODE)
            }

        })

        requireView().findViewById<TextView>(R.id.login_bnt).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                loginIn()
            }
        })

        requireView().findViewById<LoginCenterView>(R.id.login_center_view).getImgCode(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                viewModel!!.getLoginImgVcode()
            }
        })

        requireView().findViewById<TextView>(R.id.login_center_forget).onNoDoubleClick {
            ForgetActivity.toForget(context!!)
        }
        checks(false)
    }


    fun refreshCode(){
        viewModel!!.getLoginImgVcode()
    }

    /**
     * Each mode checks its own agreement box before reading its own pair of fields. If the box is
     * not ticked, a toast is shown and nothing is sent. The state of that same box is passed on as
     * the last argument.
     */
    private fun loginIn() {
        if (centerType==0) {
            if (!requireView().findViewById<LoginCenterView>(R.id.login_center_view).isCheckBoxCheck()){
                AppUntil.toast(context!!,"还未同意用户协议")
                return
            }
            val phone1 = requireView().findViewById<EditText>(R.id.login_center_phone).text.toString()
            val code = requireView().findViewById<EditText>(R.id.login_center_code).text.toString()
            viewModel!!.loginForSms(phone1, code,isTermChecked())
        } else {
            if (!requireView().findViewById<LoginCenterView>(R.id.login_center_view).isCheckBoxCheckTwo()){
                AppUntil.toast(context!!,"还未同意用户协议")
                return
            }
            val phone2 = requireView().findViewById<EditText>(R.id.login_center_phone2).text.toString()
            val pawd = requireView().findViewById<EditText>(R.id.login_center_pwd).text.toString()
            viewModel!!.loginForPwd(phone2, pawd,isTermCheckedTwo())
        }
    }

    /**
     * Sends the phone, the captcha sid and the typed captcha only when the first agreement box is
     * ticked. sid is turned from null into empty first so that sid!! below cannot throw.
     */
    private fun getPhoneCode() {
        val phone = requireView().findViewById<EditText>(R.id.login_center_phone).text.toString()
        val img_code = requireView().findViewById<EditText>(R.id.login_center_imgcode).text.toString()
        if (sid == null) {
            sid = ""
        }
        if(isTermChecked()){
            viewModel!!.getLoginPhoneCode(phone, sid!!, img_code)
        }else{
            AppUntil.toast(context!!,"还未同意用户协议")
        }

    }

    private fun setSelect() {
        setCenterItem()
        setTabItemStytle()
    }

    private fun setCenterItem() {
        requireView().findViewById<LoginCenterView>(R.id.login_center_view).setCenterItem(centerType)
    }

    /**
     * The raw 0 and 4 are View.VISIBLE and View.INVISIBLE. So in mode 0 the code tab's indicator
     * shows and the password tab's indicator stays hidden but keeps its space, and mode 1 swaps
     * them.
     */
    private fun setTabItemStytle() {
        if (centerType == 0) {
            setTabItem(R.color.app_main_white, 0, R.color.app_main_red_white, 4)
        } else {
            setTabItem(R.color.app_main_red_white, 4, R.color.app_main_white, 0)
        }
    }

    private fun setTabItem(color1: Int, v1: Int, color2: Int, v2: Int) {
        requireView().findViewById<TextView>(R.id.login_code_tab_tv).setTextColor(resources.getColor(color1))
        requireView().findViewById<ImageView>(R.id.login_code_tab_view).visibility = v1

        requireView().findViewById<TextView>(R.id.login_pwd_tab_tv).setTextColor(resources.getColor(color2))
        requireView().findViewById<ImageView>(R.id.login_pwd_tab_view).visibility = v2
    }

    /**
     * The parameter sid shadows the field, which is why this.sid is used.
     */
    fun setImgVcodeSid(imgBase64: String?, sid: String?) {
        this.sid = sid
        if (requireView().findViewById<LoginCenterView>(R.id.login_center_view) != null) {
            requireView().findViewById<LoginCenterView>(R.id.login_center_view).setImgVcode(imgBase64)
        }
    }


    /**
     * Called when phoneCodeOkStat emits, and passes that on to the center view through setStart.
     */
    fun getPhoneCodeOK() {
        requireView().findViewById<LoginCenterView>(R.id.login_center_view).setStart()
    }

    fun isTermChecked():Boolean {
       return requireView().findViewById<LoginCenterView>(R.id.login_center_view).isCheckBoxCheck()
    }

    fun isTermCheckedTwo():Boolean {
        return requireView().findViewById<LoginCenterView>(R.id.login_center_view).isCheckBoxCheckTwo()
    }

    /**
     * Stores the token, clientCode and phone as strings and sets "islogin" to "1". It then tags
     * the push device, asks for chat login info, posts a cart update event with type 3 and finally
     * navigates away.
     */
    fun loginOk(data: Map<String, Any>?) {
        AppAppliction.appliction.preShare.putString("token", data!!["token"].toString())
        var user_code = data["clientCode"].toString()
        AppAppliction.appliction.preShare.putString("code", user_code)
        val phone = data["phone"].toString()
        AppAppliction.appliction.preShare.putString("phone", phone)
        AppAppliction.appliction.preShare.putString("islogin", "1")
        register(user_code)
        ImManager.getImManager().getImLoginInfo()

        val udateCart= UpdateCartDataEvent().apply {
            type = 3
        }
        EventBus.getDefault().post(udateCart)

        toWings()

    }

    /**
     * The branches for 0 and for any other value do the same thing, so only 1 differs: it finishes
     * the host without setting the reget flag. In every case the coupon event is posted
     * afterwards.
     */
    private fun toWings() {
        if(tWingType!=null&&tWingType== 0){
            Apps.setRegetPacket(true)
            MainActivity.toMain(context!!)
        }else if(tWingType!=null&&tWingType== 1){
            root().finish()
        }else{
            Apps.setRegetPacket(true)
            MainActivity.toMain(context!!)
        }
        EventBus.getDefault().post(EventMessageInfo<Any?>("tag_coupon_my_nouse_data", null))
    }

    /**
     * Builds the push tag as "consumer" plus the client code, so code "A12" gives "consumerA12".
     * The device token is sent to the server only when it is not empty, and the tag callback only
     * logs the result.
     */
    private fun register(code: String) {
        val codeStr = "consumer"+code
        if (!TextUtils.isEmpty(Apps.getUmdeviceToken())){
            viewModel!!.senUmDiviceToken(Apps.getUmdeviceToken()!!)
        }
        Apps.getMPushAgent()!!.getTagManager().addTags(TagManager.TCallBack { isSuccess, result -> AppLog.json("isSuccess" + isSuccess) }, codeStr)

    }

    /**
     * Both values are set before super.initView, so they exist before the base setup and initData
     * run. A missing argument gives 0.
     */
    override fun initView() {
        tWingType = arguments?.getInt("tWingType",0) ?: 0
        viewModel = AppUntil.obtainViewModel(this, LoginViewModel::class.java)
        super.initView()

    }


    override fun getContentId(): Int {
        return R.layout.fragment_login
    }


    /**
     * Only an OK result from the protocol screen is handled. A missing "isCheck" extra defaults to
     * true, and only the first agreement box is updated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PROTOCOL_CODE && resultCode == Activity.RESULT_OK) {
            val isCheck = data!!.getBooleanExtra("isCheck",true)
            requireView().findViewById<LoginCenterView>(R.id.login_center_view).setCheckBoxCheck(isCheck)
        }
    }

    /**
     * isSelected follows clickability, so the button's look matches whether it can be pressed.
     */
    override fun checks(check: Boolean) {
        requireView().findViewById<TextView>(R.id.login_bnt).isClickable = check
        requireView().findViewById<TextView>(R.id.login_bnt).isSelected = check
    }

    /**
     * Shown when the view model reports the phone number is unregistered, and the second button
     * opens RegisterActivity.
     */
    fun isNotHasPhone() {
        val listener = object : BackDialog.BackListener {
            override fun back(type: Int) {
                // 2 is the second button ("是")
                if (type == 2) {
                    startActivity(Intent(context,RegisterActivity::class.java))
                }
            }

        }
        BackDialog(context!!, listener, "该手机号码还未被注册，是否注册登录?", "否", "是").show()
    }


}
