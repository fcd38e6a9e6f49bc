/*
 * Shows a goods item's attributes as a list of name and value rows inside a root layout whose
 * height depends on the screen. The attribute list must be handed in through setInfos before
 * initData runs, because it is read only once there; a null list gives an empty list view. The
 * root height is set to the display's height in pixels minus a dimension resource, and then the
 * rows are bound by an anonymous BaselistAdapter.
 */
package com.solmetec.appclient.commdity.fragment

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsAttrBean
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.listview.ItemListView
import com.solmetec.applib.vo.BaseFragment

class GoodsConfigFragment : BaseFragment() {
    /**
     * Stays null until setInfos is called; initData treats null as an empty list.
     */
    var attrs:List<GoodsAttrBean>? = null
    override fun getLayoutId(): Int = R.layout.fragment_item_config
    fun setInfos(attrs:List<GoodsAttrBean>?){
        this.attrs = attrs
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        var lp = view!!.findViewById<LinearLayout>(R.id.root_config).layoutParams 
        var wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var dm = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a display 1920 px tall and a dimension that resolves to 240 px give a root
        // height of 1680 px.
        lp.height = dm.heightPixels - resources.getDimension(R.dimen.dimen_240px).toInt(); 
        view!!.findViewById<LinearLayout>(R.id.root_config).setLayoutParams(lp);
        view!!.findViewById<ItemListView>(R.id.lv_config).setFocusable(false)
        var attrss: List<GoodsAttrBean> = this.attrs?:ArrayList()
        // Each row puts attrName into the key view and attrValueShowName into the value view.
        view!!.findViewById<ItemListView>(R.id.lv_config).setAdapter(object : BaselistAdapter<GoodsAttrBean>(context,attrss,R.layout.config_listview_item){
            override fun convert(viewHolder: BHelper?, item: GoodsAttrBean?, position: Int, itemCount: Int) {
               viewHolder!!.setText(R.id.tv_config_key,item!!.attrName)
                viewHolder.setText(R.id.tv_config_value,item.attrValueShowName)

            }

        })
    }
}
