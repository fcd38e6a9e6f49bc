/*
 * Shows a list of brand goods as rows and reports row taps to a listener. Each row shows an image,
 * a name and a price. setListData refills the list passed to the constructor in place and then
 * redraws every row. Each holder looks up its views once, and onBindViewHolder fills them. It also
 * binds a click that hands the row's three ids to the BrandGoodsDetailsInter set through
 * setGoodsDetailsFace.
 */
package com.solmetec.appclient.brandgood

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
import com.solmetec.applib.glides.SimpleLoader

class BrandGoodsDetailsTopAdapter(
    context: Context,
    listData: MutableList<BrandShopDetailsGoodsBean>
) : RecyclerView.Adapter<BrandGoodsDetailsTopAdapter.BrandGoodsDetailsTopHolder>() {
    var Mycontext: Context? = context
    var Myinflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * Holds the same list object the caller passed in, so setListData also changes the caller's
     * list.
     */
    var dataLIst: MutableList<BrandShopDetailsGoodsBean>? = listData
    var goodsInterface: BrandGoodsDetailsInter? = null

    /**
     * Replaces the contents rather than the reference, so the adapter and any outside holder of
     * the list stay in step. notifyDataSetChanged rebinds every row because no finer change is
     * reported.
     */
    fun setListData(listData: List<BrandShopDetailsGoodsBean>) {
        dataLIst!!.clear()
        dataLIst!!.addAll(listData)
        notifyDataSetChanged()
    }

    fun setGoodsDetailsFace(goodsInterface: BrandGoodsDetailsInter) {
        this.goodsInterface = goodsInterface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandGoodsDetailsTopHolder {
        val view = Myinflater!!.inflate(R.layout.item_brand_goods_info, parent, false)
        return BrandGoodsDetailsTopHolder(view)
    }

    override fun getItemCount(): Int {
        return dataLIst!!.size
    }

    override fun onBindViewHolder(holder: BrandGoodsDetailsTopHolder, position: Int) {
        val data: BrandShopDetailsGoodsBean = dataLIst!!.get(position)
        SimpleLoader.loadImage(
            holder.item_brand_goods_info_im!!,
            data.goodsDefImg,
            R.mipmap.default_img4
        )
        holder.item_brand_goods_info_name!!.setText(data.goodsName)
        // The price text is the currency sign followed by the PriceUntil.douToStr form of
        // sellPrice.
        holder.item_brand_goods_info_money!!.setText("￥" + PriceUntil.douToStr(data.sellPrice))

        // The listener captures this row's bean, so a tap passes idVal, brandShopId and goodsId in
        // that order. setGoodsDetailsFace must be called before any tap, because the non-null
        // assertion throws when no listener is set.
        holder.itemView.setOnClickListener {
            goodsInterface!!.OnBrandGoodsItemClick(
                data.idVal,
                data.brandShopId,
                data.goodsId
            )
        }
    }

    interface BrandGoodsDetailsInter {
        fun OnBrandGoodsItemClick(idVal: String, brandId: String, goodsId: String)
    }

    /**
     * Finds the three child views once at creation, so binding a recycled holder only sets
     * content.
     */
    class BrandGoodsDetailsTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_brand_goods_info_im: ImageView? = null
        var item_brand_goods_info_name: TextView? = null
        var item_brand_goods_info_money: TextView? = null

        init {
            item_brand_goods_info_im = itemView.findViewById(R.id.item_brand_goods_info_im)
            item_brand_goods_info_name = itemView.findViewById(R.id.item_brand_goods_info_name)
            item_brand_goods_info_money = itemView.findViewById(R.id.item_brand_goods_info_money)
        }
    }
}
