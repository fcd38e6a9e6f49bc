/*
 * Binds bargain goods rows with an image and name taken from goodsInfo, the originate count and a
 * price formatted by PriceUntil. A button tap reports clickType 2 and a tap elsewhere on the row
 * reports clickType 1, both with position and bean. The last row hides its divider and shows a "no
 * more" footer when the listener's isLastOne returns true.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainGoodsBean
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class BargainGoodsAdapter(context: Context, listener: BargainGoodsAdapterListener) : BaseRvAdapter<BargainGoodsBean>(context, R.layout.bargain_goodslist_item) {

    private var listener: BargainGoodsAdapterListener? = null


    init {
        this.listener = listener
    }

    override fun convert(holder: ItemView, info: BargainGoodsBean, position: Int, itemCount: Int) {

        val item_img = holder.getView<ImageView>(R.id.bargain_goodslist_item_img)
        // goodsInfo must be non-null for every item, because the !! throws otherwise.
        SimpleLoader.loadImage(item_img, info.goodsInfo!!.goodsDefImg, R.mipmap.default_img4)
        holder.setText(R.id.bargain_goodslist_item_name, info.goodsInfo!!.goodsName)
        holder.setText(R.id.bargain_goodslist_item_count, "" + info.taskOriginateNum)
        // bargainPrice is turned into text first, since douToStr takes a string.
        var priceStr = com.solmetec.appclient.untils.PriceUntil.douToStr("" + info.bargainPrice)
        holder.setText(R.id.bargain_goodslist_item_price, priceStr)

        /**
         * 砍价按钮
         */
        var bnt = holder.getView<TextView>(R.id.bargain_goodslist_item_bnt)
        bnt.onNoDoubleClick {
            listener?.setViewOnClick(position, 2, info)
        }
        holder.itemView.onNoDoubleClick {
            listener?.setViewOnClick(position, 1, info)
        }

        // For example, with 5 rows only position 4 hides the divider line.
        if (itemCount - 1 === position) {
            holder.setVisible(R.id.bargain_goodslist_item_line,false)
        } else {
            holder.setVisible(R.id.bargain_goodslist_item_line,true)
        }
        // The footer needs both conditions: the host reports the end via isLastOne and this is the
        // final row, e.g. position 2 of 3.
        if (listener!!.isLastOne() && position === itemCount - 1) {
            holder.setVisible(R.id.bargain_goodslist_item_nomore,true)
            holder.setOnClickListener(R.id.bargain_goodslist_item_nomore){

            }
        } else {
            holder.setVisible(R.id.bargain_goodslist_item_nomore,false)
        }
    }
}
