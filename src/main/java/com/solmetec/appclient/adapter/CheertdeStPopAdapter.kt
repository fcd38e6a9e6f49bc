/*
 * Shows grouped choices as rows, each with a title and a nested grid filled by its own
 * CheertdeStPopItemAdapter. Each of those adapters gets the same CheerDataCallback. The remaining
 * methods change selection flags in the backing list by group and child index without refreshing
 * any views.
 */
package com.solmetec.appclient.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.data.CheerTradeGroupData
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.custlistview.MyGridView

class CheertdeStPopAdapter : BaselistAdapter<CheerTradeGroupData> {
    private var listener: CheerDataCallback? = null

    constructor(
        mContext: Context,
        popList: MutableList<CheerTradeGroupData>,
        listener: CheerDataCallback?
    ): super(mContext,popList,R.layout.cheertrade_pop_item) {
        this.listener = listener
    }


    override fun convert(
        viewHolder: BHelper?,
        item: CheerTradeGroupData?,
        position: Int,
        itemCount: Int
    ) {
        val gv =  viewHolder?.getV<MyGridView>(R.id.cheertrade_pop_item_gv)

        viewHolder!!.setText(R.id.cheertrade_pop_item_title, item!!.groupName)
        // A new item adapter is built on every bind, so the grid reflects the group's current
        // child flags.
        val itemAdapter =
            CheertdeStPopItemAdapter(
                mContext,
                item,
                listener
            )
        gv?.setAdapter(itemAdapter)
    }

    /**
     * An out-of-range groupPo throws; the text comes from the group's own getSelectStr.
     */
    fun  getSelectStr(groupPo: Int):String{
         return  getList().get(groupPo)!!.getSelectStr()
    }

    //更新改变子项列表状态
    fun setChildData(groupPo: Int, childPo: Int,isSelect: Boolean) {
        getList().get(groupPo)!!.getChildList().get(childPo)
            .isChildSelect = isSelect
    }

    //更新改变整个列表状态
    fun setListChildData(groupPo: Int,childPo: Int) {
        // Single choice: after the loop only childPo is selected, and an out-of-range childPo
        // leaves every child unselected.
        var listData=getList().get(groupPo)!!.getChildList()
        for (i in 0 until listData.size) {
            val childitem = listData.get(i)
            childitem.isChildSelect = i == childPo
        }
    }
}
