/*
 * Fills each row of a list of ReceivePacket items with a fixed background image, the amount and
 * spending threshold from its normal part, the name, and a validity given in days. Only the last
 * row shows the receive_dialog_item_btm view. Both the item and its normal part must be non-null,
 * or the !! checks throw.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.data.ReceivePacket
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.until.ToolUntil

public class ReceivePacketAdapter : BaselistAdapter<ReceivePacket> {

    constructor(context: Context) : super(context, R.layout.receive_dialog_item)

    override fun convert(viewHolder: BHelper?, items: ReceivePacket?,position:Int,itemCount:Int) {
        var normal=items!!.normal
        //背景
        var v= viewHolder!!.getV<LinearLayout>(R.id.receive_dialog_item_root)
        var root=v as LinearLayout
        var bg=BitmapUntil.getBitmap(viewHolder.mActivity,R.mipmap.receive_dialog_item_on_bgs)
        root.setBackground(bg as Drawable?)


        //金额
        var cou=PriceUntil.douToStr(""+normal!!.money)
        var couStr=ToolUntil.ToDBC(cou)
        viewHolder.setText(R.id.receive_dialog_item_price,couStr)
        //限制条件
        var li=PriceUntil.douToStr(""+normal.limit)
        viewHolder.setText(R.id.receive_dialog_item_pricestr,"满"+li+"使用")
        //名称
        viewHolder.setText(R.id.receive_dialog_item_name,items.name.toString())

        //时间
        var time="有效期"+items.normal!!.validDays+"天"
        viewHolder.setText(R.id.receive_dialog_item_time,time)

        // With three items, only position 2 shows the bottom view. The else branch hides it again
        // on a reused view that was once the last row.
        if(position==itemCount-1){
            viewHolder.setVisible(R.id.receive_dialog_item_btm,true)
        }
        else{
            viewHolder.setVisible(R.id.receive_dialog_item_btm,false)
        }
    }
}
