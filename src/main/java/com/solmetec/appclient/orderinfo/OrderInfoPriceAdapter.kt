/*
 * Lists an order's price rows and puts a collapse toggle on the first row. The full list given to
 * setAllList is kept in allPriceList. setShowList copies that list, drops entries while collapsed
 * and hands the result to setList. Tapping the toggle flips stat, rebuilds the shown list and
 * redraws every row. Rows flagged isUsered use the 16px dimension and app_main_name color. Other
 * rows use 19px and app_main_title.
 */
package com.solmetec.appclient.orderinfo

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.data.OrderInfoPriceData
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class OrderInfoPriceAdapter(context: Context) : BaseRvAdapter<OrderInfoPriceData>(context, R.layout.order_info_price_item) {
    /**
     * 0 means collapsed and 1 means expanded. It starts at 0, so the first setAllList already
     * hides rows.
     */
    private var stat = 0
    private var px19: Float? = 0f
    private var px16: Float? = 0f

    private var allPriceList: ArrayList<OrderInfoPriceData> = ArrayList()

    override fun convert(holder: ItemView, t: OrderInfoPriceData, position: Int, itemCount: Int) {
        holder.setText(R.id.order_info_price_item_name, t.name!!)
        holder.setText(R.id.order_info_price_item_price, t.getShowPrice().toString() + "")
        // Only the first row shows the toggle icon. Every row gets the click listener below, but
        // only this visible one can be tapped.
        if (position == 0) {
            holder.setVisible(R.id.order_info_price_item_stat, true)
        } else {
            holder.setVisible(R.id.order_info_price_item_stat, View.GONE)
        }
        holder.setOnClickListener(R.id.order_info_price_item_stat) {
            if (stat == 0) {
                stat = 1
            } else {
                stat = 0
            }
            setShowList()
            notifyDataSetChanged()
        }
        if (stat == 0) {
            holder.setImageResource(R.id.order_info_price_item_stat, R.mipmap.gray_fill_down)
        } else {
            holder.setImageResource(R.id.order_info_price_item_stat, R.mipmap.gray_fill_up)
        }
        holder.setTextColor(R.id.order_info_price_item_price, t.getPriceColr(mContext))
        if (t.isUsered) {
            holder.setTextColorRes(R.id.order_info_price_item_name, R.color.app_main_name)
            holder.setTextSize(R.id.order_info_price_item_name, px16!!)
            holder.setTextSize(R.id.order_info_price_item_price, px16!!)
        } else {
            holder.setTextColorRes(R.id.order_info_price_item_name, R.color.app_main_title)
            holder.setTextSize(R.id.order_info_price_item_name, px19!!)
            holder.setTextSize(R.id.order_info_price_item_price, px19!!)
        }

    }

    fun setAllList(priceList: ArrayList<OrderInfoPriceData>) {
        allPriceList = priceList
        setShowList()
    }

    /**
     * Works on a copy so that allPriceList keeps every entry for the next toggle. While collapsed,
     * the list needs at least three entries or removeAt throws. For example, [A, B, C, D] becomes
     * [A, D].
     */
    private fun setShowList() {
        val lsit = ArrayList<OrderInfoPriceData>(allPriceList)
        // collapsed state hides the second and third entries
        if (stat == 0) {
            lsit.removeAt(1)
            lsit.removeAt(1)
        }
        setList(lsit)
    }

    init {
        // getDimension returns pixels, so both sizes are already scaled for the device density.
        px19 = context.getResources().getDimension(R.dimen.dimen_19px)
        px16 = context.getResources().getDimension(R.dimen.dimen_16px)
    }
}
