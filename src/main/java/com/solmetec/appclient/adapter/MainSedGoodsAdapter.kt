/*
 * Binds NewMainLoShopGoods into RecyclerView cards showing an image, a name, a price chosen by the
 * activity state, an optional struck-through original price and a mess tag. Only the last card
 * gets a right margin, and a tap opens CommdityActivity for that goods.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.home.bean.NewMainLoShopGoods
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class MainSedGoodsAdapter(context: Context?) : BaseRvAdapter<NewMainLoShopGoods>(context, R.layout.mainseconed_goods_item) {
    private var btMargin: Int = 0

    init {
        btMargin = context!!.resources.getDimension(R.dimen.dimen_10px).toInt()
    }

    override fun convert(holder: ItemView?, dataInfo: NewMainLoShopGoods?, position: Int, itemCount: Int) {
        val item_img = holder!!.getView(R.id.mainseconed_goods_item_img) as AppImageView
        SimpleLoader.loadImage(item_img, dataInfo?.goodsDefImg, R.mipmap.default_img4)
        holder.setText(R.id.mainseconed_goods_item_name, dataInfo?.goodsName)
        // A missing sellerPrice counts as 0 before formatting.
        val sellerPrice = dataInfo?.sellerPrice ?: 0L
        val showGoodsPrice = sellerPrice
        val showGoodsPriceStr = PriceUntil.douToStr("" + showGoodsPrice)
        val oldprcie = holder.getView(R.id.mainseconed_goods_item_pricetwo) as TextView
        val rootLinear = holder.getView(R.id.mainseconed_goods_item_root) as LinearLayout
        // Activity pricing applies when activityIng is 1 and activityType is not 0, with null
        // counting as not 0. Type 2 shows only the class price. Any other type also shows the "￥"
        // normal price struck through; for example, type 1 gives the class price plus the
        // crossed-out original.
        if ((dataInfo!!.activityType == null || dataInfo.activityType != 0) && dataInfo.activityIng != null && dataInfo.activityIng == 1) {
            holder.setText(R.id.mainseconed_goods_item_price, "" + dataInfo.getShowClassPrice())
            if (dataInfo.activityType == null || dataInfo.activityType != 2) {
                oldprcie.text = "￥" + showGoodsPriceStr
                oldprcie.visibility = View.VISIBLE
                val paint = oldprcie.paint
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                oldprcie.visibility = View.GONE
            }
        } else {
            holder.setText(R.id.mainseconed_goods_item_price, "" + showGoodsPriceStr)
            oldprcie.visibility = View.GONE
        }
        val lp = rootLinear.layoutParams as RecyclerView.LayoutParams
        // The margin is set in both branches so that a card reused from the last position loses
        // it. For example, with 5 items only position 4 gets btMargin.
        if (position != itemCount - 1) {
            lp.rightMargin = 0
        } else {
            lp.rightMargin = btMargin
        }


        // The mess view shows only for a running type-2 activity, which is the same case that
        // hides the struck-through price.
        if (dataInfo.activityIng != null && dataInfo.activityIng == 1 && dataInfo.activityType != null && dataInfo.activityType == 2) {
            holder.setVisible(R.id.mainseconed_goods_item_mess, true)
        } else {
            holder.setVisible(R.id.mainseconed_goods_item_mess, false)
        }
        // The IDs are joined to "", so null fields reach toCommdity as the text "null".
        holder.itemView.setOnClickListener { CommdityActivity.toCommdity(mContext!!, "" + dataInfo.sellerCode, "" + dataInfo.shopId, "" + dataInfo.goodsId, "", "") }

    }

}
