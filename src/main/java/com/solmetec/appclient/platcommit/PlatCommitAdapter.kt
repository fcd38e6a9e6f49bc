/*
 * Binds each NewComOrderGoodsData row of the confirmation list to platcommit_rv_item, filling the
 * image, name, activity price, activity quantity and goods price.
 */
package com.solmetec.appclient.platcommit

import android.content.Context
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.comorder.bean.NewComOrderGoodsData
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class PlatCommitAdapter(context: Context):BaselistAdapter<NewComOrderGoodsData>(context, R.layout.platcommit_rv_item) {
    override fun convert(viewHolder: BHelper?, item: NewComOrderGoodsData?, position: Int, itemCount: Int) {
        // Both item and viewHolder are force-unwrapped, so a null row throws here.
        var url = item!!.getImgUrl()
        SimpleLoader.loadImage(viewHolder?.getV(R.id.platcommit_rv_item_img) as ImageView?, url, R.mipmap.default_img4)
        viewHolder!!.setText(R.id.platcommit_rv_item_name, item.goodsName)
        // The price is turned into a string by concatenation before PriceUntil formats it; it is
        // then shown with a yen sign prefix.
        var actPriceStr = PriceUntil.douToStr("" + item.activityPrice)
        viewHolder.setText(R.id.platcommit_rv_item_price, "￥"+actPriceStr)
        viewHolder.setText(R.id.platcommit_rv_item_count, "X"+item.activityNum)
        // This row shows getGoodsPrice, not activityPrice, so the two price views can differ.
        var priceStr = PriceUntil.douToStr("" + item!!.getGoodsPrice())
        viewHolder!!.setText(R.id.platcommit_rv_item_num, "￥"+priceStr)
    }
}
