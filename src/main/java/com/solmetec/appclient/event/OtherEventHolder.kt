/*
 * Binds one TypeEventItemData into a list row. It loads the goods image with a default
 * placeholder, fills in the name, shop, monthly sales, a distance label and a price label, and
 * shows or hides four promotion markers from boolean flags. Tapping the row opens the commodity
 * page for that goods with "300" as the last argument. Every nullable field it reads with !! must
 * be present, or binding throws.
 */
package com.solmetec.appclient.event

import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.TypeEventItemData
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class OtherEventHolder : IItemBind<TypeEventItemData> {
    override fun bind(
        holder: ItemView?,
        info: TypeEventItemData?,
        position: Int,
        itemCount: Int
    ) {
        val url: String = "" + info!!.goodsImg
        SimpleLoader.loadImage(
            holder!!.getView<View>(R.id.nineevent_item1_img) as AppImageView,
            url, R.mipmap.default_img4
        )
        holder.setText(R.id.nineevent_item1_name, info.goodsName)

        holder.setText(R.id.nineevent_item1_shopname, info.shopName)
        holder.setText(R.id.nineevent_item1_sale, "月销"+info.monthSellNum+"件")
        var distance = info.distance!!
        // Distances above 1000 are shown in kilometres with one decimal, so 1530 gives "1.5 km"
        // (the format string leaves a space before "km"). Exactly 1000 stays in metres.
        if (distance > 1000) {
            val km: Double = distance / 1000.0
            var s = String.format("%.1f ", km);
            holder.setText(R.id.nineevent_item1_dis, "${s}km")

        } else {
            holder.setText(R.id.nineevent_item1_dis, "${distance}m")

        }
        val strprice = info.currentPrice.toString()
        // The price goes to string form first and PriceUntil.douToStr builds the text shown after
        // the "￥" sign.
        val strPrice: String = PriceUntil.douToStr("" + strprice)
        holder.setText(R.id.nineevent_item1_price,"￥"+ strPrice)

        // Each flag is unwrapped with !!, so a missing flag throws instead of hiding the marker.
        holder.setVisible(R.id.nineevent_item1_stat1,info.isManjian!!);
        holder.setVisible(R.id.nineevent_item1_stat2,info.isSpecial!!);
        holder.setVisible(R.id.nineevent_item1_stat3,info.isDiscount!!);
        holder.setVisible(R.id.nineevent_item1_stat4,info.isCoupon!!);


        holder.itemView.onNoDoubleClick {
            CommdityActivity.toCommdity(
                holder.context,
                info.sellerCode!!,
                info.shopId!!,
                info.goodsId!!.toString() + "",
                info.activityCode!!,
                "300"
            )
        }

    }
}
