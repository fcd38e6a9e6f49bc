/*
 * Shows one tab of the user's own coupons, chosen by setPosition. Position 0 maps to
 * noused_canuse, 1 to used and 2 to noused_overtime. That stat string is passed to CouponViewModel
 * for each request and also picks the LiveData that getValues returns for the results. The
 * fragment listens on EventBus from initView until onDestroyView. A claimed coupon refreshes tab
 * 0, and a tab click in CouponMyFragment reloads the tab with the matching index from page 1.
 */
package com.solmetec.appclient.coupon.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.coupon.CouponMyChildHolder
import com.solmetec.appclient.coupon.CouponViewModel
import com.solmetec.appclient.coupon.NotifyListener
import com.solmetec.appclient.coupon.event.EmptyBean
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponMyChildFragment : ListFragment<MutableMap<String, Any>>(),NotifyListener {
 var itemTvCor:Int = 0
 var positions:Int = 0
 var stat:String?=null
    /**
     * Must be called before the fragment loads. A position outside 0..2 leaves stat null, and the
     * later stat!! calls then throw.
     */
    fun setPosition(position:Int){
        positions=position
        if (position == 0) {
            stat = "noused_canuse"
        } else if (position == 1) {
            stat = "used"
        } else if (position == 2) {
            stat = "noused_overtime"
        }
    }
    override fun getItemBind(): IItemBind<MutableMap<String, Any>>? {
        return CouponMyChildHolder(this,this)
    }

    private var viewModel: CouponViewModel?=null

    override fun initView() {
        viewModel=AppUntil.obtainViewModel(this,CouponViewModel::class.java)
        super.initView()
        // Registration is paired with unregister in onDestroyView, so a recreated view can
        // register again without being registered twice.
        EventBus.getDefault().register(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessageInfo<EmptyBean?>) {
        // Both handlers take EventMessageInfo, and generic types are erased at runtime, so
        // EventBus hands every EventMessageInfo post to both; the tag check picks out the relevant
        // ones.
        if(event.tag.equals("tag_coupon_my_nouse_data")&&positions==0){
            autoRefresh()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageTabEvent(event: EventMessageInfo<Int?>) {
        // Because && short-circuits, info is only unwrapped for tab-click events. For example,
        // clicking tab 2 reloads only the fragment whose positions is 2, from page 1 with 20
        // items.
        if(event.tag.equals("tag_coupon_my_click_tab")&&positions==event.info!!){
            onRefrshLoad(1,20)
        }
    }
    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }

    override fun getCallBackData(): Any=
        CallBackData(R.mipmap.coupon_notdata, "空空如也，快去领券～","去领优惠券")

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // The empty page's button (shown because isShowBnt is true) is handed to the host
        // activity, which must be a CouponNewActivity or the cast throws.
        if (type === CallBackType.EMPTY && stat === PageStats.TYPE_EMPTY) {
            //空状态
            (activity as CouponNewActivity).setRadionButtonSeleted()
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    override fun getItemLayout(): Int {
       return R.layout.item_couponmychildfragment
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getCouponList(stat!!,pageIndex,pagerCount)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setResumeoad(true)
        viewModel.let {
            setBaseUpdata(it!!)
        }
        itemTvCor = Color.parseColor("#CCCCCC")
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_dis))
        (viewModel!!.getValues(stat!!) as LiveData<ListBean<MutableMap<String, Any>>?>).observe(this, object : Observer<ListBean<MutableMap<String, Any>>?> {
            override fun onChanged(t: ListBean<MutableMap<String, Any>>?) {
                // Every delivered item gets isShowDesc set to false, overwriting any earlier
                // value; a null delivery throws at t!!.
                t!!.dataList.forEach {
                    it["isShowDesc"] = false
                }
                setList(t)
            }
        })
    }

    override fun notifyAdapter() {
       // Called back from the item holder; it redraws every row, not only the changed one.
       mAdapter!!.notifyDataSetChanged()
    }

}
