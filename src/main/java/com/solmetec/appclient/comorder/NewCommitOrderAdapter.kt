/*
 * Binds each NewComOrderGoodsData to a row in the order's goods list, showing its image, name,
 * price rows and a total. convert first picks an activity label from activityType. It then
 * compares activityNum with num to choose one of three layouts: an activity row plus an
 * original-price row, a single activity row, or a single regular-price row. Last, it writes
 * getGoodsPrice, formatted, into the total field.
 */
package com.solmetec.appclient.comorder

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.comorder.bean.NewComOrderGoodsData
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

/**
 * Description: <商品的列表><br>
 */
class NewCommitOrderAdapter(context: Context?) :BaselistAdapter<NewComOrderGoodsData >(context,R.layout.newcommorder_rv_item){
    override fun convert(viewHolder: BHelper?, item: NewComOrderGoodsData?, position: Int, itemCount: Int) {
        // Both item and viewHolder are asserted non-null here, so the safe calls below never
        // short-circuit.
        var url=item!!.getImgUrl()
        SimpleLoader.loadImage(viewHolder?.getV<AppImageView>(R.id.newcommorder_rv_item_img),url,R.mipmap.default_img4)
        viewHolder!!.setText(R.id.newcommorder_rv_item_name,item.goodsName)
        // The label stays empty for any other activityType; 300 and 301 produce the same label.
        var str1=""
        if (item.activityType==1)
            str1 ="特价"
        else if(item.activityType==2)
            str1 ="折扣"

        else if(item.activityType==300)
            str1 ="直降"
        else if(item.activityType==301)
            str1 = "直降"

        // Both prices are formatted by PriceUntil.douToStr from their string forms.
        var sellNum=PriceUntil.douToStr("${item.sellerPrice}")
        var actNum=PriceUntil.douToStr("${item.activityPrice}")
        // Split case: only part of the quantity is at the activity price. Example: num 5,
        // activityNum 2 shows the label, activity price and X2 on the first row, and "原价", the
        // seller price and X originalNum on the second.
        if (item.activityNum!=0&&item.activityNum!!>0&&item.activityNum!!<item.num!!){
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagones,true)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos,true)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_tag,"原价")
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos_tag,true)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagones_tag,str1)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagones_tag,true)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagones_price,"￥"+actNum)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_price,"￥"+sellNum)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagones_count,"X"+item?.activityNum)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_count,"X"+item?.originalNum)
        }  else if(item.activityNum!=0&&item.activityNum==item.num) {
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagones,false)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos,true)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos_tag,true)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_tag,str1)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_price,"￥"+actNum)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_count,"X"+item?.activityNum)
        }
        else if(item.activityNum==0) {
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagones,false)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos,true)
            viewHolder?.setVisible(R.id.newcommorder_rv_item_tagtwos_tag,false)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_price,"￥"+sellNum)
            viewHolder?.setText(R.id.newcommorder_rv_item_tagtwos_count,"X"+item?.originalNum)
        }
        // The row total comes from getGoodsPrice rather than from the per-row prices above.
        var haojiage=PriceUntil.douToStr("${item.getGoodsPrice()}")

        viewHolder?.setText(R.id.newcommorder_rv_item_num,"￥"+haojiage)
    }

}
