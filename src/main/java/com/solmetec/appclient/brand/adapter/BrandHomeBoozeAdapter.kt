/*
 * Shows a list of goods cards in a RecyclerView, each with an image, name, selling price and, when
 * it differs, a suggested price, and a tap opens the goods detail screen. The adapter keeps the
 * list it is given and updates it in place through setDataLiset, where page 1 replaces the rows
 * and later pages append. onCreateViewHolder inflates one card layout, and onBindViewHolder fills
 * it from the list entry at the same position.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader

class BrandHomeBoozeAdapter(context: Context, dataList: MutableList<BrandShopGoodsBean>) :
    RecyclerView.Adapter<BrandHomeBoozeAdapter.BrandHomeBoozeHolder>() {
    var Mycontext: Context? = null
    var Myinflater: LayoutInflater? = null
    /**
     * Holds the same list object the caller passed in, so clear and addAll in setDataLiset also
     * change the caller's list.
     */
    var ShopGoodsList: MutableList<BrandShopGoodsBean>? = null
    /**
     * Page 1 empties the list before adding, and any other page appends, so pages 1 and 2 of 10
     * items each give 20 rows; notifyDataSetChanged then rebinds every visible row.
     */
    fun setDataLiset(dataList: List<BrandShopGoodsBean>, pageIndex: Int) {
        if (pageIndex == 1) {
            ShopGoodsList!!.clear()
        }
        ShopGoodsList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHomeBoozeHolder {
        val inflater = Myinflater!!.inflate(
            R.layout.item_brand_booze, parent,
            false
        )
        return BrandHomeBoozeHolder(inflater)
    }

    override fun getItemCount(): Int {
        return ShopGoodsList!!.size
    }

    /**
     * Position indexes ShopGoodsList directly, since getItemCount returns its size.
     */
    override fun onBindViewHolder(holder: BrandHomeBoozeHolder, position: Int) {
        val data = ShopGoodsList!![position]
        SimpleLoader.loadImage(holder.item_brand_booze_im, data.goodsDefImg, R.mipmap.default_img4)
        holder.item_brand_booze_name!!.text = data.goodsName
        // Prices get the full-width yen sign in front of the text from PriceUntil.douToStr.
        holder.item_brand_booze_money!!.text = "\uffe5" + PriceUntil.douToStr(data.sellPrice)
        // Both branches set visibility because holders are recycled, and a holder that showed a
        // suggested price must hide it again when the new item has none.
        if (data.sellPrice == data.suggestPrice) {
            holder.item_brand_booze_original!!.visibility = View.GONE
        } else {
            holder.item_brand_booze_original!!.visibility = View.VISIBLE
            holder.item_brand_booze_original!!.text = "\uffe5" + PriceUntil.douToStr(data.suggestPrice)
        }
        // The listener captures this position's data and is replaced each time the holder is
        // rebound, so a tap always opens the item currently shown.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BrandGoodsDetailActivityV2.toBrandGoodsDetails(
                    Mycontext!!,
                    data.idVal,
                    data.brandShopId,
                    data.goodsId
                )

            }

        })
    }

    /**
     * Looks up the card's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    class BrandHomeBoozeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_brand_booze_im: ImageView? = itemView.findViewById(R.id.item_brand_booze_im)
        var item_brand_booze_name: TextView? = itemView.findViewById(R.id.item_brand_booze_name)
        var item_brand_booze_money: TextView? = itemView.findViewById(R.id.item_brand_booze_money)
        var item_brand_booze_original: TextView? =
            itemView.findViewById(R.id.item_brand_booze_original)

    }

    init {
        Mycontext = context
        Myinflater = LayoutInflater.from(context)
        ShopGoodsList = dataList
    }
}
