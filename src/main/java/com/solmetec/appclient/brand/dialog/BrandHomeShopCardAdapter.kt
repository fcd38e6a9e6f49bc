/*
 * Binds OpenCardItem rows with an image, name, prices, quantity, stock message and selection icon.
 * Selection state comes from the listener's getStat for each goods id. Every click is sent back
 * through itemClick with a type code and the row's position. The listener is both the data source
 * for selection and the sink for user actions.
 */
package com.solmetec.appclient.brand.dialog

import android.content.Context
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class BrandHomeShopCardAdapter(
    context: Context,
    itemListener: OnCardClickListener
) : BaselistAdapter<OpenCardItem>(context, R.layout.irem_brand_card_goods) {
    /**
     * Held as nullable even though the constructor requires a listener, so each use below goes
     * through null-safe calls.
     */
    private var itemListener: OnCardClickListener? = itemListener

    override fun convert(viewHolder: BHelper?, item: OpenCardItem?, position: Int, itemCount: Int) {
        val IMG = item!!.sellerGood?.imgUrl
        val itemImg = viewHolder?.getV<AppImageView>(R.id.brand_newshop_card_one_item_img)
        SimpleLoader.loadImage(itemImg, IMG, R.mipmap.default_img4)
        viewHolder!!.setText(R.id.brand_newshop_card_one_item_name, item.sellerGood?.goodsName)
        // Prepending "" turns the number into a string before PriceUntil.douToStr formats it for
        // display.
        val sellePriceStr = PriceUntil.douToStr("" + item.sellerGood!!.sellerPrice)
        val actPriceStr = PriceUntil.douToStr("" + item.activityPrice)
        // The activity price is always the main displayed price.
        viewHolder.setText(R.id.brand_newshop_card_one_item_tagones_price, "¥" + actPriceStr)
        // Equal prices hide the tag, since 8 is View.GONE. For sellerPrice 20.0 and activityPrice
        // 15.0, the tag becomes visible (0 is View.VISIBLE) and shows "¥" plus the formatted 20.0,
        // with setFlags applied to that view.
        if (item.sellerGood!!.sellerPrice == item.activityPrice) {
            viewHolder.setVisible(R.id.brand_newshop_card_one_item_tagones_tag, 8)
        } else {
            viewHolder.setVisible(R.id.brand_newshop_card_one_item_tagones_tag, 0)
            viewHolder.setText(R.id.brand_newshop_card_one_item_tagones_tag, "¥" + sellePriceStr)
            viewHolder.setFlags(R.id.brand_newshop_card_one_item_tagones_tag)
        }
        viewHolder.setText(R.id.newshop_card_one_item_num, "" + item.num)
        // A non-empty errMsg makes the inventory label visible with that message, and an empty one
        // hides it.
        if (item.errMsg!!.isNotEmpty()) {
            viewHolder.setVisible(R.id.brand_newshop_card_one_item_inventory, 0)
            viewHolder.setText(R.id.brand_newshop_card_one_item_inventory, "" + item.errMsg!!)
        } else {
            viewHolder.setVisible(R.id.brand_newshop_card_one_item_inventory, 8)
        }
        val goodsId = item.sellerGood!!.goodsId
        // getStat returns Boolean?, so comparing with ==true treats null the same as false and
        // shows the unselected icon.
        if (itemListener?.getStat("" + goodsId) ==true) {
            viewHolder.setImageResource(R.id.brand_card_open_on_item_stat, R.mipmap.newshop_select)
        } else {
            viewHolder.setImageResource(R.id.brand_card_open_on_item_stat, R.mipmap.newshop_no_select)
        }
        // Type codes are 1 for the selection icon, 2 for reduce, 3 for add and 4 for a tap on the
        // whole row. position and item are captured when the row is bound.
        viewHolder.setOnClickListener(R.id.brand_card_open_on_item_stat, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemListener != null) {
                    itemListener?.itemClick(1, position, item)
                }
            }
        })
        viewHolder.setOnClickListener(R.id.newshop_card_one_item_reduce, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemListener != null) {
                    itemListener?.itemClick(2, position, item)
                }
            }
        })
        viewHolder.setOnClickListener(R.id.newshop_card_one_item_add, object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemListener != null) {
                    itemListener?.itemClick(3, position, item)
                }
            }
        })
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemListener != null) {
                    itemListener?.itemClick(4, position, item)
                }
            }
        })
    }

}
