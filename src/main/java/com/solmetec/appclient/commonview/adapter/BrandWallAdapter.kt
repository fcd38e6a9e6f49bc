/*
 * Binds a brand-wall entry: Glide loads iconUrl, the name is shown, and a tap routes by
 * item.action to a search, an active page or a market page. Values other than 1, 2 and 3 leave the
 * tap without effect.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.brandwall.BrandDetailsBean
import com.solmetec.appclient.commonview.view.CommodityView
import com.solmetec.appclient.searcher.GlobalSearActivity
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

/**
 * 品牌二级适配器类
 */
class BrandWallAdapter(context: Context?, list: List<BrandDetailsBean>) : BaseRvAdapter<BrandDetailsBean>(context, list, R.layout.item_brandwall) {
    override fun convert(holder: ItemView?, item: BrandDetailsBean?, position: Int, itemCount: Int) {
        val itemImag = holder?.getView(R.id.iv_brandwall) as ImageView?
        Glide.with(mContext).load(item!!.iconUrl).apply(RequestOptions()
                .placeholder(R.mipmap.default_img4)//加载中的站位图
                .error(R.mipmap.default_img4)//加载失败时的显示图
                .dontAnimate()
        ).into(itemImag!!)
        holder?.setText(R.id.tv_name,item.name)
        holder?.setOnClickListener(R.id.lt_item_brandwall, View.OnClickListener { v ->
            if(item.action ==1){
                // Opens the global search with the fixed argument 1 and the brand name.
                GlobalSearActivity.toGlobalSear(mContext!!,1, item.name)
            }else if(item.action ==2){
                CommodityView.toActivePage(mContext,item.pageCode)
            }else if(item.action ==3){
                // Unlike BrandOneStyleAdapter, name rather than activityName fills the sixth
                // argument, and sellerCode is passed without toString.
                CommodityView.toActivePageMarket(mContext,CommodityView.getGoToInfo(item.activityType,item.activityCode,item.activityName,item.httpUrl,item.activityName,item.name,item.iconUrl,item.shopId,item.sellerCode))
            } })
    }
}
