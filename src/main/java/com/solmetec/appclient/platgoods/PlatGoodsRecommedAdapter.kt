/*
 * Binds one BrandShopGoodsBean to each row of a list: it loads the goods image, sets the name and
 * the price formatted by PriceUntil, and makes the row open the goods detail screen.
 * BaselistAdapter calls convert once per row, passing the helper that holds that row's views.
 */
package com.solmetec.appclient.platgoods

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class PlatGoodsRecommedAdapter(context: Context):
    BaselistAdapter<BrandShopGoodsBean>(context, R.layout.platgoods_recommed_item) {
    override fun convert(
        holder: BHelper?,
        itemInfo: BrandShopGoodsBean?,
        position: Int,
        itemCount: Int
    ) {
        // holder and itemInfo must both be non-null here, because each !! throws a
        // NullPointerException on null.
        var item_img = holder!!.getV(R.id.platgoods_recommed_item_img)as AppImageView
        SimpleLoader.loadImage(item_img,itemInfo!!.goodsDefImg,R.mipmap.default_img4)

        holder.setText(R.id.platgoods_recommed_item_name,itemInfo.goodsName)

        val p = PriceUntil.douToStr(itemInfo.sellPrice)
        holder.setText(R.id.platgoods_recommed_item_price,"\uffe5$p")

        // The lambda captures this row's itemInfo, so a tap opens the detail screen for that
        // item's idVal, brandShopId and goodsId.
        holder.itemView.onNoDoubleClick {
            BrandGoodsDetailActivityV2.toBrandGoodsDetails(mContext,
                itemInfo.idVal,itemInfo.brandShopId,itemInfo.goodsId)
        }
    }

}
