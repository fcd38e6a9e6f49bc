/*
 * Shows a list of brand-shop goods, with image, name, sell price, struck-through original price,
 * cart count and an out-of-stock overlay. The hosting screen passes pages of results to
 * setDataList, which clears the list for page 1 and appends for later pages before redrawing
 * everything. Taps on the add button and on the whole row both go to the one
 * BrandAddCartOnItemClick listener, told apart by a type code. setOnClick must be called before
 * the user can tap, because the click handlers dereference the listener with !!.
 */
package com.solmetec.appclient.brand.adapter

import android.content.Context
import android.text.TextPaint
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

class BrandHomeAdapter(context: Context, listData: MutableList<BrandShopDetailsGoodsBean>) : RecyclerView.Adapter<BrandHomeAdapter.BrandHomeHolder>() {
    var Myinflater: LayoutInflater? = null
    var Mycontext: Context? = null
    /**
     * This is the very list object given to the constructor, so setDataList changes the caller's
     * list as well.
     */
    var goodsDataList: MutableList<BrandShopDetailsGoodsBean>? = listData


    /**
     * Null until setOnClick runs; a tap before that throws a NullPointerException.
     */
    var onItemClick: BrandAddCartOnItemClick? = null


    init {
        Myinflater = LayoutInflater.from(context)
        Mycontext = context
    }
    fun setOnClick(onItemClick: BrandAddCartOnItemClick){
        this.onItemClick = onItemClick
    }


    /**
     * Loading page 1 with 10 items and then page 2 with 10 items leaves 20 rows, while reloading
     * page 1 clears the list first and starts again.
     */
    fun  setDataList(listData:List<BrandShopDetailsGoodsBean>,pageIndex:Int){
        if (pageIndex == 1){
            goodsDataList!!.clear()
        }
        goodsDataList!!.addAll(listData)
        notifyDataSetChanged()
    }



    /**
     * 加入购物车点击事件
     */
    interface BrandAddCartOnItemClick {
        /**
         * Type 0 is the add button and passes goodsId in both id slots; type 1 is a row tap and
         * passes idVal and goodsId.
         */
        fun AddCartOnitemClick(type: Int,idVal:String,goodsId:String)
    }


    /**
     * Looks up every child view once when the row is inflated, so binding only has to read these
     * fields.
     */
    class BrandHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var  item_brand_home_goods_im :ImageView? = null
        var   item_brand_home_goods_nam: TextView? = null
        var  item_brand_home_goods_money:TextView? = null
        var  item_brand_home_goods_original: TextView? = null
        var   item_brand_home_goods_add: ImageView? = null
        var   item_brand_home_goods_add_num: TextView? = null
        var   item_brand_home_goods_null: LinearLayout? = null

        init {
            item_brand_home_goods_im = itemView.findViewById(R.id.item_brand_home_goods_im)
            item_brand_home_goods_nam = itemView.findViewById(R.id.item_brand_home_goods_nam)
            item_brand_home_goods_money = itemView.findViewById(R.id.item_brand_home_goods_money)
            item_brand_home_goods_original  = itemView.findViewById(R.id.item_brand_home_goods_original)
            item_brand_home_goods_add  = itemView.findViewById(R.id.item_brand_home_goods_add)
            item_brand_home_goods_add_num  = itemView.findViewById(R.id.item_brand_home_goods_add_num)
            item_brand_home_goods_null  = itemView.findViewById(R.id.item_brand_home_goods_null)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHomeHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        var view = Myinflater!!.inflate(R.layout.item_brand_home_goods, parent, false)
        return BrandHomeHolder(view)
    }

    override fun getItemCount(): Int {
        return goodsDataList!!.size
    }

    override fun onBindViewHolder(holder: BrandHomeHolder, position: Int) {
        var dataBean = goodsDataList!!.get(position)

        SimpleLoader.loadImage(holder.item_brand_home_goods_im,dataBean.goodsDefImg,R.mipmap.default_img4)
        holder.item_brand_home_goods_nam!!.setText(dataBean.goodsName)
        holder.item_brand_home_goods_money!!.setText("￥"+PriceUntil.douToStr(dataBean.sellPrice))
        holder.item_brand_home_goods_original!!.setText("￥"+PriceUntil.douToStr(dataBean.suggestPrice))

        // The original price is hidden when it equals the sell price, so a struck-through price
        // appears only when the two differ.
        if (dataBean.sellPrice == dataBean.suggestPrice){
            holder.item_brand_home_goods_original!!.visibility = View.GONE
        }else{
            holder.item_brand_home_goods_original!!.visibility = View.VISIBLE
        }

        // setFlags adds strike-through to the paint's existing flags. It runs on every bind.
        var mPaint: TextPaint = holder.item_brand_home_goods_original!!.getPaint()
        mPaint.setFlags(mPaint.getFlags() or TextPaint.STRIKE_THRU_TEXT_FLAG);


        // The cart badge is shown only for a nonzero count; for example, 3 shows "3" and 0 hides
        // it.
        if (dataBean.shoppingCartGoodsNum != 0){
            holder.item_brand_home_goods_add_num!!.setText(""+dataBean.shoppingCartGoodsNum)
            holder.item_brand_home_goods_add_num!!.visibility = View.VISIBLE
        }else{
            holder.item_brand_home_goods_add_num!!.visibility = View.GONE
        }


        // A new listener is set on every bind, and it captures this position's dataBean, so a
        // recycled row always reports its current item.
        holder.item_brand_home_goods_add!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                onItemClick!!.AddCartOnitemClick(0,dataBean.goodsId,dataBean.goodsId)
            }
        })

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                onItemClick!!.AddCartOnitemClick(1,dataBean.idVal,dataBean.goodsId)
            }
        })


        // A stockRule of "0" never shows the sold-out overlay. Under any other rule, the overlay
        // appears only when stock is exactly the string "0".
        if (dataBean.stockRule == "0"){
            holder.item_brand_home_goods_null!!.visibility = View.GONE
        }else{
            if (dataBean.stock == "0"){
                holder.item_brand_home_goods_null!!.visibility = View.VISIBLE
            }else{
                holder.item_brand_home_goods_null!!.visibility = View.GONE
            }
        }


    }


}
