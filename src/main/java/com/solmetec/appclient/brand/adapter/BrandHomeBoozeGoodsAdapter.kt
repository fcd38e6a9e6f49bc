/*
 * Shows a paged goods list in a RecyclerView and adds one trailing row from a separate layout once
 * every expected item is loaded. setDataLiset stores the page's items and the total count,
 * dataCount, and getItemCount and getItemViewType both compare the list size with that total to
 * decide whether the extra row exists. View type 0 is a goods card, bound by setGoodsHolerData,
 * which shows prices and opens the detail screen on tap. View type 1 is the trailing row, which
 * has no data to bind.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.graphics.Paint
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

class BrandHomeBoozeGoodsAdapter(context: Context, dataList: MutableList<BrandShopGoodsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var Mycontext: Context? = null
    var Myinflater: LayoutInflater? = null
    /**
     * Holds the caller's own list object, so setDataLiset changes the caller's list too.
     */
    var ShopGoodsList: MutableList<BrandShopGoodsBean>? = null
    /**
     * Records the last page number passed to setDataLiset.
     */
    var pageIndex:Int = 1
    /**
     * Total number of items expected. While it is 0, any non-empty list counts as fully loaded and
     * gets the trailing row.
     */
    var dataCount = 0
    /**
     * Page 1 clears the list before appending. The total is stored before notifyDataSetChanged so
     * the new item count and view types use it.
     */
    fun setDataLiset(dataList: List<BrandShopGoodsBean>, pageIndex: Int, dataCount: Int) {
        if (pageIndex == 1) {
            ShopGoodsList!!.clear()
        }
        this.pageIndex = pageIndex
        this.dataCount = dataCount
        ShopGoodsList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Type 0 inflates the goods card and every other type inflates the trailing row's layout.
     * onBindViewHolder casts to the matching holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val MyView = Myinflater!!.inflate(
                R.layout.item_brand_booze, parent,
                false
            )
            return BrandHomeBoozeGoodsHolder(MyView)
        } else {
            val MyViewon = Myinflater!!.inflate(
                R.layout.item_brand_booze_null, parent,
                false
            )
            return BrandHomeBoozeGoodsNullHolder(MyViewon)
        }
    }

    /**
     * With dataCount 25: 20 loaded items give 20 rows, and 25 loaded give 26, the last being the
     * trailing row. An empty list gives 0 rows, so the trailing row never shows alone.
     */
    override fun getItemCount(): Int {
        if (ShopGoodsList!!.size != 0) {
            if (ShopGoodsList!!.size < dataCount) {
                return ShopGoodsList!!.size
            } else {
                // one extra trailing row once everything is loaded
                return ShopGoodsList!!.size + 1
            }
        }
        return 0
    }

    /**
     * The trailing row has nothing to fill, so only type 0 is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType: Int = getItemViewType(position)
        if (itemViewType == 0) {
            val goodsHolder = holder as BrandHomeBoozeGoodsHolder
            setGoodsHolerData(goodsHolder, position)
        } else {
            val goodsnulHolder = holder as BrandHomeBoozeGoodsNullHolder

        }
    }

    /**
     * With dataCount 25 and 25 items, positions 0 to 24 are type 0 and position 25 is type 1. With
     * fewer items than dataCount, every position is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (ShopGoodsList!!.size < dataCount) {
            return 0
        } else {
            if (position < ShopGoodsList!!.size ) {
                return 0
            }else{
                return 1
            }
        }
    }

    class BrandHomeBoozeGoodsHolder :
        RecyclerView.ViewHolder {
        var item_brand_booze_im: ImageView? = null
        var item_brand_booze_name: TextView? = null
        var item_brand_booze_money: TextView? = null
        var item_brand_booze_original: TextView? = null

        constructor(itemView: View) : super(itemView) {
            item_brand_booze_im = itemView.findViewById(R.id.item_brand_booze_im)
            item_brand_booze_name = itemView.findViewById(R.id.item_brand_booze_name)
            item_brand_booze_money = itemView.findViewById(R.id.item_brand_booze_money)
            item_brand_booze_original = itemView.findViewById(R.id.item_brand_booze_original)

        }
    }

    /**
     * Holds no child views because the trailing row shows only its fixed layout.
     */
    class BrandHomeBoozeGoodsNullHolder : RecyclerView.ViewHolder {


        constructor(itemView: View) : super(itemView) {

        }
    }


    /**
     * p1 must be below the list size, which holds only for positions that getItemViewType marks as
     * type 0.
     */
    fun setGoodsHolerData(holder: BrandHomeBoozeGoodsAdapter.BrandHomeBoozeGoodsHolder, p1: Int) {
        val data = ShopGoodsList!![p1]
        SimpleLoader.loadImage(holder.item_brand_booze_im, data.goodsDefImg, R.mipmap.default_img4)
        holder.item_brand_booze_name!!.text = data.goodsName
        holder.item_brand_booze_money!!.text = "\uffe5" + PriceUntil.douToStr(data.sellPrice)
        // Setting visibility in both branches resets recycled holders, so a card whose prices
        // match never keeps another item's suggested price.
        if (data.sellPrice == data.suggestPrice) {
            holder.item_brand_booze_original!!.visibility = View.GONE
        } else {
            holder.item_brand_booze_original!!.visibility = View.VISIBLE
            holder.item_brand_booze_original!!.text =
                "\uffe5" + PriceUntil.douToStr(data.suggestPrice)
            // This assignment keeps the other flags on the paint. The strike stays set on a
            // recycled view, but that view is visible only in this branch.
            holder.item_brand_booze_original!!.paint.flags =
                holder.item_brand_booze_original!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中间横线
        }

        // The listener captures this row's data and is replaced on each rebind, so a tap opens the
        // item now shown.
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
     * Runs after the property initializers, so the null defaults above are replaced before any
     * adapter callback.
     */
    init {
        Mycontext = context
        Myinflater = LayoutInflater.from(context)
        ShopGoodsList = dataList
    }
}
