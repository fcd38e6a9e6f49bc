/*
 * Shows the status and time of the first entry in a logistics result, and opens the logistics
 * screen when tapped. setLgisinfo fills the two text views from that entry, or hides the whole
 * view when there is none. setOderInfo supplies the order whose courier numbers, courier company
 * and order code are put into the launch Intent.
 */
package com.solmetec.appclient.orderinfo.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.brandorderdetails.BrandOrderLogisticsActivity
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.layout_orderinfo_logis.view.*

class OrderInfoLgisLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var orderInfo: OrderItemBean? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_logis, this)
        initLayout()
    }
    private fun initLayout() {
        // The whole layout is the tap target, and taps before setOderInfo do nothing.
        onNoDoubleClick(this) {
            orderInfo?.let {
                val intent = Intent(context, BrandOrderLogisticsActivity::class.java)
                // Concatenating with an empty string turns each value into text, so a null field
                // is sent as "null".
                intent.putExtra("courierBillNos", "" + it.courierBillNos)
                intent.putExtra("courierCompany", "" + it.courierCompany)
                intent.putExtra("orderCode", "" + it.orderCode)
                context.startActivity(intent)
            }
        }
    }

    fun setOderInfo(orderInfo: OrderItemBean){
        this.orderInfo = orderInfo
    }

    fun setLgisinfo(dataBean: BrandOrderLogisticsBean) {
        // A null or empty list hides the view, so it cannot be tapped either.
        if (dataBean.list != null && dataBean.list!!.size > 0) {
            visibility = View.VISIBLE
            val logisticsListBean = dataBean.list!![0]
            order_info_lgis_name.text = logisticsListBean.status
            order_info_lgis_time.text = logisticsListBean.time
        } else {
            visibility = View.GONE
        }
    }
}
