/*
 * Shows the user's usable coupons for one order or payment and returns the chosen one to the
 * caller as an activity result. setShopIdPrice stores the type, shop id, goods or amount string
 * and coupon flag, and onRefrshLoad builds the view-model request from them. initData parses the
 * row colours and observes the view model's list data, which feeds setData. ComSelectCardHodler
 * reads those colour fields and calls setReult when a usable coupon is tapped.
 */
package com.solmetec.appclient.commselect

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.pay.FaceingPayActivity
import com.solmetec.appclient.platcommit.PlatCommitActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

class ComSelectCardFragment : ListFragment<Map<String, Any?>>() {
    /**
     * Ranges from 1 to 4 and chooses both the request sent to the view model and the screen class
     * named in setReult's result Intent.
     */
    private var type: Int = 1
    private var shopId: String? = null
    private var jsonGodos: String? = null
    /**
     * Stays null until setShopIdPrice runs; only true leads to a coupon request.
     */
    private var useCoupon:Boolean?=null
    private var viewModel: ComSelectCardViewModel? = null
    /**
     * Row colours that ComSelectCardHodler reads for each coupon. They stay 0 until initData
     * parses them.
     */
    var itemTvCor = 0
    var redTvCor = 0
    var titleTvCor = 0
    var messTvCor = 0
    fun setShopIdPrice(type: Int, shopId: String, jsonGodos: String, useCoupon:Boolean) {
        this.shopId = shopId
        this.jsonGodos = jsonGodos
        this.type = type
        this.useCoupon=useCoupon
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getListData().observe(this, {
            setData(it!!)
        })
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ComSelectCardViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_coupon, "暂无优惠券～", "")
    }

    override fun getItemLayout(): Int {
        return R.layout.commred_orcardselect_item
    }

    override fun getItemBind(): IItemBind<Map<String, Any?>>? {
        return ComSelectCardHodler(this)
    }

    /**
     * Builds the result Intent for the screen that matches type, then finishes the host activity
     * with RESULT_OK. With a type outside 1 to 4, mIntent stays null and the !! below throws.
     */
    fun setReult(couponId: String, couponMoney: String) {
        var mIntent: Intent?=null
        when (type) {
            1->{
                mIntent = Intent(context, CommitOrderActivity::class.java)
            }
            2 ->{
                mIntent = Intent(context, FaceingPayActivity::class.java)
            }
            3 -> {
                mIntent = Intent(context, BrandCommitOrderActivity::class.java)
            }
            4 -> {
                mIntent = Intent(context, PlatCommitActivity::class.java)
            }
        }
        // The coupon id and amount go back as string extras under the keys "couponId" and
        // "couponMoney".
        mIntent!!.putExtra("couponId", couponId)
        mIntent.putExtra("couponMoney", couponMoney)
        _mActivity!!.setResult(Activity.RESULT_OK, mIntent)
        root().finish()
    }

    override
    fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        // The grey colour is used for coupons that cannot be chosen, red for amounts, dark for
        // titles and light grey for dates and rules.
        itemTvCor = Color.parseColor("#CCCCCC")
        redTvCor = Color.parseColor("#F52222")
        titleTvCor = Color.parseColor("#454552")
        messTvCor = Color.parseColor("#999999")
        super.initData(savedInstanceState)
        // Paging and pull-to-refresh are switched off, so the list loads as one block and
        // onRefrshLoad ignores its page arguments.
        refrload!!.setIsLoadMore(false)
        refrload!!.setIsFresh(false)
        val view: RecyclerView = requireView().findViewById(R.id.baselist_rv)
        view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        upDataUi()
    }

    /**
     * Sends a request only when useCoupon is true and a location has been selected. The location's
     * adCode goes to getValidUserCard together with type, shopId and jsonGodos. If no location has
     * been selected, it shows a toast and sends no request.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        if (useCoupon==true) {
            val localInfo = LocationManager.getInstance().selectLocation
            if (localInfo != null) {
                viewModel!!.getValidUserCard(type, shopId!!, jsonGodos!!, localInfo.adCode)
            } else {
                toast("定位失败")
            }
        }else{
            // When useCoupon is false or null, the empty state is shown without any request.
            showView(CallBackType.EMPTY)
        }
    }
}
