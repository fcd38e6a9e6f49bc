/*
 * Binds one red-packet map into a select_rv_item row and turns taps into select or deselect calls
 * on the fragment. Only type 0 shows the expiry badge and the selection icon, and only type 0
 * reacts to taps; other types show the packet read-only.
 */
package com.solmetec.appclient.select_dialog

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class RedSelectHolder(private var cardSelectType: Int,private var frag: RedSelectFragment) :IItemBind<Map<String, Any?>>{
    override fun bind(
        holder: ItemView?,
        data: Map<String, Any?>?,
        position: Int,
        itemCount: Int
    ) {
        // Read on every bind. The tap handler compares against this snapshot, which stays current
        // because each selection change redraws every row.
        val selectId = frag.getSelectId()
        // data must not be null, and a missing key gives the text "null".
        val idVal = data!!.get("idVal").toString()
        if (cardSelectType == 0){//默认
            // The flag is compared as text, so either a Boolean true or the string "true" shows
            // the badge.
            if (data.get("in24Hour").toString() == "true"){
                holder?.setVisible(R.id.select_rv_item_stat,true)
            }else{
                holder?.setVisible(R.id.select_rv_item_stat,false)
            }
            holder!!.setVisible(R.id.select_rv_item_bnt,true)
            val selecRes = if (idVal == selectId){
                R.mipmap.select_rv_item_select
            }else{
                R.mipmap.select_rv_item_unselect
            }
            holder.setBackgroundRes(R.id.select_rv_item_bnt,selecRes)
        }else{
            holder?.setVisible(R.id.select_rv_item_stat,false)
            holder!!.setVisible(R.id.select_rv_item_bnt,false)


        }
        val money = data.get("money").toString()
        val m = PriceUntil.douToStr("$money")
        holder.setText(R.id.select_rv_item_price,"$m")

        val limit = data.get("limit").toString()
        val lis = PriceUntil.douToStr("$limit")
        holder.setText(R.id.select_rv_item_price_desr,"满${lis}元可用")

        holder.setText(R.id.select_rv_item_title,data.get("name").toString())

        val validDate = data.get("validDate").toString()
        // Keeps the first 10 characters of the date; a value shorter than 10 characters throws.
        val validDate1 = validDate.substring(0,10)
        holder.setText(R.id.select_rv_item_time,"有效期至${validDate1}")
        var content = "1、在线支付时使用；"

        // A missing area prints as "null".
        val validArea = "${data.get("validArea")}"
        content += "2、${validArea}地区可用；"

        holder.setText(R.id.select_rv_item_content,content)


        holder.itemView.setOnClickListener {
            if (cardSelectType == 0){
                if (idVal == selectId){
                    // Tapping the packet that is already selected clears the selection, passing an
                    // empty id and money "0".
                    frag.setReult(false,"","0")
                }else{
                    val s = data.get("idVal").toString()
                    frag.setReult(true,s,data.get("money").toString())
                }
            }
        }

    }
}
