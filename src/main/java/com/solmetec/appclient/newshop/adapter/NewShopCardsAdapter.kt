/*
 * Binds a sectioned shopping-card list in which each NewOpCardItem is one section, and its isValid
 * flag picks between two row layouts and two header layouts. Valid sections show, per item, a
 * selection mark, activity and seller prices, a quantity stepper and an error message, under a
 * header with a select-all mark and the total quantity selected. Other sections show only image,
 * name and price, under a header that counts their items. The adapter never changes quantities
 * itself: taps go to OnNewCardClickListener, and selection lives in each OpenCardItem's last flag,
 * which isAll and setItemSelect write and the valid header reads back through setCallBacks.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.bean.NewOpCardItem
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.SectionedBaseAdapter
import com.solmetec.applib.glides.SimpleLoader

class NewShopCardsAdapter : SectionedBaseAdapter {
    private val inflator: LayoutInflater

    /**
     * Sections in display order. The index here is the section number used by every lookup below.
     * The list starts empty, so the section count is 0 until setlist is called.
     */
    private var list: MutableList<NewOpCardItem> = mutableListOf()

    /**
     * Receives every tap. It may be null, and then taps do nothing because each call uses a safe
     * call.
     */
    private var itemListener:OnNewCardClickListener?=null

    private var mContext : Context

    constructor(context: Context, listener:OnNewCardClickListener?) : super(){
        this.mContext=context
        this.inflator = LayoutInflater.from(mContext)
        this.itemListener = listener
    }

    /**
     * 全选
     */
    fun isAll(isAll:Boolean){
        // Works on section 0 only and throws if the list is empty. Nothing changes when that
        // section is not valid. Only the flags are written, so rows and header show the new state
        // the next time they are drawn.
        val headItem = list[0]
        if(headItem.isValid){
            headItem.lists.forEach {
                it.last = isAll
            }
        }
    }

    fun getHeadItem(section:Int): NewOpCardItem {
        return list[section]
    }

    /**
     * Returns the section's own list, not a copy, so changes made through it alter what the
     * adapter draws. A section that is out of range or not valid gives a new empty list instead.
     */
    fun getSectionItemList(section: Int): MutableList<OpenCardItem> {
        if(section>=list.size){
            return mutableListOf()
        }
        val headItem = list[section]
        if(headItem.isValid){
            return headItem.lists
        }
        return mutableListOf()
    }


    /**
     * Keeps the caller's list object itself, and nothing is redrawn here.
     */
    fun setlist(lists:MutableList<NewOpCardItem>) {
        this.list=lists
    }

    override fun getItem(section: Int, position: Int): OpenCardItem {
        return list[section].lists[position]
    }

    /**
     * Always reads section 0, so position is a row index within the first section.
     */
    fun setItemSelect(position: Int,selcet:Boolean){
        val item = getItem(0,position)
        item.last = selcet
    }


    override fun getItemId(section: Int, position: Int): Long {
        // Ids come from the in-section position only, so rows at the same position in different
        // sections share an id.
        return position.toLong()
    }

    override fun getSectionCount(): Int {
        return list.size
    }

    override fun getCountForSection(section: Int): Int {
        return list[section].lists.size
    }

    override fun getItemView(section: Int, position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val item = list[section]
        val element = getItem(section,position)
        var oneHolder: ItemOneViewHolder
        var towHolder: ItemTwoViewHolder
        var activityType:String=""
        if (item.isValid){
            // Maps activityType codes to the label shown beside the activity price. Codes 300 and
            // 301 give the same label, and any other code gives an empty label.
            activityType = when {
                element.activityType==1 -> "特价"
                element.activityType==2 -> "折扣"
                element.activityType==300->"直降"
                element.activityType==301->"直降"
                else -> ""
            }
            // A recycled view is checked by holder type because valid and other rows use different
            // layouts. A view from the other layout is inflated anew rather than cast.
            if (convertView == null || convertView.tag !is ItemOneViewHolder) {
                oneHolder = ItemOneViewHolder()
                convertView = inflator.inflate(R.layout.newshop_card_one_item, null)
                oneHolder.on_item_stat = convertView.findViewById(R.id.card_open_on_item_stat)
                oneHolder.one_item_img = convertView.findViewById(R.id.newshop_card_one_item_img)
                oneHolder.one_item_name = convertView.findViewById(R.id.newshop_card_one_item_name)
                oneHolder.one_item_tagones = convertView.findViewById(R.id.newshop_card_one_item_tagones)
                oneHolder.tagones_tag = convertView.findViewById(R.id.newshop_card_one_item_tagones_tag)
                oneHolder.tagones_price = convertView.findViewById(R.id.newshop_card_one_item_tagones_price)
                oneHolder.tagones_count = convertView.findViewById(R.id.newshop_card_one_item_tagones_count)
                oneHolder.one_item_tagtwos = convertView.findViewById(R.id.newshop_card_one_item_tagtwos)
                oneHolder.tagtwos_tag = convertView.findViewById(R.id.newshop_card_one_item_tagtwos_tag)
                oneHolder.tagtwos_price = convertView.findViewById(R.id.newshop_card_one_item_tagtwos_price)
                oneHolder.tagtwos_count = convertView.findViewById(R.id.newshop_card_one_item_tagtwos_count)
                oneHolder.item_coun_linear = convertView.findViewById(R.id.card_open_on_item_coun_linear)
                oneHolder.one_item_reduce = convertView.findViewById(R.id.newshop_card_one_item_reduce)
                oneHolder.one_item_num = convertView.findViewById(R.id.newshop_card_one_item_num)
                oneHolder.one_item_add = convertView.findViewById(R.id.newshop_card_one_item_add)
                oneHolder.one_item_mess = convertView.findViewById(R.id.newshop_card_one_item_mess)
                convertView.tag = oneHolder
            } else {
                oneHolder = convertView.tag as ItemOneViewHolder
            }
            SimpleLoader.loadImage(oneHolder.one_item_img, element.sellerGood?.imgUrl, R.mipmap.default_img4)
            oneHolder.one_item_name!!.setText(element.sellerGood?.goodsName)
            // sellerGood is unwrapped with !!, so a valid item needs one. Both prices reach
            // PriceUntil.douToStr as their string form.
            val sellePriceStr = PriceUntil.douToStr("${element.sellerGood!!.sellerPrice}")
            val actPriceStr = PriceUntil.douToStr("${element.activityPrice}")
            // Chooses among three layouts by how many of the item's num units get the activity
            // price. For num 3: activityNum 0 shows only the seller-price row; activityNum 1 shows
            // both rows, with 1 unit at the activity price and originalNum units at the seller
            // price; activityNum 3 shows the seller price struck through beside the activity
            // price. When no branch matches, such as activityNum above num, the recycled row keeps
            // its earlier visibility and text.
            when {
                element.activityNum==0 ->{
                    oneHolder.one_item_tagones?.visibility = View.GONE
                    oneHolder.one_item_tagtwos?.visibility = View.VISIBLE
                    oneHolder.tagtwos_tag?.visibility = View.GONE
                    oneHolder.tagtwos_count?.visibility = View.GONE
                    oneHolder.tagones_price?.visibility = View.VISIBLE
                    oneHolder.tagones_count?.visibility = View.GONE
                    oneHolder.tagtwos_price?.setText("￥$sellePriceStr")
                    oneHolder.tagones_price?.setText("￥$actPriceStr")
                }
                (element.activityNum!! > 0 && element.activityNum!! < element.num!!) -> {
                    oneHolder.one_item_tagones?.visibility = View.VISIBLE
                    oneHolder.one_item_tagtwos?.visibility = View.VISIBLE
                    oneHolder.tagtwos_tag?.setText("原价")
                    oneHolder.tagones_tag?.setText(activityType)
                    oneHolder.tagones_price?.visibility = View.VISIBLE
                    oneHolder.tagtwos_tag?.visibility = View.VISIBLE
                    oneHolder.tagtwos_count?.visibility = View.VISIBLE
                    // Clears the strike-through that the third branch may have left on a recycled
                    // row.
                    oneHolder.tagtwos_count?.paint?.let { it.flags = it.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
                    oneHolder.tagones_count?.visibility = View.VISIBLE
                    oneHolder.tagtwos_price?.setText("￥$sellePriceStr")
                    oneHolder.tagones_price?.setText("￥$actPriceStr")
                    oneHolder.tagones_count?.setText("X${element.activityNum}")
                    oneHolder.tagtwos_count?.setText("X${element.originalNum}")
                }
                element.activityNum==element.num -> {
                    oneHolder.one_item_tagones?.visibility = View.VISIBLE
                    oneHolder.one_item_tagtwos?.visibility = View.VISIBLE
                    oneHolder.tagtwos_tag?.setText("原价")
                    oneHolder.tagones_tag?.setText(activityType)
                    // In this layout tagtwos_count holds the struck-through seller price and
                    // tagtwos_price holds the activity price, the reverse of the branch above. The
                    // first row keeps only its label.
                    oneHolder.tagtwos_tag?.visibility = View.GONE
                    oneHolder.tagtwos_count?.visibility = View.VISIBLE
                    oneHolder.tagones_price?.visibility = View.GONE
                    oneHolder.tagones_count?.visibility = View.GONE
                    oneHolder.tagtwos_count?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    oneHolder.tagtwos_count?.setText("￥$sellePriceStr")
                    oneHolder.tagtwos_price?.setText("￥$actPriceStr")
                }
            }
            oneHolder.one_item_num?.setText("${element.num}")
            // An empty or null errMsg hides the message line, so a recycled row does not show an
            // old error.
            if (TextUtils.isEmpty(element.errMsg)){
                oneHolder.one_item_mess?.visibility = View.GONE
            }else{
                oneHolder.one_item_mess?.visibility = View.VISIBLE
                oneHolder.one_item_mess?.setText(element.errMsg)
            }
            when{
                (item.lists[position].last ==true) -> oneHolder.on_item_stat?.setImageResource(R.mipmap.newshop_select)
                else -> oneHolder.on_item_stat?.setImageResource(R.mipmap.no_select)
            }
            // Listeners are set again on every bind so a recycled row reports its current element.
            // Codes: 1 is the selection mark, 2 is reduce, and 3 is add. position is counted
            // within the section, not across the whole list.
            oneHolder.on_item_stat?.setOnClickListener {
                itemListener?.itemClick(1,position,element)
            }
            oneHolder.one_item_reduce?.setOnClickListener {
                itemListener?.itemClick(2,position,element)
            }
            oneHolder.one_item_add?.setOnClickListener {
                itemListener?.itemClick(3,position,element)
            }
        } else {
            if (convertView == null || convertView.tag !is ItemTwoViewHolder) {
                towHolder = ItemTwoViewHolder()
                convertView = inflator.inflate(R.layout.newshop_card_two_item, null)
                towHolder.two_item_img = convertView.findViewById(R.id.newshop_card_two_item_img)
                towHolder.two_item_name = convertView.findViewById(R.id.newshop_card_two_item_name)
                towHolder.two_item_price = convertView.findViewById(R.id.newshop_card_two_item_price)
                convertView.tag = towHolder
            } else {
                towHolder = convertView.tag as ItemTwoViewHolder
            }
            SimpleLoader.loadImage(towHolder.two_item_img, element.sellerGood?.imgUrl, R.mipmap.default_img4)
            towHolder.two_item_name?.setText(element.sellerGood?.goodsName)
            // Here sellerGood is read with safe calls only, unlike in the valid branch.
            val price = PriceUntil.douToStr("${element.sellerGood?.sellerPrice}")
            towHolder.two_item_price?.setText("￥$price")
        }
        return convertView
    }

    override fun getSectionHeaderView(section: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val item = list[section]
        if (item.isValid){
            var oneHolder: HeadOneViewHolder
            if (convertView == null || convertView.tag !is HeadOneViewHolder) {
                oneHolder =HeadOneViewHolder()
                convertView = inflator.inflate(R.layout.newshop_card_dailog_titleone, null)
                oneHolder.all_click = convertView.findViewById(R.id.open_card_allselect)
                oneHolder.all_img= convertView.findViewById(R.id.open_card_allselect_img)
                oneHolder.one_select= convertView.findViewById(R.id.newshop_select_count)
                oneHolder.onclear_click= convertView.findViewById(R.id.open_card_oneclear)
                convertView.tag = oneHolder
            } else {
                oneHolder =convertView.tag as HeadOneViewHolder
            }
            // setCallBacks returns two strings: whether every item is selected, and the summed num
            // of the selected items.
            val calls = setCallBacks(item.lists)
            val isAll = calls[0].toBoolean()
            when{
                isAll -> oneHolder.all_img?.setImageResource(R.mipmap.newshop_select)
                !isAll -> oneHolder.all_img?.setImageResource(R.mipmap.no_select)
            }
            oneHolder.one_select?.setText("(已选${calls[1]}件)")
            // The tap sends the opposite of the state computed at this bind. The flags change only
            // if the listener updates them, for example through isAll, and the header then needs
            // redrawing.
            oneHolder.all_click?.setOnClickListener {
                //全选
                val isAll1 = !isAll
                Log.i("json","isAll$isAll1")
                itemListener?.allClick(isAll1)
            }
            oneHolder.onclear_click?.setOnClickListener {
                // clearData gets 0 from the valid header and 1 from the other header.
                itemListener?.clearData(0)
            }
        }else{
            var towHolder: HeadTwoViewHolder
            if (convertView == null || convertView.tag !is HeadTwoViewHolder) {
                towHolder = HeadTwoViewHolder()
                convertView = inflator.inflate(R.layout.newshop_card_dailog_titletwo, null)
                towHolder.two_select= convertView.findViewById(R.id.newshop_select_count_two)
                towHolder.onclear_click= convertView.findViewById(R.id.open_card_two_oneclear)
                convertView.tag = towHolder
            } else {
                towHolder =convertView.tag as HeadTwoViewHolder
            }
            // Counts items, not the sum of their quantities.
            val disvalidCount = item.lists.size
            towHolder.two_select?.setText("(共${disvalidCount}件)")
            towHolder.onclear_click?.setOnClickListener {
                itemListener?.clearData(1)
            }
        }
        return convertView
    }

    /**
     * Counts non-null items as limitCount and selected ones as step, adding num for each selected
     * item and treating a null num as 0; a null last counts as unselected. Example: flags true,
     * true, false with num 2, 1, 4 give step 2 of 3, so the result is false and 3. An empty list
     * gives step 0 equal to limitCount 0, so it reports all selected with quantity 0.
     */
    private fun setCallBacks(list:MutableList<OpenCardItem>):Array<String>{
        var step = 0

        var num = 0

        //是否选中
        var last: Boolean? = false

        var limitCount = 0

        for (i in 0 until list.size){
            val round:OpenCardItem? = list[i]
            if (round!=null){
                last=round!!.last
                limitCount++
                if(last==true){
                    step++
                    num += round!!.num?:0
                }
            }
        }

        // Reuses last for the all-selected result, replacing the per-item value left by the loop.
        if (step==limitCount){
            last=true
        }else{
            last=false
        }
        val retStr= arrayOf(("$last"),(""+num))
        return retStr
    }


}
