/*
 * Shows each recommended shop as a card with its head image and name, and opens that shop's screen
 * when the card is tapped.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.bean.ShopListBean
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class RecommendBusinessAdapter constructor(context: Context?, list: List<ShopListBean?>) : BaseRvAdapter<ShopListBean?>(context, list, R.layout.item_recommendbusiness_view) {

    override fun convert(holder: ItemView?, item: ShopListBean?, position: Int, itemCount: Int) {
        val itemImg1 = holder!!.getView<ImageView>(R.id.iv_busnisess_back);
        SimpleLoader.loadImage(itemImg1, item?.shopHeadImg, R.mipmap.default_img4)
        holder.setText(R.id.tv_name, item?.shopName)
        // shopId and sellerCode are passed as text, with a fixed "0" and an empty string as the
        // other arguments. The tap requires a non-null item.
        holder.setOnClickListener(R.id.lt_item_recommend_business, View.OnClickListener { NewShopActivity.toShop(mContext!!, "" + item!!.shopId, "0", "" + item.sellerCode, "") })
    }
}
