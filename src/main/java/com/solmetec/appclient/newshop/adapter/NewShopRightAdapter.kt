/*
 * Adapts a list of NewShopBtGoodsBean into a sectioned list where each bean is one section. Each
 * section has a header with its groupName and goods count, and one row per entry in its goods.
 * SectionedBaseAdapter asks for counts through getSectionCount and getCountForSection, then builds
 * rows through getItemView and headers through getSectionHeaderView. Both reuse convertView and
 * keep a holder in its tag. Rows read the current quantity from rightClick and report taps back to
 * it with an action code and the goods id.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solmetec.appclient.R
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.SectionedBaseAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener

/**
 * rightClick is both the source of row quantities and the target of row taps, and it is
 * dereferenced with !! on every bind and click.
 */
class NewShopRightAdapter(private val mContext: Context?, private var rightClick: NewRightOnclick?) : SectionedBaseAdapter() {

    private val inflator: LayoutInflater?
    private var list: MutableList<NewShopBtGoodsBean>?
    init {
        inflator = LayoutInflater.from(mContext)
        // Starts with an empty list, so the counts are zero until setlist is called.
        list = ArrayList()
    }
    /**
     * Keeps the caller's list reference instead of copying it. Passing null makes every later
     * count and bind throw at the !! dereference.
     */
    fun setlist(lists:MutableList<NewShopBtGoodsBean>? ){
        list=lists
    }

    /**
     * Precondition: every element of goods must be a NewGoodsInfoBean, or the cast throws.
     */
    override fun getItem(section: Int, position: Int): NewGoodsInfoBean {
        return list!![section].goods[position] as NewGoodsInfoBean
    }

    /**
     * The id is only the position within its section, so rows at the same position in different
     * sections share an id.
     */
    override fun getItemId(section: Int, position: Int): Long {
        return position.toLong()
    }

    override fun getSectionCount(): Int {
        return list!!.size
    }

    override fun getCountForSection(section: Int): Int {
        return list!![section].goods.size
    }

    override fun getItemView(section: Int, position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemViewHolder
        // Views and their holders are created only when no recycled view is offered; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            view = inflator!!.inflate(R.layout.newshop_right_item, null)
            holder = ItemViewHolder()
            holder.right_root = view.findViewById(R.id.newshop_right_item_root)
            holder.right_img = view.findViewById(R.id.newshop_right_item_img)
            holder.right_name = view.findViewById(R.id.newshop_right_item_name)
            holder.right_tag1 = view.findViewById(R.id.newshop_right_item_tag1)
            holder.right_tag2 = view.findViewById(R.id.newshop_right_item_tag2)
            holder.right_tag3 = view.findViewById(R.id.newshop_right_item_tag3)
            holder.right_nprice = view.findViewById(R.id.newshop_right_item_price)
            holder.right_oprice = view.findViewById(R.id.newshop_right_item_old)
            holder.right_reduce = view.findViewById(R.id.newshop_right_item_reduce)
            holder.right_num = view.findViewById(R.id.newshop_right_item_num)
            holder.right_add = view.findViewById(R.id.newshop_right_item_add)
            holder.right_line = view.findViewById(R.id.newshop_right_item_line)
            holder.right_stoke = view.findViewById(R.id.newshop_right_item_stoke)
            holder.right_mess = view.findViewById(R.id.newshop_right_item_price_mess)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ItemViewHolder
        }
        val iteminfo = getItem(section, position)
        var goodsId: String? = iteminfo.goodsId
        var goodsName: String? = iteminfo.goodsName
        var url: String? = iteminfo.getImgUrl()
        SimpleLoader.loadImage(holder.right_img,url, R.mipmap.default_img4)
        holder.right_name?.setText(goodsName)

        var haveManjian: Int? = iteminfo.haveManjian
        if (haveManjian != 1) {
            holder.right_tag2?.setVisibility(View.GONE)
        } else {
            holder.right_tag2?.setVisibility(View.VISIBLE)
        }

        var haveCoupon: Int? = iteminfo.haveCoupon
        if (haveCoupon != 1) {
            holder.right_tag3?.setVisibility(View.GONE)
        } else {
            holder.right_tag3?.setVisibility(View.VISIBLE)
        }
        var actType: Int? = iteminfo.activityType
        // The no-activity branch is taken when activityType is 0 or activityIng is anything but 1,
        // including null. It shows only the plain goods price.
        if (actType == 0 || iteminfo.activityIng != 1) {
            //没有活动
            holder.right_mess?.setVisibility(View.GONE)
            holder.right_tag1?.setVisibility(View.GONE)
            holder.right_oprice?.setVisibility(View.GONE)
            holder.right_nprice?.setText("" + iteminfo.getShowGoodsPriceStr())
        } else {

            holder.right_mess?.setVisibility(View.GONE)
            holder.right_tag1?.setVisibility(View.VISIBLE)
            holder.right_oprice?.setVisibility(View.VISIBLE)
            holder.right_nprice?.setText("" + iteminfo.getShowClassPrice())
            holder.right_oprice?.setText("￥" + iteminfo.getShowGoodsPriceStr())
            // Assigning flags replaces every paint flag with strike-through alone, so
            // anti-aliasing has to be turned back on after it.
            holder.right_oprice?.getPaint()?.flags = Paint.STRIKE_THRU_TEXT_FLAG//删除线
            holder.right_oprice?.getPaint()?.isAntiAlias = true//抗锯齿
            // With activityType 2 the struck-through old price is hidden and the price message is
            // shown instead, under the discount label. Types 1, 300 and 301 keep the old price and
            // change only the label.
            if (iteminfo.activityType == 2) {
                holder.right_oprice?.setVisibility(View.GONE)
                holder.right_mess?.setVisibility(View.VISIBLE)
                holder.right_tag1?.setText("折扣")
                holder.right_nprice?.setText("" + iteminfo.getShowClassPrice())
            } else if (iteminfo.activityType == 1) {
                holder.right_tag1?.setText("特价")
            } else if (iteminfo.activityType == 300 || iteminfo.activityType == 301) {
                holder.right_tag1?.setText("直降")
            }

        }
        holder.right_stoke?.setText(iteminfo.getGoodsStoke())

        // Asks rightClick for this goods id's count. For example, 3 shows the reduce button and
        // "3", while 0 hides both.
        val num = rightClick!!.isGoodsShow(goodsId.toString() + "")
        if (num > 0) {
            holder.right_reduce?.setVisibility(View.VISIBLE)
            holder.right_num?.setVisibility(View.VISIBLE)
            holder.right_num?.setText(num.toString() + "")
        } else {
            holder.right_reduce?.setVisibility(View.GONE)
            holder.right_num?.setVisibility(View.GONE)
        }

        // Listeners are set again on every bind, so a recycled row reports the goods id it
        // currently shows. Action codes are 0 for the whole row, 1 for reduce and 2 for add.
        holder.right_root?.onNoDoubleClick {
            rightClick!!.onRightclick(0, goodsId.toString() + "")
        }

        holder.right_reduce?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                rightClick!!.onRightclick(1, goodsId.toString() + "")
            }
        })
        holder.right_add?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                rightClick!!.onRightclick(2, goodsId.toString() + "")
            }
        })

        // Hides the divider on the last row of a section. With 3 goods, position 2 has no line and
        // positions 0 and 1 keep it.
        var po=getCountForSection(section)-1
        if(po==position){
            holder.right_line?.setVisibility(View.GONE)
        }else{
            holder.right_line?.setVisibility(View.VISIBLE)
        }
        return view
    }

    /**
     * Headers use the same recycling as item rows. They show the section's groupName and the size
     * of its goods in brackets, such as "(3)".
     */
    override fun getSectionHeaderView(section: Int, convertView: View?, paramViewGroup: ViewGroup?): View {
        val holder: HeadViewHolder
        var head_view: View
        if (convertView == null) {
            head_view = inflator!!.inflate(R.layout.newshop_child_item_item, null)
            holder = HeadViewHolder()
            holder.head_tv = head_view.findViewById(R.id.newshop_child_item_item_title)
            holder.head_count = head_view.findViewById(R.id.newshop_child_item_item_count)
            head_view.tag = holder
        } else {
            head_view = convertView
            holder = head_view.tag as HeadViewHolder
        }
        val bean = list!![section]
        holder.head_tv?.setText(bean.groupName)
        holder.head_count?.setText("(" + bean.goods.size + ")")
        return head_view
    }


}
