/*
 * Binds group-buy rows from maps that hold a nested "goodsInfo" map. Each row shows the image,
 * name, group size, joined count and group price, plus a struck-through suggested price when it
 * differs from the group price. Tapping a row opens AssembleActivity with type 1 and the row's
 * code. Position and item count decide the top spacer and the divider. The "no more" footer
 * appears only on the last row once the fragment's getIsLast returns true.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.assemble.AssembleActivity
import com.solmetec.appclient.bargain.BargainInfoChildFragment
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil

class BargainInfoThreeAdapter(context: Context,private var frag:BargainInfoChildFragment) : BaseRvAdapter<Map<String,Any>>(context,R.layout.bargain_info_child_item_three) {

    protected override fun convert(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        // The cast expects goodsInfo to be present and to be a map; a missing key or another type
        // throws here.
        var goodsinfo = info!!.get("goodsInfo") as MutableMap<String,Any>
        val url = "${goodsinfo.get("goodsDefImg")}"
        val goodsName = "${goodsinfo.get("goodsName")}"
        val joinMember = "${info.get("joinMember")}人"
        val groupPrice = "${info.get("groupPrice")}"
        val idVal = "${info.get("idVal")}"
        val suggestPrice ="${goodsinfo.get("suggestPrice")}"


        val item_img =  holder!!.getView(R.id.bargain_info_child_item_three_img) as ImageView
        SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)
        holder.setText(R.id.bargain_info_child_item_three_mess,"${info.get("groupMember")}人团")
        holder.setText(R.id.bargain_info_child_item_three_name,goodsName)
        holder.setText(R.id.bargain_info_child_item_three_count,joinMember)


        var priceStr =  PriceUntil.douToStr(groupPrice)
        holder.setText(R.id.bargain_info_child_item_three_price,priceStr)

        val bargain_info_child_item_three_old_price = holder.getView(R.id.bargain_info_child_item_three_old_price) as TextView


        // Compares the string forms of the two prices, not their numbers, so the same amount
        // written differently, such as 99 and 99.0, still shows the old price.
        if(groupPrice == suggestPrice){
            // INVISIBLE keeps the space the old price takes, so the row layout does not shift.
            bargain_info_child_item_three_old_price.visibility  = View.INVISIBLE
        }else{
            bargain_info_child_item_three_old_price.visibility  = View.VISIBLE
            val paint: TextPaint? = bargain_info_child_item_three_old_price.getPaint()
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias.
            paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
            var p= PriceUntil.douToStr(suggestPrice)
            p="￥$p"
            p=ToolUntil.ToDBC(p)
            bargain_info_child_item_three_old_price.text = "$p"

        }

        val itemView = holder.itemView
        itemView.onNoDoubleClick {

            val mIntent = Intent(mContext, AssembleActivity::class.java)
            mIntent.putExtra("type", 1)
            // The code is read at tap time from the map captured when the row was bound.
            var code  = "${info.get("code")}"
            mIntent.putExtra("code", code)
            mContext.startActivity(mIntent)


        }

        if(position==0){
            holder.setVisible(R.id.bargain_info_child_item_three_top,true)
        }else{
            holder.setVisible(R.id.bargain_info_child_item_three_top,false)
        }

        // The last row drops its divider so no line sits under the final item.
        if(itemCount-1==position){

            holder.setVisible(R.id.bargain_info_child_item_three_line,false)
        }else{

            holder.setVisible(R.id.bargain_info_child_item_three_line,true)


        }

        if(frag.getIsLast() && position==itemCount-1){
            holder.setVisible(R.id.bargain_info_child_item_three_nomore,true)
            // An empty click listener makes the footer consume its own taps, so tapping it does
            // not open the row's activity.
            holder.setOnClickListener (R.id.bargain_info_child_item_three_nomore,View.OnClickListener {  })
        }else{
            holder.setVisible(R.id.bargain_info_child_item_three_nomore,false)
        }



    }
}
