/*
 * Fills one merchant row: the image, the recommend badge, a second badge chosen from the shop
 * type, the name, the star rating, a score or no-rating label, the distance, monthly sales and up
 * to three activity lines. The row, the more button and every activity line all open the same shop
 * page through toStore with the item's shopId and sellerCode. Both holder and info are
 * force-unwrapped, so a null row throws.
 */
package com.solmetec.appclient.trade

import android.content.Context
import android.graphics.Color
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ActicityAdapter
import com.solmetec.appclient.commdity.bean.GoodsInfoActListData
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.custlistview.MyListView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar
import java.util.Locale

class CheerTradeHolder : IItemBind<HomeBottomItemData> {

    override fun bind(holder: ItemView?, info: HomeBottomItemData?, position: Int, itemCount: Int) {
        holder!!.itemView.run {
            val head = info!!.head
            val goodImgImg = holder.getView(R.id.trade_item_img) as AppImageView
            SimpleLoader.loadImage(goodImgImg, head, R.mipmap.default_img4)
            val recommend = info.recommend
            // The badge shows only when recommend is present and converts to 1; null or any other
            // value hides it.
            val isRecommend = recommend != null && recommend.toInt()==1
            holder.setVisible(R.id.trade_item_state, isRecommend)
            // Both fields are compared as strings. For example, shopType 0 or shopFirstType 1
            // hides trade_item_zystat, while shopType 2 with shopFirstType 0 shows it.
            val shopType = info.shopType.toString()+""
            val shopFirstType = info.shopFirstType.toString()+""
            if (shopType.equals("0")||shopFirstType.equals("1")){
                holder.setVisible(R.id.trade_item_zystat, false)
            }else{
                holder.setVisible(R.id.trade_item_zystat, true)
            }
            holder.setText(R.id.trade_item_name, info.shopName)
            val evaluateNum = info.evaluateNum
            val judNum = evaluateNum ?: 0

            val ratingBar = holder.getView(R.id.trade_item_rating) as MaterialRatingBar
            val grade = info.grade
            val ra = grade?.toDouble() ?: 0.0
            // The grade is rounded to one decimal for the stars. For example, 4.26 formats as "4.3
            // " (Locale.US keeps the dot) and parses back to 4.3f; the trailing space is accepted
            // because float parsing trims whitespace.
            val s1 = String.format(Locale.US, "%.1f ", ra)
            val rastr = s1.toFloat()
            ratingBar.rating = rastr
            // The numeric label uses the unrounded grade, so 4.26 shows as "4.26" in orange. When
            // evaluateNum is null or 0, a grey placeholder is shown instead, while the stars still
            // reflect grade.
            if (judNum > 0) {
                holder.setText(R.id.trade_item_count, ra.toString() + "")
                var col = Color.parseColor("#F29233")
                holder.setTextColor(R.id.trade_item_count, col)
            } else {
                holder.setText(R.id.trade_item_count, "暂无评分")
                var col = Color.parseColor("#999999")
                holder.setTextColor(R.id.trade_item_count, col)
            }
            val distance = info.distanceText
            holder.setText(R.id.trade_item_dis, distance.toString() + "")
            holder.setText(R.id.trade_item_sale, "月销" + info.sellCount)
            holder.setVisible(R.id.trade_item_desc,false)
            holder.setVisible(R.id.trade_item_dl,View.GONE)
            holder.setVisible(R.id.trade_item_pl,View.GONE)
            var blist: MutableList<GoodsInfoActListData> = info.actList
            val lv = holder.getView(R.id.trade_item_lv) as MyListView
            // Show at most three activities; the "more" button opens the shop
            if (blist.size > 3) {
                // subList is a view of the first three entries of actList, not a copy.
                blist = blist.subList(0, 3)
                holder.setVisible(R.id.trade_item_more, true)
                holder.setOnClickListener(
                    R.id.trade_item_more,
                    object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View) {
                            toStore(this@run.context, "" + info.shopId,"" + info.sellerCode)
                        }
                    })
            } else {
                holder.setVisible(R.id.trade_item_more, false)
            }
            // A new adapter is built on every bind, so a recycled row always shows the current
            // item's activities.
            val acAdapter = ActicityAdapter(this@run.context, blist)
            acAdapter?.callBack = object : ActicityAdapter.ItemClickCallBack {
                override fun itemClick(position: Int, item: GoodsInfoActListData) {
                    toStore(this@run.context, "" + info.shopId,"" + info.sellerCode)
                }
            }
            lv.setAdapter(acAdapter)
            // Clicking anywhere on the row opens the shop as well.
            this@run.onNoDoubleClick {

                toStore(this@run.context, "" + info.shopId,"" + info.sellerCode)
            }
        }

    }

    /**
     * Opens the shop through NewShopActivity.toShop, passing false and an empty string for its two
     * other arguments.
     */
    private fun toStore(context: Context, shopId: String, sellerCode: String) {
        NewShopActivity.toShop(context, shopId, false, sellerCode, "")
    }
}
