/*
 * Shows the goods of one flash-sale time slot as a paged list and keeps a header with its state
 * and countdown in step with the server. The slot bean and tab position come from the fragment
 * arguments, and initData builds the adapter and the load-more hook from them. Visibility
 * callbacks decide when a fresh page-1 load runs through onFragmentVisible. Each response can
 * refill the list, set the header through updataUI, and post EventBus events to the parent tabs.
 * The fields pageIndex, tradeDate, startMin and the two visibility flags are shared by all of
 * these paths.
 */
package com.solmetec.appclient.seckill

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.seckill.adapter.SecKillHomeGoodsAdapter
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SecKillRecentStartTimeBean
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.seckill.event.SeckMainChangeTabEvent
import com.solmetec.appclient.seckill.event.SeckMainChangeTabStateEvent
import com.solmetec.appclient.seckill.seckillgoods.SecKillGoodsDetailsActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.view.downview.DownView
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.applib.widget.SuperStateView.SuperStateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import org.greenrobot.eventbus.EventBus

/**
 * 秒杀fragment
 */
class SecKillHomePagerFrag : BaseFragment() {
    /**
     * Set from the arguments in getData; its tradeDate and startMin are copied into fields that
     * every list, reserve and cancel request sends.
     */
    var itemTypeData //头部时间选择
            : SecKillRecentStartTimeBean? = null
    /**
     * Tab index sent with SeckMainChangeTabStateEvent so the parent knows which tab finished.
     */
    var position = 0 //当前位置
    var goodsData //商品数据集合
            : MutableList<SecKillHomeGoodsBean>? = null
    var goodsAdaptr //商品数据adaptr
            : SecKillHomeGoodsAdapter? = null
    /**
     * Starts at 1. Load-more raises it before requesting, a failed later page lowers it back, and
     * every fresh load resets it to 1.
     */
    var pageIndex = 1 //页码
    var repository // 数据
            : ApiRepository? = null
    var tradeDate = "" //当前交易日期
    var startMin = "" //交易开始时间

    override fun getLayoutId(): Int {
        return R.layout.seckill_home_frag
    }

    fun getData() {
        // Needs arguments holding a serializable TYPE_ITEM and a POSITION int; without arguments
        // the !! throws.
        itemTypeData = arguments!!.getSerializable(TYPE_ITEM) as SecKillRecentStartTimeBean
        position = arguments!!.getInt(POSITION)
        tradeDate = itemTypeData!!.tradeDate
        startMin = itemTypeData!!.startMin
    }
    /**
     * 设置是否可见
     */
    var isCanVisible = false
    /**
     * Set true when onFragmentVisible starts a load, so the onResume that follows does not start a
     * second one.
     */
    var isInitLoad = false //是否初始化加载
    override fun onResume() {
        super.onResume()
        // Example: setUserVisibleHint(true) loads page 1 and sets isInitLoad; the next onResume
        // skips loading and clears the flag. After onPause, a later onResume reloads page 1.
        if (!isInitLoad) {
            onFragmentVisible()
        }
        isInitLoad = false
    }

    /**
     * statType is the first item's state. 0 and 4 show upcoming with a countdown to start, 1 shows
     * running with a countdown to end, and 2 shows the finished panel. Other codes change no view,
     * but the end listener is still attached.
     */
    fun updataUI(statType: Int, difTime: Long) {
        when (statType) {
            0, 4 -> {
                requireView().findViewById<View>(R.id.seckill_home_finish).visibility = View.GONE
                requireView().findViewById<View>(R.id.seckill_home_start).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.seckill_home_start_name) as TextView).text = "即将开始"
                (requireView().findViewById<View>(R.id.seckill_home_start_type) as TextView).text = "距开始"
                (requireView().findViewById<View>(R.id.seckill_home_goods_countdownViewTest1) as DownView).start(difTime)
            }
            1 -> {
                requireView().findViewById<View>(R.id.seckill_home_finish).visibility = View.GONE
                requireView().findViewById<View>(R.id.seckill_home_start).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.seckill_home_start_name) as TextView).text = "抢购中"
                (requireView().findViewById<View>(R.id.seckill_home_start_type) as TextView).text = "距结束"
                (requireView().findViewById<View>(R.id.seckill_home_goods_countdownViewTest1) as DownView).start(difTime)
            }
            2 -> {
                requireView().findViewById<View>(R.id.seckill_home_finish).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.seckill_home_start).visibility = View.GONE
            }
        }
        (requireView().findViewById<View>(R.id.seckill_home_goods_countdownViewTest1) as DownView).setOnCountdownEndListener(object : DownView.OnCountdownEndListener {
            override fun onEnd(downView: DownView) {
                if (view?.findViewById<View>(R.id.spstate_v_seckill_page) != null) {
                    requireView().findViewById<SuperStateView>(R.id.spstate_v_seckill_page).showLoadingView()
                    pageIndex = 1
                    getListByStartTime()
                }
            }
        })
    }

    /**
     * 初始化基本数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        repository = ApiRepository.getInstance()
        getData()
        initdataMode()
    }

    /**
     * 初始化数据集合
     */
    fun initdataMode() {
        // The adapter is given this same list instance.
        goodsData = ArrayList<SecKillHomeGoodsBean>()
        requireView().findViewById<RecyclerView>(R.id.recyv_common_ls).setLayoutManager(LinearLayoutManager(context!!))
        goodsAdaptr = SecKillHomeGoodsAdapter(context!!, goodsData as ArrayList<SecKillHomeGoodsBean>)
        requireView().findViewById<RecyclerView>(R.id.recyv_common_ls).setAdapter(goodsAdaptr)
        // Pull-to-refresh is off. Only load-more fetches, and it asks for the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout? ->
            pageIndex++;
            getListByStartTime()
        })
        goodsAdaptr!!.setGoodsinterface(object : SecKillHomeGoodsAdapter.SecKillHomeGoodsOnitemClick {
            override fun secKillClick(type: Int, idVal: String) {
                // Click codes are 0 reserve, 1 cancel reservation, 2 details that need login, and
                // 3 details without a login check. Logged-out users are sent to login with request
                // 1.
                when (type) {
                    1 -> if (AppUntil.isLogin()) {
                        cancelSub(idVal)
                    } else {
                        LoginActivity.toLogin(getContext()!!, 1)
                    }
                    2 -> if (AppUntil.isLogin()) {
                        SecKillGoodsDetailsActivity.toSecKillGoodsDetails(getContext()!!, idVal)
                    } else {
                        LoginActivity.toLogin(getContext()!!, 1)
                    }
                    0 -> if (AppUntil.isLogin()) {
                        addSub(idVal)
                    } else {
                        LoginActivity.toLogin(getContext()!!, 1)
                    }
                    3 -> SecKillGoodsDetailsActivity.toSecKillGoodsDetails(getContext()!!, idVal)
                }
            }
        })
    }

    /**
     * 预约
     */
    fun addSub(idVal: String) {
        repository!!.seckillAddSub(idVal, tradeDate, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                getContext()?.let { AppUntil.addRemindToast(it) }
                // On success the adapter marks idVal as reserved (1); cancelSub marks it as 0.
                // Errors are ignored and leave the item unchanged.
                goodsAdaptr!!.SeckillSubscribe(idVal, 1)
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    /**
     * 取消预约
     */
    fun cancelSub(idVal: String) {
        repository!!.seckillCancelSub(idVal, tradeDate, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                com.solmetec.appclient.untils.AppUntil.cancelRemindToast(getContext()!!)
                goodsAdaptr!!.SeckillSubscribe(idVal, 0)
            }

            override fun onErr(url: String, data: ResponseData) {}
            override fun onFinish() {}
        })
    }

    /**
     * 立即购买
     */
    fun commitOrder(idVal: String) {
        SecKillCommitOrderActivity.toSeckillCommitOeder(getContext()!!, idVal)
    }
    /**
     * 获取秒杀商品列表
     */
    fun getListByStartTime() {
        repository!!.getListByStartTime(tradeDate, startMin, pageIndex, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The reply can arrive after the view is destroyed. In that case nothing is
                // touched.
                if (view?.findViewById<View>(R.id.seckill_home_finish) == null) {
                    return
                }
                val listData: MutableList<SecKillHomeGoodsBean> = (data.data as ListBean<SecKillHomeGoodsBean>).dataList
                val dataCount: Int = (data.data as ListBean<*>).dataCount
                // The adapter receives the rows together with the page number they belong to.
                goodsAdaptr!!.setGoodsDataList(listData, pageIndex)
                // Only page 1 sets the header. An empty first page shows the finished panel and
                // posts state 2 for this tab. Otherwise the first item drives updataUI; for
                // example state "1" with difTime d shows 抢购中 and 距结束 and starts the countdown from
                // d.
                if (pageIndex == 1) {
                    if (listData.isEmpty()) {
                        goodsAdaptr!!.updateGoodsDataEnds()
                        requireView().findViewById<View>(R.id.seckill_home_finish).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.seckill_home_start).visibility = View.GONE
                        EventBus.getDefault().post(SeckMainChangeTabStateEvent(2, position))
                    } else {
                        val seck: SecKillHomeGoodsBean = listData.get(0)
                        updataUI(seck.state.toInt(), seck.difTime)
                    }
                } else {
                    // An empty later page posts SeckMainChangeTabEvent to the parent.
                    if (listData.isEmpty()) EventBus.getDefault().post(SeckMainChangeTabEvent())
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                if (view?.findViewById<View>(R.id.seckill_home_finish) == null) {
                    return
                }
                // Code 6004 is handled the same way as an empty first page. Other errors on a
                // later page undo the increment: if load-more to page 3 fails, pageIndex goes back
                // to 2 and the next load-more asks for 3 again.
                if (data.code == 6004) {
                    goodsAdaptr!!.updateGoodsDataEnds()
                    requireView().findViewById<View>(R.id.seckill_home_finish).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.seckill_home_start).visibility = View.GONE
                    EventBus.getDefault().post(SeckMainChangeTabStateEvent(2, position))
                } else if (pageIndex > 1) {
                    pageIndex--
                }
            }

            // Runs after either outcome. It hides the loading overlay and ends the load-more
            // animation, each only if its view still exists.
            override fun onFinish() {
                if (view?.findViewById<View>(R.id.spstate_v_seckill_page) != null) {
                    requireView().findViewById<SuperStateView>(R.id.spstate_v_seckill_page).showContentView()
                }
                if (view?.findViewById<View>(R.id.common_refreshLayout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).finishLoadMore()
                }
            }
        })
    }

    /*
     * 可见性变化时尝试加载数据
     * */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Clears isInitLoad and takes the new hint, so becoming visible loads page 1 even if a
        // load happened before.
        isInitLoad = false
        isCanVisible = userVisibleHint
        onFragmentVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isCanVisible = false
        isInitLoad = false
    }

    override fun onPause() {
        super.onPause()
        // Setting isCanVisible here makes the next onResume reload page 1 whenever isInitLoad is
        // false.
        isCanVisible = true
        isInitLoad = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("onhide", "" + hidden)
    }

    /**
     * 判定是否可见时进行加载数据
     */
    private fun onFragmentVisible() {
        // Loads only when both the visibility flag and the view are present. It shows the loading
        // state and restarts from page 1.
        if (isCanVisible && view?.findViewById<View>(R.id.spstate_v_seckill_page) != null) {
            isInitLoad = true
            requireView().findViewById<SuperStateView>(R.id.spstate_v_seckill_page).showLoadingView()
            pageIndex = 1
            getListByStartTime()
        }
    }

    companion object {
        const val POSITION = "position"
        const val TYPE_ITEM = "typeItem"
    }
}
