/*
 * Binds OpenCardItem rows for an order-commit list showing image, goods name, activity price,
 * activity quantity and goods price. No click handling is attached.
 */
package com.solmetec.appclient.brandcommorder

import android.content.Context
import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class BrandCommitOrderAdapter(context: Context?) :
    BaselistAdapter<OpenCardItem>(context, R.layout.brandcommorder_rv_item) {

    override fun convert(viewHolder: BHelper?, item: OpenCardItem?, position: Int, itemCount: Int) {
        val url =  item!!.sellerGood?.imgUrl
        val itemImg = viewHolder?.getV<AppImageView>(R.id.brandcommorder_rv_item_img)
        SimpleLoader.loadImage(itemImg, url, R.mipmap.default_img4)
        viewHolder!!.setText(R.id.brandcommorder_rv_item_name, item.sellerGood?.goodsName)
        // The "" concatenation turns the number into text before PriceUntil.douToStr formats it.
        val actPriceStr = PriceUntil.douToStr("" + item.activityPrice)
        viewHolder.setText(R.id.brandcommorder_rv_item_price, "¥${actPriceStr}")
        // The count uses activityNum rather than num, so activityNum 2 is shown as "X2".
        viewHolder.setText(R.id.brandcommorder_rv_item_count, "X${item.activityNum}")
        val priceStr = PriceUntil.douToStr("" + item.goodsPrice)
        // The view with the num id shows goodsPrice, formatted the same way as the activity price.
        viewHolder.setText(R.id.brandcommorder_rv_item_num, "¥$priceStr")
    }
}
