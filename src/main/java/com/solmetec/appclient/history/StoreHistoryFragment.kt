/*
 * Shows a search-history page for one shop as two tag clouds: hot search terms and the locally
 * stored history, both fed by LiveData from HistoryViewModel. initView reads shopId, sellerCode
 * and fromType from the arguments and creates the view model; initData then builds the adapters,
 * wires the clear button and registers observers, and onRefrshLoad asks the view model for both
 * lists. Each list update shows or hides its own section, then show() picks the success or empty
 * state from both adapters' counts. Tapping any tag opens a search screen chosen by fromType.
 */
package com.solmetec.appclient.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.brandseek.BrandShopSeekActivity
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.searcher.OtherStoreSearActivity
import com.solmetec.appclient.searcher.StoreSearActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.flowlayout.BaseTagAdapter
import com.solmetec.applib.flowlayout.DefaultFlowTagAdapter
import com.solmetec.applib.flowlayout.FlowTagLayout
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragemnt_global_history.*

class StoreHistoryFragment : CustomFragment() {
    // These adapters stay null until initList runs inside initData, so every !! use below depends
    // on that call order.
    var historyAdater: DefaultFlowTagAdapter? = null
    var hotAdater: DefaultFlowTagAdapter? = null
    var fromType: Int = 1

    private var sellerCode: String? = null
    // Runs when the view model's clear state becomes 1; it empties only the history adapter and
    // hides its section, leaving hot terms untouched.
    fun clearStoreHistoryOk() {
        historyAdater!!.clearData()
        historyAdater!!.notifyDataSetChanged()
        global_history_linear2.visibility = View.GONE
    }

    override fun getContentId(): Int {
        return R.layout.fragemnt_global_history
    }

    // A null or empty list hides the history section but keeps the adapter's earlier data, so
    // isShow can still count those items.
    fun setStoreLocalList(localList: List<String>?) {
        if (null != localList && localList!!.size > 0) {
            global_history_linear2.visibility = View.VISIBLE
            historyAdater!!.data = localList
            historyAdater!!.notifyDataSetChanged()
        } else {

            global_history_linear2.visibility = View.GONE
        }

        show()
    }

    fun setHotInfo(hotList: List<String>) {

        if (hotList.size > 0) {
            global_history_linear1.visibility = View.VISIBLE
            hotAdater!!.data = hotList
            hotAdater!!.notifyDataSetChanged()
        } else {
            global_history_linear1.visibility = View.GONE
        }

        show()
    }

    private var viewModel: HistoryViewModel? = null
    // Gives the success state when either adapter has items; otherwise it calls setHashData(true)
    // and then gives the empty state built from getCallBackData.
    private fun show() {
        if (isShow()) {
            showView(CallBackType.SUCCESS)
        } else {
            setHashData(true)
            showView(CallBackType.EMPTY)
        }
    }

    override fun showIsEmpty() {
    }

    private fun isShow(): Boolean {

        // Uses adapter counts, not section visibility.
        return hotAdater!!.count > 0 || historyAdater!!.count > 0
    }

    private var shopId: String = ""
    override fun initView() {
        shopId = arguments?.getString("shopId") ?: ""
        sellerCode = arguments?.getString("sellerCode") ?: ""
        // Missing arguments fall back to empty strings and type 1. setShopId assigns the same
        // three fields directly, so whichever of the two runs last decides the values.
        fromType = arguments?.getInt("fromType", 1) ?: 1
        // viewModel is created only here, so updataUi and onRefrshLoad need initView to have run
        // first.
        viewModel = AppUntil.obtainViewModel(this, HistoryViewModel::class.java)
        super.initView()
    }

    fun setShopId(fromType: Int, shopId: String, sellerCode: String) {
        this.shopId = shopId
        this.fromType = fromType
        this.sellerCode = sellerCode
    }

    override fun getPageType(): Int {

        return PageStats.PAGE_SEARCH
    }

    override fun getCallBackData(): Any {
        return CallBackData (R.mipmap.not_sear, "没有找到匹配的结果～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.setResumeoad(true)
        super.initData(savedInstanceState)
        initList()
        initClicks()
        // Observers are registered before show(), which at this point sees two empty adapters and
        // shows the empty state until data arrives.
        updataUi()
        show()
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getSClearStat().observe(this, Observer
        {
            // Only the value 1 clears the history; null or any other value is ignored.
            if (null != it && it == 1) {
                clearStoreHistoryOk()
            }
        })
        viewModel!!.getSLocalData().observe(this, Observer
        {
            setStoreLocalList(it)
        })

        viewModel!!.getSListData().observe(this, Observer {
            // The hot list must not be null, because a null value throws here.
            setHotInfo(it!!)
        })
    }

    private fun initClicks() {

        global_history_linear2_clear.onNoDoubleClick {
            // Asks for confirmation only when there is history to clear; otherwise it shows a
            // toast.
            if (historyAdater!!.count > 0) {
                showBrandLoadDialog()
            } else {
                toast("没有可清除的数据")
            }
        }
    }

    fun showBrandLoadDialog() {
        val callBack = object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only type 2 from the dialog starts clearing. The view model's clear state then
                // drives clearStoreHistoryOk.
                if (type == 2) {
                    viewModel!!.clearStoreLocalList(shopId)
                }
            }
        }
        BackDialog(context!!, callBack, "确定要清除历史记录?", "否", "是").show()
        BackDialog(context!!)
    }

    // Both page arguments are ignored; every refresh reloads hot terms and local history for the
    // current shopId.
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getStoreHotList(shopId)
        viewModel!!.getStoreLocalList(shopId)
    }

    private fun initList() {

        hotAdater = DefaultFlowTagAdapter(context)
        // Both clouds use the same checked mode. Selecting a tag looks up its text by position and
        // hands it to toWings.
        global_history_linear1_gv.setTagCheckedMode(2)
        global_history_linear1_gv.setOnTagSelectListener(object : FlowTagLayout.OnTagSelectListener {
            override fun onItemSelect(parent: FlowTagLayout, position: Int, selectedList: MutableList<Int>?) {
                val itemStr = hotAdater!!.getItem(position)
                toWings(itemStr!!)
            }
        })

        historyAdater = DefaultFlowTagAdapter(context)

        global_history_linear2_gv.setTagCheckedMode(2)
        global_history_linear2_gv.setOnTagSelectListener(object : FlowTagLayout.OnTagSelectListener {
            override fun onItemSelect(parent: FlowTagLayout, position: Int, selectedList: MutableList<Int>?) {
                val itemStr = historyAdater!!.getItem(position)
                toWings(itemStr!!)
            }
        })

        global_history_linear1_gv.setAdapter(hotAdater as BaseTagAdapter<String, *>?)
        global_history_linear2_gv.setAdapter(historyAdater as BaseTagAdapter<String, *>?)
    }

    private fun toWings(item : String){
        // fromType 1 opens the store search with mode 1, and 2 opens the brand shop search with an
        // empty last argument. Any other value opens the other-store search. Types 1 and the
        // fallback pass sellerCode with !!, and initView defaults it to "".
        if(fromType == 1){
            StoreSearActiivty.toStoreSear(
                context!!, 1,
                item, shopId, sellerCode!!
            )
        } else if(fromType == 2){
            BrandShopSeekActivity.toGlobalSear(
                context!!,
                item, shopId,""
            )
        }else{
            OtherStoreSearActivity.toOtherStoreSear(context!!,  item,shopId,sellerCode!!)
        }
    }
}
