/*
 * List adapter that renders cart rows from OpenCardItem: image, name, quantity, an activity tag,
 * an optional error line and one of three price layouts chosen by how many of the row's units fall
 * under the activity. Selection is not stored here; each bind asks the OnCardClickListener via
 * getStat with the goods id. Every tap, on the select icon, minus, plus or the whole row, is
 * forwarded to itemListener.itemClick with an action code, the bound position and the item, and
 * the adapter changes no data itself. Rows are recycled, so each price branch sets the visibility
 * of the shared views explicitly.
 */
package com.solmetec.appclient.newshop.dialog

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class NewShopCardOneAdapter(mContext: Context?, private val itemListener: OnCardClickListener) : BaselistAdapter<OpenCardItem?>(mContext!!, R.layout.newshop_card_one_item) {


    /**
     * Requires a non-null viewHolder, item and item.sellerGood, and non-null activityNum and num
     * for the first price test.
     */
    override fun convert(viewHolder: BHelper?, item: OpenCardItem?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(viewHolder?.getV(R.id.newshop_card_one_item_img) as AppImageView?, item!!.sellerGood?.imgUrl, R.mipmap.default_img4)
        viewHolder!!.setText(R.id.newshop_card_one_item_name, item.sellerGood?.goodsName)
        var oneTagStr = ""

        // Tag by activityType: 1 is the special-price label, 2 the discount label, 300 and 301
        // share the price-drop label; a null or other type leaves it empty.
        if (item.activityType != null && item.activityType == 1) {
            oneTagStr = "特价"
        } else if (item.activityType != null && item.activityType == 2) {
            oneTagStr = "折扣"
        } else if (item.activityType != null && item.activityType == 300) {
            oneTagStr = "直降"
        } else if (item.activityType != null && item.activityType == 301) {
            oneTagStr = "直降"
        }
        // Both prices are passed to PriceUntil.douToStr as strings built by concatenation.
        val sellePriceStr = PriceUntil.douToStr("" + item.sellerGood!!.sellerPrice)
        val actPriceStr = PriceUntil.douToStr("" + item.activityPrice)

        // Partial case: only some units get the activity price, e.g. activityNum 2 and num 5 shows
        // the tag, the activity price and "X2" on one line, and the original label, the seller
        // price and "x" plus originalNum on the other.
        if (item.activityNum!! > 0 && item.activityNum!! < item.num!!) {

            viewHolder.setVisible(R.id.newshop_card_one_item_tagones, true)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos, true)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_tag, "原价")
            viewHolder.setText(R.id.newshop_card_one_item_tagones_tag, "" + oneTagStr)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_price, true)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos_tag, true)
            viewHolder.setText(R.id.newshop_card_one_item_tagones_price, "￥" + actPriceStr)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_price, "￥" + sellePriceStr)
            val sellerPrice = viewHolder.getV(R.id.newshop_card_one_item_tagtwos_count) as TextView
            val paint = sellerPrice.paint

            // Clears the strikethrough a recycled row may carry from the second branch; other
            // paint flags are kept.
            paint.setFlags(paint.getFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
            sellerPrice.setVisibility(View.VISIBLE)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_count, true)
            viewHolder.setText(R.id.newshop_card_one_item_tagones_count, "X" + item.activityNum)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_count, "x" + item.originalNum)
        } else if (item.activityNum != 0 && item.activityNum == item.num) {
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones, true)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos, true)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_tag, "原价")
            viewHolder.setText(R.id.newshop_card_one_item_tagones_tag, "" + oneTagStr)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_price, false)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_count, false)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos_tag, false)
            val sellerPrice = viewHolder.getV(R.id.newshop_card_one_item_tagtwos_count) as TextView
            sellerPrice.setVisibility(View.VISIBLE)
            val paint = sellerPrice.paint
            // 删除线
            paint.setFlags(paint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            sellerPrice.setText("￥" + sellePriceStr)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_price, "￥" + actPriceStr)
        } else if (item.activityNum == 0) {
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones, false)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos, true)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos_tag, false)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagtwos_count, false)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_price, true)
            viewHolder.setVisible(R.id.newshop_card_one_item_tagones_count, false)
            viewHolder.setText(R.id.newshop_card_one_item_tagtwos_price, "￥" + sellePriceStr)
            viewHolder.setText(R.id.newshop_card_one_item_tagones_price, "￥" + actPriceStr)
        }
        viewHolder.setText(R.id.newshop_card_one_item_num, "" + item.num)

        // The message line appears only when errMsg is non-empty.
        if (TextUtils.isEmpty(item.errMsg)) {
            viewHolder.setVisible(R.id.newshop_card_one_item_mess, false)
        } else {
            viewHolder.setVisible(R.id.newshop_card_one_item_mess, true)
            viewHolder.setText(R.id.newshop_card_one_item_mess, item.errMsg)
        }
        // Compared with true so that a null result counts as not selected.
        val isSelect = itemListener.getStat("" + item.sellerGood!!.goodsId)
        if (isSelect == true) {
            viewHolder.setImageResource(R.id.card_open_on_item_stat, R.mipmap.newshop_select)
        } else {
            viewHolder.setImageResource(R.id.card_open_on_item_stat, R.mipmap.newshop_no_select)
        }
        // Action codes are 1 for the select icon, 2 for minus, 3 for plus and 4 for the whole row;
        // position is the value captured at bind time.
        viewHolder.setOnClickListener(R.id.card_open_on_item_stat, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (itemListener != null) {
                    itemListener.itemClick(1, position, item)
                }
            }
        })
        viewHolder.setOnClickListener(R.id.newshop_card_one_item_reduce, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (itemListener != null) {
                    itemListener.itemClick(2, position, item)
                }
            }
        })
        viewHolder.setOnClickListener(R.id.newshop_card_one_item_add, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (itemListener != null) {
                    itemListener.itemClick(3, position, item)
                }
            }
        })
        viewHolder.getItemView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (itemListener != null) {
                    itemListener.itemClick(4, position, item)
                }
            }
        })
    }

}
