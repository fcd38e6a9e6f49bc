/*
 * Binds each image-configuration entry of a list into one of three image views and sends a tap on
 * the item to a destination chosen by the entry's target type. The constructor's styleType stays
 * fixed for the adapter's lifetime and picks, for every row alike, which image view is filled and
 * shown. The click handler is set in the same convert call after the image, so both read the same
 * entry.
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
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class GroupImgLayoutAdapter constructor(context: Context?, styleType: Int, list: List<UnitListBean.ImgConfBean>) : BaseRvAdapter<UnitListBean.ImgConfBean?>(context, list, R.layout.item_groupimg) {
    /**
     * Nullable, but init only ever assigns it the non-null constructor argument, so it is never
     * null after construction.
     */
    private var styleType: Int? = null

    init {
        this.styleType = styleType
    }

    override fun convert(holder: ItemView?, item: UnitListBean.ImgConfBean?, position: Int, itemCount: Int) {
        // styleType 2 fills iv_two, 1 fills iv_one_a through Glide with the same fallback image,
        // and every other value fills iv_one. Only the chosen view is made visible, so the others
        // keep whatever visibility the layout gives them.
        if (styleType == null || styleType != 2) {
            if (styleType == null || styleType != 1) {
                val itemImg2 = holder!!.getView<ImageView>(R.id.iv_one);
                SimpleLoader.loadImage(itemImg2, item!!.iconUrl, R.mipmap.default_img4)
                holder.setVisible(R.id.iv_one, true)
            } else {
                val itemImga = holder!!.getView<ImageView>(R.id.iv_one_a)
                Glide.with(mContext)
                        .load(item!!.iconUrl)
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.default_img4)
                                .error(R.mipmap.default_img4)
                                .dontAnimate()
                        ).into(itemImga!!)
                holder.setVisible(R.id.iv_one_a, true)
            }
        } else {
            val itemImg1 = holder!!.getView<ImageView>(R.id.iv_two);
            SimpleLoader.loadImage(itemImg1, item!!.iconUrl, R.mipmap.default_img4)
            holder.setVisible(R.id.iv_two, true)
        }
        // Target type 1 opens the product screen, 2 the page given by pageCode and 3 a market page
        // built from the activity fields; any other value makes the tap do nothing. Joining with
        // an empty string turns each id into text, so a null id is passed as "null".
        holder.setOnClickListener(R.id.ft_item_groupimg, View.OnClickListener {
            when (item.targetType) {
                1 -> {
                    CommdityActivity.toCommdity(mContext, "" + item.sellerCode,
                            "" + item.shopId, "" + item.goodsId, "", "")
                }
                2 -> {
                    CommodityView.toActivePage(mContext, item.pageCode)
                }
                3 -> {
                    val info = CommodityView.getGoToInfo(item.activityType, item.activityCode, item.activityName, item.httpUrl, item.activityName, item.activityName, item.iconUrl, item.shopId, item.sellerCode)
                    CommodityView.toActivePageMarket(mContext, info)
                }
            }
        })
    }
}
