/*
 * Binds one OpenCardItem per row of the newshop_card_two_item layout: the seller good's image is
 * loaded with a default placeholder, and its name and price fill two text views.
 */
package com.solmetec.appclient.newshop.dialog

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class NewShopCardTwoAdapter(context: Context) : BaselistAdapter<OpenCardItem>(context,R.layout.newshop_card_two_item) {
    override fun convert(viewHolder: BHelper?, item: OpenCardItem?, position: Int, itemCount: Int) {
        val url = item!!.sellerGood?.imgUrl
        SimpleLoader.loadImage(viewHolder?.getV<AppImageView>(R.id.newshop_card_two_item_img),url,R.mipmap.default_img4)

        val sellerGood = item.sellerGood
        viewHolder!!.setText(R.id.newshop_card_two_item_name,sellerGood?.goodsName)

        // sellerPrice is first turned into a string by concatenation, so douToStr always receives
        // text, and its result gets a ￥ prefix.
        val price = PriceUntil.douToStr("" + sellerGood?.sellerPrice)
        viewHolder.setText(R.id.newshop_card_two_item_price,"￥"+price)
    }


}
