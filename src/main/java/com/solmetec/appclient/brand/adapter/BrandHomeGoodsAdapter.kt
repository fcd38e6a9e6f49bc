/*
 * Feeds a RecyclerView with a paged list of brand goods: pages are appended through setDataList,
 * and a single footer row is added after the last item once the loaded list reaches dataCount.
 * getItemViewType and onCreateViewHolder split rows into goods rows (type 0) and that footer (type
 * 1). addCartGoodsNum and updateCartGoodNum change cart counts in place and notify with payload 0,
 * so the payload overload of onBindViewHolder refreshes only the count badge instead of rebinding
 * image and text. Taps go to the listener given to setOnClick, which has to be set before any tap
 * because it is dereferenced with !!.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader

class BrandHomeGoodsAdapter(context: Context, listData: MutableList<BrandShopDetailsGoodsBean>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    var Myinflater: LayoutInflater?
    var Mycontext: Context?
    var goodsDataList: MutableList<BrandShopDetailsGoodsBean>? = null
    /**
     * Total item count supplied by the caller; getItemCount and getItemViewType compare the loaded
     * list size against it to decide whether the footer row exists.
     */
    var dataCount: Int = 0
    var onItemClick: BrandGoodsAddCartOnItemClick? = null

    init {
        this.Mycontext = context
        this.Myinflater = LayoutInflater.from(context)
        this.goodsDataList = listData
    }

    /**
     * type 0 comes from the add button and passes goodsId twice; type 1 comes from a tap on the
     * whole row and passes idVal and goodsId.
     */
    interface BrandGoodsAddCartOnItemClick {
        fun AddCartOnitemClick(type: Int, idVal: String, goodsId: String)
    }

    fun setOnClick(onItemClick: BrandGoodsAddCartOnItemClick) {
        this.onItemClick = onItemClick
    }

    /**
     * Page 1 clears the list first, so a reload replaces old data; any other page appends. For
     * example, loading page 1 with 10 items and then page 2 with 10 items leaves 20 items.
     */
    fun setDataList(listData: MutableList<BrandShopDetailsGoodsBean>, pageIndex: Int, dataCount: Int) {
        if (pageIndex == 1) goodsDataList!!.clear()
        this.dataCount = dataCount
        goodsDataList!!.addAll(listData)
        notifyDataSetChanged()
    }

    /**
     * Only the first item whose goodsId matches is incremented; if none matches, nothing changes
     * and nothing is notified.
     */
    fun addCartGoodsNum(id: String) {
        if (goodsDataList != null) {
            if (goodsDataList!!.size > 0) {
                for (i in goodsDataList!!.indices) {
                    if (goodsDataList!![i].goodsId == id) {
                        goodsDataList!![i].shoppingCartGoodsNum = goodsDataList!![i].shoppingCartGoodsNum + 1
                        notifyItemChanged(i, 0)
                        return
                    }
                }
            }
        }
    }


    /**
     * Notifies only when the stored count differs, so an unchanged count costs no redraw. If a
     * match already holds num, the loop keeps scanning later items.
     */
    fun updateCartGoodNum(goodId: String, num: Int) {
        if (goodsDataList != null) {
            if (goodsDataList!!.size > 0) {
                for (i in goodsDataList!!.indices) {
                    if (goodsDataList!![i].goodsId == goodId) {
                        if (goodsDataList!![i].shoppingCartGoodsNum != num) {
                            goodsDataList!![i].shoppingCartGoodsNum = num
                            notifyItemChanged(i, 0)
                            return
                        }
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        if (viewType == 0) {
            val MyView = Myinflater!!.inflate(R.layout.item_brand_home_goods, parent, false)
            return BrandHomeGoodsHolder(MyView)
        } else {
            val MyViewon = Myinflater!!.inflate(R.layout.item_brand_home_goods_null, parent, false)
            return BrandHomeGoodsNullHolder(MyViewon)
        }
    }

    /**
     * With dataCount 25: a size of 20 gives 20 rows and no footer; a size of 25 gives 26 rows,
     * with the footer last. An empty list gives 0 rows, so the footer never shows on its own.
     */
    override fun getItemCount(): Int {
        if (goodsDataList!!.size != 0) {
            if (goodsDataList!!.size < dataCount) {
                return goodsDataList!!.size
            } else {
                return goodsDataList!!.size + 1
            }
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The footer holder has nothing to bind, so only type 0 does any work.
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            val goodsHolder = holder as BrandHomeGoodsHolder
            setGoodsHolerData(goodsHolder, position)
        } else {
            val nullHolder = holder as BrandHomeGoodsNullHolder
        }
    }

    /**
     * Partial binds triggered by the count-change methods arrive here with a payload, and only the
     * badge of a goods row is redrawn; the footer ignores them.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            //如果payloads不为空
        } else { //可以根据payloads的内容做不同的处理
            val viewType = getItemViewType(position)
            if (viewType == 0) {
                val goodsHolder = holder as BrandHomeGoodsHolder
                updateGoodsAddNum(goodsHolder, position)
            }
        }
    }

    /**
     * Shares its badge logic with setGoodsHolerData: a count of 0 hides the badge, and any other
     * value shows it as text.
     */
    fun updateGoodsAddNum(holder: BrandHomeGoodsHolder, position: Int) {
        val dataBean = goodsDataList!![position]
        if (dataBean.shoppingCartGoodsNum != 0) {
            holder.item_brand_home_goods_add_num!!.text = "" + dataBean.shoppingCartGoodsNum
            holder.item_brand_home_goods_add_num!!.visibility = View.VISIBLE
        } else {
            holder.item_brand_home_goods_add_num!!.visibility = View.GONE
        }
    }


    fun setGoodsHolerData(holder: BrandHomeGoodsHolder, position: Int) {
        val dataBean = goodsDataList!![position]
        SimpleLoader.loadImage(holder.item_brand_home_goods_im, dataBean.goodsDefImg, R.mipmap.default_img4)
        holder.item_brand_home_goods_nam!!.text = dataBean.goodsName
        holder.item_brand_home_goods_money!!.text = "￥" + PriceUntil.douToStr(dataBean.sellPrice)
        holder.item_brand_home_goods_original!!.text = "￥" + PriceUntil.douToStr(dataBean.suggestPrice)
        // When both prices are equal, the struck-through suggested price would repeat the sell
        // price, so it is hidden.
        if (dataBean.sellPrice == dataBean.suggestPrice) {
            holder.item_brand_home_goods_original!!.visibility = View.GONE
        } else {
            holder.item_brand_home_goods_original!!.visibility = View.VISIBLE
        }
        // The flag is combined with OR, so repeated binds of a recycled view leave it set without
        // changing anything.
        val paint = holder.item_brand_home_goods_original!!.getPaint();
        paint.setFlags(paint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        if (dataBean.shoppingCartGoodsNum != 0) {
            holder.item_brand_home_goods_add_num!!.text = "" + dataBean.shoppingCartGoodsNum
            holder.item_brand_home_goods_add_num!!.visibility = View.VISIBLE
        } else {
            holder.item_brand_home_goods_add_num!!.visibility = View.GONE

        }
        //stockRule为"0"时不限制库存；否则库存stock为"0"时显示缺货
        if (dataBean.stockRule == "0") {
            holder.item_brand_home_goods_null!!.visibility = View.GONE
        } else {
            // Out of stock is detected only by the exact string "0"; any other stock value,
            // including an empty one, keeps the banner hidden.
            if (dataBean.stock == "0") {
                holder.item_brand_home_goods_null!!.visibility = View.VISIBLE
            } else {
                holder.item_brand_home_goods_null!!.visibility = View.GONE
            }
        }
        // Listeners are set again on every full bind and capture this position's dataBean, so a
        // recycled view reports the item it currently shows.
        holder.item_brand_home_goods_add!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemClick!!.AddCartOnitemClick(0, dataBean.goodsId, dataBean.goodsId)
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemClick!!.AddCartOnitemClick(1, dataBean.idVal, dataBean.goodsId)
            }
        })
    }

    /**
     * When the list is shorter than dataCount, every position is a goods row; otherwise only
     * position == size is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (goodsDataList!!.size < dataCount) {
            return 0
        } else {
            if (position < goodsDataList!!.size) {
                return 0
            } else {
                return 1
            }
        }
    }


    /**
     * Looks up its child views once when the holder is created, so binds reuse them without
     * further findViewById calls.
     */
    class BrandHomeGoodsHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var item_brand_home_goods_im: ImageView?
        var item_brand_home_goods_nam: TextView?
        var item_brand_home_goods_money: TextView?
        var item_brand_home_goods_original: TextView?
        var item_brand_home_goods_add: ImageView?
        var item_brand_home_goods_add_num: TextView?
        var item_brand_home_goods_null: LinearLayout?

        init {
            item_brand_home_goods_im = itemView.findViewById<ImageView>(R.id.item_brand_home_goods_im)
            item_brand_home_goods_nam = itemView.findViewById<TextView>(R.id.item_brand_home_goods_nam)
            item_brand_home_goods_money = itemView.findViewById<TextView>(R.id.item_brand_home_goods_money)
            item_brand_home_goods_original = itemView.findViewById<TextView>(R.id.item_brand_home_goods_original)
            item_brand_home_goods_add = itemView.findViewById<ImageView>(R.id.item_brand_home_goods_add)
            item_brand_home_goods_add_num = itemView.findViewById<TextView>(R.id.item_brand_home_goods_add_num)
            item_brand_home_goods_null = itemView.findViewById<LinearLayout>(R.id.item_brand_home_goods_null)
        }
    }

    /**
     * Holds the inflated footer layout; no views are looked up or bound.
     */
    class BrandHomeGoodsNullHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    }

}
