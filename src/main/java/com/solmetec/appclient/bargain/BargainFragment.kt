/*
 * Builds the limited-time bargain page from a BargainViewModel whose LiveData streams feed a
 * settings banner, a scrolling list of successful bargains, the user's running tasks, a paged
 * goods list and brand recommendations. Each observer updates one section and then calls
 * showIsEmpty, which picks the success or empty page state. Starting a bargain goes through
 * BargainAddressDalog: its callbacks either open the address editor for result 100 or ask the view
 * model to create a task. The created task code then opens the detail screen. viewModel must be
 * assigned in initView before initData runs, because upDataUi casts it as non-null.
 */
package com.solmetec.appclient.bargain

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.address.NewEditAddActivity
import com.solmetec.appclient.bargain.adapter.BargainGoAdapter
import com.solmetec.appclient.bargain.adapter.BargainGoodsAdapter
import com.solmetec.appclient.bargain.adapter.BargainGoodsAdapterListener
import com.solmetec.appclient.bargain.adapter.BargainGoAdapter.OnItemClicklister
import com.solmetec.appclient.bargain.bean.BargainGoodsBean
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.bargain.dialog.BargainAddressDalog
import com.solmetec.appclient.bargain.dialog.BargainGzDalog
import com.solmetec.appclient.bargain.dialog.BargainRecordDialog
import com.solmetec.appclient.bargain.view.BargainBrandView
import com.solmetec.appclient.bargain.view.BargainVFLayout
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.custlistview.MyRecyclerView

/***
 * 限时砍价主页
 */
class BargainFragment : CustomFragment(), OnItemClicklister,
    BargainGoodsAdapterListener,
    CallBackListener {
    /**
     * Running-task list adapter, created in initRvs; setTaskData and showIsEmpty read it.
     */
    private var goingAdapter: BargainGoAdapter? = null
    private var viewModel: BargainViewModel? = null
    private var bargainGoodsAdapter: BargainGoodsAdapter? = null
    /**
     * Latest settings from the server. While it is non-null, showIsEmpty always shows the page,
     * showGzDialog can read the rules and getShareData returns it.
     */
    private var setBean: BargainSetBean? = null
    override fun getContentId(): Int {
        return R.layout.fragment_bargain
    }

    override fun initView() {
        // Assigned before super.initView(); upDataUi later casts this to BaseViewModel, and that
        // cast throws if it is still null.
        viewModel = AppUntil.obtainViewModel(this, BargainViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        resumeoad = true
        super.initData(savedInstanceState)
        // Views and adapters are set up before observers are attached, and requests go out last,
        // so every result finds its adapter and target view ready.
        initDefaultView()
        initRvs()
        initListener()
        upDataUi()
        getWebInfo()
    }

    /**
     * String concatenation turns a null taskCode into the text "null" instead of passing null.
     */
    override fun bntClick(po: Int, itemData: BargainTaskBean) {
        BargainDetailActivity.toBargainDetail(requireContext(), "" + itemData.taskCode)
    }

    /**
     * Set by setBarGoodsList after each page; the goods adapter reads it through isLastOne.
     */
    private var isLast = false
    override fun isLastOne(): Boolean {
        return isLast
    }

    /**
     * clickType 1 opens the goods info screen, 2 starts a bargain, and any other value is ignored.
     */
    override fun setViewOnClick(po: Int, clickType: Int, info: BargainGoodsBean) {
        if (clickType == 1) {
            //详情
            BargainInfoActivity.toBargainInfo(requireContext(), "" + info.idVal)
        } else if (clickType == 2) {
            //开始砍价
            if (AppUntil.isLogin()) {
                //是否需要获取地址
                if (info.type == null || info.type != 1) {
                    // Any type other than 1, including null, needs an address first; type 1 goes
                    // straight to the detail screen with the item's existing taskCode.
                    showAddressDialog(info)
                } else {
                    BargainDetailActivity.toBargainDetail(requireContext(), "" + info.taskCode)
                }
            } else {
                LoginActivity.toLogin(requireContext(), 1)
            }
        }
    }

    private var addressDialog: BargainAddressDalog? = null
    private fun showAddressDialog(info: BargainGoodsBean) {
        val bargainGoodsId: String? = info.idVal
        // The fragment passes itself as the CallBackListener, so the dialog's results come back
        // through callBack below.
        addressDialog = BargainAddressDalog(root() as FragmentActivity, bargainGoodsId, this)
        if (addressDialog != null) {
            addressDialog!!.show()
        }
    }

    /**
     * Code 1 opens the address editor and expects its answer in onActivityResult under request
     * 100. Code 2 creates a task using value2 as the goods id and value1 as the third argument. If
     * no location is selected, nothing is sent and the dialog stays open.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1L) {
            val ins = Intent(context, NewEditAddActivity::class.java)
            ins.putExtra("incomeType", 3)
            ins.putExtra("type", 1)
            startActivityForResult(ins, 100)
        } else if (code == 2L) {
            val bargainGoodsId = "" + value2
            val localInfo = LocationManager.getInstance().selectLocation
            if (localInfo != null) {
                val adcode = localInfo.adCode
                viewModel!!.createTask(adcode, "" + bargainGoodsId, "" + value1)
            }
        }
    }

    /**
     * Reloads the running tasks when the task adapter reports that a date has ended.
     */
    override fun OnDateEnd() {
        getBargainTask()
    }


    private var floatUntil: FloatUntil? = null
    private fun upDataUi() {
        // All observers are bound to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        this.setBaseUpdata(viewModel as BaseViewModel)
        viewModel?.setDatas?.observe(this, Observer<BargainSetBean> {
            setBarSetData(it)
        })
        viewModel?.bargainGoodsDatas?.observe(this, Observer<ListBean<BargainGoodsBean>> {
            setBarGoodsList(it)
        })
        viewModel?.bargainTaskDatas?.observe(this, Observer<List<BargainTaskBean>> {
            setTaskData(it)
        })
        viewModel?.bargainSuccessDatas?.observe(this, Observer<List<BargainSucessBean>> {
            setFliperData(it)
        })
        viewModel?.brandGoodsDatas?.observe(this, Observer<List<BrandShopGoodsBean>> {
            setBrandListData(it)
        })
        viewModel?.createStatData?.observe(this, Observer<String> {
            setCreateSuccess(it)
        })
    }

    /**
     * The dialog is dismissed and its reference cleared only if it is still showing. Navigation to
     * the new task happens either way.
     */
    private fun setCreateSuccess(taskCode: String?) {
        if (addressDialog != null) {
            if (addressDialog!!.isShowing) {
                addressDialog!!.dismiss()
                addressDialog = null
            }
        }
        BargainDetailActivity.toBargainDetail(requireContext(), "" + taskCode)
    }

    /**
     * Only passes the list on; the flipper view decides how to handle null or empty input.
     */
    private fun setFliperData(it: List<BargainSucessBean>?) {
        requireView().findViewById<BargainVFLayout>(R.id.bargian_top_fllayout).setFliperData(it)
        showIsEmpty()
    }

    /**
     * A null result keeps the previous list, while an empty list clears it; both hide the section.
     */
    private fun setTaskData(it: List<BargainTaskBean>?) {
        if (it != null) {
            goingAdapter?.setList(it)
            goingAdapter?.notifyDataSetChanged()
        }
        if (it != null && it.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.bargain_going_linear).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.bargain_going_linear).visibility =
                View.GONE
        }
        showIsEmpty()
    }

    /**
     * Page 1 replaces the list and later pages append. For example, with dataCount 25 and pageSize
     * 10, page 2 gives 25 <= 20, false, and page 3 gives 25 <= 30, so isLast becomes true.
     */
    private fun setBarGoodsList(it: ListBean<BargainGoodsBean>?) {
        if (it != null) {
            refrload!!.setDataIndexSize(it.pageSize, it.pageIndex, it.dataCount)
            if (it.pageIndex == 1) {
                bargainGoodsAdapter?.clear()
            }
            bargainGoodsAdapter?.addList(it.dataList)
            bargainGoodsAdapter?.notifyDataSetChanged()
            isLast = it.dataCount <= (it.pageIndex * it.pageSize)
        }
        // Visibility follows the adapter's total count, so a null result leaves the section as it
        // was.
        if (bargainGoodsAdapter!!.itemCount > 0) {
            requireView().findViewById<LinearLayout>(R.id.bargain_goods_linear).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.bargain_goods_linear).visibility =
                View.GONE
        }
        showIsEmpty()
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_HOME
    }

    /**
     * The empty state's button closes the host activity; every other reload goes to the base
     * behaviour.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY) {
            root().finish()
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    /**
     * Empty-state content says the activity is being prepared, with a button labelled back to the
     * home page, which matches onReload finishing the activity.
     */
    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.ic_empty_activity, "活动筹备中，敬请期待...", "返回首页")
    }

    /**
     * A null settings object hides the whole top banner; otherwise the activity banner loads with
     * the same placeholder and error image.
     */
    private fun setBarSetData(it: BargainSetBean?) {
        setBean = it
        if (setBean == null) {
            requireView().findViewById<RelativeLayout>(R.id.bargian_top_linear).visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.bargian_top_linear).visibility =
                View.VISIBLE
            Glide.with(requireContext()).load(setBean!!.activityBanner).apply(
                RequestOptions().placeholder(R.mipmap.default_img4)
                    .error(R.mipmap.default_img4).dontAnimate()
            ).into(
                requireView().findViewById(R.id.bargian_top_bgs)
            )
        }
        showIsEmpty()
    }

    /**
     * A null list leaves the brand view's data unchanged but still hides it.
     */
    private fun setBrandListData(it: List<BrandShopGoodsBean>?) {
        if (it != null) {
            requireView().findViewById<BargainBrandView>(R.id.bargain_recomm_linear)?.setRecommdInfo(it)
        }
        if (it != null && it.isNotEmpty()) {
            requireView().findViewById<BargainBrandView>(R.id.bargain_recomm_linear).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<BargainBrandView>(R.id.bargain_recomm_linear).visibility =
                View.GONE
        }
        showIsEmpty()
    }

    /**
     * Settings alone make the page visible; without them, goods are checked first, then tasks,
     * then brand items. For example, with setBean null, no goods and 2 tasks, the page shows
     * SUCCESS.
     */
    override fun showIsEmpty() {
        var isShow = false
        if (setBean == null) {
            val goodAdaper = bargainGoodsAdapter
            val taskAdapter = goingAdapter
            if (goodAdaper != null && goodAdaper.itemCount > 0) {
                isShow = true
            } else if (taskAdapter != null && taskAdapter.itemCount > 0) {
                isShow = true
            } else {
                val brandGoods = requireView().findViewById<BargainBrandView>(R.id.bargain_recomm_linear)
                if (brandGoods != null && brandGoods.getShowCount() > 0) {
                    isShow = true
                }
            }
        } else {
            isShow = true
        }
        if (isShow) {
            showView(CallBackType.SUCCESS)
        } else {
            showView(CallBackType.EMPTY)
        }
    }

    /**
     * Only the sections that need no paging or login are loaded here; the goods list and tasks
     * come through onRefrshLoad.
     */
    private fun getWebInfo() {
        viewModel?.getBargainSuccess()
        viewModel?.getBargainSet()
        viewModel?.getBrandGoodsList()
    }

    /**
     * Logged-out users get no task request, so the task section keeps whatever it last showed.
     */
    fun getBargainTask() {
        if (AppUntil.isLogin()) {
            viewModel?.getBargainTask()
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.bargain_top_gzs).setOnClickListener {
            showGzDialog()
        }
        val xfclick =
            requireView().findViewById<ImageView>(R.id.bargain_xf_click)
        // FloatUntil wraps the floating button, and its click is routed to toOtherAction.
        floatUntil =
            FloatUntil(xfclick, requireContext(), object : FloatClickListener {
                override fun click() {
                    toOtherAction()
                }
            })

    }

    /**
     * The bargain record dialog needs a login; otherwise the login screen opens instead.
     */
    private fun toOtherAction() {
        if (AppUntil.isLogin()) {
            val wyDalog = BargainRecordDialog(root()as FragmentActivity)
            wyDalog.show()
        } else {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    private fun initDefaultView() {
        Glide.with(requireContext()).load(R.mipmap.bargain_top_bg_icon).apply(
            RequestOptions().placeholder(R.mipmap.default_img4)
                .error(R.mipmap.default_img4).dontAnimate()
        ).into(
            requireView().findViewById(R.id.bargian_top_btm_bgs)
        )
        // The negative right margin of dimen_55px pushes the floating button partly past the right
        // edge.
        val lp =
            requireView().findViewById<ImageView>(R.id.bargain_xf_click).layoutParams as RelativeLayout.LayoutParams
        lp.rightMargin = -resources.getDimension(R.dimen.dimen_55px).toInt()
        requireView().findViewById<ImageView>(R.id.bargain_xf_click).layoutParams = lp

    }

    /**
     * Both lists have nested scrolling turned off, so they scroll with the outer container.
     */
    private fun initRvs() {
        goingAdapter = BargainGoAdapter(requireContext(), this)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_going_rv).adapter = goingAdapter
        requireView().findViewById<MyRecyclerView>(R.id.bargain_going_rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_going_rv).setHasFixedSize(true)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_going_rv)
            .setNestedScrollingEnabled(false)
        bargainGoodsAdapter =
            BargainGoodsAdapter(requireContext(), this)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_goods_rv)?.adapter =
            bargainGoodsAdapter
        requireView().findViewById<MyRecyclerView>(R.id.bargain_goods_rv)?.layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_goods_rv)?.setHasFixedSize(true)
        requireView().findViewById<MyRecyclerView>(R.id.bargain_goods_rv)
            ?.setNestedScrollingEnabled(false)
    }

    /**
     * The rules dialog opens only when settings exist and explain is not judged empty by
     * isStrNull.
     */
    private fun showGzDialog() {
        if (setBean != null) {
            val gzStr = setBean!!.explain
            if (!AppUntil.isStrNull(gzStr))
                BargainGzDalog(
                    requireContext(),
                    gzStr!!
                ).show()
        }
    }

    /**
     * Called with the page to load. Each call also refreshes the task list, so pull-to-refresh
     * updates both sections.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel?.getBargainGoodsList(pageIndex, pagerCount)
        getBargainTask()
    }

    /**
     * May return null until the settings response has arrived.
     */
    fun getShareData(): BargainSetBean? {
        return setBean
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the address editor reports HasAddress, a dialog that is still open reloads its
        // address. A RESULT_OK without an Intent would throw at data!!.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val result = data!!.getBooleanExtra("HasAddress", false)
            if (result) {
                if (addressDialog != null) {
                    if (addressDialog!!.isShowing) {
                        addressDialog!!.upAddress()
                    }
                }
            }
        }
    }
}
