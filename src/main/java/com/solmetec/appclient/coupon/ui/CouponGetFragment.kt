/*
 * Shows the coupons that can be claimed and lets the user claim one. A refresh calls onRefrshLoad,
 * which asks MainViewModel for the whole list. The couponList observer loads the result as page 1
 * and stops the refresh indicator. A claim goes from the item holder through getCoupon to
 * NewShopViewModel. When its couponStat becomes 1, this list refreshes and
 * tag_coupon_my_nouse_data is posted, so the usable-coupons tab of CouponMyChildFragment reloads
 * too. Failed list requests become a no-network page or an empty page, depending on the error
 * code.
 */
package com.solmetec.appclient.coupon.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.coupon.CouponGetFragmentHolder
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.coupon.event.EventMessageInfo
import com.solmetec.appclient.main.MainViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.NewShopViewModel
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType
import org.greenrobot.eventbus.EventBus
import com.solmetec.appclient.constance.ConstanceParent

class CouponGetFragment : ListFragment<CouponListBean>(), CouponGetFragmentHolder.CouponGetNotifyLinstener {
    private var viewModelGetCoupon: NewShopViewModel? = null
    private var viewModel: MainViewModel? = null
    override fun getItemBind(): IItemBind<CouponListBean>? {
        return com.solmetec.appclient.coupon.CouponGetFragmentHolder(this)
    }

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.coupon_notdata, "暂无优惠券,敬请期待～", "")
    }

    override fun isShowBnt(): Boolean {
        return false
    }

    override fun getItemLayout(): Int {
        return R.layout.item_couponget_fragment
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        viewModel.let {
            setBaseUpdata(it!!)
        }
        setNoMoreData()
        // The whole list arrives in one response, so it is always set as page 1 and ends the
        // refresh.
        viewModel!!.couponList.observe(this, object : Observer<List<CouponListBean>?> {
            override fun onChanged(t: List<CouponListBean>?) {
                setAdapterList(1, t)
                stopLoadRefresh()
            }

        })
        // Null and any value other than 1 are ignored, so only a successful claim causes a
        // refresh.
        viewModelGetCoupon!!.couponStat.observe(this, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                if(t==null)return
                if (t == 1) {
                    autoRefresh()
                    EventBus.getDefault().post(EventMessageInfo("tag_coupon_my_nouse_data",null))
                }
            }
        })
         viewModel!!.errData.observe(this, object : Observer<ResponseData?> {
             override fun onChanged(t: ResponseData?) {
                 t!!.let {
                     Log.i("errorback","${it.mess}    url:${it.url}  code:${it.code}")
                     // Only errors from the coupon list endpoint change the page; errors from
                     // other URLs are logged and nothing else happens.
                     if(it.url.equals("${ConstanceParent.BASE_URL}/coupon/app/list")){
                         showView(CallBackType.SUCCESS)
                         // Codes -5 and -6 show the no-network page; any other code, for example
                         // 500, shows the empty page.
                         when(it.code){
                             -5,-6->{
                                 showView(CallBackType.NOT_NET)
                             }
                             else->{
                                 showView(CallBackType.EMPTY)
                             }
                         }
                     }
                 }
             }

         })
    }

    override fun initView() {
        // Both view models are assigned before the base setup runs, because initData dereferences
        // them with !!.
        viewModel=AppUntil.obtainViewModel(this,MainViewModel::class.java)
        viewModelGetCoupon= AppUntil.obtainViewModel(this,NewShopViewModel::class.java)
        super.initView()

    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // The paging arguments are ignored. The request sends an empty first argument and the
        // adCode of the selected location, and it throws if no location is selected.
        viewModel?.getCouponList("",LocationManager.getInstance().getSelectLocation()!!.adCode)
    }

    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // The empty page here has no button (isShowBnt is false), so its reload is swallowed; all
        // other states use the base handling.
        if (type === CallBackType.EMPTY && stat === PageStats.TYPE_EMPTY) {
            //无优惠券
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }

    override fun notifyChange() {
        mAdapter!!.notifyDataSetChanged()
    }

    override fun getCoupon(item: CouponListBean) {
        // Only the id is sent; the outcome comes back through the couponStat observer set up in
        // initData.
        viewModelGetCoupon!!.getOneCoupon(item.idVal)
    }
}
