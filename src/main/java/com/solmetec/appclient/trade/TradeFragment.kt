/*
 * A shop list page that lives inside TradeActivity. initView reads the trade_type argument and
 * obtains the TradeViewModel. initData then colours the list background and subscribes to the view
 * model's list LiveData. Each paging call to onRefrshLoad requests one page for the selected
 * location. The observer hands the result to setList, shows or hides the activity's tab row, and
 * scrolls back to the top. toSear changes the search type and restarts loading through the base
 * resetRefrLoad.
 */
package com.solmetec.appclient.trade

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.adapter.IItemBind

class TradeFragment : ListFragment<HomeBottomItemData>() {
    override fun getItemLayout(): Int {
       return R.layout.trade_item
    }

    private var viewModel: TradeViewModel?=null
    private var type=0
    private var searchtype=1
    /**
     * The new search type is kept here and read by onRefrshLoad on every later request.
     */
    fun toSear(posi:Int){
       this.searchtype=posi;
       resetRefrLoad()

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (context == null)throw  NullPointerException()
        var view=requireView()?.findViewById<RecyclerView>(R.id.baselist_rv)!!
        view.setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_main_dis))
        upDataUi()
    }

    override fun initView() {
        var bundle=arguments;
        // Missing arguments and a missing trade_type key both give 0, and that value goes
        // unchanged into every shop list request.
        type=if(bundle!=null)bundle.getInt("trade_type",0) else 0
        // This must run before upDataUi and onRefrshLoad, because both dereference viewModel with
        // !!.
        viewModel=AppUntil.obtainViewModel(this,TradeViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return  PageStats.PAGE_TRADE
    }
    override fun getCallBackData():Any{

        return  CallBackData(R.mipmap.not_order,"\u6682\u65e0\u5546\u5bb6\u6570\u636e\uff5e","")
    }

    private fun upDataUi(){
        setBaseUpdata(viewModel!!)
        viewModel!!.getListData().observe(this, Observer {
            if (it == null)throw  NullPointerException()
            setList(it)
            // The tab row is shown only when the adapter holds at least one row after setList.
            // This cast requires the host activity to be a TradeActivity.
            if(mAdapter!!.itemCount>0&&activity!=null){
                (activity as TradeActivity).setTabVisibility(View.VISIBLE)
            }else{
                (activity as TradeActivity).setTabVisibility(View.GONE)
            }
            toTop()
        })
    }
    fun toTop(){
        if(mAdapter!!.itemCount>0){
            // The scroll is posted on the RecyclerView with a 100 ms delay, so it runs after the
            // current update instead of inside setList. It moves row 0 to the top with no offset.
            requireView()?.findViewById<RecyclerView>(R.id.baselist_rv)?.postDelayed({
                manager?.scrollToPositionWithOffset(0,0);
            },100)
        }
    }

    override fun getContentId(): Int {
        return R.layout.fragment_trade
    }
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        val local = LocationManager.getInstance().selectLocation
        // Without a selected location nothing is requested. The keyword sent is always empty,
        // searchtype comes from toSear, and type comes from the arguments.
        if (null != local) {
            val adCode = local.adCode
            val lat = local.latitude
            val lng = local.longitude
            viewModel!!.getTradeList(lng,lat,adCode,type,searchtype,"",pageIndex,pagerCount)
        }
    }

    override fun getItemBind(): IItemBind<HomeBottomItemData> {
      return TradeHolder()
    }
}
