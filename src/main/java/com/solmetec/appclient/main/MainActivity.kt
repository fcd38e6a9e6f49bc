/*
 * Hosts the app's main screen: a four-page pager driven by a custom tab bar, plus the dialogs and
 * counters fed by MainViewModel. inits wires the pager, tab arrays and click handlers, then
 * registers observers in upDataUi, so every later network result arrives through LiveData
 * callbacks. Red-packet dialogs are gated by isUpShow, which stays false until the version check
 * in showDown or its update callbacks allow it. Meanwhile the latest list is cached in firstIt and
 * replayed once showing is allowed. onResume refreshes message counts and red packets, and
 * EventBus events refresh coupon and profile data.
 */
package com.solmetec.appclient.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.gyf.barlibrary.ImmersionBar
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.coupon.bean.AllDilogParams
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.coupon.dialog.CouponListDialog
import com.solmetec.appclient.coupon.event.EmptyBean
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.coupon.interfacex.AllDialogMark
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.data.ReceivePacket
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.dialog.ReceiveDialogListener
import com.solmetec.appclient.dialog.ReceivePacketDialog
import com.solmetec.appclient.home.HomeFragment
import com.solmetec.appclient.home.event.UpdateHomeMessEvent
import com.solmetec.appclient.main.bean.SplashVo
import com.solmetec.appclient.me.MeFragment
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.DensityUtil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.update.ApkDownUntil
import com.solmetec.applib.AppManager
import com.solmetec.applib.upgrade.IUpdateDialogFragmentListener
import com.solmetec.applib.upgrade.UpdateAppBean
import com.solmetec.applib.view.viewpager.NoScrollViewPager

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *定义:首页
 */
class MainActivity : CustomActivity(), View.OnClickListener, ReceiveDialogListener, IUpdateDialogFragmentListener,
    AllDialogMark {
    /**
     * Latest unread message count, pushed to the home and profile fragments by setMessCount; null
     * input is stored as 0.
     */
    var messCount: Long = 0
    /**
     * Page that tab one and the twings=1 intent return to; the shown code only ever sets it to 0.
     */
    private var mHomeIndex: Int = 0
    private var viewModel: MainViewModel? = null
    private var mAdapter: MainPagerAdapter? = null
    private var tvs: Array<TextView>? = null
    private var imgs: Array<ImageView>? = null
    private var dialog: ReceivePacketDialog? = null
    private var mExitTime: Long = 0
    private var mCurrentPage: Int = 0
    /**
     * Stays false while an update dialog may be shown, so red-packet and coupon dialogs do not
     * stack on top of it.
     */
    var isUpShow: Boolean = false
    /**
     * Last red-packet list received, kept even while dialogs are blocked so showDown or
     * onUpdateDiss can show it later, and used by onBntClick to claim each packet.
     */
    var firstIt: MutableList<ReceivePacket>? = null
    var vsersioninfo: String? = null
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun inits() {
        viewModel = AppUntil.obtainViewModel(this, MainViewModel::class.java)
        mAdapter = MainPagerAdapter(supportFragmentManager)
        // Paging by swipe is turned off below, so pages change only through showFragment.
        main_pager.adapter = mAdapter
        main_pager.setNoScroll(true)
        main_pager.currentItem = 0
        mCurrentPage = 0
        // A limit of 4 covers every neighbour of any of the four pages, so no page is torn down
        // while switching tabs.
        main_pager.offscreenPageLimit = 4

        getPlatformSet()

        // Index order of imgs and tvs must match pager positions 0 to 3, because showFragment
        // selects entries by page index.
        imgs = arrayOf(
            main_tab_one_img,
            main_tab_two_img,
            main_tab_three_img,
            main_tab_four_img
        )
        tvs = arrayOf(
            main_tab_one_tv,
            main_tab_two_tv,
            main_tab_three_tv,
            main_tab_four_tv
        )
        main_tab_one.setOnClickListener(this)
        main_tab_two.setOnClickListener(this)
        main_tab_three.setOnClickListener(this)
        main_tab_four.setOnClickListener(this)
        main_tab_center.setOnClickListener(this)
        main_tab_near.setOnClickListener(this)
        iv_main_tab_center_bottom.setOnClickListener(this)
        tvs!![0].isSelected = true
        imgs!![0].isSelected = true
        // Observers are registered before showDown and before the splash-ads request, so results
        // for these calls are not missed.
        upDataUi()
        vsersioninfo = Apps.vsersioninfo
        showDown()
        EventBus.getDefault().register(this)

        viewModel?.getSplashAds( DensityUtil.getWidthInPx(
            applicationContext!!),DensityUtil.getHeightInPx(applicationContext!!))


        checkIsRedirect()

    }

    private fun checkIsRedirect() {

        // Any failure while reading the extra or starting the web page is swallowed, so a bad
        // redirect never stops the main screen from opening.
        try {

            val joinUrl: String?  = intent.getStringExtra("joinUrl")

            // Only a non-null, non-empty joinUrl opens a web page, which is pushed on top of this
            // activity.
            if (joinUrl!=null && joinUrl.isNotEmpty()){
                val ins = Intent(this, WebActivity::class.java)
                val webData = WebData(0)
                webData.url = joinUrl
                ins.putExtra("params", webData)
                this.startActivity(ins)
            }

        }catch (e: Exception){

        }
    }

    fun getPlatformSet() {
        viewModel!!.getPlatformSet()
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true;
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun upDataUi() {
        viewModel!!.getCouponList().observe(this, Observer<List<CouponListBean>> { it ->
            val couponListDialog = CouponListDialog(this@MainActivity, this@MainActivity)
            if (it != null && it.size > 0) {
               couponListDialog.showDilog(it)
            }
        })

        viewModel!!.getErrData().observe(this, Observer<ResponseData> { it -> AppUntil.toast(this@MainActivity, it!!.mess!!) })

        viewModel!!.getRedList().observe(this, Observer<List<ReceivePacket>> { it ->
            showRedDialog(it?.toMutableList())
        })
        viewModel!!.getMessCounts().observe(this, Observer<Long> { it -> setMessCount(it)
        })
        // Only the value 1 triggers a red-packet fetch, and only when a location has been
        // selected.
        viewModel!!.getGetRed().observe(this, Observer<Int> { it ->
            when (it) {
                1 -> {
                    val info = LocationManager.getInstance().getSelectLocation()
                    if (info != null) {
                        getRedList(info.adCode)
                    }
                }
            }
        })
        viewModel!!.getPlatset().observe(this, Observer<PlatformSetData> { it ->
                this@MainActivity.setPlatformSet(it!!.phone)
        })
        viewModel!!.getSplashVo().observe(this, Observer<SplashVo> { it ->
            viewModel?.doSplashAds(it)
        })
    }

    private fun setMessCount(its: Long?) {
        if (its != null) {
            messCount = its
        } else {
            messCount = 0
        }
        // Position 0 is expected to hold HomeFragment and position 3 MeFragment; the type checks
        // skip either update when that does not hold.
        val hFrag = mAdapter?.getItemForPosition(0)
        val mFrag = mAdapter?.getItemForPosition(3)
        if (hFrag != null && hFrag is HomeFragment) {
            hFrag.setMessCount(messCount)
            val ev = UpdateHomeMessEvent(messCount)
            // Besides the direct setter, the count is also broadcast so other subscribers can
            // update.
            EventBus.getDefault().post(ev)
        }
        if (mFrag != null && mFrag is MeFragment) {
            mFrag.setMessCount(messCount)

        }
    }



    private fun showRedDialog(it: MutableList<ReceivePacket>?) {
        // Cached before the isUpShow check so a list that arrives during the update check is not
        // lost.
        firstIt = it
        if (isUpShow) {
            if (it != null && it.size > 0) {
                // If a dialog is already visible, it gets the new list instead of a second dialog
                // being opened.
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog?.setList(it)
                        return
                    }

                }

                dialog = ReceivePacketDialog(this, it, this)
                // Clearing the reference on dismiss makes the next non-empty list build a fresh
                // dialog.
                dialog!!.setOnDismissListener {
                    if (dialog != null) {
                        dialog = null
                    }
                }
                dialog!!.show()
            } else {
                // A null or empty list closes any dialog still showing.
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog?.dismiss()
                        dialog = null
                    }
                }
            }
        }
    }


    override fun onNewIntent(intents: Intent?) {
        super.onNewIntent(intents)
        if (intents != null) {
            // twings 1 returns to the home page index and 3 opens page 2; any other value,
            // including the default 0, leaves the current page unchanged.
            val type = intents.getIntExtra("twings", 0)
            if (type == 1) {
                showOne()
            } else if (type == 3) {
                showFragment(2)
            }


        }
    }

    private fun showOne() {
        showFragment(mHomeIndex)
    }

    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.main_tab_one -> {
                // Choosing tab one resets the remembered home index so later twings=1 intents land
                // on page 0.
                mHomeIndex = 0
                showFragment(0)
            }
            // The center button and its bottom image both open the nearest shop.
            R.id.main_tab_center, R.id.iv_main_tab_center_bottom -> toNearShop()
            R.id.main_tab_two -> showFragment(1)
            R.id.main_tab_three -> showFragment(2)
            R.id.main_tab_four -> {
                showFragment(3)
                (mAdapter?.getItemForPosition(3) as MeFragment).getLoginData()
            }
            R.id.main_tab_near -> TradeActivity.toTrade(this, 0)
        }
    }

    private fun changeTabOneStyle(mHomeIndex: Int) {
        // Index 0 shows the first label and icon; any other index switches tab one to the
        // back-to-home label and icon.
        if (mHomeIndex == 0) {
            main_tab_one_tv.text = "精选"
            main_tab_one_img.setImageResource(R.drawable.main_tab_perfect_choice_drawable)
        } else {
            main_tab_one_tv.text = "回首页"
            main_tab_one_img.setImageResource(R.drawable.main_tab_button1_drawable)

        }
    }

    private fun toNearShop() {
        val item = mAdapter?.getItemForPosition(0)
        if (item != null) {
            if (item is HomeFragment) {
                // The nearest shop comes from the home fragment; with no fragment at position 0, a
                // fragment of another type, or no shop info, a toast is shown instead.
                val nearInfo = item.getNearInfo()

                if (nearInfo!=null){
                    NewShopActivity.toShop(this, "${nearInfo.shopId}", "0", "${nearInfo.sellerCode}", "")
                }else{
                    AppUntil.toast(this, "附近暂无门店~")
                }

            } else {
                AppUntil.toast(this, "附近暂无门店~")
            }
        } else {
            AppUntil.toast(this, "附近暂无门店~")
        }
    }

    private fun showFragment(posis: Int) {
        mCurrentPage = posis
        // Only the chosen tab's text and icon are marked selected; the rest are cleared.
        for (i in 0..3) {
            if (i == posis) {
                tvs!![i].isSelected = true
                imgs!![i].isSelected = true
            } else {
                tvs!![i].isSelected = false
                imgs!![i].isSelected = false
            }
            // On page 0, tab one is hidden and the near tab takes its place; on any other page the
            // reverse holds.
            if (posis == 0) {
                main_tab_one.visibility = View.GONE
                main_tab_near.visibility = View.VISIBLE
            } else {
                main_tab_one.visibility = View.VISIBLE
                main_tab_near.visibility = View.GONE
            }
        }
        // Passing false switches pages without a scroll animation.
        main_pager.setCurrentItem(posis, false)

    }

    private fun showDown() {
        // An empty value, the literal string "null", malformed JSON or "update": false all lift
        // the block at once and show any cached red packets. Only "update": true defers this to
        // the update dialog's callbacks.
        if (TextUtils.isEmpty(vsersioninfo) || vsersioninfo == "null") {
            isUpShow = true
            showRedDialog(firstIt)
        } else {
            try {
                val body = JSONObject(vsersioninfo)
                val up = body.optBoolean("update")
                if (up) {
                    val unit = ApkDownUntil()
                    // This activity is passed as the update listener, so
                    // onUpdateNotifyDialogCancel, onUpdateDiss and onUpdateOk receive the dialog's
                    // outcome.
                    unit.toUpdate(this, vsersioninfo!!, this)
                } else {
                    isUpShow = true
                    showRedDialog(firstIt)
                }

            } catch (e: Exception) {
                isUpShow = true
                showRedDialog(firstIt)
            }
        }
    }

    override fun onUpdateNotifyDialogCancel(updateApp: UpdateAppBean?) {
        // When the update is mandatory, cancelling it leaves the app entirely.
        if (updateApp!!.isConstraint) {
            ex()
        }
    }

    override fun onUpdateDiss(mUpdateApp: UpdateAppBean?) {
        // Closing an optional update re-enables red-packet dialogs and replays the cached list; a
        // mandatory one keeps them blocked.
        if (!mUpdateApp!!.isConstraint) {
            isUpShow = true
            showRedDialog(firstIt)
        } else {
            isUpShow = false
        }
    }

    override fun onUpdateOk(mUpdateApp: UpdateAppBean?) {
        if (mUpdateApp != null) {
            // Reports the accepted new version to the server through the view model.
            viewModel!!.sendNewVserInfoToWeb(mUpdateApp.newVersion)
        }
    }

    override fun back(): Boolean {
        exit()
        return false
    }

    fun exit() {
        // Two back presses within 2000 ms exit. For example, a press at t=10000 stores the time
        // and shows the toast, and a second press at t=11500 gives 1500 ≤ 2000, so ex runs.
        // mExitTime starts at 0, so the first press always shows the toast.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis()
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        } else {
            ex()
        }
    }


    private fun ex() {
        // The home screen is opened before the app's activities are closed, so the user lands on
        // the launcher.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
        AppManager.get().AppExit(this)

    }

    override fun onResume() {
        // Runs on every resume, so message counts and red packets refresh each time the screen
        // returns to the foreground.
        getWebInfo()
        super.onResume()

    }

    private fun getWebInfo() {
        if (AppUntil.isLogin()) {
            viewModel!!.getMessCount()

        } else {
            // Logged-out users always see a zero count.
            setMessCount(0)
        }
        getRedpacket()
    }

    fun getRedpacket() {
        val info = LocationManager.getInstance().getSelectLocation()
        if (info != null) {
            val adCode = info.adCode
            if (Apps.isRegetPacket && !AppUntil.isStrNull(adCode)) {
                // The flag is cleared before the request, so each time it is set yields one fetch,
                // and only when an area code is present.
                Apps.isRegetPacket = false
                getRedList(adCode)
            }
        }
    }

    fun getCouponList() {
        // Coupons are requested only after the update check has allowed dialogs, and only when a
        // location is known.
        if (isUpShow) {
            val info = LocationManager.getInstance().getSelectLocation()
            if (viewModel != null && info != null) {
                viewModel!!.getCouponList("",info.adCode)
            }
        }
    }


    fun getRedList(adCode: String) {
        viewModel!!.getValidRedPacket(adCode)
    }

    private var phones: String = ""

    fun setPlatformSet(phone: String) {
        phones = phone
    }

    fun toPlatCall() {
        if (TextUtils.isEmpty(phones) || phones == "null") {
            AppUntil.toast(this, "号码不能为空")
        } else {
            // The number is split 3-3-rest, e.g. "4001234567" becomes "400-123-4567"; the split
            // expects at least six characters.
            val phonesNew = phones.substring(0, 3) + "-" + phones.substring(3, 6) + "-" + phones.substring(
                6,
                phones.length
            )
            val mess = "是否拨打客服热线\n$phonesNew"
            val dialog = BackDialog(this, object : BackDialog.BackListener {
                override fun back(type: Int) {
                    // Only callback type 2 places the call, using the unformatted number.
                    if (type == 2) {
                        AppUntil.getPersionCall(this@MainActivity, phones)
                    }

                }
            }, mess, "否", "是")
            dialog.show()
        }
    }

    companion object {
        @JvmOverloads
        fun toMain(context: Context, twings: Int = 0) {
            val mIntent = Intent(context, MainActivity::class.java)
            mIntent.putExtra("twings", twings)
            context.startActivity(mIntent)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    ///优惠券的点击条目--------------start
    override fun onBntClick(type: Int) {
        // Requests the red packet for each entry in the cached list, one call per packet id.
        firstIt?.forEach { viewModel!!.getRedPacket(it.idVal) }
    }

    override fun operateMark(params: AllDilogParams<*>?) {

    }


    /**
     * Delivered on the main thread, so the coupon request and the profile refresh can touch the UI
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessageInfo<EmptyBean>) {
        // Only the "tag_coupon_my_nouse_data" event refreshes coupons and the profile page's login
        // data; all other tags are ignored.
        if (event.tag == "tag_coupon_my_nouse_data"){
            getCouponList()
            (mAdapter?.getItemForPosition(3) as MeFragment).getLoginData()
        }
    }

}
