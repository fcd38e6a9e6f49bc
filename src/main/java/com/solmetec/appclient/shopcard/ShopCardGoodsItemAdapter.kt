/*
 * Binds each goods entry of a cart group, given as a map, to a row that shows the photo, a
 * formatted price, the quantity and a state label. Values are read from the item map and its
 * nested sellerGood map. Every row tap goes to the one ItemClickListener, with no position or item
 * passed.
 */
package com.solmetec.appclient.shopcard

import android.content.Context
import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.textview.CircleView

class ShopCardGoodsItemAdapter(context: Context, list:List<Map<String,Any>>, listener: ItemClickListener) : BaseRvAdapter<Map<String, Any>>(context,list,R.layout.orderchild_goods_item) {

    private var listener: ItemClickListener? = listener

    override fun convert(
        viewHolder: ItemView?,
        item: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
        // Fails if item is null or sellerGood is missing or not a map, because both the !! and the
        // cast are unchecked.
        var sellerGood = item!!["sellerGood"] as MutableMap<String, Any>
        var url = AppUntil.getPath(sellerGood?.get("photos"))

        val itemImg = viewHolder!!.getView(R.id.orderchild_goods_item_img) as AppImageView
        SimpleLoader.loadImage(itemImg,url,R.mipmap.default_img4)

        // The price is passed as the string form of sellerPrice, so a missing key becomes the text
        // null before formatting.
        var sp = PriceUntil.douToStr(sellerGood.get("sellerPrice").toString())
        viewHolder.setText(R.id.orderchild_goods_item_price,"￥"+sp)
        var view1 = viewHolder.getView(R.id.orderchild_goods_item_count) as CircleView
        view1.setText(item.get("num").toString())
        var stat = false
        var statStr = "上架"
        // parseInt throws on a missing or non-numeric goodState. Any code other than 0 to 3 keeps
        // the default on-shelf label hidden; for example, 5 shows no label.
        var goodState =  Integer.parseInt( item.get("goodState").toString())
        if (goodState ==1) {//上架
            stat = false
            statStr = "上架"
        } else if (goodState ==0) {//已下架
            stat = true
            statStr = "已下架"
        } else if (goodState ==2) {//已删除
            stat = true
            statStr = "已删除"
        } else if (goodState ==3) {//已售罄
            stat = true
            statStr = "已售罄"
        }
        viewHolder.setText(R.id.orderchild_goods_item_state,statStr)
        viewHolder.setVisible(R.id.orderchild_goods_item_state,stat)
        // The listener gets no position, so every row in this list triggers the same action.
        viewHolder.itemView.onNoDoubleClick {
            listener?.onItemClick()
        }


    }

    /**
     * Picks the displayed price by activity type and falls back to sellerPrice when the matching
     * price is 0: type 1 uses specialPrice, types 3 and 4 use activityPrice, and any other type
     * uses sellerPrice. For example, type 3 with activityPrice 0 and sellerPrice 1500 formats
     * 1500.
     */
    private fun getShowPriceStr(
        sellerPrice: Long,//原价
        specialPrice: Long,//特惠商品价
        activityType: Int,
        activityPrice: Long//活动价
    ): String {
        var p = sellerPrice
        if (activityType ==1) {
            if (specialPrice ==0L) {
                p = sellerPrice//原价
            } else {
                p = specialPrice
            }
        } else if (activityType ==3) {
            if (activityPrice ==0L) {
                p = sellerPrice
            } else {
                p = activityPrice
            }
        } else if (activityType ==4) {
            if (activityPrice ==0L) {
                p = sellerPrice
            } else {
                p = activityPrice
            }
        }
        return PriceUntil.douToStr(("" + p).toString())
    }

    interface ItemClickListener{
        fun onItemClick()
    }

}
