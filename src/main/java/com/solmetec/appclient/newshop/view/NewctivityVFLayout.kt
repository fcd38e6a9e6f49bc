/*
 * A shop activity strip that cycles activity entries in an animated flipper beside a summary
 * label. setAcListData fills the adapter, then starts or stops flipping depending on whether the
 * list has items. Taps on any item or on the label go to one ViewVfClick callback.
 */
package com.solmetec.appclient.newshop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.adapter.NewShopFlipperAdapter
import kotlinx.android.synthetic.main.store_activity_vf_layout.view.*

class NewctivityVFLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var fliperAdapter: NewShopFlipperAdapter? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.store_activity_vf_layout, this)
        initLayout()
    }

    private fun initLayout() {
        // The adapter is created once here, and setAcListData only swaps its list afterwards.
        fliperAdapter = NewShopFlipperAdapter(context!!)
        store_activity_vf_layout_view.adapter = fliperAdapter
        store_activity_vf_layout_view.setInAnimation(context, R.animator.flipper_in)
        store_activity_vf_layout_view.setOutAnimation(context, R.animator.flipper_out)
        // Item taps and label taps both call the same itemClick, so the callback cannot tell which
        // item was tapped.
        store_activity_vf_layout_view?.setOnItemClickListener { parent, view, position, id ->
            click?.itemClick()
        }
        newshop_activity_vf_layout_item_all.setOnClickListener {
            click?.itemClick()
        }
    }

    fun setAcListData(acList: List<MutableMap<String, Any>>) {
        fliperAdapter?.setList(acList)
        fliperAdapter?.notifyDataSetChanged()
        // With entries, the label shows the list size; with an empty list it falls back to fixed
        // text.
        if (acList.size > 0) {
            store_activity_vf_layout_view.visibility = View.VISIBLE
            store_activity_vf_layout_view.startFlipping()
            newshop_activity_vf_layout_item_all?.apply {
                text = "共${acList.size}种活动"
            }
        } else {
            // INVISIBLE keeps the flipper's space in the layout, so the row does not collapse.
            store_activity_vf_layout_view.visibility = View.INVISIBLE
            store_activity_vf_layout_view.stopFlipping()
            newshop_activity_vf_layout_item_all?.apply {
                text = "更多店铺信息"
            }
        }
    }

    // Taps are ignored while no listener has been set.
    var click: ViewVfClick? = null
    fun setClickListener(click: ViewVfClick) {
        this.click = click
    }

    interface ViewVfClick {
        fun itemClick()
    }

}
