/*
 * Scrolling banner that wraps a flipper fed by BargainFlipperAdapter, using the flipper_in and
 * flipper_out animations. setFliperData hands a new list to the adapter and then shows the banner
 * and starts flipping when the list has items. For a null or empty list it hides the banner and
 * stops flipping.
 */
package com.solmetec.appclient.bargain.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BargainFlipperAdapter
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import kotlinx.android.synthetic.main.bargain_vf_layout.view.*

/**
 * 滚动 View
 */
class BargainVFLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    // Created once in initLayout, so it is already set before setFliperData can be called.
    private var fliperAdapter: BargainFlipperAdapter? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.bargain_vf_layout, this)
        initLayout()
    }

    private fun initLayout() {
        fliperAdapter = BargainFlipperAdapter(context!!)
        bargian_top_flipper.adapter = fliperAdapter
        bargian_top_flipper.setInAnimation(context, R.animator.flipper_in)
        bargian_top_flipper.setOutAnimation(context, R.animator.flipper_out)
    }

    /**
     * 设置滚动数据
     */
    fun setFliperData(data: List<BargainSucessBean>?) {
        // A null list leaves the adapter's old items in place; the view is hidden below.
        if (data != null) {
            if (fliperAdapter != null) {
                fliperAdapter!!.setList(data)
            }
            if (fliperAdapter != null) {
                fliperAdapter!!.notifyDataSetChanged()
            }
        }
        // For example, an empty list is still set on the adapter, then the view is hidden and
        // flipping stops.
        if (data == null || data.size <= 0) {
            visibility = View.GONE
            bargian_top_flipper.stopFlipping()
        } else {
            visibility = View.VISIBLE
            bargian_top_flipper.startFlipping()
        }
    }
}
