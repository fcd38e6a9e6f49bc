/*
 * Shows the paged list of famous activities, filtered by brand, occasion and selection state.
 * setExtra must be called before initData runs, because upDataUi and onRefrshLoad dereference
 * viewModel with !!. Pages are requested through onRefrshLoad, which passes the three filter
 * strings in tabStrs. Results come back through the view model's list and error LiveData. Item
 * actions either open a share dialog or start the detail activity.
 */
package com.solmetec.appclient.famacti

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.famacti.bean.FamousActListData
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.adapter.BaseRvAdapter

class FamousChildFragment :ListFragment<FamousActListData>(){
    private var viewModel: FamousActViewModel? = null
    /**
     * The slots map in order to the brandid, occasion and seleStat arguments of getFamouList, and
     * "0" is the default when no choice is made.
     */
    var tabStrs: Array<String>? = arrayOf<String>("0", "0", "0")
    private var shareDialog: FamousShareFragment? = null
    private var parentFrag: FamousFragment? = null
    fun setExtra(viewModel: FamousActViewModel?, parentFrag: FamousFragment) {
        this.viewModel = viewModel

        this.parentFrag = parentFrag

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        getRefrload()!!.setIsFresh(false)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#F5F5F5"))
        upDataUi()
    }

    fun goTop(){
        // The scroll is posted so it runs after any pending layout of newly set data, and does not
        // act on stale item positions.
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).post {
            requireView().findViewById<RecyclerView>(R.id.baselist_rv).scrollToPosition(0)
        }
    }


    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }


    override fun getCallBackData(): Any? {
        var data = CallBackData(R.mipmap.not_order,
            "未找到结果，换个筛选条件试试看～","")
        return data;
    }

    fun toRefresh(type:Int,position:Int,selectData:FamousActBrandData?){
        // type must be 0, 1 or 2, or indexing throws. For example, toRefresh(0, p, brand with
        // brandId "12") makes tabStrs ["12","0","0"], and a null selection or brandId puts back
        // "0". Loading then restarts so the list reloads with the new filters.
        tabStrs!![type] = selectData?.brandId?:"0"
        resetRefrLoad()
    }

    private fun upDataUi(){
        // Both observers are bound to this fragment's lifecycle. List pages go to setList and
        // errors go to onChanged, which shows the page's error state.
        viewModel!!.getFamousList().observe(this,Observer<ListBean<FamousActListData>>{  stringResponseData ->
            setList(stringResponseData!!);
        })
        viewModel!!.getFamousErr().observe(this,Observer<ResponseData>{  consultVos ->
            onChanged(consultVos);
        })
    }

    override fun initAdapter(): BaseRvAdapter<FamousActListData>? {

       var  adapter = FamousChildAdapter(context!!,this)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = adapter

        return adapter

    }

    /**
     * Returns false while the refresh loader does not exist yet, so the adapter hides the footer
     * during early binding.
     */
    fun getIsLast():Boolean{
        var isLast = false;
       if (getRefrload()!=null)isLast =  getRefrload()!!.isNotHasDataSize
        return isLast
    }

    /**
     * The paging values come from the ListFragment loader, and the filter order here must match
     * the parameter order of getFamouList.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getFamouList(tabStrs!![0],tabStrs!![1],tabStrs!![2],pageIndex,pagerCount)
    }

    fun itemBntClick(stat:Int,code:String){

        // Action 1 shows FamousShareFragment with the code in its "code" argument. Action 2 starts
        // FamousDetilActivity with the code under "deTillcode". Any other value does nothing.
        if (stat==1){

            shareDialog = FamousShareFragment()
            var bundle = Bundle();
            bundle.putString("code", code);
            shareDialog?.arguments = bundle

            shareDialog!!.show(root().supportFragmentManager, "famous_item_dialog_fragment")
        }else if (stat == 2){


            var ins = Intent(context,FamousDetilActivity::class.java)
            ins!!.putExtra("deTillcode",code)
            startActivity(ins)
        }


    }

}
