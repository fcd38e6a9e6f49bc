/*
 * Turns a list of tracking entries into RecyclerView rows, each showing a status text and a time.
 * The list is handed in at construction and extended through setListData, which redraws the whole
 * view. The first row uses an image marker and every other row uses a text marker.
 */
package com.solmetec.appclient.brandorderdetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.applib.until.ToolUntil

/**
 * The inflater is built once from the given context and reused for every row in
 * onCreateViewHolder.
 */
class BrandOrderLogisticsAdapter(context: Context, dataList: MutableList<BrandOrderLogisticsBean.BrandOrderLogisticsListData>) :
    RecyclerView.Adapter<BrandOrderLogisticsAdapter.BrandOrderLogisticsHolder>() {

    var Myinflater: LayoutInflater? = null

    var dataList: MutableList<BrandOrderLogisticsBean.BrandOrderLogisticsListData>? = null

    var Mycontext : Context? = null

    init {
        this.Mycontext = context
        this.Myinflater = LayoutInflater.from(Mycontext)
        this.dataList = dataList
    }

    /**
     * Appends to the existing rows rather than replacing them, so two calls with the same three
     * entries leave six rows; notifyDataSetChanged then redraws every row.
     */
    fun setListData(dataList: MutableList<BrandOrderLogisticsBean.BrandOrderLogisticsListData>){
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandOrderLogisticsHolder {
        val view = Myinflater!!.inflate(R.layout.item_brand_order_logistics, parent, false)
        return BrandOrderLogisticsHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: BrandOrderLogisticsHolder, position: Int) {
        val data = dataList!![position]
        // The newest entry shows the image marker, the others the text marker
        if(position == 0){
            // Both visibilities are set in each branch because holders are recycled, and a holder
            // reused at position 0 would otherwise keep the text marker from its earlier row.
            holder.item_brand_order_info_logistics_im!!.visibility = View.VISIBLE
            holder.item_brand_order_info_logistics_tv!!.visibility = View.GONE
        }else{
            holder.item_brand_order_info_logistics_im!!.visibility = View.GONE
            holder.item_brand_order_info_logistics_tv!!.visibility = View.VISIBLE
        }
        // The status string passes through ToolUntil.ToDBC before display, while the time is shown
        // as received.
        holder.item_brand_order_info_logistics_name!!.text = ToolUntil.ToDBC(data.status)
        holder.item_brand_order_info_logistics_time!!.text = data.time
    }

    class BrandOrderLogisticsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item_brand_order_info_logistics_im: ImageView? = null

        var item_brand_order_info_logistics_tv: TextView? = null

        var item_brand_order_info_logistics_name: TextView? = null

        var item_brand_order_info_logistics_time: TextView? = null

        /**
         * Views are looked up once when the holder is created, so binding only sets text and
         * visibility.
         */
        init {
            item_brand_order_info_logistics_im = itemView.findViewById(R.id.item_brand_order_info_logistics_im)
            item_brand_order_info_logistics_tv = itemView.findViewById(R.id.item_brand_order_info_logistics_tv)
            item_brand_order_info_logistics_name = itemView.findViewById(R.id.item_brand_order_info_logistics_name)
            item_brand_order_info_logistics_time = itemView.findViewById(R.id.item_brand_order_info_logistics_time)
        }

    }

}
