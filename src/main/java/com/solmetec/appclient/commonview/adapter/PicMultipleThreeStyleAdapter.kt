/*
 * Presents a list of brand images as an endlessly scrollable strip, where each image opens a
 * destination chosen by its action. The item count reports Int.MAX_VALUE and the bind step maps
 * every position back onto the real list by remainder, so the two overrides must be kept together.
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

class PicMultipleThreeStyleAdapter constructor(context: Context?, list: List<BrandDetailsBean>) : BaseRvAdapter<BrandDetailsBean?>(context, list, R.layout.item_picmultiplethreestyle) {
    /**
     * Overrides binding directly rather than convert because the incoming position exceeds the
     * list size; with 3 entries, position 7 binds entry 7 % 3 = 1.
     */
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Positions wrap around the list so it can be scrolled endlessly
        val data = list!![position % list!!.size]
        val itemImageView = holder.getView<ImageView>(R.id.iv_item_theree)
        Glide.with(mContext)
                .load(data!!.iconUrl)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.default_img4)
                        .error(R.mipmap.default_img4)
                        .dontAnimate()
                ).into(itemImageView!!)
        // Action 0 opens the product screen, 1 the page given by pageCode and 2 a market page
        // built from the activity fields; other values ignore the tap.
        holder.setOnClickListener(R.id.iv_item_theree, View.OnClickListener {
            when (data.action) {
                0 -> {
                    CommdityActivity.toCommdity(mContext, "" + data.sellerCode,
                            "" + data.shopId, "" + data.goodsId, "", "")
                }
                1 -> {
                    CommodityView.toActivePage(mContext, data.pageCode)
                }
                2 -> {
                    CommodityView.getGoToInfo(data.activityType, data.activityCode, data.activityName,
                            data.httpUrl, data.activityName, data.activityName, data.iconUrl, data.shopId, data.sellerCode)
                            .let { it2 -> CommodityView.toActivePageMarket(mContext, it2) }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return when {
            // An empty list reports zero items, so onBindViewHolder is never asked to take a
            // remainder by zero.
            list!!.size > 0 -> {
                Int.MAX_VALUE
            }
            else -> {
                0
            }
        }
    }

}
