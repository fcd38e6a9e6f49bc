/*
 * Shows recommended goods in a RecyclerView, one row per BrandShopGoodsBean with image, name and
 * price. A tap on a row opens that product's detail page. The adapter keeps the list handed to its
 * constructor, and SetGoodsData appends pages of items to it before redrawing every row.
 */
package com.solmetec.appclient.seckill.adapter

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

class SecKillGoodsInfoRecomAdapter(
    context: Context,
    ShopGoodsList: MutableList<BrandShopGoodsBean>
) : RecyclerView.Adapter<SecKillGoodsInfoRecomAdapter.SecKillGoodsInfoRecomHolder>() {

    var Mycontext: Context? = context
    var Myinflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * This is the caller's own list object, so appending here also changes the list the caller
     * holds, and outside changes show up in the count.
     */
    var ShopGoodsList: MutableList<BrandShopGoodsBean>? = ShopGoodsList

    //添加商品数据
    fun SetGoodsData(ShopGoodsList: MutableList<BrandShopGoodsBean>){
        // Appends and does not replace, so calling twice with the same items shows them twice;
        // notifyDataSetChanged then rebinds all rows, not just the new ones.
        this.ShopGoodsList!!.addAll(ShopGoodsList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): SecKillGoodsInfoRecomHolder {
        val itemView =
            Myinflater!!.inflate(R.layout.item_seckill_goods_info_recom, p0, false)
        return SecKillGoodsInfoRecomHolder(itemView)
    }

    override fun getItemCount(): Int {
        return ShopGoodsList!!.size
    }

    /**
     * Rows are recycled, so the click listener is set again on every bind to capture the item now
     * at this position, not one bound earlier.
     */
    override fun onBindViewHolder(holder: SecKillGoodsInfoRecomHolder, p1: Int){
        val data = ShopGoodsList!![p1]
        SimpleLoader.loadImage(
            holder.item_seckill_goods_info_im!!,
            data.goodsDefImg,
            R.mipmap.default_img4
        )

        holder.item_seckill_goods_info_name!!.setText(data.goodsName)

        // Prefixes the yuan sign to the text PriceUntil.douToStr returns for sellPrice.
        holder.item_seckill_goods_info_money!!.setText("￥${PriceUntil.douToStr(data.sellPrice)}")

        holder.itemView!!.setOnClickListener(object : View.OnClickListener{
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
     * findViewById returns null if the row layout lacks an id, and the !! in onBindViewHolder then
     * throws.
     */
    class SecKillGoodsInfoRecomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_seckill_goods_info_im: ImageView? = itemView.findViewById<ImageView>(R.id.item_seckill_goods_info_im)
        var item_seckill_goods_info_name: TextView? = itemView.findViewById<TextView>(R.id.item_seckill_goods_info_name)
        var item_seckill_goods_info_money: TextView? = itemView.findViewById<TextView>(R.id.item_seckill_goods_info_money)
    }
}
