/*
 * Binds each OrderGoodsBean of the given list into an orderchild_goods_item row, showing an image
 * with a default fallback, a price of subtotal minus discount, and a count badge. Every row's tap
 * goes to the one listener, and onItemClick takes no arguments.
 */
package com.solmetec.appclient.order

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.textview.CircleView

class OrderChildGoodsItemAdapter(context: Context, list: List<OrderGoodsBean>, listener: OnItemClicklistener) : BaseRvAdapter<OrderGoodsBean>(context, list, R.layout.orderchild_goods_item) {

    /**
     * onItemClick has no parameters, so the receiver cannot tell which row was tapped.
     */
    private var listener: OnItemClicklistener?

    init {
        this.listener = listener
    }

    interface OnItemClicklistener {
        fun onItemClick()
    }

    override fun convert(viewHolder: ItemView?, item: OrderGoodsBean?, position: Int, itemCount: Int) {
        // Both item and viewHolder are force-unwrapped, so a null from the base adapter throws
        // here.
        var url = item!!.goodsImg
        val itemImg = viewHolder!!.getView(R.id.orderchild_goods_item_img) as AppImageView
        SimpleLoader.loadImage(itemImg, url, R.mipmap.default_img4)


        // Null amounts count as 0; for example, a subtotal of 1500 with a null discount gives
        // 1500, and 1500 minus 200 gives 1300.
        val smallSumAmount = item.smallSumAmount ?: 0L
        val discountAmount = item.discountAmount ?: 0L
        val priceStr = smallSumAmount - discountAmount

        // The Long difference is passed as a string to PriceUntil.douToStr, and the result gets
        // the ￥ prefix below.
        val showStr = PriceUntil.douToStr("" + priceStr)

        viewHolder.setText(R.id.orderchild_goods_item_price, "￥" + showStr)

        val view = viewHolder.getView(R.id.orderchild_goods_item_count) as CircleView
        view.setText("" + item.goodsTotalNums)
        /*单个商品被点击*/
        viewHolder.itemView.onNoDoubleClick {
            listener?.onItemClick()
        }

    }

}
