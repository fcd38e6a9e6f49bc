/*
 * Shows a paged list of unusable coupons whose query status comes from setPosition. setPosition
 * must be called before loading, because onRefrshLoad and initData use stat!!. initView gets the
 * view model before the base setup runs. initData registers the view model with the base list,
 * then observes its data for this status and hands each result to setList. NotCouponHolder reads
 * positions and itemTvCor from this fragment while binding rows.
 */
package com.solmetec.appclient.coupon

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

class NotCouponFragment : ListFragment<Map<String, Any?>>() {

    private var viewModel: CouponViewModel? = null
    var stat: String? = null

    var positions: Int = 0

    // Page 0 lists expired coupons, any other page lists used ones
    fun setPosition(position: Int) {
        // NotCouponHolder reads positions to choose the expired or used status image.
        positions = position;
        stat = if (position == 0) {
            "noused_overtime"
        } else {
            "used"
        }
    }

    override fun getItemBind(): IItemBind<Map<String, Any?>> {
        return NotCouponHolder(this)
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, CouponViewModel::class.java)
        // viewModel is assigned before the base class sets up its views.
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_coupon, "暂无优惠券～", "去首页逛逛")
    }

    override fun isShowBnt(): Boolean {
        return true;
    }

    /**
     * Only an empty page of type TYPE_EMPTY sends its button to MainActivity with 1; any other
     * state falls back to the base reload.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY) {
            MainActivity.toMain(context!!, 1)
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.redpacket_item
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // Passes the paging values with the status; throws if setPosition was never called.
        viewModel!!.getCouponList(stat!!, pageIndex, pagerCount)
    }


    /**
     * Grey shared with NotCouponHolder for all row text; it stays 0 until initData parses it.
     */
    var itemTvCor = 0;
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setBaseUpdata(viewModel!!)
        itemTvCor = Color.parseColor("#CCCCCC")
        view!!.findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        // The cast is unchecked, so a value of a different element type fails only when a row uses
        // it.
        viewModel!!.getValues(stat!!).observe(this, Observer {
            setList(it!! as ListBean<Map<String, Any?>>)
        })
    }
}
