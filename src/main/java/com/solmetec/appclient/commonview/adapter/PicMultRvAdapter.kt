/*
 * Shows one image per brand entry in a grid cell and sends a tap on it to a destination chosen by
 * the entry's action. The cell layout is fixed once in the constructor: styleType 4 uses
 * item_picmultrv and any other value uses item_picmultrv_two, and both layouts must contain
 * iv_pic.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.brandwall.BrandDetailsBean
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.view.CommodityView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class PicMultRvAdapter constructor(context: Context?, styleType: Int, list: List<BrandDetailsBean>) : BaseRvAdapter<BrandDetailsBean?>(context, list, if (styleType == 4) R.layout.item_picmultrv else R.layout.item_picmultrv_two) {
    override fun convert(holder: ItemView?, item: BrandDetailsBean?, position: Int, itemCount: Int) {
        val itemImageView = holder?.getView<ImageView>(R.id.iv_pic)

        // Glide shows default_img4 while loading and if loading fails; dontAnimate skips the
        // transition, so recycled cells switch images at once.
        Glide.with(mContext)
                .load(item!!.iconUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.default_img4)
                        .error(R.mipmap.default_img4)
                        .dontAnimate()
                ).into(itemImageView!!)
        holder?.setOnClickListener(R.id.iv_pic, View.OnClickListener {
            // Action 0 opens the product screen, 1 the page given by pageCode and 2 a market page
            // built from the activity fields. This numbering differs from the targetType values in
            // GroupImgLayoutAdapter, and other values ignore the tap.
            when (item.action) {
                1 -> {
                    CommodityView.toActivePage(mContext, item.pageCode)
                }
                2 ->
                    CommodityView.getGoToInfo(item.activityType, item.activityCode, item.activityName,
                            item.httpUrl, item.activityName, item.activityName, item.iconUrl, item.shopId, item.sellerCode)
                            .let { it2 -> CommodityView.toActivePageMarket(mContext, it2) }

                0 -> {
                    CommdityActivity.toCommdity(mContext, "" + item.sellerCode,
                            "" + item.shopId, "" + item.goodsId, "", "")
                }

            }
        })
    }
}
