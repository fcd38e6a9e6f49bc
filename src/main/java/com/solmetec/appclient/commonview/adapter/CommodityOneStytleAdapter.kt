/*
 * Binds a goods entry in style-one lists: image, name, and a price that switches to the activity
 * price while an activity runs. Clicks open the commodity page with activityType passed as
 * actType. douToStr turns a price string in fen into yuan text for both price branches.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

import java.text.DecimalFormat

/**
 * 商品分类样式1适配器类
 */
class CommodityOneStytleAdapter(context: Context?, list: List<GoodsGetListBean.DataListBean>) : BaseRvAdapter<GoodsGetListBean.DataListBean>(context, list, R.layout.item_commodity_onestytle) {
    override fun convert(holder: ItemView?, item: GoodsGetListBean.DataListBean?, position: Int, itemCount: Int) {
        val itemImag = holder?.getView(R.id.iv_one) as ImageView?
        Glide.with(mContext).load(item!!.goodsDefImg).apply(RequestOptions()
                .placeholder(R.mipmap.default_img4)//加载中的站位图
                .error(R.mipmap.default_img4)//加载失败时的显示图
                .dontAnimate()
        ).into(itemImag!!)
        holder?.setText(R.id.tv_title,item.goodsName)
        holder?.setOnClickListener(R.id.lt_item, View.OnClickListener {
            CommdityActivity.toCommdity(mContext,"${item.sellerCode}","${item.shopId}","${item.goodsId}", thematicCode = "", actType =  "${item.activityType}")
        })
        // Activity pricing applies only when activityType is nonzero and activityIng equals 1.
        // Rows are recycled, so tv_price_ago visibility is set in both branches, which keeps a
        // stale old price from showing.
        if(item.activityType==0||item.activityIng!=1){
            holder?.setVisible(R.id.tv_price_ago,false)
            var goodsPrice = ToolUntil.ToDBC(douToStr(item.sellerPrice))
            holder?.setText(R.id.tv_price,goodsPrice)
        }else{
            // tv_price_ago shows sellerPrice next to activityPrice, and setFlags is applied to it.
            holder?.setVisible(R.id.tv_price_ago,true)
            var goodsPrice = ToolUntil.ToDBC(douToStr(item.activityPrice))
            holder?.setText(R.id.tv_price,goodsPrice)
            var priceAgo = ToolUntil.ToDBC(douToStr(item.sellerPrice))
            holder?.setText(R.id.tv_price_ago,priceAgo)
            holder?.setFlags(R.id.tv_price_ago)
        }
    }
    /**
     * 把分为单位的单价转换为元
     */
    fun douToStr(p: String):String{
        var mfloat = p.toDouble()/100
        // "#.##" keeps at most two decimals and drops trailing zeros: "1250" gives "12.5", "1999"
        // gives "19.99" and "100" gives "1". The decimal separator follows the default locale.
        val df = DecimalFormat("#.##")

        var pStr = df.format(mfloat)
        return  pStr
    }
}
