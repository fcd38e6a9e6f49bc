/*
 * Binds each brand entry to a row. Glide loads iconUrl into the image, showing the same default
 * image while loading and on failure. Tapping the row opens a destination chosen by item.action.
 * The item must be non-null, because it is dereferenced with !!.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.commonview.view.CommodityView
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

/**
 * 品牌一列适配器类
 */
class BrandOneStyleAdapter(context: Context?, list: List<UnitListBean.BrandListBean>) : BaseRvAdapter<UnitListBean.BrandListBean>(context, list, R.layout.item_brand_sytle_one) {
    override fun convert(holder: ItemView?, item: UnitListBean.BrandListBean?, position: Int, itemCount: Int) {
        val itemImag = holder?.getView(R.id.iv_brand) as ImageView?
        Glide.with(mContext).load(item!!.iconUrl).apply(RequestOptions()
                .placeholder(R.mipmap.default_img4)//加载中的站位图
                .error(R.mipmap.default_img4)//加载失败时的显示图
                .dontAnimate()
        ).into(itemImag!!)
        // Action 0 opens the commodity page for the seller, shop and goods. Action 1 opens the
        // active page by pageCode, action 2 opens the global history screen, and action 3 opens a
        // market page built from the activity fields. Any other value makes the tap do nothing.
        holder?.setOnClickListener(R.id.lt_item_brand_style, View.OnClickListener { v ->
            when(item.action){
                0->  CommdityActivity.toCommdity(mContext,"${item.sellerCode}","${item.shopId}","${item.goodsId}", thematicCode = "", actType = "")
                1->  CommodityView.toActivePage(mContext, item.pageCode)
                2->{ GlobalHistoryActivity.toGlobal(mContext!!) }
                3-> {
                    // activityName fills three of the info arguments here.
                    val info=CommodityView.getGoToInfo(item.activityType,item.activityCode,item.activityName,item.httpUrl,item.activityName,item.activityName,item.iconUrl,item.shopId,item.sellerCode.toString())
                    CommodityView.toActivePageMarket(mContext,info)
                }
            }
        })
    }
}
