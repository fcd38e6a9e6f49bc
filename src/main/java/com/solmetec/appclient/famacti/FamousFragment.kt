/*
 * Hosts a screen that lists featured activities under a collapsing header, with brand, occasion
 * and stat filter tabs, sharing and a phone contact button. A first list request decides the
 * layout: on data it shows the tabs and child list fragment and loads filters and share info,
 * otherwise it shows an empty or network-failure panel. Filter popups report back through
 * popCallBack, which stores the chosen index per tab and asks the child fragment to refresh. App
 * bar offsets drive the title view and the slide-in or slide-out of the back-to-top button, whose
 * two animations check each other's state.
 */
package com.solmetec.appclient.famacti

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.barlibrary.ImmersionBar
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.famacti.view.FamousActTabView
import com.solmetec.appclient.famacti.view.FamousActTitleView
import com.solmetec.appclient.famacti.view.FamousPopCallBack
import com.solmetec.appclient.famacti.view.FamousPopWindow
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.vo.BaseFragment

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.abs

import org.json.JSONObject

class FamousFragment : CustomFragment(), AppBarLayout.OnOffsetChangedListener, FamousActTabView.FamousTabSelelistener, FamousPopCallBack, CallBackListener, View.OnClickListener, FamousShareListener, SharesListener {

    /**
     * The open filter popup; it is set when a tab is tapped and cleared in popCallBack, so at most
     * one reference is kept.
     */
    private var popWindoUntil: FamousPopWindow? = null
    var brandList: List<FamousActBrandData>? = null
    var occasionList: List<FamousActBrandData>? = null
    var statList: List<FamousActBrandData>? = null
    /**
     * Chosen item index per tab: 0 brand, 1 occasion, 2 stat. It is filled with zeros in
     * setDefalut, and onTabSelect reads it, so that must run first.
     */
    private var seletIndex: Array<Int>? = null
    private var mAnimEnter: Animation? = null
    private var mAnimExit: Animation? = null
    var fra: FamousChildFragment? = null
    /**
     * Only the first list or error result may choose between the tab layout and the empty panel;
     * later emissions are ignored.
     */
    private var isFirst = true
    private var shareMap: HashMap<String, String>? = null

    override fun getContentId(): Int {
        return R.layout.fragment_famousactivity
    }

    /**
     * Shared with the child fragment through setExtra, so both read and write the same LiveData.
     */
    var viewModel: FamousActViewModel? = null
    override fun getStatRootId(): Int {
        return R.id.famousactivity_rootid
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.keyboardEnable(true)
                .statusBarDarkFont(false)
                .init()
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, FamousActViewModel::class.java)
        super.initView()
    }

    /**
     * setDefalut must run before the others because it creates seletIndex and sets the listeners.
     * The observers in upDataUi are registered after the requests start, but LiveData hands its
     * latest value to a new observer, so early results are not lost.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setDefalut()
        getIsAct()
        getPlatformSet()
        upDataUi()
        showView(CallBackType.SUCCESS)
    }


    private fun getIsAct() {
        // Asks for page 1 with 20 rows and all three filters "0", the same id used for the
        // catch-all brand entry, only to find out whether any activity exists.
        viewModel!!.getFamouList("0", "0", "0", 1, 20)
    }

    /**
     * Runs only once the first list result has data. It loads the local filter lists and the brand
     * list, fetches share info and attaches the child fragment.
     */
    fun getHaveAct() {
        getLoaclList()
        getAllBrandList()
        getFamousActShareInfo()
        initFras()
    }

    private fun getFamousActShareInfo() {
        viewModel!!.getFamousActShareInfo()
    }

    private fun getLoaclList() {
        // Index 0 of the returned lists feeds the occasion tab and index 1 the stat tab.
        val lists = AppUntil.getFamousLocalSelectLists()
        occasionList = lists[0]
        statList = lists[1]
    }

    fun getPlatformSet() {
        viewModel!!.getPlatformSet()
    }

    private var phones: String = ""
    private fun upDataUi() {
        viewModel!!.getBrandList().observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                (it as MutableList<FamousActBrandData>).add(0, FamousActBrandData("0", "全部品牌"))
            }
            brandList = it
        })
        viewModel!!.getFamousList().observe(this, Observer {
            if (isFirst) {
                // Both dataCount and a non-empty dataList are needed to show the tabs. A null or
                // empty result takes the empty-panel path with no error code.
                if (it != null && it.dataCount > 0 && it.dataList != null && it.dataList!!.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.famousactivity_no).visibility = View.GONE
                    setPagerTabVisiable(true)
                    getHaveAct()
                } else {
                    showNoAct(null)
                }
            }
            isFirst = false
        })
        viewModel!!.getFamousErr().observe(this, Observer {
            if (isFirst) {
                // An error before any list result shows the panel, and the error's code picks
                // which image and text appear.
                showNoAct(it)
            }
            isFirst = false
        })

        viewModel!!.getPlatset().observe(this, Observer {
            setPlatformSet(it!!.phone)
        })
        viewModel!!.getFamousShare().observe(this, Observer {
            setShareInfo(it!!)
        })

    }

    private fun setShareInfo(it: String) {
        try {
            // shareMap is replaced only after the JSON parses, so a parse failure keeps the
            // previous map. optString gives "" for missing keys, and toShare then rejects an empty
            // targetUrl.
            val ja = JSONObject(it)
            shareMap = HashMap()
            shareMap!!["title"] = ja.optString("shareTitle")
            shareMap!!["summary"] = ja.optString("shareDesc")
            shareMap!!["targetUrl"] = ja.optString("address")
            shareMap!!["thumb"] = ja.optString("shareImage")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setPlatformSet(phone: String) {
        phones = phone
    }

    private fun setPagerTabVisiable(isShow: Boolean) {
        val layoutParams = requireView().findViewById<CollapsingToolbarLayout>(R.id.famousactivity_coll).layoutParams
        val params = layoutParams as AppBarLayout.LayoutParams
        if (isShow) {
            // The two flags are distinct bits, so xor sets both, as or would. The header then
            // scrolls away until only its collapsed part stays.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL xor
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.famousactivity_base_content).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.famousactivity_tab_line).visibility = View.VISIBLE
        } else {
            // no scrolling while the tabs are hidden
            params.scrollFlags = 0
            requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.famousactivity_base_content).visibility = View.GONE
            requireView().findViewById<View>(R.id.famousactivity_tab_line).visibility = View.GONE
        }
    }

    private fun showNoAct(data: ResponseData?) {
        requireView().findViewById<LinearLayout>(R.id.famousactivity_no).visibility = View.VISIBLE
        setPagerTabVisiable(false)
        // Codes -5 and -6 choose the network-failure image and text. Any other code, or null,
        // shows the no-activity image and text.
        if (data != null && (data.code == -5 || data.code == -6)) {
            requireView().findViewById<ImageView>(R.id.famousactivity_no_img).setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.not_net))
            requireView().findViewById<TextView>(R.id.famousactivity_no_tv).text = "网络连接失败，请稍等重试～"
        } else {
            requireView().findViewById<ImageView>(R.id.famousactivity_no_img).setImageDrawable(BitmapUntil.getBitmap(context, R.mipmap.no_famous_act))
            requireView().findViewById<TextView>(R.id.famousactivity_no_tv).text = "暂无活动 敬请期待"
        }
    }

    override fun onTabSelect(position: Int) {
        // A position other than 0 to 2 keeps this empty list, so no popup opens.
        var showList: List<FamousActBrandData>? = ArrayList<FamousActBrandData>()
        if (position == 0) {
            showList = brandList
        } else if (position == 1) {
            showList = occasionList
        } else if (position == 2) {
            showList = statList
        }
        if (showList != null && showList.isNotEmpty())
            setSelectDialog(context!!, position, seletIndex!![position], showList)
    }

    private fun setSelectDialog(context: Context, tabPosi: Int, selectPosi: Int, popList: List<FamousActBrandData>) {


        // Highlights the tapped tab; popCallBack resets it with -1.
        requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab).setTvOrImgStyle(tabPosi)
        popWindoUntil = FamousPopWindow(context, requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab), tabPosi, selectPosi, popList, this)
        popWindoUntil!!.show()
        // The dim background behind the popup appears 100 ms after the popup is shown.
        requireView().findViewById<View>(R.id.famousactivity_tab_bg).postDelayed({
            requireView().findViewById<View>(R.id.famousactivity_tab_bg).visibility = View.VISIBLE
        }, 100)
    }

    /**
     * The popup is dismissed and the tab styling reset for any stat. The index in seletIndex[type]
     * is stored every time too, but the tab label and child list change only when stat is 1.
     */
    override fun popCallBack(stat: Int, type: Int, position: Int, itemBrand: FamousActBrandData?) {
        if (popWindoUntil != null) {
            popWindoUntil!!.dismiss()
            popWindoUntil = null
        }
        requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab)
                .setTvOrImgStyle(-1)
        requireView().findViewById<View>(R.id.famousactivity_tab_bg).visibility = View.GONE
        seletIndex!![type] = position
        if (stat == 1) {
            requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab).setSlectStr(type, itemBrand!!.brandIdName)
            fra!!.toRefresh(type, position, itemBrand!!)
        }
    }

    private fun getAllBrandList() {
        viewModel?.getFamouAllBrandList()
    }

    private fun setDefalut() {
        seletIndex = arrayOf(0, 0, 0)
        requireView().findViewById<FamousActTitleView>(R.id.famousactivity_title).setFrag(this@FamousFragment)
        requireView().findViewById<FamousActTabView>(R.id.famousactivity_tab).setListener(this)
        val lp = requireView().findViewById<ImageView>(R.id.famousactivity_content).layoutParams
        // The header image is twice dimen_250px tall. The empty panel below takes the rest of the
        // screen: with a 1920 px screen and 250 px per dimen, the image gets 500 and the panel
        // 1420.
        val lpHeight = (resources.getDimension(R.dimen.dimen_250px) * 2).toInt()
        lp.height = lpHeight
        requireView().findViewById<ImageView>(R.id.famousactivity_content).layoutParams = lp
        Glide.with(context!!).load(R.mipmap.famousactivity_topimg)
                .apply(RequestOptions().placeholder(R.mipmap.default_img4)
                        .error(R.mipmap.default_img4).dontAnimate())
                .into(requireView().findViewById<ImageView>(R.id.famousactivity_content))
        val no_lp = requireView().findViewById<LinearLayout>(R.id.famousactivity_no).layoutParams
        no_lp.height = ToolUntil.getScreenHeight() - lpHeight
        requireView().findViewById<LinearLayout>(R.id.famousactivity_no).layoutParams = no_lp
        requireView().findViewById<TextView>(R.id.famousactivity_fb).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.famousactivity_totop).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.famousactivity_no_bnt).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.famousactivity_fb) {
            toMeCall()
        } else if (v.id == R.id.famousactivity_totop) {
            if (fra != null)
                fra!!.goTop()
            // Hides the button right away instead of waiting for the app bar offset to change.
            setCommitEvaluateBtAnimExit()
        } else if (v.id == R.id.famousactivity_no_bnt) {
            MainActivity.toMain(context!!, 1)
        }
    }

    private fun toMeCall() {
        // The literal "null" string counts as missing, like an empty value.
        if (!TextUtils.isEmpty(phones) && phones != "null") {
            // shown as xxx-xxx-rest
            val nums = phones.substring(0, 3) + "-" + phones.substring(3, 6) + "-" + phones.substring(6, phones.length)
            val mess = "欢迎拨打商务合作热线\n$nums"
            BackDialog(context!!, object : BackDialog.BackListener {
                override fun back(type: Int) {
                    // Only callback type 2 starts the call; any other type just closes the dialog.
                    if (type == 2) {
                        AppUntil.getPersionCall(context!!, phones)
                    }
                }

            }, mess, "否", "是")
                    .show()
        } else {
            AppUntil.toast(context!!, "号码不能为空")
        }
    }

    private fun initFras() {
        // Both animations load here, so the back-to-top button can animate only after getHaveAct
        // has run. Until then the fields are null and the animate methods start nothing.
        mAnimEnter = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_in_bottom)
        mAnimExit = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_out_bottom)
        fra = FamousChildFragment()
        fra!!.setExtra(viewModel, this)
        showChild(fra!!)
    }

    private fun showChild(to: BaseFragment) {
        val ft = childFragmentManager.beginTransaction()
        val toFragmentTag = to.javaClass.name
        // replace drops any child already in the container. The back stack entry is tagged with
        // the class name, and commitAllowingStateLoss lets the commit go through even after state
        // is saved.
        ft.replace(R.id.famousactivity_container, to, toFragmentTag)
        ft.addToBackStack(toFragmentTag)
        ft.commitAllowingStateLoss()
    }


    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so offsets arrive only while the fragment is resumed
        // and the listener is never registered twice.
        requireView().findViewById<AppBarLayout>(R.id.famousactivity_appbar).addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        requireView().findViewById<AppBarLayout>(R.id.famousactivity_appbar).removeOnOffsetChangedListener(this)
        super.onPause()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verY: Int) {
        requireView().findViewById<FamousActTitleView>(R.id.famousactivity_title).setChange(verY)
        // verY is zero or negative as the bar collapses. Past 20 px, for example -35, the button
        // slides in; from -20 up to 0 it slides out.
        if (abs(verY) > 20) {
            setCommitEvaluateBtAnimEnter()
        } else {
            setCommitEvaluateBtAnimExit()
        }
    }

    fun toShare() {
        // Sharing needs parsed share info with a non-empty targetUrl; otherwise a toast is shown.
        if (shareMap != null && !TextUtils.isEmpty(shareMap!!["targetUrl"])) {
            FamousShareDialog(context!!, this).builder().show()
        } else {
            toast("没有可分享的数据")
        }
    }

    override fun itemClick(position: Int, media_type: Int, info: String) {
        // Uses only media_type and the stored shareMap; position and info are ignored.
        AppUntil.toShareMini(context!!, media_type, shareMap!!, this, true)
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    private fun isAnimRunning(anim: Animation?): Boolean {
        val view = requireView().findViewById<TextView>(R.id.famousactivity_totop)
        // Checks by identity that this animation is the one attached to the button, and that it
        // has started and not yet ended.
        return anim != null && view.animation === anim && anim.hasStarted() && !anim.hasEnded()
    }

    /**
     * The button stays visible while it slides out. onAnimationEnd sets it to GONE, so visibility
     * alone cannot tell whether an exit is under way, which is why isAnimRunning is checked as
     * well.
     */
    fun setCommitEvaluateBtAnimExit() {

        // This returns when the exit animation is already running, or the button is gone with no
        // enter animation running, so repeated offset callbacks don't restart the exit animation.
        // Visibility changes only when the animation ends.
        if (isAnimRunning(mAnimExit) || (requireView().findViewById<TextView>(R.id.famousactivity_totop).visibility == View.GONE && !isAnimRunning(mAnimEnter))) {
            return
        }
        mAnimExit?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (requireView().findViewById<TextView>(R.id.famousactivity_totop) != null) {
                    requireView().findViewById<TextView>(R.id.famousactivity_totop).visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        if (mAnimExit != null)
            if (requireView().findViewById<TextView>(R.id.famousactivity_totop) != null) {
                requireView().findViewById<TextView>(R.id.famousactivity_totop).startAnimation(mAnimExit)
            }
    }

    /**
     * The reverse of the exit path. Starting the enter animation replaces any exit animation on
     * the view, and onAnimationEnd then sets the button VISIBLE.
     */
    fun setCommitEvaluateBtAnimEnter() {

        // This returns when the enter animation is already running, or the button is visible with
        // no exit animation running, for the same reason as the exit path.
        if (isAnimRunning(mAnimEnter) || (requireView().findViewById<TextView>(R.id.famousactivity_totop).visibility == View.VISIBLE && !isAnimRunning(mAnimExit))) {
            return
        }
        mAnimEnter?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (requireView().findViewById<TextView>(R.id.famousactivity_totop) != null) {
                    requireView().findViewById<TextView>(R.id.famousactivity_totop).visibility = View.VISIBLE
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        if (mAnimEnter != null)
            if (requireView().findViewById<TextView>(R.id.famousactivity_totop) != null) {
                requireView().findViewById<TextView>(R.id.famousactivity_totop).startAnimation(mAnimEnter)
            }
    }

    override fun onDestroyView() {
        // Cancelling and nulling both animations means the animate methods start nothing and
        // isAnimRunning returns false after the view is gone.
        if (mAnimEnter != null) {
            mAnimEnter!!.cancel()
            mAnimEnter = null
        }
        if (mAnimExit != null) {
            mAnimExit!!.cancel()
            mAnimExit = null
        }
        super.onDestroyView()
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

}
