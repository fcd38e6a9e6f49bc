/*
 * Lists shop names behind a fixed first entry, "精选", which shows the marker view and takes no
 * taps. Every later row shows one shop's short name, and tapping it passes that shop's id to the
 * listener given to setOnitemCheck. SetData appends shops and redraws the list.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandAdapterInterFace
import com.solmetec.appclient.brand.basebean.BrandShopBean

/**
 * 首页 列表适配器
 */
class BrandHomeTopNameAdapter(context: Context, listData: MutableList<BrandShopBean>) : RecyclerView.Adapter<BrandHomeTopNameAdapter.BrandHomeTopNameHolder>() {
    var dalist: MutableList<BrandShopBean>? = listData
    /**
     * Appends to the existing list instead of replacing it, so repeated calls add duplicates.
     */
    fun SetData(listData: List<BrandShopBean>){
        dalist!!.addAll(listData)
        notifyDataSetChanged()
    }

    var Mycontext:Context?
    var Myinflater: LayoutInflater?
    init {
        Mycontext = context
        Myinflater = LayoutInflater.from(context)
    }

    var brandOnItemCheck: BrandAdapterInterFace? = null
    fun setOnitemCheck(brandOnitem: BrandAdapterInterFace){
        brandOnItemCheck = brandOnitem
    }
    class BrandHomeTopNameHolder(itemView: View): RecyclerView.ViewHolder(itemView){

       var item_brand_home_name: TextView?
       var item_brand_home_v:View?
        init {
            this.item_brand_home_name = itemView.findViewById(R.id.item_brand_home_name)
            this.item_brand_home_v = itemView.findViewById(R.id.item_brand_home_v)

        }
    }

    override fun getItemCount(): Int {
        // The extra row is the fixed first entry, so an empty shop list still yields one row.
        return dalist!!.size+1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHomeTopNameHolder {
        val view = Myinflater!!.inflate(R.layout.item_brand_home_name,parent,false)
        return BrandHomeTopNameHolder(view)
    }

    override fun onBindViewHolder(holder: BrandHomeTopNameHolder, position: Int) {
        if(position == 0){
            holder.item_brand_home_name!!.text ="精选"
            // Clears any listener left on a recycled holder, so the fixed entry never fires a shop
            // click.
            holder.itemView.setOnClickListener(null)
            holder.item_brand_home_v!!.visibility = View.VISIBLE
        }else{
            // Shifts by one for the fixed entry: position 3 shows dalist[2].
            val data = dalist!![position-1]
            holder.item_brand_home_name!!.text =data.shortName
            holder.item_brand_home_v!!.visibility = View.GONE
            holder.itemView.setOnClickListener {
                // Throws if setOnitemCheck has not been called before the tap.
                brandOnItemCheck!!.OnItemClickListener(data.id)
            }
        }

    }
}
