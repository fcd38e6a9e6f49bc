package com.solmetec.appclient.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.MeAdapter
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.chat.ImManager
import com.solmetec.appclient.commoditybindcode.BindCodeModel
import com.solmetec.appclient.coupon.CouponActivity
import com.solmetec.appclient.data.MeData
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.evaluate.EvaluateActivity
import com.solmetec.appclient.integral.IntegralActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.message.MessageActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.order.OrderActivity
import com.solmetec.appclient.redpacket.RedPacketActivity
import com.solmetec.appclient.setting.SettingActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.custlistview.MyGridView
import com.solmetec.appclient.constance.ConstanceParent

class MeFragment : CustomFragment() {



    /**
     * Only the no-permission, no-network and empty states retry loading. Every other state type is
     * ignored here.
     */
    override fun onReload(v : View? , type : CallBackType?,  stat : Int , isBnt : Boolean) {
        when(type){
            CallBackType.NOT_PERMISS,
            CallBackType.NOT_NET,
            CallBackType.EMPTY->{
                getLoginData()
            }
            else -> {}
        }
    }


    private var viewModelBindCode : BindCodeModel? = null

    private var viewModel : SelfViewModel? = null

    override fun initView() {
        // Both view models are assigned before super.initView(). Later calls use them with !!, so
        // they must never be null once setup has started.
        viewModel = AppUntil.obtainViewModel(this, SelfViewModel::class.java)
        viewModelBindCode = AppUntil.obtainViewModel(this, BindCodeModel::class.java)
        super.initView()
    }

    override fun initImmersionBar() {
        mImmersionBar?.keyboardEnable(true)?.navigationBarWithKitkatEnable(false)?.statusBarDarkFont(false, 1f)?.flymeOSStatusBarFontColor("#666666")?.init()

    }

    /**
     * The info is saved before the name is set because the name is read back from
     * SelfInfo.showMeName, not from the incoming object.
     */
    override fun setPageInfo(data: Any) {
        val selfInfo = data as SelfInfo
        SelfInfo.saveInfo(selfInfo)
        SimpleLoader.loadImage(this.view!!.findViewById<AppImageView>(R.id.me_head), selfInfo.head, true, R.mipmap.default_head)
        this.view!!.findViewById<TextView>(R.id.me_name).text = SelfInfo.showMeName
        ImManager.getImManager().setModifyProfile(selfInfo)
    }

    override fun getContentId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Counts above 99 show as "99+", so 150 shows "99+" and 42 shows "42". Zero or negative hides
     * the badge but keeps its layout space.
     */
    fun setMessCount(c: Long) {
        if (view!!.findViewById<TextView>(R.id.fragment_me_mess_stat)!=null){
            if (c>0) {
                view!!.findViewById<TextView>(R.id.fragment_me_mess_stat).visibility = View.VISIBLE
                var show = c.toString()
                if (c > 99)
                    show = "99+"
                view!!.findViewById<TextView>(R.id.fragment_me_mess_stat).text = show
            } else {
                view!!.findViewById<TextView>(R.id.fragment_me_mess_stat).visibility = View.INVISIBLE
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        isResumeoad = true
        super.initData(savedInstanceState)
        // The host must be MainActivity. Any other activity makes this cast throw.
        val c = (activity as MainActivity).messCount
        ViewHight(this.view!!.findViewById(R.id.view_top_me_title))
        setMessCount(c)
        itemClicks()
        getLoginData()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    fun getLoginData() {
        if (AppUntil.isLogin()) {
            viewModelBindCode!!.getManager()
            viewModel!!.getMeInfo()
        }else {
            initAdapter(false)
        }
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.selfInfo().observe(this, Observer {
            setData(it!!)
        })
        viewModelBindCode!!.getManagerBack().observe(this, Observer {
            // A state of 1 from the manager call selects the extended grid list. Any other state
            // gets the same list as a logged-out user.
            initAdapter(it.state==1)
        })

        viewModelBindCode!!.getErrData().observe(this, Observer {
            // Only a failure from the getManager endpoint rebuilds the grid, using the list for
            // false. Errors from other URLs leave the grid unchanged.
            when(it!!.url!!){
                "${ConstanceParent.BASE_URL}//seller/securityCode/getManager"->{
                    initAdapter(false)
                }
            }
        })
    }

    private fun initAdapter(b: Boolean) {
        val data = AppUntil.getMeList(b)
        this.view!!.findViewById<MyGridView>(R.id.fragment_me_gv).adapter = MeAdapter(context!!, data.toMutableList(), this)
    }

    private fun itemClicks() {
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_coupon).onNoDoubleClick {
            isToLogin {
                CouponActivity.toCoupon(context!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_redpacket).onNoDoubleClick {
            isToLogin {
                RedPacketActivity.toRedPacket(context!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_integral).onNoDoubleClick {
            isToLogin {
                IntegralActivity.toIntegral(context!!)
            }
        }
        view!!.findViewById<ImageView>(R.id.fragment_me_mess).onNoDoubleClick {
            isToLogin {
                MessageActivity.toMess(context!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_self).onNoDoubleClick {
            isToLogin {
                SelfInfoActivity.toSelf(context!!)
            }
        }
        view!!.findViewById<AppImageView>(R.id.me_head).onNoDoubleClick {
            isToLogin {
                SelfInfoActivity.toSelf(context!!)
            }
        }
        // Settings is the one entry here that opens without a login check.
        view!!.findViewById<ImageView>(R.id.fragment_me_setting).onNoDoubleClick {
            SettingActivity.toSetting(context!!)
        }
        view!!.findViewById<TextView>(R.id.fragemnt_me_allorder).onNoDoubleClick {
            isToLogin {
                OrderActivity.toOrder(context!!, 0)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_order1).onNoDoubleClick {
            isToLogin {
                OrderActivity.toOrder(context!!, 1)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_order2).onNoDoubleClick {
            isToLogin {
                OrderActivity.toOrder(context!!, 2)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_order3).onNoDoubleClick {
            isToLogin {
                OrderActivity.toOrder(context!!, 3)
            }
        }
        // The fifth order entry opens evaluations. The sixth passes order type 4.
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_order4).onNoDoubleClick {
            isToLogin {
                EvaluateActivity.toEvaluate(context!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.fragemnt_me_order5).onNoDoubleClick {
            isToLogin {
             OrderActivity.toOrder(context!!, 4)
            }
        }
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        super.onRefrshLoad(pageIndex, pagerCount)
        getUserInfo()
    }

    /**
     * The page is marked successful first, then the logged-in or logged-out panel is shown.
     */
    private fun getUserInfo() {
        showView(CallBackType.SUCCESS)
        if (AppUntil.isLogin()) {
            viewModel!!.getMeInfo()
            view!!.findViewById<LinearLayout>(R.id.fragment_me_notlogined).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.fragment_me_logined).visibility = View.VISIBLE
            setValue()
        } else {
            SimpleLoader.loadLocalImage(view!!.findViewById<AppImageView>(R.id.me_head), R.mipmap.default_head, true, R.mipmap.default_head)
            this.view!!.findViewById<TextView>(R.id.me_name).text = "请登录"
            view!!.findViewById<LinearLayout>(R.id.fragment_me_notlogined).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.fragment_me_logined).visibility = View.GONE
        }
    }

    /**
     * Any exception while setting the head or name is ignored, leaving the earlier values on
     * screen.
     */
    private fun setValue() {
        try {
            val headpath = SelfInfo.head
            SimpleLoader.loadImage(view!!.findViewById<AppImageView>(R.id.me_head), headpath, true, R.mipmap.default_head)
            this.view!!.findViewById<TextView>(R.id.me_name).text = SelfInfo.showMeName
        }catch (e:Exception){
        }
    }

    /**
     * Position 5 calls the host activity whether or not the user is logged in. A login-gated item
     * with a null class does nothing, while an ungated one shows a toast instead.
     */
    fun toClass(item: MeData) {
        if (item.posi==5){
            (activity as MainActivity).toPlatCall()
        } else {
            item.isNeedLogin.let {
                if (it) {
                    isToLogin {
                        if (item.cla!=null)
                            startActivity(Intent(context!!,item.cla))
                    }
                } else {
                    if (item.cla!=null) {
                        val ins = Intent(context!!, item.cla)
                        // The WebData(1) extra is only attached on the path that needs no login.
                        if (item.posi==3){
                            ins.putExtra("params", WebData(1))
                        }
                        startActivity(ins)
                    }
                    else toast("功能即将上线，敬请期待～")
                }
            }
        }
    }

    /**
     * When the user is logged out, only the login screen opens. The action is dropped, not run
     * after login.
     */
    private fun isToLogin(action: () -> Unit) {
        if (AppUntil.isLogin()){
            action()
        } else LoginActivity.toLogin(context!!)
    }

    /**
     * Any reported status ends the loading state and shows the server message as a toast.
     */
    fun setStatuss(url: String, msg: String, rdata: ResponseData?) {
        showView(CallBackType.SUCCESS)
        toast(msg)
    }
}
