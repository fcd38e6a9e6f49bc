/*
 * Shows address groups, where each row holds a title and a nested list. A type of 1 gets the title
 * 我的收货地址, and any other type gets 附近地址. Each bind gives the inner MyRecyclerView a new vertical
 * LinearLayoutManager and a new SelectAddressItemAdapter. That adapter is built from the row's
 * type, its data list and the SelectAddressFragment passed in, which must not be null when a row
 * is bound.
 */
package com.solmetec.appclient.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.data.SelectAddrInfo
import com.solmetec.appclient.select.SelectAddressFragment
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.view.custlistview.MyRecyclerView

public class SelectAddressAdapter : BaseRvAdapter<SelectAddrInfo> {
    private var fra :SelectAddressFragment?=null


    constructor(context: Context ,fra :SelectAddressFragment) : super(context, R.layout.item_selectadd){
        this.fra=fra
    }
    override fun convert(viewHolder: ItemView?,t: SelectAddrInfo?,position:Int,itemCounts:Int) {
        if(t!!.type==1){
            viewHolder?.setText(R.id.select_item_title,"我的收货地址")
        }
        else{
            viewHolder?.setText(R.id.select_item_title,"附近地址")
        }
        var rv = viewHolder?.getView<MyRecyclerView>(R.id.select_item_rv)

        //设置具体的布局管理器
        rv?.setLayoutManager(LinearLayoutManager(mContext))
        //设置适配器
        var list=t.getDatas()

        rv?.setAdapter( SelectAddressItemAdapter(mContext,this.fra!!,t.type,list))
    }
}
