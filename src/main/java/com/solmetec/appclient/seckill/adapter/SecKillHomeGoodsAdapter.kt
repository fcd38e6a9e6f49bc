/*
 * Shows a list of flash-sale goods cards in a RecyclerView and keeps each card's button, progress
 * bar and reminder count in line with its bean's state string. The adapter holds one mutable list
 * that setGoodsDataList fills page by page. updateGoodsDataEnds and SeckillSubscribe change beans
 * in that list in place and then notify the view. A reminder toggle is redrawn through the payload
 * overload of onBindViewHolder, which updates only the button and the count and leaves the image
 * and prices alone. Every tap goes to one callback with a type code, and that callback must be set
 * before the first tap because it is dereferenced with !!.
 */
package com.solmetec.appclient.seckill.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solmetec.appclient.R
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.glides.SimpleLoader

/**
 * The goodsData list passed in is stored by reference, not copied, so later clear and addAll calls
 * also change the caller's list.
 */
class SecKillHomeGoodsAdapter(context: Context, goodsData: MutableList<SecKillHomeGoodsBean>) : androidx.recyclerview.widget.RecyclerView.Adapter<SecKillHomeGoodsAdapter.SecKillHomeGoodsHolder>() {

    var Myinflater: LayoutInflater? = null
    var Mycontext: Context? = null
    /**
     * Stays null until setSecKillHomeGoodsinterface or setGoodsinterface is called, and every
     * click handler below reads it with !!.
     */
    private var SecKillHomeGoodsinterface: SecKillHomeGoodsOnitemClick? = null
    var goodsData: MutableList<SecKillHomeGoodsBean>? = null

    init {
        this.Myinflater = LayoutInflater.from(context)
        this.Mycontext = context
        this.goodsData = goodsData
    }

    /**
     * Page 1 replaces the contents and any other page appends. For example, page 1 with 10 beans
     * leaves 10 items, then page 2 with 10 more leaves 20. The whole list is then rebound.
     */
    fun setGoodsDataList(goodsData: MutableList<SecKillHomeGoodsBean>, pageIndex: Int) {
        if (pageIndex == 1) {
            this.goodsData!!.clear()
        }
        this.goodsData!!.addAll(goodsData)
        notifyDataSetChanged()
    }

    /**
     * Sets every bean to state "2", the ended layout, and rebinds everything at once. An empty or
     * null list does nothing.
     */
    fun updateGoodsDataEnds() {
        if (goodsData != null) {
            if (goodsData!!.size > 0) {
                for (index in 0 until goodsData!!.size) {
                    goodsData!![index]!!.state = "2"
                }
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Only the first bean whose idVal matches is changed. A type of 0 sets subStatus to "0" and
     * lowers the count, never below zero, so "5" becomes "4" and "0" stays "0". Any other type
     * sets subStatus to "1" and raises the count, so "5" becomes "6", or sets it to "1" when the
     * count is empty.
     */
    fun SeckillSubscribe(idVal: String, type: Int) {
        if (goodsData != null) {
            if (goodsData!!.size > 0) {
                for (index in 0 until goodsData!!.size) {
                    if (goodsData!![index]!!.idVal == idVal) {
                        var count = goodsData!![index]!!.subCount
                        if (type == 0) {
                            goodsData!![index]!!.subStatus = "0"
                            if (!AppUntil.isStrNull(count)) {
                                var countInt = count!!.toInt()
                                countInt -= 1
                                goodsData!![index]!!.subCount = if (countInt >= 0) {
                                    countInt.toString()
                                } else {
                                    "0"
                                }
                            }
                        } else {
                            goodsData!![index]!!.subStatus = "1"
                            if (!AppUntil.isStrNull(count)) {
                                var countInt = count!!.toInt()
                                countInt += 1
                                goodsData!![index]!!.subCount = countInt.toString()
                            } else {
                                goodsData!![index]!!.subCount = "1"
                            }
                        }
                        // The non-null payload sends the rebind to the payload overload, which
                        // calls updateSubscribeState instead of reloading the whole card.
                        notifyItemChanged(index, 0)
                        break
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecKillHomeGoodsHolder {
        return SecKillHomeGoodsHolder(Myinflater!!.inflate(R.layout.item_seckill_home_goods, parent, false))
    }

    override fun getItemCount(): Int {
        // The list comes from the non-null constructor argument, so it is only null if the public
        // property is later set to null.
        return goodsData!!.size
    }

    /**
     * A full bind sets the common fields first. It then chooses the state-specific visibility,
     * button text, colour, background and click code from dataBean.state.
     */
    override fun onBindViewHolder(holder: SecKillHomeGoodsHolder, position: Int) {
        val dataBean = goodsData!![position]
        SimpleLoader.loadImage(holder.item_seckill_home_goods_im!!, dataBean!!.goodsInfo!!.goodsDefImg, R.mipmap.default_img4)
        holder.item_seckill_home_goods_name!!.text = dataBean!!.goodsInfo!!.goodsName
        holder.item_seckill_home_goods_shop!!.text = dataBean!!.shopName
        holder.item_seckill_home_goods_money!!.text = PriceUntil.douToStr(dataBean!!.killPrice)
        holder.item_seckill_home_goods_price!!.text = "￥" + PriceUntil.douToStr(dataBean!!.goodsInfo!!.suggestPrice)
        // The strike-through flag is ORed onto the current paint flags, so applying it again to a
        // recycled view does no harm.
        holder.item_seckill_home_goods_price!!.getPaint().setFlags(holder.item_seckill_home_goods_price!!.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // "0" and "4" show the reminder layout, "1" shows the running sale with progress, and "2"
        // shows the ended card. Any other state leaves these views as a recycled holder last had
        // them.
        when (dataBean!!.state) {
            "4", "0" -> {
                holder.item_seckill_home_goods_plan_la!!.setVisibility(View.GONE)
                holder.item_seckill_home_goods_remind_count!!.setVisibility(View.VISIBLE)
                holder.item_seckill_home_goods_remind_count!!.text = dataBean!!.subCount + "人已设置提醒"
                holder.img_item_seckill_arrow!!.visibility = View.GONE
                // A subStatus of "0" means no reminder is set, so the button offers one and sends
                // code 0. Any other value offers cancelling and sends code 1.
                if (dataBean!!.subStatus == "0") {
                    holder.item_seckill_home_goods_type!!.text = "提醒我"
                    holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.white_color))
                    holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_remind)
                    holder.item_seckill_home_goods_type!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            SecKillHomeGoodsinterface!!.secKillClick(0, dataBean!!.idVal)
                        }
                    })
                } else {
                    holder.item_seckill_home_goods_type!!.text = "取消提醒"
                    holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.seckill_color))
                    holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_cancel)
                    holder.item_seckill_home_goods_type!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            SecKillHomeGoodsinterface!!.secKillClick(1, dataBean!!.idVal)
                        }
                    })
                }
            }
            "1" -> {
                holder.item_seckill_home_goods_plan_la!!.setVisibility(View.VISIBLE)
                holder.item_seckill_home_goods_remind_count!!.setVisibility(View.GONE)
                holder.img_item_seckill_arrow!!.visibility = View.VISIBLE
                holder.item_seckill_home_goods_type!!.text = "去抢购"
                holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.white_color))
                holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_march)
                holder.item_seckill_home_goods_type!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SecKillHomeGoodsinterface!!.secKillClick(2, dataBean!!.idVal)
                    }
                })
                // The sold count is the limit minus the remaining stock. With a limit of 200 and a
                // stock of 150, 50 are sold, the ratio is 0.25 and the bar shows 50 of 200. Below
                // 1% the bar is drawn empty: with a limit of 1000 and 5 sold, the ratio is 0.005,
                // so progress is 0.
                var stock = dataBean!!.globalNumLimit - dataBean!!.stock
                holder.item_seckill_home_goods_plan_pr!!.setMax(dataBean!!.globalNumLimit)
                if (stock.toDouble() / dataBean!!.globalNumLimit >= 0.01) {
                    holder.item_seckill_home_goods_plan_pr!!.setProgress(stock)
                } else {
                    holder.item_seckill_home_goods_plan_pr!!.setProgress(0)
                }
                // The label text comes from PriceUntil.getPercent, which is given the limit and
                // the sold count. The bar's 1% cut-off above does not apply to it.
                holder.item_seckill_home_goods_plan!!.text = "已售" + PriceUntil.getPercent(dataBean!!.globalNumLimit.toDouble(), stock.toDouble())
            }
            "2" -> {
                holder.item_seckill_home_goods_remind_count!!.setVisibility(View.GONE)
                holder.item_seckill_home_goods_plan_la!!.setVisibility(View.VISIBLE)
                var stock = dataBean!!.globalNumLimit - dataBean!!.stock
                holder.item_seckill_home_goods_plan_pr!!.setMax(dataBean!!.globalNumLimit)
                // Uses the same sold count and 1% cut-off as the running state, so an ended card
                // keeps its final sold bar.
                holder.item_seckill_home_goods_plan_pr!!.setProgress(if (stock.toDouble() / dataBean!!.globalNumLimit >= 0.01) stock else 0)
                holder.item_seckill_home_goods_plan!!.text = "已售" + PriceUntil.getPercent(dataBean!!.globalNumLimit.toDouble(), stock.toDouble())
                holder.img_item_seckill_arrow!!.visibility = View.GONE
                holder.item_seckill_home_goods_type!!.text = "已结束"
                holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.white_color))
                holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_finish)
                // Clearing the listener and clickability matters because a recycled holder may
                // still carry a listener from an earlier reminder or buy state.
                holder.item_seckill_home_goods_type!!.setOnClickListener(null)
                holder.item_seckill_home_goods_type!!.isClickable = false
            }
        }

        // The whole card always sends code 3, whatever the state. The button's own listener takes
        // taps on the button itself.
        holder.itemView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SecKillHomeGoodsinterface!!.secKillClick(3, dataBean!!.idVal)
            }
        })
    }

    /**
     * An empty payload list means a normal full bind. Any payload, such as the one sent by
     * SeckillSubscribe, takes the lighter path.
     */
    override fun onBindViewHolder(holder: SecKillHomeGoodsHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // a payload only refreshes the reminder state of the item
            updateSubscribeState(holder, position)
        }
    }

    /**
     * Repeats the button part of the "0"/"4" branch of the full bind and refreshes the reminder
     * count. It does not change visibility, so it relies on the card already showing the reminder
     * layout.
     */
    private fun updateSubscribeState(holder: SecKillHomeGoodsHolder?, position: Int) {
        if (holder != null) {
            val dataBean = goodsData!![position]
            if (dataBean.subStatus == "0") {
                holder.item_seckill_home_goods_type!!.text = "提醒我"
                holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.white_color))
                holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_remind)
                holder.item_seckill_home_goods_type!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener captures the bean object itself, so a later tap reports
                        // that bean's idVal even if positions have shifted since.
                        SecKillHomeGoodsinterface!!.secKillClick(0, dataBean!!.idVal)
                    }
                })
            } else {
                holder.item_seckill_home_goods_type!!.text = "取消提醒"
                holder.item_seckill_home_goods_type!!.setTextColor(ContextCompat.getColor(Mycontext!!, R.color.seckill_color))
                holder.v_item_seckill_state!!.setBackgroundResource(R.drawable.seckill_home_goods_bg_cancel)
                holder.item_seckill_home_goods_type!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        SecKillHomeGoodsinterface!!.secKillClick(1, dataBean!!.idVal)
                    }
                })
            }
            holder.item_seckill_home_goods_remind_count!!.text = dataBean.subCount + "人已设置提醒"
        }
    }


    /**
     * Looks up each child view once per holder, so binds reuse the cached references instead of
     * searching the layout again.
     */
    class SecKillHomeGoodsHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var item_seckill_home_goods_im: ImageView? = null
        var item_seckill_home_goods_name: TextView? = null
        var item_seckill_home_goods_shop: TextView? = null
        var item_seckill_home_goods_money: TextView? = null
        var item_seckill_home_goods_price: TextView? = null
        var item_seckill_home_goods_type: TextView? = null
        var item_seckill_home_goods_plan_la: LinearLayout? = null
        var item_seckill_home_goods_plan: TextView? = null
        var item_seckill_home_goods_plan_pr: ProgressBar? = null
        var item_seckill_home_goods_remind_count: TextView? = null
        var v_item_seckill_state: View? = null
        var img_item_seckill_arrow: ImageView? = null

        init {
            item_seckill_home_goods_im = itemView!!.findViewById(R.id.item_seckill_home_goods_im)
            item_seckill_home_goods_name = itemView!!.findViewById(R.id.item_seckill_home_goods_name)
            item_seckill_home_goods_shop = itemView!!.findViewById(R.id.item_seckill_home_goods_shop)
            item_seckill_home_goods_money = itemView!!.findViewById(R.id.item_seckill_home_goods_money)
            item_seckill_home_goods_price = itemView!!.findViewById(R.id.item_seckill_home_goods_price)
            item_seckill_home_goods_type = itemView!!.findViewById(R.id.item_seckill_home_goods_type)
            item_seckill_home_goods_plan_la = itemView!!.findViewById(R.id.item_seckill_home_goods_plan_la)
            item_seckill_home_goods_plan = itemView!!.findViewById(R.id.item_seckill_home_goods_plan)
            item_seckill_home_goods_plan_pr = itemView!!.findViewById(R.id.item_seckill_home_goods_plan_pr)
            item_seckill_home_goods_remind_count = itemView!!.findViewById(R.id.item_seckill_home_goods_remind_count)
            v_item_seckill_state = itemView!!.findViewById(R.id.v_item_seckill_state)
            img_item_seckill_arrow = itemView!!.findViewById(R.id.img_item_seckill_arrow)
        }
    }

    /**
     * Returns the current callback, which may still be null.
     */
    fun getSecKillHomeGoodsinterface(): SecKillHomeGoodsOnitemClick? {
        return this.SecKillHomeGoodsinterface
    }

    /**
     * Nullable setter. Passing null makes any later tap fail at the !! on the callback.
     */
    fun setSecKillHomeGoodsinterface(SecKillHomeGoodsinterface: SecKillHomeGoodsOnitemClick?) {
        this.SecKillHomeGoodsinterface = SecKillHomeGoodsinterface
    }

    /**
     * Every call passes the idVal of the bean whose card or button was tapped.
     */
    interface SecKillHomeGoodsOnitemClick {
        //0:提醒 1：取消提醒 2：抢购 3：点击
        fun secKillClick(type: Int, idVal: String)
    }

    /**
     * Same effect as setSecKillHomeGoodsinterface, but this one only accepts a non-null callback.
     */
    fun setGoodsinterface(SecKillHomeGoodsinterface: SecKillHomeGoodsOnitemClick) {
        this.SecKillHomeGoodsinterface = SecKillHomeGoodsinterface
    }
}
