/*
 * Shows brand logos in a RecyclerView of at least eight cells, filling any spare cells with a
 * placeholder image. The list given to the constructor is kept and refilled in place by
 * setDataList, which then redraws every cell. Binding loads a logo for each real position and, on
 * click, passes that brand's id to the registered BrandAdapterInterFace; placeholder cells get no
 * click handler.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandAdapterInterFace
import com.solmetec.appclient.brand.basebean.BeandShopNameBean
import com.solmetec.applib.glides.SimpleLoader

class BrandHomeBrandAdapter constructor(context: Context,listData:MutableList<BeandShopNameBean>) : RecyclerView.Adapter<BrandHomeBrandAdapter.BrandHomeBrandHolder>() {

    var Mycontext: Context? = null
    var Myinflater: LayoutInflater? = null
    var dalist: MutableList<BeandShopNameBean>? = null

    init {
        Mycontext = context
        Myinflater = LayoutInflater.from(context)
        dalist = listData
    }
    private var BrandItemCount:Int = 8

    fun getBrandItemCount():Int{
        return BrandItemCount
    }
    fun setBrandItemCount(count:Int){
        BrandItemCount = count
    }

    //定义一个接口，以便点击将事件传递出去
    var brandOnItemCheck: BrandAdapterInterFace? = null
    fun setOnitemCheck(brandOnitem: BrandAdapterInterFace) {
        this.brandOnItemCheck = brandOnitem
    }

    public fun setDataList(listData:List<BeandShopNameBean>){
        // This empties and refills the same list object the constructor received, so the caller's
        // list changes too.
        this.dalist!!.clear()
        this.dalist!!.addAll(listData)
        notifyDataSetChanged()
    }


    class BrandHomeBrandHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_brand_home_brand_wine: ImageView? = null

        init {
            item_brand_home_brand_wine = itemView.findViewById(R.id.item_brand_home_brand_wine)

        }

    }


    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BrandHomeBrandHolder {
        var itemView = Myinflater!!.inflate(R.layout.item_brand_home_brandwine, p0, false)
        return BrandHomeBrandHolder(itemView)
    }

    override fun getItemCount(): Int {
        // There are never fewer than eight cells: 3 brands give 8 cells, with positions 3 to 7 as
        // placeholders, while 10 brands give 10 cells.
        return if (dalist!!.size>8) dalist!!.size else 8
    }

    override fun onBindViewHolder(holder: BrandHomeBrandHolder, p1: Int) {
        if (dalist!!.size==0){
            holder.item_brand_home_brand_wine!!.setImageResource(R.mipmap.icon_brand_recommend_null)
            // The listener is cleared because holders are reused, and a recycled brand cell would
            // otherwise keep its old click.
            holder.itemView.setOnClickListener(null)
        }else{
            if (p1<dalist!!.size){
                var data = dalist!!.get(p1)
                SimpleLoader.loadImage(holder.item_brand_home_brand_wine,data.logoImg,R.mipmap.default_img4)
                holder.itemView.setOnClickListener {
                    // setOnitemCheck must have been called, and the brand must have an id, before
                    // a logo cell is clicked.
                    brandOnItemCheck!!.OnItemClickListener(data.id!!)
                }
            }else{
                holder.item_brand_home_brand_wine!!.setImageResource(R.mipmap.icon_brand_recommend_null)
                holder.itemView.setOnClickListener(null)
            }
        }
    }
}
