/*
 * Binds recommended goods (NewGoodsInfoBean) into list rows. Each row gets a shadowed background,
 * an image, a name and a ￥ price chosen by the goods' activity state, and a click opens
 * CommdityActivity for that goods.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ShadowUntil

/**
 * 推荐商品adapter
 */
class CommdityRecommedAdapter(context: Context, data: List<NewGoodsInfoBean>) : BaselistAdapter<NewGoodsInfoBean>(context, data, R.layout.goods_recommed_item) {
    /**
     * These pixel sizes are read from dimension resources once per adapter. The numeric fallbacks
     * apply only when the context has no resources.
     */
    private var px5 = context.resources?.getDimension(R.dimen.dimen_5px)?.toInt() ?: 5
    private var itemW = context.resources?.getDimension(R.dimen.dimen_150px)?.toInt() ?: 150
    private var itemH = context.resources?.getDimension(R.dimen.dimen_250px)?.toInt() ?: 250
    private var shadowColor = Color.parseColor("#05000000")

    override fun convert(holder: BHelper?, iteminfo: NewGoodsInfoBean?, position: Int, itemCount: Int) {
        var item_shadow = holder!!.getV<LinearLayout>(R.id.goods_recommed_item_shadow)
        // The shadow is applied again on every bind with the same fixed size, so all rows share
        // one background shape.
        ShadowUntil.setBackgroundCompat(item_shadow, itemW, itemH, 0, 0, 0, px5, shadowColor)

        var price = iteminfo!!.getShowGoodsPriceStr()
        // The class price replaces the normal price only when activityIng is 1 and activityType is
        // anything but 0, with null counting as not 0. For example, activityIng 1 with type 2
        // shows getShowClassPrice(), while type 0 or activityIng 0 keeps getShowGoodsPriceStr().
        if (iteminfo.activityIng != null && iteminfo.activityIng == 1 &&
                (iteminfo.activityType == null || iteminfo.activityType != 0)) {
            price = iteminfo.getShowClassPrice()
        }
        holder.setText(R.id.goods_recommed_item_price, "￥" + price)
        val url = iteminfo.getImgUrl()
        val item_img = holder.getV<ImageView>(R.id.goods_recommed_item_img)
        SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)
        holder.setText(R.id.goods_recommed_item_name, iteminfo.goodsName)
        holder.itemView.onNoDoubleClick {
            // The IDs are joined to "", so a null field is passed on as the text "null".
            CommdityActivity.toCommdity(holder.mActivity!!, "" + iteminfo.sellerCode, "" + iteminfo.shopId, "" + iteminfo.goodsId, "", "")
        }
    }
}
