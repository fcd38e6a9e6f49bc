/*
 * Shows one page-based list of the user's events, chosen by the integer "position" argument, with
 * each row drawn by EventHolder. initView reads the position and gets the view model before the
 * base setup runs. Each refresh or page load calls getSelfEventList, and rows come back through
 * the LiveData observed in updataUi, which passes them to setList.
 */
package com.solmetec.appclient.event

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind

/**
 * 我的活动
 *
 */
class EventFragment : ListFragment<Map<String, Any>>() {

    var position = 0
    private var viewModel: EventViewModel? = null
    override fun getItemLayout(): Int = R.layout.event_item
    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return EventHolder()
    }

    override fun initView() {
        // If the key is absent the position is 0, but a null arguments bundle throws here.
        position = arguments?.getInt("position", 0)!!
        viewModel = AppUntil.obtainViewModel(this, EventViewModel::class.java)
        super.initView()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))

        updataUi()
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // The observed list is keyed by the position as text, so position 2 observes "2"; a null
        // emission throws at it!!.
        viewModel!!.getSelfValues(position.toString() + "").observe(this, Observer {
            setList(it!!)
        })


    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        super.onRefrshLoad(pageIndex, pagerCount)
        // Only starts the request; the page reaches the list through the observer set up in
        // updataUi.
        getEventInfo(pageIndex, pagerCount)
    }

    private fun getEventInfo(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getSelfEventList(position, pageIndex, pagerCount)
    }
}
