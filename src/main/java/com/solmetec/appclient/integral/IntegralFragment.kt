/*
 * Lists points data for one of two pages chosen by type: 0 loads the exchangeable list and also
 * fetches the user's info, and 1 loads the exchange history. Data comes from IntegralViewModel
 * through the LiveData observers set up in updataUi. Self info is saved and pushed to the host
 * IntegralActivity's header, list pages go to setList, and an exchange check result opens
 * IntegralExchActivity while stock remains. setFraType must be called before the view is built,
 * because the adapter, the row binder and the loading calls all read type.
 */
package com.solmetec.appclient.integral

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.data.BaseInte
import com.solmetec.appclient.data.IntegralData
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.exchange.IntegralExchActivity
import com.solmetec.appclient.integral.bean.CanChangeData
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.IItemType

class IntegralFragment :ListFragment<BaseInte>(){

    private  var viewModel: IntegralViewModel? = null
    private  var type:Int=0
    val INTEGRAL_ADD: Int = 100


    override fun initAdapter(): BaseRvAdapter<BaseInte>? {
        val build1: BaseRvAdapter.Builder<BaseInte> = BaseRvAdapter.Builder<BaseInte>()
                .item(R.layout.integral_oneitem)
                .item(R.layout.integral_twoitem)
                .type(object : IItemType<BaseInte?> {
                    override fun type(data: BaseInte?, pos: Int): Int {
                        // Returns the same value for every row, ignoring data and pos: 1 for type
                        // 0 and 2 otherwise.
                        return if (type == 0) 1 else 2
                    }
                }).bind(getItemBind())
        return BaseRvAdapter(build1, view!!.findViewById(R.id.baselist_rv))
    }

    override fun getItemBind(): IItemBind<BaseInte> {
        if (type == 0)
            return ItemViewOneHolder(this)
        else
            return ItemViewTwoHolder()
    }

    fun setSelfInfo(data: Any?){
        // Assumes the observed value is a SelfInfo and the host is IntegralActivity. After the
        // info is saved, the header count is re-read from preferences.
        var info:SelfInfo=data as SelfInfo
        SelfInfo.saveInfo(info)
        (root() as IntegralActivity).setIntegralCount()

    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        if (type == 0)
            viewModel!!.getExList(type, pageIndex, pagerCount)
        else
            viewModel!!.getExHistoryList(type, pageIndex, pagerCount,0);
    }

    fun exchGoodsForWebOk(){
        // After a completed exchange the list restarts and the user info is fetched again. The
        // self-info observer then updates the header.
        resetRefrLoad()
        getSelfInfo()
    }

    private fun getSelfInfo(){
        viewModel!!.getSelfInfo()
    }
    public fun setFraType(type:Int){
        this.type=type
    }
    /**
     * 初始化View
     */
    override fun initView() {
        // The view model is obtained before super.initView so it is already set when the base
        // initialisation runs.
        viewModel=AppUntil.obtainViewModel(this, IntegralViewModel::class.java)
        super.initView()

    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)

        updataUi()
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        if (type == 0)
            // Only the type-0 page fetches user info, so the two pages do not both refresh the
            // header.
            getSelfInfo()
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)

        viewModel!!.getSelfInfos().observe(this, Observer {
            setSelfInfo(it)
        })

        viewModel!!.getValues("" + type).observe(this, Observer {
            setList(it as ListBean<BaseInte>)
        })
        viewModel!!.isCanExchangeStat().observe(this, Observer {
            // A null result, or any stat other than 1, is ignored.
            if(it!=null&&it.stat==1){
                toExchange(it)
            }
        })
    }

    private fun  toExchange(exData:CanChangeData){
        // A stock count of zero or less shows the sold-out toast and reloads the list instead of
        // opening the exchange screen.
        if (exData.count > 0)
            IntegralExchActivity.toIntegralExch(this, "" + exData.commodityId)
        else {
            toast("商品已兑完～")
            resetRefrLoad()
        }
    }

     public fun exchangeGoods(position: Int, itemData: IntegralData) {
         //检查积分是否足够
         val count=AppAppliction.appliction.preShare.getInt("integral",0)
         // The stored points must be at least the item's score. For example, 100 points against a
         // score of 100 passes, and the view model is then asked whether the commodity can be
         // exchanged.
         if ( count>= itemData.score) {
             viewModel?.checkCanExchGoocs("" + itemData.commodityId)
         } else
             toast("积分不足，消费可获积分哦～")

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (INTEGRAL_ADD == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // Only request code INTEGRAL_ADD with RESULT_OK and an "exchenge_ok" extra of
                    // 1 triggers a refresh; a missing extra reads as 0.
                    var exchenge: Int? = data?.getIntExtra("exchenge_ok", 0)
                    if (exchenge != null && exchenge == 1) {
                        exchGoodsForWebOk()
                    }

                }
            }
        } catch (e: Exception) {
        }
    }

}
