/*
 * Lays out a grid of link entries. The grid and its PicNavViewAdapter are bound once at
 * construction, and each setData call hands the given HrefConfBean list to the adapter, refreshes
 * it and sets the column count.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.home.adapter.PicNavViewAdapter
import com.solmetec.applib.view.custlistview.MyGridView

class PicNavView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before the init block below, so the grid already exists when init
     * binds the adapter to it.
     */
    private val myGridView: MyGridView = LayoutInflater.from(getContext()).inflate(R.layout.layout_picnav_view, this).findViewById<MyGridView>(R.id.home_newfunction_gv)
    private val mAdapter =  PicNavViewAdapter(context!!)
    init {
        myGridView.adapter = mAdapter
    }
    fun setData(list: List<UnitListBean.HrefConfBean>, coumNum: Int){
        mAdapter.addList(list)
        mAdapter.notifyDataSetChanged()
        myGridView.numColumns = coumNum
    }
}
