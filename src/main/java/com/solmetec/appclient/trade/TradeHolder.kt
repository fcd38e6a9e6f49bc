/*
 * Fills one trade_item row from a HomeBottomItemData. It loads the head image and sets the
 * recommend marker, name, rating, score text, distance and monthly sales text. Shops whose first
 * type is "0" also get description, agent and category lines. The activity list is capped at three
 * entries and shown through ActicityAdapter. The row, the more button and each activity item all
 * lead to toStore, which opens NewShopActivity with the shop id, first type and seller code as
 * strings.
 */
package com.solmetec.appclient.trade

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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

class TradeHolder : IItemBind<HomeBottomItemData> {
    /**
     * All three click paths share this method. Their ids are made strings by prefixing "", so a
     * null shopId or sellerCode arrives as the text "null".
     */
    private fun toStore(
        context: Context,
        shopId: String,
        shopFirstType: String,
        sellerCode: String
    ) {
        NewShopActivity.toShop(context,shopId,shopFirstType,sellerCode,"")
    }

    override fun bind(
        holder: ItemView?,
        info: HomeBottomItemData?,
        position: Int,
        itemCount: Int
    ) {
          var context = holder!!.getItemView().context!!
        val head = info!!.head
          var img =  holder.getView(R.id.trade_item_img) as AppImageView
          SimpleLoader.loadImage(img,head,R.mipmap.default_img4)
          // Only a recommend value of exactly 1 shows trade_item_state. Null or any other number
          // hides it.
          val isRe = info.recommend != null && info.recommend == 1
          holder.setVisible(R.id.trade_item_state, isRe)
          // Both types are compared as text, so a null field becomes "null" and matches neither
          // "0" nor "1".
          val shopType = info.shopType.toString() + ""
          val shopFirstType = info.shopFirstType.toString() + ""
          // trade_item_zystat is visible unless shopType is "0" or shopFirstType is "1". For
          // example, shopType 2 with shopFirstType 0 shows it, and shopFirstType 1 always hides
          // it.
          if (shopType != "0" && shopFirstType != "1") {
              holder.setVisible(R.id.trade_item_zystat, true)
          } else {
              holder.setVisible(R.id.trade_item_zystat, false)
          }
          holder.setText(R.id.trade_item_name, info.shopName)
          var evaluateNum = info.evaluateNum
         if (evaluateNum == null) {
              evaluateNum = 0
          }
          val ratingBar =
              holder.getView(R.id.trade_item_rating) as MaterialRatingBar
          var ra: Double = if(info.grade!=null) info.grade!! else 0.0
          // Round to one decimal; a fixed locale keeps the decimal point parseable
          val s = java.lang.String.format(Locale.US, "%.1f ", ra)
          // The rating bar gets the rounded value. For example, a grade of 4.26 formats to "4.3 "
          // and parses to 4.3f, and a missing grade gives 0.0.
          var rastr: Float =  s.toFloat()
          ratingBar.setRating(rastr)
          if (evaluateNum > 0) {
              // The score text uses the unrounded grade, so 4.26 shows as "4.26" while the bar
              // shows 4.3. With no evaluations, a fixed grey label replaces the score.
              holder.setText(R.id.trade_item_count, ra.toString() + "")
              holder.setTextColor(R.id.trade_item_count, Color.parseColor("#F29233"))
          } else {
              holder.setText(R.id.trade_item_count, "\u6682\u65e0\u8bc4\u5206")
              holder.setTextColor(R.id.trade_item_count, Color.parseColor("#999999"))
          }
          var dis = info.distanceText
          holder.setText(R.id.trade_item_dis, "" + dis)
          holder.setText(R.id.trade_item_sale, "\u6708\u9500" + info.sellCount)
          // Only first type "0" gets the extra lines. Every other first type hides the
          // description, agent and category views.
          if (shopFirstType.equals("0")) {
              holder.setVisible(R.id.trade_item_desc, true)
              // The agent line needs a non-null agents value and a non-empty agentsStr. The
              // category line needs only a non-null types value, even if typeNameStr is empty.
              if (info.agents != null) {
                  var goodsTypeName =  info.agentsStr
                  if (TextUtils.isEmpty(goodsTypeName)) {
                      holder.setVisible(R.id.trade_item_dl, false)
                  } else {
                      holder.setVisible(R.id.trade_item_dl, true)
                      holder.setText(R.id.trade_item_dl, "\u4ee3\u7406\u54c1\u724c\uff1a$goodsTypeName")
                  }
              } else {
                  holder.setVisible(R.id.trade_item_dl, false)
              }
              if (info.types!= null) {
                  holder.setVisible(R.id.trade_item_pl, true)
                  var goodsTypeName = info.typeNameStr
                  holder.setText(R.id.trade_item_pl, "\u54c1\u7c7b\uff1a$goodsTypeName")
              } else {
                  holder.setVisible(R.id.trade_item_pl, false)
              }
              val shopSend = info.shopSend
              // trade_item_desc was made visible above, and it is hidden again here when shopSend
              // is null. Its final state therefore depends on shopSend alone.
              if (shopSend != null) {
                  holder.setVisible(R.id.trade_item_desc, true)
                  var minMoneytoSendfStr = shopSend.moneySendStr
                  var maxdistanceStr = shopSend.maxDistanse
                  var descStr = "\u8d77\u9001\uffe5$minMoneytoSendfStr | $maxdistanceStr"
                  holder.setText(R.id.trade_item_desc, "$descStr")
              } else {
                  holder.setVisible(R.id.trade_item_desc, false)
              }
          } else {
              holder.setVisible(R.id.trade_item_desc, false)
              holder.setVisible(R.id.trade_item_dl, View.GONE)
              holder.setVisible(R.id.trade_item_pl, View.GONE)
          }
        var actList=(info.actList)
        var lv=holder.getView(R.id.trade_item_lv) as MyListView
        // At most three activities are listed. For example, five activities keep the first three
        // and reveal trade_item_more, which opens the store.
        if(actList.size>3){
            actList = actList.subList(0, 3);
            holder.setVisible(R.id.trade_item_more, true);
            holder.setOnClickListener(R.id.trade_item_more,object :
                NoDoubleClickListener() {
                override fun onNoDoubleClick(vi: View?) {
                    toStore(context, "" + info.shopId, shopFirstType, "" + info.sellerCode);
                }
            })
        }else{
            // The more button is hidden explicitly for three or fewer activities, so a view
            // earlier bound to a longer list does not keep showing it.
            holder.setVisible(R.id.trade_item_more, false);
        }
        // A new adapter is built on every bind. Tapping any activity opens the store, whichever
        // item was tapped.
        val acAdapter = ActicityAdapter(context,actList)
        acAdapter.callBack = object : ActicityAdapter.ItemClickCallBack {
                override fun itemClick(position: Int, item: GoodsInfoActListData) {
                    toStore(context, "" + info.shopId, shopFirstType, "" + info.sellerCode);
                }
            }

        lv.adapter=acAdapter
        // Tapping anywhere on the row also opens the store, with the same arguments as the other
        // two click paths.
        holder.itemView.onNoDoubleClick {
            toStore(context, "" + info.shopId, shopFirstType, "" + info.sellerCode);
        }
    }
}
