/*
 * Lists brand-shop goods in a RecyclerView, one row per item with image, name, price, stock text
 * and cart add and reduce controls. setDataList feeds the rows, replacing the list on page 1 and
 * appending on later pages. The caller must register a listener with setOnClick before any row is
 * tapped, because every click handler dereferences it with !!. Taps report a type code (0 reduce,
 * 1 add, 2 whole row) plus ids. addCartGoodsNum then changes one row's cart count and rebinds that
 * row.
 */
package com.solmetec.appclient.brandseek

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader

/**
 * The list passed in becomes the backing store itself, not a copy, so later clear and addAll calls
 * also change the caller's list.
 */
class BrandShopSeekAdapter(context: Context, listData: MutableList<BrandShopDetailsGoodsBean>) :
    RecyclerView.Adapter<BrandShopSeekAdapter.BrandShopSeekHolder>() {
    var Myinflater: LayoutInflater? = LayoutInflater.from(context)
    var goodsDataList: MutableList<BrandShopDetailsGoodsBean>? = listData
    var Mycontext: Context? = context
    /**
     * Null until setOnClick is called; a tap before that throws.
     */
    var BrandSeekAddCart: BrandSeekAddCartOnItemClick? = null

    fun setOnClick(onItemClick: BrandSeekAddCartOnItemClick) {
        BrandSeekAddCart = onItemClick
    }

    interface BrandSeekAddCartOnItemClick {
        fun AddCartOnitemClick(type: Int, idVal: String, goodsId: String)
    }

    /**
     * For example, page 1 with 10 items leaves exactly those 10, and page 2 with 10 more gives 20.
     * Every call redraws all rows.
     */
    fun setDataList(listData: List<BrandShopDetailsGoodsBean>, pageIndex: Int) {
        if (pageIndex == 1) {
            goodsDataList!!.clear()
        }
        goodsDataList!!.addAll(listData)
        notifyDataSetChanged()
    }

    /**
     * Searches linearly for the first row whose goodsId equals id, and does nothing if there is no
     * match. Type 0 adds one to the cart count and any other type subtracts one.
     */
    fun addCartGoodsNum(id: String, type: Int) {
        if (goodsDataList != null) {
            if (goodsDataList!!.size > 0) {
                val size = goodsDataList!!.size
                for (i in 0 until size) {
                    if (goodsDataList!![i].goodsId == id) {
                        if (type == 0) {
                            goodsDataList!![i].shoppingCartGoodsNum++ // 加
                        } else {
                            goodsDataList!![i].shoppingCartGoodsNum-- // 减
                        }
                        // Only the two-argument onBindViewHolder is overridden, so this payload is
                        // ignored and the whole row is rebound.
                        notifyItemChanged(i, 0)
                        break
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandShopSeekHolder {

        val inflate = Myinflater!!.inflate(R.layout.item_brand_shop_seek, parent, false)
        return BrandShopSeekHolder(inflate)
    }

    override fun getItemCount(): Int {
        return goodsDataList!!.size
    }

    override fun onBindViewHolder(holder: BrandShopSeekHolder, position: Int) {
        val data = goodsDataList!![position]


        holder.item_brand_shop_seek_name!!.text = data.goodsName


        SimpleLoader.loadImage(holder.item_brand_shop_seek_log!!, data.goodsDefImg, R.mipmap.default_img4)
        holder.storesear_item_price!!.text = PriceUntil.douToStr(data.sellPrice)


        // Both branches set visibility explicitly because recycled holders keep the state of the
        // row they showed before.
        if (data.shoppingCartGoodsNum == 0) {
            holder.storesear_item_num!!.visibility = View.GONE
            holder.storesear_item_reduce!!.visibility = View.GONE
        } else {
            holder.storesear_item_num!!.visibility = View.VISIBLE
            holder.storesear_item_reduce!!.visibility = View.VISIBLE
            holder.storesear_item_num!!.text = "" + data.shoppingCartGoodsNum
        }


        //库存
        if ("0" == data.stockRule) {
            // When stockRule is "0", a fixed label is shown instead of the stock value.
            holder.storesear_item_stoke!!.text = "库存99+"
        } else {
            holder.storesear_item_stoke!!.text = "库存" + data.stock
        }
        // Listeners are replaced on every bind so that each captures the data of the row now
        // shown. The reduce and add taps pass goodsId in both id slots.
        holder.storesear_item_reduce!!.setOnClickListener(View.OnClickListener {
            BrandSeekAddCart!!.AddCartOnitemClick(0, data.goodsId, data.goodsId)
        })



        holder.storesear_item_add!!.setOnClickListener(View.OnClickListener {
            BrandSeekAddCart!!.AddCartOnitemClick(
                1,
                data.goodsId,
                data.goodsId)
        })



        // A tap on the row itself reports type 2 and is the only tap that passes idVal.
        holder.itemView.setOnClickListener { BrandSeekAddCart!!.AddCartOnitemClick(2, data.idVal, data.goodsId) }
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no view lookups.
     */
    class BrandShopSeekHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_brand_shop_seek_log: AppImageView? = null
        var item_brand_shop_seek_name: TextView? = null
        var storesear_item_price: TextView? = null
        var storesear_item_reduce: ImageView? = null
        var storesear_item_num: TextView? = null

        var storesear_item_add: ImageView? = null
        var storesear_item_stoke: TextView? = null


        init {
            item_brand_shop_seek_log = itemView.findViewById(R.id.item_brand_shop_seek_log)
            item_brand_shop_seek_name = itemView.findViewById(R.id.item_brand_shop_seek_name)

            storesear_item_price = itemView.findViewById(R.id.storesear_item_price)
            storesear_item_reduce = itemView.findViewById(R.id.Brand_storesear_item_reduce)
            storesear_item_num = itemView.findViewById(R.id.storesear_item_num)
            storesear_item_add = itemView.findViewById(R.id.storesear_item_add)
            storesear_item_stoke = itemView.findViewById(R.id.storesear_item_stoke)


        }
    }


}
