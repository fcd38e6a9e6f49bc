/*
 * Binds a goods entry in a two-column brand list. Glide loads goodsDefImg, the name and
 * sellerPrice are shown, and tapping the row opens that goods item's commodity page.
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
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

/**
 * 品牌二列适配器类
 */
class BrandTwoStyleAdapter(context: Context?, list: List<GoodsGetListBean.DataListBean>) : BaseRvAdapter<GoodsGetListBean.DataListBean>(context, list, R.layout.item_brand_two_stytle) {
    override fun convert(holder: ItemView?, item: GoodsGetListBean.DataListBean?, position: Int, itemCount: Int) {
        // A null holder leaves itemImag null, and the !! below then throws.
        val itemImag = holder?.getView(R.id.iv_icon) as ImageView?
        Glide.with(mContext).load(item!!.goodsDefImg).apply(RequestOptions()
                .placeholder(R.mipmap.default_img4)//加载中的站位图
                .error(R.mipmap.default_img4)//加载失败时的显示图
                .dontAnimate()
        ).into(itemImag!!)
        holder?.setText(R.id.tv_name,item.goodsName)
        holder?.setOnClickListener(R.id.lt_item_brand_two_stytle, View.OnClickListener {
            // No thematic code or activity type is sent from this list, unlike
            // CommodityOneStytleAdapter, which passes activityType.
            CommdityActivity.toCommdity(mContext,"${item.sellerCode}","${item.shopId}","${item.goodsId}", thematicCode = "", actType = "")
        })
        // sellerPrice goes through PriceUntil.douToStr and then ToolUntil.ToDBC before display; no
        // activity price is considered here.
        val price = ToolUntil.ToDBC(PriceUntil.douToStr(item.sellerPrice))
        holder?.setText(R.id.tv_price,price)
    }
}
