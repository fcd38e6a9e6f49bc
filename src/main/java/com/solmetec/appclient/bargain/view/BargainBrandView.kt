/*
 * Shows a horizontally scrolling list of brand goods inside this LinearLayout. The layout is
 * inflated in the constructor and bound to a single BrandGoodsAdapter. setRecommdInfo pushes new
 * data into that adapter, and getShowCount reads its item count back.
 */
package com.solmetec.appclient.bargain.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BrandGoodsAdapter
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import kotlinx.android.synthetic.main.bargain_brandgoods_layout.view.*

class BargainBrandView : LinearLayout {
    private var brandGoodsAdapter: BrandGoodsAdapter? = null

    constructor(context: Context,attrs:AttributeSet?) : super(context,attrs){
        LayoutInflater.from(context).inflate(R.layout.bargain_brandgoods_layout, this)
        initLayout()
    }
    private fun initLayout() {
        brandGoodsAdapter = BrandGoodsAdapter(context!!)
        bargain_recomm_rv.adapter = brandGoodsAdapter
        bargain_recomm_rv.layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        bargain_recomm_rv.setHasFixedSize(true)
        bargain_recomm_rv.isFocusableInTouchMode = false
    }
    // The list goes to the adapter's setList exactly as given, null included, and
    // notifyDataSetChanged then rebinds every row.
    fun setRecommdInfo(it: List<BrandShopGoodsBean>?) {
        brandGoodsAdapter?.setList(it)
        brandGoodsAdapter?.notifyDataSetChanged()
    }
    // Returns 0 when there is no adapter.
    fun getShowCount():Int = brandGoodsAdapter?.itemCount?:0
}
