/*
 * Shows the user's usable coupons as a paged list. initView gets the CouponViewModel, onRefrshLoad
 * asks it for a page filtered by stat, and initData observes getValues(stat) and passes each
 * emitted list to setList. CouponHolder binds each row into redpacket_item. The empty state has
 * its own image, text and button, and the button goes to MainActivity. viewModel is set before
 * super.initView, and later calls dereference it with !!.
 */
package com.solmetec.appclient.coupon

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

class CouponFragment : ListFragment<Map<String, Any>>() {

    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }
    override fun getCallBackData(): Any{
        return CallBackData(R.mipmap.not_coupon,"暂无优惠券～","去首页逛逛")
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // Only the empty-state button, an EMPTY type with a TYPE_EMPTY stat, leaves for
        // MainActivity. Any other reload, such as one after an error, uses the base behaviour.
        if(type==CallBackType.EMPTY&&stat==PageStats.TYPE_EMPTY){
            MainActivity.toMain(context!!,1)
        }else{
            super.onReload(v, type, stat, isBnt)
        }
    }

    private var viewModel: CouponViewModel?=null
    /**
     * The same status string goes to both getCouponList and getValues, so the observed data and
     * the requested pages share one filter.
     */
    val stat="noused_canuse"
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, CouponViewModel::class.java)
        super.initView()
    }
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getCouponList(stat,pageIndex,pagerCount)
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return CouponHolder()
    }

    override fun getItemLayout(): Int {
        return R.layout.redpacket_item
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        val mRecyclerView=view!!.findViewById<RecyclerView>(R.id.baselist_rv)
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_main_dis))
        setBaseUpdata(viewModel!!)
        viewModel!!.getValues(stat).observe(this,
            Observer{
                // A null emission throws here because of the !!.
                setList(it!!)
            }
        )
    }
}
