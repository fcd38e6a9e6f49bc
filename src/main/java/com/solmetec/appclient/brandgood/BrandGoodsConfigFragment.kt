/*
 * Shows a product's configuration attributes as a key/value list whose root layout is sized from
 * the screen height. Callers pass the attributes through setInfos. initData then builds the
 * adapter from whatever attrs holds at that moment and binds each attribute's name and display
 * value into one row.
 */
package com.solmetec.appclient.brandgood

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsAttrsBean
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.view.listview.ItemListView
import com.solmetec.applib.vo.BaseFragment

/**
 * @description 品牌商品详情-配置
 */
class BrandGoodsConfigFragment : BaseFragment() {

    /**
     * Read once, when initData creates the adapter; assigning a new list afterwards does not
     * replace the list the adapter was given.
     */
    var attrs: List<BrandGoodsDetailsAttrsBean>? = null
    fun setInfos(datas: List<BrandGoodsDetailsAttrsBean>?) {
        this?.attrs = datas
    }

    override fun getLayoutId(): Int = R.layout.fragment_item_config

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        val lp = requireView().findViewById<LinearLayout>(R.id.root_config).layoutParams

        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Height is the display height minus the dimen_240px resource; for example, a 1920-pixel
        // display with that dimension resolving to 240 pixels gives 1680.
        lp.height = dm.heightPixels - resources.getDimension(R.dimen.dimen_240px).toInt()
        requireView().findViewById<LinearLayout>(R.id.root_config).layoutParams = lp
        requireView().findViewById<ItemListView>(R.id.lv_config).isFocusable = false

        requireView().findViewById<ItemListView>(R.id.lv_config).adapter = object : BaselistAdapter<BrandGoodsDetailsAttrsBean>(
            context,
            attrs,
            R.layout.config_listview_item
        ) {
            // Both the holder and the item must be non-null, because the !! operators throw
            // otherwise.
            override fun convert(viewHolder: BHelper?, item: BrandGoodsDetailsAttrsBean?, position: Int, itemCount: Int) {
                viewHolder!!.setText(R.id.tv_config_key, item!!.attrName)
                viewHolder.setText(R.id.tv_config_value, item.attrValueShowName)
            }


        }
    }

}
