/*
 * Binds one map-backed red packet record into a list row for NotRedPacketFragment, reading the
 * money, limit, name, validDate and validArea keys. The fragment supplies the shared styling: its
 * positions value picks the status image, and its itemTvCor colours every text field, so how a row
 * looks depends on the fragment and not on the record.
 */
package com.solmetec.appclient.redpacket

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class NotRedPacketHolder(private val  fra: NotRedPacketFragment): IItemBind<Map<String, Any>> {

    override fun bind(
        holder: ItemView?,
        info: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {


        // Only position 0 shows redpacket_item_topv, and both branches set its visibility
        // explicitly.
        if(position==0){
            holder!!.setVisible(R.id.redpacket_item_topv, true)
        }else{
            holder!!.setVisible(R.id.redpacket_item_topv, false)
        }



        // A string template turns a missing key into the text "null", and that text is what
        // PriceUntil.douToStr then receives.
        val money= "${info!!.get("money")}"

        val m= PriceUntil.douToStr("${money}")
        holder.setText(R.id.redpacket_item_price,"${m}")

        val limit= "${info.get("limit")}"

        val lis= PriceUntil.douToStr("${limit}")
        holder.setText(R.id.redpacket_item_price_desr,"满${lis}元可用")

        val names= "${info.get("name")}"

        holder.setText(R.id.redpacket_item_title,names)

       var validDate= "${info.get("validDate")}"
        // Keeps the first ten characters of validDate; a value shorter than ten characters makes
        // substring throw.
        validDate =validDate.substring(0,10)

        holder.setText(R.id.redpacket_item_time,"有效期至$validDate")

        var content= "1、在线支付时使用；"


        val validArea=  "${info.get("validArea")}"

        content +="2、${validArea}地区可用；"


        // A fragment positions value of 0 selects out_time, and any other value selects
        // user_out_time.
        var ins =R.mipmap.user_out_time
        if(fra.positions==0){
            ins =R.mipmap.out_time
        }

        holder.setImageResource(R.id.redpacket_item_stat_img,ins)

        holder.setText(R.id.redpacket_item_content,content)

        // Unlike RedPacketFragment's binder, this one always hides the status label and the button
        // and shows the status image.
        holder.setVisible(R.id.redpacket_item_stat, false)
        holder.setVisible(R.id.redpacket_item_bnt, false)

        holder.setVisible(R.id.redpacket_item_stat_img,true)


        holder.setTextColor(R.id.redpacket_item_p,fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_price,fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_price_desr,fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_title,fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_time,fra.itemTvCor)
        holder.setTextColor(R.id.redpacket_item_content,fra.itemTvCor)



    }


}
