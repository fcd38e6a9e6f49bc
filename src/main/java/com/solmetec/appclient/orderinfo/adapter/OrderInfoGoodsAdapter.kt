/*
 * Binds one ordered-goods row: image, name, and one or two price lines chosen by comparing
 * activityNums with goodsTotalNums. activityType selects the tag label shown beside the activity
 * price line. The regular price comes from modifyPrice when it is positive, otherwise from
 * originalPrice. A subtotal line appears only when the orderType passed at construction matches
 * OrderTypes.GEN or OrderTypes.PLAT.
 */
package com.solmetec.appclient.orderinfo.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.order.bean.OrderGoodsBean
import com.solmetec.appclient.order.view.OrderTypes
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class OrderInfoGoodsAdapter(context: Context,orderType:Int) : BaseRvAdapter<OrderGoodsBean>(context,R.layout.new_order_info_goods_item){
    /**
     * The default of 1 is always replaced in init by the constructor argument.
     */
    private var orderType  = 1
    init {
        this.orderType = orderType
    }
    override fun convert(viewHolder: ItemView?, item: OrderGoodsBean?, position: Int, itemCount: Int) {
        val url = item!!.goodsImg
        SimpleLoader.loadImage(viewHolder?.getView<AppImageView>(R.id.new_order_info_goods_item_img),url,R.mipmap.default_img4)
        viewHolder!!.setText(R.id.new_order_info_goods_item_name,item.goodsName)
        //设置标签
        var oneTagStr = ""
        if (item.activityType == 1) { //特价
            oneTagStr = "特价"
        } else if (item.activityType == 2) { //折扣
            oneTagStr = "折扣"
        } else if (item.activityType == 300) { //直降
            oneTagStr = "直降"
        } else if (item.activityType == 301) { //直降
            oneTagStr = "直降"
        } else if (item.activityType == 900) {
            oneTagStr = "会场"
        }
        // A null, zero or negative modifyPrice falls back to originalPrice, and to 0 if that is
        // null too. The chosen value is turned into a string before douToStr formats it.
        val sellePriceStr = PriceUntil.douToStr("" + (if(item.modifyPrice != null &&item.modifyPrice!!>0) item.modifyPrice else (item.originalPrice ?: 0L)))
        val actPriceStr = PriceUntil.douToStr("" + item.activityPrice)

        //设置是否双价格
        if (item.activityNums == 0) { //只有原价
             viewHolder.setVisible(R.id.new_order_info_goods_item_tagones, false)
             viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos, true)
             viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, false)
             viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_price,"￥"+sellePriceStr)
             viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_count,"X"+item.originalNums)

        } else if (item.activityNums!! > 0 && item.activityNums!! < item.goodsTotalNums!!) { //双
            viewHolder.setVisible(R.id.new_order_info_goods_item_tagones,true)
            viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos, true)
            viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, true)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_tag,"原价")
            viewHolder.setText(R.id.new_order_info_goods_item_tagones_tag,oneTagStr)
            viewHolder.setText(R.id.new_order_info_goods_item_tagones_price,"￥"+actPriceStr)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_price,"￥"+sellePriceStr)
            viewHolder.setText(R.id.new_order_info_goods_item_tagones_count,"X"+item.activityNums)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_count,"X"+item.originalNums)
        } else if (item.activityNums == item.goodsTotalNums) {
            viewHolder.setVisible(R.id.new_order_info_goods_item_tagones,false)
            viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos, true)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_tag,oneTagStr)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_price,"￥"+actPriceStr)
            viewHolder.setText(R.id.new_order_info_goods_item_tagtwos_count,"X"+item.activityNums)
            // Type 900 sets a label above, but here it falls into the else branch, which hides the
            // tag.
            if (item.activityType == 1) { //特价
                viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, true)
            } else if (item.activityType == 2) { //折扣
                viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, true)
            } else if (item.activityType == 300) { //直降
                viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, true)
            } else if (item.activityType == 301) { //直降
                viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag, true)
            } else {
                viewHolder.setVisible(R.id.new_order_info_goods_item_tagtwos_tag,false)
            }
        }

        //设置价格
        if (orderType == OrderTypes.GEN.code || orderType == OrderTypes.PLAT.code) {
            viewHolder.setVisible(R.id.new_order_info_goods_item_num, true)
            val numStrss =
                    PriceUntil.douToStr("" + ((item.smallSumAmount ?: 0L) - (item.discountAmount ?: 0L)))
            viewHolder.setText(R.id.new_order_info_goods_item_num,"￥"+numStrss)
        } else {
            viewHolder.setVisible(R.id.new_order_info_goods_item_num,false)
        }
    }

}
