/*
 * Shows one page of coupons in the selection dialog. Refresh and load-more are off because the
 * dialog pushes rows in through setData instead of the list fetching them. The "cardSelectType"
 * argument picks the view type and the binder's mode: 0 makes rows selectable, and other values
 * only display them. The selected id lives in the listener. The holder reads it through
 * getSelectId and reports taps through setReult, which tells the listener and then redraws every
 * row.
 */
package com.solmetec.appclient.select_dialog

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.IItemType
import com.solmetec.applib.loadsir.callback.CallBackType

class CardSelectFragment : ListFragment<Map<String, Any>>() {
    private var listener: SubSelectItemListener? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Both calls assume getRefrload is non-null once super.initData has run.
        getRefrload()!!.setIsFresh(false)
        getRefrload()!!.setIsLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
    }

    fun setListener(listener: SubSelectItemListener?) {
        this.listener = listener
    }

    /**
     * No page is requested, so a refresh only shows the empty view.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        showView(CallBackType.EMPTY)
    }

    override fun initAdapter(): BaseRvAdapter<Map<String, Any>>? {
        val cardSelectType = arguments?.getInt("cardSelectType", 0)
        val build = BaseRvAdapter.Builder<Map<String, Any>>()
            .item(R.layout.select_rv_item)
            .item(R.layout.select_rv_item)
            .type(object : IItemType<Map<String, Any>> {
                // Both view types use the same layout. Argument 0, or a missing argument (which
                // defaults to 0), gives type 1, and 1 gives type 2. Any other value, such as 3,
                // also gives type 1.
                override fun type(data: Map<String, Any>, position: Int): Int {
                    if (cardSelectType != null && cardSelectType == 0) {
                        return 1
                    } else if (cardSelectType != null && cardSelectType == 1) {
                        return 2
                    }
                    return 1
                }
            })
            .bind(getItemBind())
        return BaseRvAdapter<Map<String, Any>>(
            build, requireView().findViewById(
                R.id.baselist_rv
            )
        )
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {
        // A missing arguments bundle falls back to 0, the selectable mode.
        val cardSelectType = arguments?.getInt("cardSelectType", 0) ?: 0
        return CardSelectHolder(cardSelectType, this)
    }

    /**
     * Returns an empty string when there is no listener or it has no selection.
     */
    fun getSelectId(): String {
        val selectId = listener?.getSelectId()
        if (selectId != null) {
            return selectId
        }
        return ""
    }

    fun setReult(isSelect: Boolean, idVal: String, money: String) {
        if (listener != null) {
            listener!!.onItemSelect(isSelect, idVal, money)
        }
        // Every row has to be rebound because each row's selection icon is decided from
        // getSelectId at bind time.
        getMAdapter()?.notifyDataSetChanged()
    }

    override fun getPageType(): Int =
        PageStats.PAGE_COUNPON

    override fun getCallBackData(): Any =
        CallBackData(R.mipmap.not_coupon, "您暂无可以使用的优惠券～", "")
}
