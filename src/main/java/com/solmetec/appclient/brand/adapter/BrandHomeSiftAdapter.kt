/*
 * Shows a fixed row of four tiles, filling the leading slots from choiceList and showing a
 * placeholder in the rest. onBindViewHolder decides for each slot whether it holds data and which
 * background shape it gets. For filled slots it calls initData, which loads the entry's image and
 * wires the tile's click to HomeAdaptrInterFace. The listener must be set through
 * setBrandPavilionInterFace before a filled tile is tapped, and setDataList appends to the current
 * list rather than replacing it.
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

class BrandHomeSiftAdapter : RecyclerView.Adapter<BrandHomeSiftAdapter.BrandHomeSiftHolder>{
    /**
     * Built once in the constructor from the given context and reused by onCreateViewHolder for
     * every tile.
     */
    var Myinflater: LayoutInflater?
    var Mycontext: Context?
    var choiceList: MutableList<BrandRecommendDataBean>?
    var HomeAdaptrInterFace: BrandPavilionHomeAdaptrInterFace? = null
    constructor(context: Context,dataList: MutableList<BrandRecommendDataBean>){
        this.Mycontext = context;
        this.Myinflater = LayoutInflater.from(context)
        this.choiceList = dataList
    }

    fun setBrandPavilionInterFace(HomeAdaptrInterFace:BrandPavilionHomeAdaptrInterFace){
        this.HomeAdaptrInterFace = HomeAdaptrInterFace
    }

    /**
     * Adds to whatever is already held. For example, if the list has 2 entries and 3 are added, it
     * holds 5 and the tiles show entries 0 to 3; adding the same items twice yields duplicates.
     */
    fun setDataList(dataList: MutableList<BrandRecommendDataBean>) {
        choiceList!!.addAll(dataList)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHomeSiftAdapter.BrandHomeSiftHolder {
        // Passing parent with attachToRoot false lets the layout params from the XML root apply
        // while RecyclerView attaches the view itself.
        val view = Myinflater!!.inflate(R.layout.item_brand_sift, parent, false)
        return BrandHomeSiftHolder(view)
    }

    override fun getItemCount(): Int {
        // Fixed at four whatever the list size: a shorter list is padded with placeholders and a
        // longer one is cut to its first four entries.
        return 4
    }

    // Always four slots; slots without data show the placeholder text
    override fun onBindViewHolder(holder: BrandHomeSiftHolder, position: Int) {
        // Clears any listener left on a recycled holder, so a placeholder tile cannot keep the
        // click of the entry it showed before; filled slots get a new listener in initData.
        holder.itemView.setOnClickListener(null)

        // In every size branch a slot shows data only when position is less than the list size.
        // With size 2, for example, slots 0 and 1 get shapes 1 and 2, while slots 2 and 3 become
        // placeholders with shape 4.
        when {
            choiceList!!.size == 0 -> {
                holder.item_brand_sift_la_data!!.visibility = View.GONE
                holder.item_brand_sift_null!!.visibility = View.VISIBLE
                holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
            }
            choiceList!!.size == 1 -> {
                if (position==0){
                    holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                    holder.item_brand_sift_null!!.visibility = View.GONE
                    initData(holder,position)
                    holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_1))
                }else{
                    holder.item_brand_sift_la_data!!.visibility = View.GONE
                    holder.item_brand_sift_null!!.visibility = View.VISIBLE
                    holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
                }
            }
            choiceList!!.size == 2 -> {
                when(position){
                    0 ->{
                        holder.item_brand_sift_null!!.visibility = View.GONE
                        holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_1))
                        initData(holder,position)
                    }
                    1 ->{
                        holder.item_brand_sift_null!!.visibility = View.GONE
                        holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_2))
                        initData(holder,position)
                    }
                    2 ->{
                        holder.item_brand_sift_la_data!!.visibility = View.GONE
                        holder.item_brand_sift_null!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
                    }
                    else ->{
                        holder.item_brand_sift_la_data!!.visibility = View.GONE
                        holder.item_brand_sift_null!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
                    }
                }
            }
            choiceList!!.size == 3 -> {
                when(position){
                    0 ->{
                        holder.item_brand_sift_null!!.visibility = View.GONE
                        holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_1))
                        initData(holder,position)
                    }
                    1 ->{
                        holder.item_brand_sift_null!!.visibility = View.GONE
                        holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_2))
                        initData(holder,position)
                    }
                    2 ->{
                        holder.item_brand_sift_null!!.visibility = View.GONE
                        holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_3))
                        initData(holder,position)
                    }
                    else ->{
                        holder.item_brand_sift_la_data!!.visibility = View.GONE
                        holder.item_brand_sift_null!!.visibility = View.VISIBLE
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
                    }
                }
            }
            else ->{
                holder.item_brand_sift_null!!.visibility = View.GONE
                holder.item_brand_sift_la_data!!.visibility = View.VISIBLE
                when(position){
                    0 ->{
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_1))
                    }
                    1 ->{
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_2))
                    }
                    2 ->{
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_3))
                    }
                    else ->{
                        holder.item_brand_sift_la!!.setBackgroundResource((R.drawable.brand_home_shape_choice_4))
                    }
                }
                // Here position is 0 to 3 and the list holds at least four entries, so the index
                // is always in range.
                initData(holder,position)
            }
        }
    }


    /**
     * The caller must ensure position is below choiceList's size; each call in onBindViewHolder is
     * guarded by the size branch.
     */
    fun initData(holder: BrandHomeSiftHolder, position: Int) {
        val data: BrandRecommendDataBean = choiceList!![position]
        SimpleLoader.loadImage(
            holder.item_brand_sift_data_im,
            data.publicityImg,
            R.mipmap.default_img4
        )
        // The lambda captures this entry, so a tap reports the ids bound at that moment, passing
        // sellerCode, shopId, goodsId and id in that order.
        holder.itemView.setOnClickListener {
            HomeAdaptrInterFace!!.OnItemClick(data.sellerCode,
                data.shopId,data.goodsId, data.id
            )
        }
    }

    /**
     * Looks up the four views once when the holder is created, so binding reuses them;
     * onBindViewHolder dereferences each with !!, so item_brand_sift must contain all four ids.
     */
    class BrandHomeSiftHolder : RecyclerView.ViewHolder {
        var item_brand_sift_la: LinearLayout?
        var item_brand_sift_la_data: LinearLayout?
        var item_brand_sift_data_im: ImageView?
        var item_brand_sift_null: TextView?

        constructor(itemView: View) : super(itemView) {
            item_brand_sift_la = itemView.findViewById(R.id.item_brand_sift_la)
            item_brand_sift_la_data = itemView.findViewById(R.id.item_brand_sift_la_data)
            item_brand_sift_data_im = itemView.findViewById(R.id.item_brand_sift_data_im)
            item_brand_sift_null = itemView.findViewById(R.id.item_brand_sift_null)
        }
    }
}
