/*
 * Binds one section of the selection list: a titled group whose type decides whether its items are
 * shown as usable and can be clicked. Each section's list goes into a nested MyRecyclerView, and a
 * new adapter is built on every bind. Each item shows its amount, threshold, name, expiry and area
 * text. Tapping an item in a type "1" section passes its id and money to the fragment's setReult.
 */
package com.solmetec.appclient.commselect

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.view.custlistview.MyRecyclerView

class ComSelectPacketHolder(private val frag:ComSelectPacketFragment ):IItemBind<Map<String, Any>>
{
    override fun bind(
        allHolder: ItemView?,
        infos: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
         // type is compared as a string, so an Int 1 and a String "1" both match. A missing key
         // becomes "null" and is treated as the other type.
         val type= infos!!.get("type").toString()
        if(type=="1"){
            allHolder!!.setVisible(R.id.commred_orcardselect_item_lin,false)
        }else{
            allHolder!!.setVisible(R.id.commred_orcardselect_item_lin,true)
        }
        allHolder?.setText(R.id.commred_orcardselect_item_tv,"${infos?.get("title")}")
        // The cast is unchecked, so a list with the wrong element type fails only when a row reads
        // an item.
        val list = infos!!.get("list") as List<Map<String, Any>>
        val rv =  allHolder.getView(R.id.commred_orcardselect_item_rv) as MyRecyclerView
        rv.layoutManager = LinearLayoutManager(allHolder.context)
        // A fresh adapter is built over this section's list on every bind, and its rows capture
        // the outer type.
        rv.adapter = object: BaseRvAdapter<Map<String,Any>>(allHolder.context,list, R.layout.redpacket_item){
            override fun convert(
                holder: ItemView?,
                t: Map<String, Any>?,
                position: Int,
                itemCount: Int
            ) {
                // Only the first row shows the redpacket_item_topv view.
                if(position==0){

                    holder!!.setVisible(R.id.redpacket_item_topv,true)
                }else{
                    holder!!.setVisible(R.id.redpacket_item_topv,false)
                }
                if(type=="1"){
                    // The string forms are compared, so both a Boolean true and the text "true"
                    // show the stat view.
                    if("${t!!.get("in24Hour")}"=="true"){
                        holder!!.setVisible(R.id.redpacket_item_stat,true)
                    }else{
                        holder!!.setVisible(R.id.redpacket_item_stat,false)
                    }
                    // Usable rows take the fragment's red, title and message colours, while rows
                    // in any other section use itemTvCor for every text.
                    holder!!.setTextColor(R.id.redpacket_item_p,frag.redTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_price,frag.redTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_price_desr,frag.redTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_title,frag.titleTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_time,frag.messTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_content,frag.messTvCor)
                }else{
                    holder!!.setVisible(R.id.redpacket_item_stat,false)
                    holder!!.setTextColor(R.id.redpacket_item_p,frag.itemTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_price,frag.itemTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_price_desr,frag.itemTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_title,frag.itemTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_time,frag.itemTvCor)
                    holder!!.setTextColor(R.id.redpacket_item_content,frag.itemTvCor)

                }
                // The button and the stat image are hidden in every row, whatever the section.
                holder!!.setVisible(R.id.redpacket_item_bnt,false)
                holder!!.setVisible(R.id.redpacket_item_stat_img,false)
                val money = "${t!!.get("money")}"
                // Amounts pass through PriceUntil.douToStr before display, but the click handler
                // still sends the raw money value.
                val m = PriceUntil.douToStr("${money}")
                holder!!.setText(R.id.redpacket_item_price,"${m}")
                var limit = "${t!!.get("limit")}"
                val lis = PriceUntil.douToStr("${limit}")
                // The threshold line says the packet is usable on orders of the formatted limit in
                // yuan or more.
                holder!!.setText(R.id.redpacket_item_price_desr,"满${lis}元可用")
                holder!!.setText(R.id.redpacket_item_title,"${t!!.get("name")}")
                val validDate = "${t!!.get("validDate")}"
                // Keeps the first ten characters of validDate. A value shorter than ten
                // characters, including a missing key rendered as "null", throws
                // StringIndexOutOfBoundsException.
                val validDate1 = validDate.substring(0,10)
                holder!!.setText(R.id.redpacket_item_time,"有效期至${validDate1}")
                // The content text joins two numbered usage notes, and the second names validArea.
                var content = "1、在线支付时使用；"
                val validArea = "${t!!.get("validArea")}"
                content+= "2、${validArea}地区可用；"
                holder!!.setText(R.id.redpacket_item_content,content)
                holder!!.itemView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(it: View?) {
                        // Rows in other sections ignore taps, so only usable packets can be
                        // chosen.
                        if(type=="1"){
                            frag!!.setReult("${t!!.get("idVal")}","${t!!.get("money")}")
                        }

                    }
                })
            }
        }
    }
}
