/*
 * Search history page: two tag clouds, hot searches and local history, each filled from
 * HistoryViewModel LiveData. Each list update sets its own section's visibility, then show()
 * switches the page between SUCCESS and EMPTY. A tag tap opens GlobalSearActivity with mode 1 and
 * that tag's text. Clearing goes through a confirmation dialog to viewModel.clearGlobalLocalList,
 * and the clear-state LiveData then calls clearOk. Order matters: initView sets viewModel, and
 * initData builds the adapters before registering observers, because the observers dereference
 * both adapters with !!.
 */
package com.solmetec.appclient.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.searcher.GlobalSearActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.flowlayout.DefaultFlowTagAdapter
import com.solmetec.applib.flowlayout.FlowTagLayout
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragemnt_global_history.*

class GlobalHistoryFragment : CustomFragment() {
       // Both adapters are created in initList and then dereferenced with !!, so using either
       // before initList runs throws.
       var hotAdater:DefaultFlowTagAdapter?=null
       var historyAdater:DefaultFlowTagAdapter?=null
       private  var viewModel:HistoryViewModel?=null
      // Called only when the clear state reports 1. It empties the history adapter and hides its
      // section, then rechecks the page, which turns EMPTY if the hot list is also empty.
      fun clearOk(){
          historyAdater!!.clearData()
          historyAdater!!. notifyDataSetChanged()
          global_history_linear2.visibility=View.GONE
          show()
      }
      override  fun getContentId()= R.layout.fragemnt_global_history
      override fun showIsEmpty() {
      }
    // A null or empty list hides the history section but leaves the adapter's old data in place.
    fun  setLocalList(localList:List<String>?){
        if(localList!=null&&localList.size>0){
            global_history_linear2.visibility=View.VISIBLE
            historyAdater!!.setData(localList)
            historyAdater!!. notifyDataSetChanged()
        }else{
            global_history_linear2.visibility=View.GONE
        }
        show()
    }
    // The observer passes it!!, so a null value from the hot-list LiveData throws before this is
    // reached.
    fun  setHotList(hotList:List<String>){
        if(hotList.size>0){
            global_history_linear1.visibility=View.VISIBLE
            hotAdater!!.setData(hotList)
            hotAdater!!.  notifyDataSetChanged()
        }else{
            global_history_linear1.visibility=View.GONE
        }
        show()
    }

    private  fun show(){
        if(isShow()){
            showView(CallBackType.SUCCESS)
        }else{
            showView(CallBackType.EMPTY)
        }
    }
    // Returns false only when both adapters are empty. For example, hot 0 and history 3 gives
    // true, so the page shows SUCCESS.
    private  fun isShow():Boolean{
        if(hotAdater!!.getCount()<=0){
            if(historyAdater!!.getCount()<=0){
                return  false
            }
        }

        return  true
    }

    override fun initView() {
        // The view model is assigned before super.initView, so it is already set when base setup
        // runs.
        viewModel = AppUntil.obtainViewModel(this,HistoryViewModel::class.java)
        super.initView()
    }
    override fun getPageType()=PageStats.PAGE_SEARCH

    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_sear, "没有找到匹配的结果～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
          setResumeoad(true)
        super.initData(savedInstanceState)
        initList()
        initClicks()
        // Observers are registered after initList, so the adapters they use already exist.
        updataUi()
        // The adapters are still empty here, so the page shows EMPTY until the observers deliver
        // data.
        show()
    }
    private fun updataUi(){
        setBaseUpdata(viewModel!!)
        viewModel!!.apply {
            getGClearStat().observe(this@GlobalHistoryFragment, Observer {
                  // Only the value 1 counts as a finished clear; null and other values are
                  // ignored.
                  if(it!=null&&it==1){
                      clearOk()
                  }
            })
            getGLocalData().observe(this@GlobalHistoryFragment, Observer {
                setLocalList(it)
            })
            getGListData().observe(this@GlobalHistoryFragment, Observer {
                setHotList(it!!)
            })
        }
    }
    private  fun initClicks(){
        global_history_linear2_clear.onNoDoubleClick{
              // The dialog opens only if the history adapter holds entries; otherwise a toast
              // reports that there is nothing to clear.
              if(historyAdater!!.getCount()>0){
                  showBrandLoadDialog()
              }else{
                  toast("没有可清除的数据")
              }
        }
    }


    fun  showBrandLoadDialog(){
        var mBackDialog = BackDialog(
            context!!,
            object : BackDialog.BackListener {
                override fun back(type: Int) {
                    // Only type 2 starts the clear. The UI changes later, through the clear-state
                    // observer in updataUi, not here.
                    if (type == 2) {
                        //清除操作
                        viewModel!!.clearGlobalLocalList()
                    }

                }
            },  "确定要清除历史记录?",  "否",  "是")
        mBackDialog.show()

    }
    // Both requests run on each reload, and their results return through the LiveData observers,
    // not as return values.
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
          viewModel!!.getGlobalHotList()
          viewModel!!.getGlobalLocalList()
    }
    private fun initList(){
          hotAdater=DefaultFlowTagAdapter(context )
         global_history_linear1_gv.setTagCheckedMode(2)
         global_history_linear1_gv.setOnTagSelectListener(object : FlowTagLayout.OnTagSelectListener{
             override fun onItemSelect(parent: FlowTagLayout?, position: Int, selectedList: MutableList<Int>?) {
                // position indexes the adapter's current data, so the tapped tag's text becomes
                // the search text, with the same mode 1 that the activity uses.
                val  itemStr=hotAdater!!.getItem(position)
                GlobalSearActivity.toGlobalSear(context!!,1,itemStr)
             }
         })
        historyAdater=DefaultFlowTagAdapter(context )
        global_history_linear2_gv.setTagCheckedMode(2)
        global_history_linear2_gv.setOnTagSelectListener(object : FlowTagLayout.OnTagSelectListener{
            override fun onItemSelect(parent: FlowTagLayout?, position: Int, selectedList: MutableList<Int>?) {
                val  itemStr=historyAdater!!.getItem(position)
                GlobalSearActivity.toGlobalSear(context!!,1,itemStr)
            }
        })
        global_history_linear1_gv.adapter=hotAdater
        global_history_linear2_gv.adapter=historyAdater
    }

}
