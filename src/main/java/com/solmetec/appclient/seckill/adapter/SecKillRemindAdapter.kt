/*
 * A RecyclerView adapter for seckill goods that can have reminders. Each row shows an image, the
 * goods and shop names, the seckill price, a struck-through suggested price, a subscriber count
 * and a remind/cancel button. setListData appends rows and sets goodsType, which decides whether
 * time headers are shown. A header is shown only where a row's nextDateTime differs from the row
 * before it. Button taps are only forwarded to remindOnItemClick; seckillSubscribe then flips the
 * matching row's subStatus, adjusts subCount and redraws that row, while tapping elsewhere on a
 * row opens the goods details screen.
 */
package com.solmetec.appclient.seckill.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.seckillgoods.SecKillGoodsDetailsActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader

/**
 * @ describe 秒杀提醒 适配器
 *
 */
class SecKillRemindAdapter(context: Context, listData: MutableList<SecKillHomeGoodsBean?>) :
    RecyclerView.Adapter<SecKillRemindAdapter.SecKillRemindHolder>() {

    var myinflater: LayoutInflater? = LayoutInflater.from(context)
    var mycontext: Context? = context
    var dataList: MutableList<SecKillHomeGoodsBean?>? = listData
    /**
     * Must be set through setRemindOnItemOnClick before any remind button is tapped, because the
     * click handlers dereference it with !! and throw if it is null.
     */
    var remindOnItemClick: SeckillRemindOnItemClick? = null
    /**
     * A value of 1 hides the time header on every row; any other value shows headers at group
     * starts. Only setListData changes it.
     */
    var goodsType: Int = 0

    //定义一个接口
    interface SeckillRemindOnItemClick {
        /**
         * type is 0 when the row's subStatus is "0" and 1 otherwise; tradDate is
         * getSecKillTimeDetail of the row's nextDateTime, the same form that seckillSubscribe
         * matches against.
         */
        fun RemindClick(type: Int, idVal: String, tradDate: String)
    }

    //设置监听参数对象
    fun setRemindOnItemOnClick(OnItemClick: SeckillRemindOnItemClick) {
        this.remindOnItemClick = OnItemClick
    }

    fun setListData(listData: List<SecKillHomeGoodsBean?>, type: Int) {
        // Appends instead of replacing, so repeated calls add up rows, and the new type applies to
        // the whole list, including earlier rows.
        dataList!!.addAll(listData)
        this.goodsType = type
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): SecKillRemindHolder =
        SecKillRemindHolder(myinflater!!.inflate(R.layout.item_seckill_remind, p0, false))

    override fun getItemCount(): Int =
        dataList!!.size

    //操作订阅
    fun seckillSubscribe(idVal: String, type: Int, tradeDate: String) {
        // Matches the first row whose idVal equals idVal and whose formatted nextDateTime equals
        // tradeDate, so the same goods in another time slot is left alone. If nothing matches,
        // nothing changes.
        if (dataList != null && dataList!!.size > 0) {
            for (i in 0 until dataList!!.size) {
                if (dataList!![i]!!.idVal == idVal && tradeDate == AppUntil.getSecKillTimeDetail(
                        dataList!![i]!!.nextDateTime
                    )
                ) {
                    val num = dataList!![i]!!.subCount
                    // Type 0 unsubscribes and decrements the count, clamped at zero: "3" becomes
                    // "2" and "0" stays "0". A non-empty count that is not a number makes parseInt
                    // throw NumberFormatException.
                    if (type == 0) {
                        dataList!![i]!!.subStatus = "0"
                        if (!AppUntil.isStrNull(num)) {
                            val n: Int = Integer.parseInt(num) - 1
                            dataList!![i]!!.subCount = if (n >= 0) n.toString() else "0"
                        }
                    } else {
                        // Any other type subscribes and increments the count: "3" becomes "4", and
                        // an empty count starts at "1".
                        dataList!![i]!!.subStatus = "1"
                        if (!AppUntil.isStrNull(num)) {
                            val n: Int = Integer.parseInt(num) + 1
                            dataList!![i]!!.subCount = n.toString()
                        } else {
                            dataList!![i]!!.subCount = "1"

                        }
                    }
                    // The adapter does not override the payload overload of onBindViewHolder, so
                    // the whole row is rebound. The break stops after the first match.
                    notifyItemChanged(i, 0)
                    break
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SecKillRemindHolder, p1: Int) {
        val dataBean = dataList!![p1]
        SimpleLoader.loadImage(
            holder.item_seckill_remind_goods_im!!,
            dataBean!!.goodsInfo!!.goodsDefImg,
            R.mipmap.default_img4
        )
        holder.item_seckill_remind_goods_name!!.text = dataBean.goodsInfo!!.goodsName
        holder.item_seckill_remind_goods_shop!!.text = dataBean.shopName
        holder.item_seckill_remind_goods_money!!.text = PriceUntil.douToStr(dataBean.killPrice)
        holder.item_seckill_remind_goods_price!!.text =
            "￥" + PriceUntil.douToStr(dataBean.goodsInfo!!.suggestPrice)
        //删除线
        holder.item_seckill_remind_goods_price!!.paint.flags = holder.item_seckill_remind_goods_price!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.item_seckill_remind_count!!.text = dataBean.getSubCount() + "人已设置提醒"
        //设置隐藏
        if (goodsType == 1) {
            // With goodsType 1 the whole header layout is hidden, and the header text is not set.
            holder.item_seckill_remind_time!!.visibility = View.GONE
        } else {
            holder.item_seckill_remind_time_nam!!.text =
                "" + AppUntil.formattingTime(dataBean.nextDateTime).toString() + "即将开枪"
            // For example, times A, A, B show headers at positions 0 and 2. Only adjacent rows are
            // compared, so equal times that are not next to each other each get their own header.
            if (p1 == 0) {
                holder.item_seckill_remind_time!!.visibility = View.VISIBLE
            } else {
                if (dataList!![p1 - 1]!!.nextDateTime.toString() == dataBean.nextDateTime.toString()) {
                    holder.item_seckill_remind_time!!.visibility = View.GONE
                } else {
                    holder.item_seckill_remind_time!!.visibility = View.VISIBLE
                }
            }
        }

        //提醒按钮状态
        if (dataBean!!.subStatus == "0") {
            holder.item_seckill_remind_goods_type!!.text = "提醒我"
            holder.item_seckill_remind_goods_type!!.setTextColor(ContextCompat.getColor(mycontext!!,R.color.white_color))
            holder.item_seckill_remind_goods_type!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_remind)
            holder.item_seckill_remind_goods_type!!.setOnClickListener { _ ->
                remindOnItemClick!!.RemindClick(
                    0,
                    dataBean.idVal,
                    AppUntil.getSecKillTimeDetail(dataBean.nextDateTime)
                )
            }
        } else {
            holder.item_seckill_remind_goods_type!!.text = "取消提醒"
            holder.item_seckill_remind_goods_type!!.setTextColor(ContextCompat.getColor(mycontext!!,R.color.seckill_color))
            holder.item_seckill_remind_goods_type!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_cancel)
            holder.item_seckill_remind_goods_type!!.setOnClickListener { _ ->
                remindOnItemClick!!.RemindClick(
                    1,
                    dataBean.idVal,
                    AppUntil.getSecKillTimeDetail(dataBean.nextDateTime)
                )
            }
        }

        // Opens the details screen for this row's idVal with the adapter's stored context.
        holder!!.itemView!!.setOnClickListener {
            SecKillGoodsDetailsActivity.toSecKillGoodsDetails(mycontext!!, dataBean!!.idVal)
        }
    }

    /**
     * Looks up all nine views once, when the holder is created. The fields are nullable, but
     * binding dereferences them with !!, so the layout must contain every id.
     */
    class SecKillRemindHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        var item_seckill_remind_goods_im: ImageView? = null
        var item_seckill_remind_goods_name: TextView? = null
        var item_seckill_remind_goods_shop: TextView? = null
        var item_seckill_remind_goods_money: TextView? = null
        var item_seckill_remind_goods_price: TextView? = null
        var item_seckill_remind_goods_type: TextView? = null
        var item_seckill_remind_count: TextView? = null

        var item_seckill_remind_time: LinearLayout? = null
        var item_seckill_remind_time_nam: TextView? = null

        init {
            item_seckill_remind_goods_im = itemView.findViewById(R.id.item_seckill_remind_goods_im)
            item_seckill_remind_goods_name = itemView.findViewById(R.id.item_seckill_remind_goods_name)
            item_seckill_remind_goods_shop = itemView.findViewById(R.id.item_seckill_remind_goods_shop)
            item_seckill_remind_goods_money = itemView.findViewById(R.id.item_seckill_remind_goods_money)
            item_seckill_remind_goods_price = itemView.findViewById(R.id.item_seckill_remind_goods_price)
            item_seckill_remind_goods_type = itemView.findViewById(R.id.item_seckill_remind_goods_type)
            item_seckill_remind_count = itemView.findViewById(R.id.item_seckill_remind_count)
            item_seckill_remind_time = itemView.findViewById(R.id.item_seckill_remind_time)
            item_seckill_remind_time_nam = itemView.findViewById(R.id.item_seckill_remind_time_nam)
        }
    }
}
