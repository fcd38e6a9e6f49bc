/*
 * A fragment that shows one bargain goods detail page. It requests goods info, the success list
 * and the bargain settings through BargainViewModel, then observes the results to fill the content
 * and settle layouts and to rebuild a tab row and a pager. The start action checks login and
 * activity state, then either opens an address dialog or jumps to an existing task. The dialog's
 * callbacks either open the address editor (request 100) or create a task, whose success closes
 * the dialog and opens the task detail. The viewModel must be assigned in initView before initData
 * wires the observers, because upDataUi dereferences it with !!.
 */
package com.solmetec.appclient.bargain

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.address.NewEditAddActivity
import com.solmetec.appclient.bargain.adapter.BargainInfoPagerAdapter
import com.solmetec.appclient.bargain.adapter.BargainInfoTabAdapter
import com.solmetec.appclient.bargain.adapter.OnItemChangelistener
import com.solmetec.appclient.bargain.bean.BargainGoodsInfoBean
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.dialog.BargainAddressDalog
import com.solmetec.appclient.bargain.dialog.BargainGzDalog
import com.solmetec.appclient.bargain.view.BargainInfoContentLayout
import com.solmetec.appclient.bargain.view.BargainInfoSettleLayout
import com.solmetec.appclient.bargain.view.BargainInfoSettleListener
import com.solmetec.appclient.bargain.view.BargainInfoTitleLayout
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.viewpager.IndexViewPager
import com.solmetec.appclient.constance.ConstanceParent

class BargainInfoFrgment : CustomFragment(), AppBarLayout.OnOffsetChangedListener, OnItemChangelistener,
    BargainInfoSettleListener, CallBackListener {

    /**
     * Set through setExtraInfo. When AppUntil.isStrNull treats it as empty, getBargainInfo sends
     * no request. It is also placed unchanged into the share URL.
     */
    private var bargainGoodsId: String? = null
    /**
     * Latest goods info. It stays null until setPageInfo runs, and onActionDo dereferences it with
     * !!.
     */
    private var datas: BargainGoodsInfoBean? = null
    /**
     * Pixel threshold taken from dimen_200px in initData. For example, with maxDis 200, an offset
     * of -250 gives 250 >= 200, so the collapsed title style is shown.
     */
    var maxDis: Int = 0

    /**
     * Read by getShareInfo and showGz; it stays null until the setDatas observer fires.
     */
    private var setBean: BargainSetBean? = null     //砍价设置

    /**
     * Dialog currently open. It is replaced on each showAddressDialog and cleared after task
     * creation.
     */
    private var addressDialog: BargainAddressDalog? = null

    override fun getContentId(): Int {
        return R.layout.fragment_bargain_info
    }

    fun setExtraInfo(bargainGoodsId: String?) {
        this.bargainGoodsId = bargainGoodsId
    }

    /**
     * Returns null until both the settings and the goods info have loaded. Otherwise it returns
     * the keys title, summary, targetUrl and thumb.
     */
    fun getShareInfo(): MutableMap<String, String>? {
        if (setBean == null || datas == null) {
            return null
        }
        val shareMap = java.util.HashMap<String, String>()
        val title = "太给力了，砍价0元领取【${datas!!.goodsInfo!!.goodsName}】"
        val shareImg = "${datas!!.goodsInfo!!.goodsDefImg}"
        val biesc = setBean!!.activityDescribe
        val shareUrl = "${ConstanceParent.BASE_URL}/#/bargainGoods/bargainGood?bargainGoodsId=${bargainGoodsId}"
        shareMap["title"] = title
        shareMap["summary"] = "$biesc"
        shareMap["targetUrl"] = "$shareUrl"
        shareMap["thumb"] = shareImg
        return shareMap
    }


    var tabAdapter: BargainInfoTabAdapter? = null
    /**
     * The view model is obtained before super.initView() so it is already set for the base setup
     * and for the later !! in upDataUi.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, BargainViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        // The dimension is truncated to whole pixels by toInt().
        maxDis = context!!.resources.getDimension(R.dimen.dimen_200px).toInt()
        // Passing this fragment as listener routes the settle bar's action to onActionDo and the
        // content layout's callbacks to the overrides here.
        requireView().findViewById<BargainInfoSettleLayout>(R.id.bargain_info_settle)?.setListener(this)
        requireView().findViewById<BargainInfoContentLayout>(R.id.bargain_info_content)?.setBack(this)
        // The adapters are created before the observers are attached, so setPageFragment finds
        // tabAdapter already set.
        initPager()
        upDataUi()
    }

    /**
     * A refresh reloads all three datasets, just as onTimeDataEnd does.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        getWebInfo()
    }

    override fun onTimeDataEnd() {
        getWebInfo()
    }

    //开始砍价操作 先到收货地址填写
    override fun onActionDo() {
        // Not logged in opens LoginActivity with 1. State 2 shows an "activity ended" toast. With
        // no taskCode, the address dialog opens with idVal (or an empty string). Otherwise the
        // existing task detail opens.
        if (AppUntil.isLogin()) {
            if (datas!!.state != 2) {
                if (AppUntil.isStrNull(datas!!.taskCode)) {
                    showAddressDialog(datas?.idVal ?: "")
                } else {
                    BargainDetailActivity.toBargainDetail(context!!, "${datas!!.taskCode}")
                }
            } else {
                AppUntil.toast(context!!, "活动已结束")
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    //活动规则
    fun showGz() {
        // The rules dialog appears only when the settings have loaded and explain is not empty.
        if (setBean != null) {
            val gzStr = setBean!!.explain
            if (!AppUntil.isStrNull(gzStr)) {
                BargainGzDalog(context!!, gzStr!!).show()
            }
        }
    }

    private fun showAddressDialog(bargainGoodsId: String) {
        // Passing this fragment as CallBackListener makes the dialog's results arrive in callBack.
        addressDialog = BargainAddressDalog(root() as FragmentActivity, bargainGoodsId, this)
        addressDialog?.show()
    }

    //弹窗的回调 1 选择收货地址进行新增或者选择
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        // Code 1 opens the address editor with request code 100, which onActivityResult handles.
        // Code 2 creates a task with value2 as the goods id and value1 as the third argument. If
        // no location is selected, nothing is sent. stat is not read.
        if (code == 1L) {
            val ins = Intent(context, NewEditAddActivity::class.java)
            ins.putExtra("incomeType", 2)
            ins.putExtra("type", 1)
            startActivityForResult(ins, 100)
        } else if (code == 2L) { //创建任务
            val bargainGoodsId = "${value2}"
            val localInfo = LocationManager.getInstance().selectLocation
            if (localInfo != null) {
                val adcode = localInfo.adCode
                viewModel!!.createTask(adcode, "$bargainGoodsId", "$value1")
            }
        }
    }

    var pAdapter: BargainInfoPagerAdapter? = null
    /**
     * Sets up a horizontal tab list and an initial pager whose offscreen limit equals its count.
     * setPageFragment later replaces this pager adapter.
     */
    private fun initPager() {
        tabAdapter = BargainInfoTabAdapter(context!!, this)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_info_tabs)!!.adapter = tabAdapter
        requireView().findViewById<MyRecyclerView>(R.id.bargain_info_tabs)!!.layoutManager=LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pAdapter = BargainInfoPagerAdapter(childFragmentManager)
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager)!!.adapter = pAdapter
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager)!!.setOffscreenPageLimit(pAdapter!!.count)
    }


    var viewModel: BargainViewModel? = null
    /**
     * The observers are bound to this fragment's lifecycle. Goods info is passed on with it!!, so
     * a null value throws.
     */
    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel?.bargainGoodsinfoData?.observe(this, { setData(it!!) })
        viewModel?.setDatas?.observe(this, { setBarSetData(it) })
        viewModel?.bargainSuccessDatas?.observe(this, { setSuccessData(it) })
        viewModel?.createStatData?.observe(this, { setCreateSuccess(it) })
    }

    private fun setCreateSuccess(taskCode: String?) {
        // The dialog is dismissed only if it is still showing, and the reference is cleared before
        // navigating.
        if (addressDialog != null && addressDialog!!.isShowing) {
            addressDialog!!.dismiss()
            addressDialog = null
        }
        BargainDetailActivity.toBargainDetail(context!!, "${taskCode}")
    }


    override fun setPageInfo(data: Any) {
        // The order is: closed-business check first, then the layouts are filled, then the tabs
        // and pager are rebuilt.
        datas = data as BargainGoodsInfoBean?
        //进行活动打烊处理
        showCloseBusinessDiglog()
        setInfos()
        setPageFragment()
    }

    private fun setInfos() {
        requireView().findViewById<BargainInfoContentLayout>(R.id.bargain_info_content)?.setBargainInfoData(datas)
        requireView().findViewById<BargainInfoSettleLayout>(R.id.bargain_info_settle)?.setBargaininfo(datas)
    }

    private fun setBarSetData(it: BargainSetBean?) {
        setBean = it
    }

    private fun setSuccessData(it: List<BargainSucessBean>) {
        if (requireView().findViewById<BargainInfoContentLayout>(R.id.bargain_info_content) != null) {
            requireView().findViewById<BargainInfoContentLayout>(R.id.bargain_info_content)?.setSuccessData(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and removing in onPause limits offset callbacks to the resumed
        // state and avoids registering twice.
        requireView().findViewById<AppBarLayout>(R.id.bargain_info_appbar).addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        requireView().findViewById<AppBarLayout>(R.id.bargain_info_appbar).removeOnOffsetChangedListener(this)
        super.onPause()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verY: Int) {
        // AppBarLayout offsets are zero or negative while collapsing, hence the absolute value.
        if (maxDis <= Math.abs(verY)) {
            requireView().findViewById<BargainInfoTitleLayout>(R.id.bargain_info_title).showTitleStyle(true)
        } else {
            requireView().findViewById<BargainInfoTitleLayout>(R.id.bargain_info_title).showTitleStyle(false)
        }
    }

    private fun setPageFragment() {
        // Three fixed titles. The first tab is selected on every rebuild.
        val title = arrayListOf("0元免费拿", "秒杀", "拼团")

        if (tabAdapter != null) {
            tabAdapter!!.setList(title)
        }
        if (tabAdapter != null) {
            tabAdapter!!.selectPosi = 0
        }
        if (tabAdapter != null) {
            tabAdapter!!.notifyDataSetChanged()
        }
        // Old page views are removed before a new adapter sized to the titles is set.
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager).removeAllViews()
        pAdapter = BargainInfoPagerAdapter(childFragmentManager, title.size)
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager)!!.adapter = pAdapter
        // If the adapter reports one page per title, 3 pages give a limit of 2. That keeps every
        // page loaded from any position.
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager)
            .setOffscreenPageLimit(pAdapter!!.count - 1)
    }


    fun getWebInfo() {
        // The three requests are independent, and each result arrives through its own observer in
        // no fixed order.
        getBargainInfo()
        getBargainSuccessList()
        getBargainSet()
    }

    /**
     * 获取商品砍价详情信息
     */
    fun getBargainInfo() {
        if (!AppUntil.isStrNull(bargainGoodsId)) {
            viewModel?.getBargainGoodsInfo(bargainGoodsId!!)
        }
    }

    fun getBargainSuccessList() {
        viewModel?.getBargainSuccess()
    }

    fun getBargainSet() {
        viewModel?.getBargainSet()
    }


    /**
     * 显示打烊弹窗
     */
    fun showCloseBusinessDiglog() {
        // Only lineState 1 triggers the host's dialog. Null goods info counts as 0. The cast
        // requires the host to be BargainInfoActivity.
        val lineState = datas?.lineState ?: 0
        val status = datas?.state
        if (lineState == 1) {
            (activity as BargainInfoActivity).showCloseBusinessDiglog()
        }
    }

    override fun onChangedItem(position: Int, showItem: String) {
        // Selecting a tab moves the pager and collapses the app bar.
        requireView().findViewById<IndexViewPager>(R.id.bargain_info_pager)!!.currentItem = position
        requireView().findViewById<AppBarLayout>(R.id.bargain_info_appbar).setExpanded(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On a successful address edit, the dialog reloads its address only if it is still
        // showing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val hasAddress = data!!.getBooleanExtra("HasAddress", false)
            if (hasAddress) {
                if (addressDialog != null && addressDialog!!.isShowing) {
                    addressDialog!!.upAddress()
                }
            }
        }
    }
}
