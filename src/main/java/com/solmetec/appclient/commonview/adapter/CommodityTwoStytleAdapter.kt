/*
 * Binds the item_commodity_fragment goods card for a list of DataListBean items. It loads the
 * goods image and shop avatar through Glide with a shared default image. It sets the name texts
 * and opens CommdityActivity when the card area is tapped. The price area shows one or two prices
 * depending on whether the item's activity is running.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.GoodsGetListBean.DataListBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

class CommodityTwoStytleAdapter(context: Context?, list: MutableList<DataListBean>) :
    BaseRvAdapter<DataListBean>(context, list, R.layout.item_commodity_fragment) {

    override fun convert(
        holder: ItemView?,
        item: DataListBean?,
        position: Int,
        itemCount: Int
    ) {
        // item is asserted non-null with !! on its first use, so every later access in convert
        // reads it directly.
        val itemImageView = holder?.getView(R.id.iv_one) as ImageView?
        Glide.with(mContext)
            .load(item!!.goodsDefImg)
            .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
            .into(itemImageView!!)
        holder?.setText(R.id.tv_goodsName,item.goodsName)
        val itemImageView2 = holder?.getView(R.id.siv_store) as ImageView?
        Glide.with(mContext)
            .load(item.head)
            .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
            .into(itemImageView2!!)
        holder?.setText(R.id.tv_storeName, item.shopName)
        holder?.setOnClickListener(R.id.lt_item_two,object : View.OnClickListener{
            override fun onClick(it: View?) {
                // Null ids become the string "null" through the "" concatenation, and thematicCode is
                // sent empty.
                CommdityActivity.toCommdity(
                    mContext,
                    sellerCode = ""+item.sellerCode, shopId = ""+item.shopId, goodsId = ""+item.goodsId, thematicCode = "", actType = ""+ item.activityType
                )
            }

        })

        // Both conditions must hold. activityType 1 with activityIng 1 shows two prices, while
        // activityType 0, or any type with activityIng 0, shows only sellerPrice.
        if(item.activityType != 0&&item.activityIng == 1){
            /**
             * 开启原价样式
             */
            holder?.setVisible(R.id.tv_zhekou_price,true)
            // In this branch tv_price carries activityPrice, and tv_zhekou_price carries
            // sellerPrice behind a ￥ sign after setFlags is applied to it.
            val price = ToolUntil.ToDBC(PriceUntil.douToStr(item.activityPrice))
            //原价
            holder?.setText(R.id.tv_price,price)

            /**
             * 新价格
             * 折扣后价格
             */
            var classPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(item.sellerPrice))
            holder?.setText(R.id.tv_zhekou_price, "￥" + classPriStr)
            holder?.setFlags(R.id.tv_zhekou_price)

        }else{
            /**
             * 普通样式
             */
            holder?.setVisible(R.id.tv_zhekou_price,false)
            //原价
            var classPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(item.sellerPrice))
            // tv_zhekou_price is hidden first, so whatever a recycled row last wrote there stays
            // out of sight.
            holder?.setText(R.id.tv_price, classPriStr)
        }
    }

}
