/*
 * Shows the red packets usable for an order as a non-paging list and returns the chosen one to the
 * calling screen. The activity supplies the shop, price, select type and coupon flag through
 * setShopIdPrice. onRefrshLoad turns those values into a request on the view model, whose listData
 * feeds setData. ComSelectPacketHolder calls setReult when an item is tapped.
 */
package com.solmetec.appclient.commselect

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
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
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.loadsir.callback.CallBackType

class ComSelectPacketFragment:ListFragment<Map<String,Any>>()  {
    private var viewModel :ComSelectPacketViewModel? = null
    private var shopId:String?=null
    private var oranginPrice:String?=null
    private var selectType=1
    /**
     * Text colours parsed in initData and read by ComSelectPacketHolder for every row.
     */
    var itemTvCor=0
    var redTvCor=0
    var titleTvCor=0
    var messTvCor=0
    private var useCoupon:Boolean?=true

    fun setShopIdPrice(shopId:String,oranginPrice:String,selectType:Int,useCoupon:Boolean){
        this.shopId = shopId
        this.oranginPrice = oranginPrice
        this.selectType = selectType
        this.useCoupon = useCoupon
    }

    override fun getItemLayout(): Int {
        return R.layout.commred_orcardselect_item
    }
    override fun initView() {
        // upDataUi and onRefrshLoad dereference viewModel with !!, so it must be set before they
        // run.
        viewModel = AppUntil.obtainViewModel(this, ComSelectPacketViewModel::class.java)
        super.initView()
    }
    override fun getPageType(): Int {
        return PageStats.PAGE_REDPACKET
    }
    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_redpacket,"暂无红包～","")
    }
    override fun getItemBind(): IItemBind<Map<String,Any>> {
        return ComSelectPacketHolder(this)
    }
    /**
     * Picks the intent's target by selectType: 2 gives FaceingPayActivity, 3 gives
     * BrandCommitOrderActivity, 4 gives PlatCommitActivity, and any other value gives
     * CommitOrderActivity. The intent carries redId and redMoney back with RESULT_OK, and then the
     * activity finishes.
     */
    fun setReult(redId: String, redMoney:String){
        var mIntent : Intent = Intent(context, CommitOrderActivity::class.java)
        if(selectType==2){
            mIntent = Intent(context, FaceingPayActivity::class.java)
        }else if(selectType==3){
            mIntent = Intent(context, BrandCommitOrderActivity::class.java)
        }else if(selectType==4){
            mIntent = Intent(context, PlatCommitActivity::class.java)
        }
        mIntent.putExtra("redId",redId)
        mIntent.putExtra("redMoney",redMoney)
        _mActivity!!.setResult(Activity.RESULT_OK, mIntent)
        root().finish()
    }
    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        // The colours are set here, before the list is filled through upDataUi.
        itemTvCor= Color.parseColor("#CCCCCC")
        redTvCor= Color.parseColor("#F52222")
        titleTvCor= Color.parseColor("#454552")
        messTvCor= Color.parseColor("#999999")
        super.initData(savedInstanceState)
        // Paging and pull-to-refresh are both turned off for this list.
        getRefrload()!!.setIsLoadMore(false)
        getRefrload()!!.setIsFresh(false)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_main_dis))
        upDataUi()
    }
    private fun upDataUi(){
        setBaseUpdata(viewModel!!)
        // Each value posted to listData is handed to setData.
        viewModel!!.listData.observe(this, Observer {
            setData(it!!)
        })
    }
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // useCoupon is nullable, so only an explicit true starts a load; otherwise the empty page
        // is shown and no request is made. shopType maps selectType 3 to "1", 4 to "2" and every
        // other value to "0"; for example, selectType 2 sends "0".
        if(useCoupon==true){
            var shopType = "0"
            if(selectType==3){
                shopType="1"
            }else if(selectType==4){
                shopType="2"
            }
            viewModel!!.getValidUserRedPacket(shopId!!,oranginPrice!!,shopType,pageIndex,pagerCount)
        }else{
            showView(CallBackType.EMPTY)
        }

    }
}
