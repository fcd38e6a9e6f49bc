/*
 * Lists red packets of one status. The status is derived from the "TypePosition" argument, the
 * view model's list for that status is observed and shown, and each page load asks the view model
 * for that status again. An empty list shows a button whose reload opens the main screen.
 */
package com.solmetec.appclient.redpacket

import android.graphics.Color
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

class NotRedPacketFragment: ListFragment<Map<String,Any>>() {
    private var viewModel: RedPacketViewModel? = null
    var itemTvCor:Int = 0;
    var stat = "1";
    var positions = 0;
    override fun initView() {
        positions = arguments?.getInt("TypePosition",0)?:0;
        viewModel = AppUntil.obtainViewModel(this, RedPacketViewModel::class.java);
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_REDPACKET;
    }
    override fun isShowBnt(): Boolean {
        return true
    }
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        // Only the empty state with TYPE_EMPTY opens MainActivity with 1, and every other reload
        // is left to the base class.
        if(type == CallBackType.EMPTY && stat == PageStats.TYPE_EMPTY){
            MainActivity.toMain(context!!,1);
        }else{
            super.onReload(v, type, stat, isBnt)
        }
    }
    override fun getCallBackData(): Any {
        return  CallBackData(R.mipmap.not_redpacket,"暂无红包～","去首页逛逛");
    }


    override fun getItemBind(): IItemBind<Map<String, Any>> {
       return NotRedPacketHolder(this)
    }

    override fun getItemLayout(): Int {
        return R.layout.redpacket_item;
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true);
        super.initData(savedInstanceState)
        itemTvCor = Color.parseColor("#CCCCCC");
        // Position is zero-based and status one-based, so position 0 gives "1" and position 1
        // gives "2". The status must be set before getValues and any onRefrshLoad call use it.
        stat = ""+(positions+1);
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))

        setBaseUpdata(viewModel!!);

        viewModel!!.getValues(stat).observe(this, Observer {setList(it!!);  })

    }
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.geRedPacketForStat(stat,pageIndex,pagerCount)
    }
}
