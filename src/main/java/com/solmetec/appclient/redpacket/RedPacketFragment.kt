/*
 * Lists red packets in state "0". onRefrshLoad asks RedPacketViewModel for a page, the view model
 * posts the parsed ListBean into its LiveData for key "0", and the observer registered in initData
 * hands that list to setList. Rows are bound by the anonymous IItemBind below. An empty result
 * shows a button that leads to the main screen instead of reloading.
 */
package com.solmetec.appclient.redpacket

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.loadsir.callback.CallBackType

class RedPacketFragment: ListFragment<Map<String, Any>>(){


    override fun getItemLayout(): Int {
        return R.layout.redpacket_item
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {

        // Binds one map record. Amounts go through PriceUntil.douToStr, validDate is cut to its
        // first ten characters (shorter text throws), the status label follows in24Hour, and the
        // status image is always hidden.
        return object :IItemBind<Map<String,Any>> {
            override fun bind(
                holder: ItemView,
                info: Map<String, Any>?,
                position: Int,
                itemCount: Int
            ) {

                // Only position 0 shows redpacket_item_topv.
                if(position==0){
                    holder.setVisible(R.id.redpacket_item_topv, true)
                }else{
                    holder.setVisible(R.id.redpacket_item_topv, false)
                }



                val money= "${info!!.get("money")}"

                val m= PriceUntil.douToStr("${money}")
                holder.setText(R.id.redpacket_item_price,"${m}")

                val limit= "${info.get("limit")}"

                val lis= PriceUntil.douToStr("${limit}")
                holder.setText(R.id.redpacket_item_price_desr,"满${lis}元可用")

                val names= "${info.get("name")}"
                // The title is set through the TextView itself rather than through setText.
                val itemTitle = holder.getView(R.id.redpacket_item_title) as TextView
                itemTitle.text=names



                var validDate= "${info.get("validDate")}"
                validDate =validDate.substring(0,10)

                holder.setText(R.id.redpacket_item_time,"有效期至$validDate")


                var content= "1、在线支付时使用；"


                val validArea=  "${info.get("validArea")}"

                content +="2、${validArea}地区可用；"

                holder.setText(R.id.redpacket_item_content,content)




                // Compares the text form, so a Boolean true and the string "true" both match,
                // while a missing key becomes "null" and hides the label.
                if( "${info.get("in24Hour")}"=="true"){
                    holder.setVisible(R.id.redpacket_item_stat, true)
                }else{
                    holder.setVisible(R.id.redpacket_item_stat, false)
                }


                // The row button opens MainActivity with argument 1, and getContext() must be
                // non-null when it is tapped.
                holder.setOnClickListener(R.id.redpacket_item_bnt, View.OnClickListener {
                    MainActivity.toMain(getContext()!!,1)

                })


                holder.setVisible(R.id.redpacket_item_stat_img,false)



            }


        }
    }
    private var viewModel: RedPacketViewModel? = null

    override fun initView() {

       // Assigned before super.initView. initData and onRefrshLoad dereference it with !!, so both
       // rely on this having run first.
       viewModel = AppUntil.obtainViewModel(this,RedPacketViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_REDPACKET
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // Always requests state "0", the same key that initData observes, so every fetched page
        // reaches this fragment's observer.
        viewModel!!.geRedPacketForStat("0",pageIndex,pagerCount)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(getContext()!!,R.color.app_main_dis))

        setBaseUpdata(viewModel!!)

        // getValues("0") creates the LiveData on its first call, so observing works before any
        // response arrives. Each posted ListBean goes to setList, and a null value would throw at
        // list!!.
        viewModel!!.getValues("0").observe(this,  Observer<ListBean<Map<String, Any>>> { list ->
            setList(list!!)
        })

    }
    override fun isShowBnt(): Boolean {

        return true
    }

    override fun onReload(
        v: View?,
        type: CallBackType?,
        stat: Int,
        isBnt: Boolean
    ) {
        // An empty page of type TYPE_EMPTY sends its button to MainActivity with argument 1, as
        // the row button does; every other reload case goes to the base class.
        if(type==CallBackType.EMPTY&&stat== PageStats.TYPE_EMPTY){
            MainActivity.toMain(getContext()!!,1)
        }else{
            super.onReload(v, type, stat, isBnt)
        }

    }

    override fun getCallBackData(): Any {

        // Returns the empty-state image, message and button text as a CallBackData.
        return CallBackData(R.mipmap.not_redpacket, "暂无红包～", "去首页逛逛")
    }



}
