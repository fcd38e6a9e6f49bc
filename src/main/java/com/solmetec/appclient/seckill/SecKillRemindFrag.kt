/*
 * Lists the user's seckill reminders, and shows recent seckill items instead when the user has
 * none. initData loads page 1 of reminders. After that, each load-more raises pageIndex and asks
 * either the reminder endpoint or the recent endpoint; dataTypeCount decides which, and only the
 * reminder reply sets it. Item taps reach addSub or cancelSub through the adapter callback, and a
 * successful reply flips the item's state in the adapter. Events posted through EventBus flip the
 * state the same way. When a page load fails, pageIndex steps back so that the same page is asked
 * for again.
 */
package com.solmetec.appclient.seckill

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.seckill.adapter.SecKillRemindAdapter
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.event.UpdateSeckRemindEvent
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.loadsir.callback.CallBackType
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecKillRemindFrag : CustomFragment() {

    var remindAdapter: SecKillRemindAdapter? = null
    var repository: ApiRepository? = null
    /**
     * Next page to request. It starts at 1, goes up with each load-more and goes down again when
     * that page fails, but never below 1.
     */
    var pageIndex: Int = 1
    /**
     * Total count from the last reminder reply. A value of 0 means the user has no reminders, so
     * later pages come from the recent-seckill endpoint.
     */
    var dataTypeCount = 0
    var dataList: List<SecKillHomeGoodsBean>? = null
    override fun getContentId(): Int {
        return R.layout.activity_seckill_remind
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        repository = ApiRepository.getInstance()
        initViewMode()
        getMysub()
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewMode() {
        // This empty list is passed to the adapter constructor below, cast to an ArrayList with
        // nullable elements.
        dataList = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.seckill_remind_goods_re).layoutManager =
            LinearLayoutManager(context)
        remindAdapter = SecKillRemindAdapter(context!!, dataList as ArrayList<SecKillHomeGoodsBean?>)
        requireView().findViewById<RecyclerView>(R.id.seckill_remind_goods_re).adapter = remindAdapter

        // Pull-to-refresh is off, so load-more is the only way to fetch further pages.
        requireView().findViewById<SmartRefreshLayout>(R.id.seckill_remind_refreshLayout)
            .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.seckill_remind_refreshLayout)
            .setOnLoadMoreListener {
                // Example: with no reminders (dataTypeCount 0), the first load-more sets pageIndex
                // to 2 and requests recent seckill page 2.
                pageIndex++
                if (dataTypeCount == 0) {
                    getRecentSecKill()
                } else {
                    getMysub()
                }
                // The loading footer closes right away, before the request started above has
                // replied.
                requireView().findViewById<SmartRefreshLayout>(R.id.seckill_remind_refreshLayout)
                    .finishLoadMore()
            }
        remindAdapter!!.setRemindOnItemOnClick(object : SecKillRemindAdapter.SeckillRemindOnItemClick {
            // Type 0 subscribes and any other value cancels. Both need a login; without one,
            // LoginActivity opens with 1.
            override fun RemindClick(type: Int, idVal: String, tradeDate: String) {
                //点击提醒
                if (type == 0) {
                    if (AppUntil.isLogin()) {
                        addSub(idVal, tradeDate)
                    } else {
                        LoginActivity.toLogin(context!!, 1)
                    }

                } else {
                    if (AppUntil.isLogin()) {
                        //提醒中我的提醒  取消
                        cancelSub(idVal, tradeDate)
                    } else {
                        LoginActivity.toLogin(context!!, 1)
                    }

                }
            }
        })
    }


    /**
     * 订阅提醒
     */
    fun addSub(idVal: String, tradeDate: String) {
        repository!!.seckillAddSub(idVal, tradeDate, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // context is checked because the reply can arrive after the fragment is detached.
                // On success the adapter marks the item with state 1.
                context?.let { AppUntil.addRemindToast(it) }
                remindAdapter!!.seckillSubscribe(idVal, 1, tradeDate)
            }

            override fun onErr(url: String, data: ResponseData) {
                context?.let { AppUntil.toast(it, data.mess) }
            }

            override fun onFinish() {
            }
        })
    }


    /**
     * 取消订阅提醒
     */
    fun cancelSub(idVal: String, tradeDate: String) {
        repository!!.seckillCancelSub(idVal, tradeDate, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                AppUntil.cancelRemindToast(context!!)
                // State 0 marks the item as not subscribed in the adapter.
                remindAdapter!!.seckillSubscribe(idVal, 0, tradeDate)
            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(context!!, data.mess)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 获取我的提醒列表
     */
    fun getMysub() {
        repository!!.getMyRemind(pageIndex, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // the fragment's view may already be gone when the reply arrives
                if (view?.findViewById<LinearLayout>(R.id.seckill_remind_null) == null) return
                // dataList fills the list, and dataCount is kept to decide which endpoint later
                // pages come from.
                val data1 = (data.data as ListBean<SecKillHomeGoodsBean>).dataList
                dataTypeCount = (data.data as ListBean<SecKillHomeGoodsBean>).dataCount
                if (pageIndex == 1) {
                    // An empty first page shows the empty-state views and fills the list with
                    // recent seckill items, still at pageIndex 1.
                    if (dataTypeCount == 0) {
                        requireView().findViewById<LinearLayout>(R.id.seckill_remind_null).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.seckill_remind_null_tv).visibility = View.VISIBLE
                        getRecentSecKill()
                    } else {
                        setData(data1)
                        requireView().findViewById<LinearLayout>(R.id.seckill_remind_null).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.seckill_remind_null_tv).visibility = View.GONE
                        remindAdapter!!.setListData(data1, 0)
                    }
                } else {
                    // Later pages go to the adapter with mode 0, and the empty-state views stay as
                    // they are.
                    remindAdapter!!.setListData(data1, 0)
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                // Stepping back makes the next load-more ask for the same page again: a failed
                // page 3 leaves pageIndex at 2, and the next load-more asks for 3.
                if (pageIndex > 1) pageIndex--
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * 获取最近的秒杀
     */
    fun getRecentSecKill() {
        repository!!.getRecentSecKill(pageIndex, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val data1 = (data.data as ListBean<SecKillHomeGoodsBean>).dataList
                // A null or empty page goes to setData rather than to the adapter, and no success
                // state is shown.
                if (data1 == null || data1.isEmpty()) {
                    setData(data1)
                } else {
                    // Mode 1 marks these as recent seckill items, unlike the reminder pages, which
                    // are passed with 0.
                    remindAdapter!!.setListData(data1, 1)
                    showView(CallBackType.SUCCESS)
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                if (pageIndex > 1) pageIndex--
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Runs on the main thread for events posted by other code, so the item's state here follows
     * the change. The layout and adapter checks skip the update until both exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSecKillRemindState(event: UpdateSeckRemindEvent) {
        if (requireView().findViewById<LinearLayout>(R.id.seckill_remind_null) != null && remindAdapter != null) {
            remindAdapter!!.seckillSubscribe(event.idVal, event.state, event.tradeTime)
        }
    }
}
