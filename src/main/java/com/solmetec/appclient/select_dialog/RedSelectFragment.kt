/*
 * Shows a list of red packets as selectable rows, with pull-to-refresh and paging both turned off;
 * a RedSelectHolder built from the "cardSelectType" argument binds each row. The selection state
 * lives outside the fragment. The holder reads the current id through getSelectId, which asks the
 * listener, and a tap goes through setReult to the listener and then redraws every row. The
 * listener must be set before selection works, as the pager adapter does. Without one, no row
 * shows as selected and taps are dropped.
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

class RedSelectFragment : ListFragment<Map<String, Any?>>() {

    private var listener:SubSelectItemListener? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // With refresh and load-more both off, the list is filled only by what the base class or a
        // caller supplies.
        refrload!!.setIsFresh(false)
        refrload!!.setIsLoadMore(false)

        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
    }

    fun setListener(listener: SubSelectItemListener?) {
        this.listener = listener
    }

    override fun initAdapter(): BaseRvAdapter<Map<String, Any?>> {
        // A missing bundle gives null here, and the type function treats null like 0.
        val cardSelectType = arguments?.getInt("cardSelectType",0)
        val build = BaseRvAdapter.Builder<Map<String, Any?>>()
            .item(R.layout.select_rv_item)
            .item(R.layout.select_rv_item)
            .type(object : IItemType<Map<String, Any?>> {
                // Argument 0 maps to view type 1, 1 maps to 2, and anything else, including null,
                // maps to 1; both types use the same layout.
                override fun type(data: Map<String, Any?>?, position: Int): Int {
                    return when (cardSelectType) {
                        0 -> {
                            1
                        }
                        1 -> {
                            2
                        }
                        else -> {
                            1
                        }

                    }
                }
            })
            .bind(getItemBind())
        return BaseRvAdapter(build, requireView().findViewById(R.id.baselist_rv))

    }

    override fun getItemBind(): IItemBind<Map<String, Any?>> {
        val cardSelectType = arguments?.getInt("cardSelectType",0) ?: 0
        return RedSelectHolder(cardSelectType,this)
    }

    fun getSelectId(): String {
        // Without a listener an empty id comes back, so no row's idVal matches it.
        return listener?.getSelectId() ?: ""
    }

    /**
     * No request is made; every load request shows the empty state.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        showView(CallBackType.EMPTY)
    }

    fun setReult(isSelect : Boolean, idVal :String, money:String){
        listener?.onItemSelect(isSelect,idVal,money)
        // Redraws all rows so that both the old and the new selection icons update.
        mAdapter?.notifyDataSetChanged()
    }
    override fun getPageType(): Int {
        return PageStats.PAGE_REDPACKET
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_redpacket, "您暂无可以使用的红包～","")
    }
}
