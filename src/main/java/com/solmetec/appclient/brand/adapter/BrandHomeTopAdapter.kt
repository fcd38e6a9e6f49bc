/*
 * Shows a fixed row of three recommendation slots, filling each slot from recommendList by
 * position and showing a placeholder text in slots with no matching entry. Data arrives through
 * the constructor list and setDataList; every bind then picks data or placeholder from the list
 * size. Tapping a filled slot passes the item's seller code, shop id, goods id and id to the
 * listener, so setBrandPavilionInterFace must be called before any tap or the non-null assertion
 * throws.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandPavilionHomeAdaptrInterFace
import com.solmetec.appclient.brand.basebean.BrandRecommendDataBean
import com.solmetec.applib.glides.SimpleLoader

/**
 * 首页推荐 工厂
 */
class BrandHomeTopAdapter(context: Context, dataList: MutableList<BrandRecommendDataBean>) : RecyclerView.Adapter<BrandHomeTopAdapter.BrandHomeTopHolder>() {
    /**
     * Holds the caller's list itself, so later appends from setDataList also change that list.
     */
    var recommendList: MutableList<BrandRecommendDataBean>? = dataList
    var HomeAdaptrInterFace: BrandPavilionHomeAdaptrInterFace? = null
    var Mycontext: Context?
    var Myinflater: LayoutInflater?
    init {
        Mycontext = context
        Myinflater = LayoutInflater.from(context)
    }

    fun setBrandPavilionInterFace(HomeAdaptrInterFace: BrandPavilionHomeAdaptrInterFace){
        this.HomeAdaptrInterFace = HomeAdaptrInterFace
    }
    fun setDataList(dataList: List<BrandRecommendDataBean>){
        // Appends rather than replaces, so passing the same items twice shows duplicates; the full
        // redraw is needed because every slot's state depends on the total size.
        recommendList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Each slot's layout holds both the placeholder text and the data block; binding shows exactly
     * one of them.
     */
    class BrandHomeTopHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var item_brand_home_recommend_null:TextView?
        var item_brand_home_recommend_data:LinearLayout?
        var item_brand_home_recommend_im:ImageView?
        init {
            this.item_brand_home_recommend_null = itemView.findViewById(R.id.item_brand_home_recommend_null)
            item_brand_home_recommend_data = itemView.findViewById(R.id.item_brand_home_recommend_data)
            item_brand_home_recommend_im = itemView.findViewById(R.id.item_brand_home_recommend_im)
        }
    }

    override fun getItemCount(): Int {
        // Always three slots whatever the list size; entries past index 2 are never shown.
        return 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHomeTopHolder {
        val view = Myinflater!!.inflate(R.layout.item_brand_home_recommend,parent, false)
        return BrandHomeTopHolder(view)
    }

    override fun onBindViewHolder(holder: BrandHomeTopHolder, position: Int) {
        // Slots below the list size show data and the rest show the placeholder: size 0 gives
        // three placeholders, size 1 fills slot 0, size 2 fills slots 0 and 1, and size 3 or more
        // fills all three.
        if(recommendList!!.size == 0){
            holder.item_brand_home_recommend_data!!.visibility = View.GONE
            holder.item_brand_home_recommend_null!!.visibility = View.VISIBLE
        }else{
            if(recommendList!!.size == 1){
                if(position == 0){
                    holder.item_brand_home_recommend_data!!.visibility = View.VISIBLE
                    holder.item_brand_home_recommend_null!!.visibility = View.GONE
                    initData(holder,position)
                }else{
                    holder.item_brand_home_recommend_data!!.visibility = View.GONE
                    holder.item_brand_home_recommend_null!!.visibility = View.VISIBLE
                }
            }else{
                if(recommendList!!.size == 2){
                    if(position == 0){
                        holder.item_brand_home_recommend_data!!.visibility = View.VISIBLE
                        holder.item_brand_home_recommend_null!!.visibility = View.GONE
                        initData(holder,position)
                    }else if(position == 1){
                        holder.item_brand_home_recommend_data!!.visibility = View.VISIBLE
                        holder.item_brand_home_recommend_null!!.visibility = View.GONE
                        initData(holder,position)
                    }else{
                        holder.item_brand_home_recommend_data!!.visibility = View.GONE
                        holder.item_brand_home_recommend_null!!.visibility = View.VISIBLE
                    }
                }else{
                    // Reached only when the list has at least three entries, so every position
                    // from 0 to 2 has data.
                    holder.item_brand_home_recommend_data!!.visibility = View.VISIBLE
                    holder.item_brand_home_recommend_null!!.visibility = View.GONE
                    initData(holder,position)
                }
            }
        }
    }

    /**
     * 绑定单个数据
     */
    fun initData(holder: BrandHomeTopHolder,position :Int){
        // The branches in onBindViewHolder call this only for positions below the list size, so
        // this index stays in range.
        val  data = recommendList!![position]
        SimpleLoader.loadImage(holder.item_brand_home_recommend_im, data.publicityImg,R.mipmap.default_img4)
        // Set on each bind so a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener{
            HomeAdaptrInterFace!!.OnItemClick(data.sellerCode,data.shopId,data.goodsId,data.id)
        }
    }

}
