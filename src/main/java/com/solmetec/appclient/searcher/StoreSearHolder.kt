/*
 * Binds one goods entry to a store search result row: image, name, promotion tags, price display,
 * stock and the in-cart count held by the fragment. The price block has two layouts, chosen from
 * activityType and activityIng, and an activity row is then refined by activityType. Row, reduce
 * and add clicks all call fra.onRightclick with the goods id as a string and codes 0, 1 and 2 in
 * that order. Only the last row hides its divider line.
 */
package com.solmetec.appclient.searcher

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener

class StoreSearHolder(private val fra: StoreSearFragment) : IItemBind<NewGoodsInfoBean> {

    override fun bind(holder: ItemView?, iteminfo: NewGoodsInfoBean?, position: Int, itemCount: Int) {

        // Both iteminfo and holder are forced non-null, so a null item or holder throws here.
        val goodsId = iteminfo!!.goodsId
        val goodsName = iteminfo.goodsName
        val url = iteminfo.getImgUrl()
        val item_img = holder!!.getView(R.id.storesear_item_img) as AppImageView?
        SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)
        holder.setText(R.id.storesear_item_name, goodsName)
        val haveManjian = iteminfo.haveManjian
        // The tag is shown only when haveManjian is exactly 1; null or any other value hides it.
        if (haveManjian == null || haveManjian != 1) {
            holder.setVisible(R.id.storesear_item_tag2, false)
        } else {
            holder.setVisible(R.id.storesear_item_tag2, true)
        }

        val haveCoupon = iteminfo.haveCoupon
        if (haveCoupon == null || haveCoupon != 1) {
            holder.setVisible(R.id.storesear_item_tag3, false)
        } else {
            holder.setVisible(R.id.storesear_item_tag3, true)
        }

        val oprice = holder.getView(R.id.storesear_item_old) as TextView?
        val nprice = holder.getView(R.id.storesear_item_price) as TextView?
        val activityType = iteminfo.activityType
        val activityIng = iteminfo.activityIng
        // && binds tighter than ||, so the row is treated as not in an activity when activityType
        // is 0, or activityIng is null, or activityIng is not 1. Example: type 1 with activityIng
        // 0 takes this branch, while type null with activityIng 1 takes the activity branch.
        if ((activityType != null && activityType == 0 || activityIng == null || activityIng != 1)) {
            //商品未参加活动
            holder.setVisible(R.id.storesear_item_price_mess, false)
            holder.setVisible(R.id.storesear_item_tag1, false)
            holder.setVisible(R.id.storesear_item_old,true)
            // The old-price view is the same view made visible just above, so this later
            // assignment decides and it ends up GONE.
            oprice?.visibility=View.GONE
            nprice?.setText("" + (iteminfo.getShowGoodsPriceStr()))
        }else{
            //商品参加活动
            holder.setVisible(R.id.storesear_item_price_mess, false)
            holder.setVisible(R.id.storesear_item_tag1, true)
            oprice?.visibility=View.VISIBLE
            nprice?.setText("" + (iteminfo.getShowClassPrice()))
            oprice?.setText("￥" + (iteminfo.getShowGoodsPriceStr()))
            // Assigning flags replaces all existing paint flags with strike-through alone, which
            // is why anti-aliasing is switched back on in the next line.
            oprice?.paint?.flags= Paint.STRIKE_THRU_TEXT_FLAG //中横线
            oprice?.paint?.isAntiAlias=true//去锯齿
            // Any activityType other than 1, 2, 300 or 301 leaves tag1's text as it was before
            // this bind.
            when {
                activityType == 1 -> {
                    //特价
                    holder.setText(R.id.storesear_item_tag1, "特价")
                }
                // A discount hides the struck-through old price again and shows the price message
                // view.
                activityType == 2 -> {
                    //打折
                    oprice?.visibility=View.GONE
                    holder.setVisible(R.id.storesear_item_price_mess, true)
                    holder.setText(R.id.storesear_item_tag1, "折扣")
                    nprice?.setText("" + iteminfo.getShowClassPrice())
                }
                activityType == 300 -> {
                    //直降
                    holder.setText(R.id.storesear_item_tag1, "直降")
                }
                activityType == 301 -> {
                    holder.setText(R.id.storesear_item_tag1, "直降")
                }
            }
        }
        holder.setText(R.id.storesear_item_stoke, iteminfo.getGoodsStoke())
        // The count comes from the fragment, keyed by the goods id as a string; above 0 it shows
        // the reduce button and number, and 0 or less hides both.
        val showCount = fra.isGoodsShowed("" + goodsId)
        if (showCount > 0) {
            holder.setVisible(R.id.storesear_item_reduce, true)
            holder.setVisible(R.id.storesear_item_num, true)
            holder.setText(R.id.storesear_item_num, "" + showCount)
        } else {
            holder.setVisible(R.id.storesear_item_reduce, false)
            holder.setVisible(R.id.storesear_item_num, false)
        }

        val view2 = holder.getView(R.id.storesear_item_root) as LinearLayout?
        view2?.onNoDoubleClick {
            fra?.apply { fra.onRightclick(0, "" + goodsId) }
        }

        holder.setOnClickListener(R.id.storesear_item_reduce, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                fra.onRightclick(1, "" + goodsId)
            }
        })

        holder.setOnClickListener(R.id.storesear_item_add, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                fra.onRightclick(2, "" + goodsId)
            }
        })

        // Only the last position hides its divider, using INVISIBLE so the row keeps its height.
        if ((itemCount - 1) == position) {
            holder.setVisible(R.id.storesear_item_line, View.INVISIBLE)
        } else {
            holder.setVisible(R.id.storesear_item_line, true)
        }

    }
}
