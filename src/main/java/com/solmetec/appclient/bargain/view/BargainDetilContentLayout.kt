/*
 * Renders one bargain task as a detail card: goods image, name, progress bar, countdown, coloured
 * status text and action buttons, plus a flipping strip of success records and a list of helpers.
 * Callers push data in through setBargainDetailData, which stores the task in datas and then
 * redraws the card and the helper list from that field. setFliperData feeds the flipper on its own
 * and does not touch datas. Button clicks go to the listener from setListener as a numeric action
 * code plus the current datas. The helper list starts collapsed to three entries, and isAll tracks
 * whether it has been expanded.
 */
package com.solmetec.appclient.bargain.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.adapter.BargainFlipperAdapter
import com.solmetec.appclient.bargain.adapter.BargainHelpsAdapter
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader

import kotlinx.android.synthetic.main.bargain_detail_content_layout.view.*

/**
 * 砍价详情布局
 */
class BargainDetilContentLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    // Both adapters are created once in initLayout and then refilled with setList plus
    // notifyDataSetChanged on every update.
    private var helpAdapter: BargainHelpsAdapter? = null
    private var fliperAdapter: BargainFlipperAdapter? = null

    // Until setListener is called this stays null, and the safe calls make every click do nothing.
    private var listener: OnBargainContentListener? = null

    // Click handlers read this field when the click happens, so they always act on the task from
    // the most recent setBargainDetailData call.
    private var datas: BargainTaskBean? = null
    // True while the helper list shows every entry and false while it shows only the first three.
    private var isAll: Boolean = false

    init {
        // Inflating has to come before initLayout, because the synthetic view properties used
        // there find their views among this layout's children.
        LayoutInflater.from(context).inflate(R.layout.bargain_detail_content_layout, this)
        initLayout()
    }

    private fun initLayout() {
        //滚动列表
        fliperAdapter = BargainFlipperAdapter(context!!)
        bargain_detail_content_flipper.adapter = fliperAdapter
        // The flipper uses the in and out animators each time it switches to the next success
        // record.
        bargain_detail_content_flipper
            .setInAnimation(context, R.animator.flipper_in)
        bargain_detail_content_flipper
            .setOutAnimation(context, R.animator.flipper_out)

        //助力列表
        helpAdapter = BargainHelpsAdapter(context)
        bargain_detail_content_rv.adapter = helpAdapter
        bargain_detail_content_rv.layoutManager = LinearLayoutManager(context)
        // The helper list is not focusable and does not take part in nested scrolling, so the
        // surrounding layout handles the scrolling.
        bargain_detail_content_rv.setHasFixedSize(true)
        bargain_detail_content_rv.isFocusable = false
        bargain_detail_content_rv.isNestedScrollingEnabled = false
        bargain_detail_content_rv.isFocusableInTouchMode = false


        // State 0 sends code 3, and states 1 or 2 send code 4. A null task or any other state
        // sends nothing.
        bargain_detail_content_bnt.onNoDoubleClick {
            if (datas != null) {
                if (datas!!.state == 0) {
                    listener?.onActionDo(3, datas)
                } else if (datas!!.state == 2 || datas!!.state == 1) {
                    listener?.onActionDo(4, datas)
                }
            }
        }
        // Unlike the main button, this one sends code 2 even when datas is still null.
        bargain_detail_content_bnt_two.onNoDoubleClick {
            listener?.onActionDo(2, datas)
        }
        bargain_detail_content_gz.onNoDoubleClick {
            listener?.onActionDo(1, datas)
        }
        bargain_detail_content_more.onNoDoubleClick {
            // The toggle only works when there are more than three helpers. For example, with 5
            // helpers the first click shows all 5 and sets the collapse label, and the next click
            // cuts the list back to the first 3.
            if (datas != null && datas!!.helpList!!.size > 3) {
                if (isAll) {
                    // subList is a view onto the task's own list, so it is copied into a new
                    // ArrayList before it is handed to the adapter.
                    helpAdapter!!.setList(ArrayList(datas!!.helpList!!.subList(0, 3)))
                    helpAdapter!!.notifyDataSetChanged()
                    isAll = false
                    bargain_detail_content_more.setText("查看更多")
                } else {
                    isAll = true
                    helpAdapter!!.setList(ArrayList(datas!!.helpList!!))
                    helpAdapter!!.notifyDataSetChanged()
                    bargain_detail_content_more.setText("收起")
                }
            }
        }

    }

    /**
     * 显示数据
     */
    fun setBargainDetailData(datas: BargainTaskBean?) {
        // The field must be set first, because both render methods and the click handlers read
        // datas rather than the argument.
        this.datas = datas

        setDetailInfo()
        setListInfo()
    }

    /**
     * 设置砍价成功记录滚动
     */
    fun setFliperData(sucessList: List<BargainSucessBean>?) {
        // A null list leaves the adapter's old items in place, but the flipper is still hidden
        // below.
        if (sucessList != null) {
            fliperAdapter?.setList(sucessList)
            fliperAdapter?.notifyDataSetChanged()
        }
        // Flipping is stopped whenever the strip is hidden and started only when there is at least
        // one record.
        if (sucessList == null || sucessList.isEmpty()) {
            bargain_detail_content_flipper.visibility = View.GONE
            bargain_detail_content_flipper.stopFlipping()
        } else {
            bargain_detail_content_flipper.visibility = View.VISIBLE
            bargain_detail_content_flipper.startFlipping()
        }
    }

    private fun setDetailInfo() {
        if (datas == null) {
            return
        }

        // The countdown is stopped and the success mark is hidden on every render, so nothing from
        // an earlier state stays visible. Only state 0 starts the countdown again.
        bargain_detail_content_down.stop()
        bargain_detail_oks.visibility = View.GONE

        SimpleLoader.loadImage(
            bargain_detail_content_img,
            datas!!.goodsDefImg,
            R.mipmap.default_img4
        )
        bargain_detail_content_name.text = datas!!.goodsName
        val messStr = "砍到0元免费拿，${datas!!.taskNum}人已免费拿"
        bargain_detail_content_mess.text = messStr
        // toInt truncates the amounts, so a total of 19.9 with 5.6 already bargained gives a max
        // of 19 and a progress of 5.
        bargain_detail_content_pro.max = datas!!.totalAmount!!.toInt()
        bargain_detail_content_pro.progress = datas!!.bargainAmount!!.toInt()

        // For a state other than 0, 1 or 2, only the shared fields above are refreshed, and the
        // buttons and texts keep their previous values.
        when (datas!!.state) {
            0 -> {//正在进行中
                //倒计时
                bargain_detail_content_down.visibility = View.VISIBLE
                bargain_detail_content_down.start(datas!!.taskTime!!)
                bargain_detail_content_down_str.text = "后过期，赶快召集好友吧"
                //砍价已经砍的钱
                val priceStr = getPriceStr()
                bargain_detail_content_price_content.text = priceStr
                bargain_detail_content_bnt.visibility = View.VISIBLE
                bargain_detail_content_bnt_two.visibility = View.GONE
                bargain_detail_content_bnt.text = "喊好友砍一刀"
            }
            1 -> {//成功
                bargain_detail_content_bnt.text = "免费拿更多商品"
                bargain_detail_content_bnt_two.visibility = View.VISIBLE
                //倒计时
                bargain_detail_content_down.visibility = View.GONE
                bargain_detail_content_down_str.text = "砍价成功~"
                val sucessSpan = getSuccessStr()
                bargain_detail_oks.visibility = View.VISIBLE
                bargain_detail_content_price_content.text = sucessSpan
            }
            2 -> {//失败
                bargain_detail_content_bnt.text = "免费拿更多商品"
                bargain_detail_content_bnt_two.visibility = View.GONE
                bargain_detail_content_bnt.visibility = View.VISIBLE
                //倒计时
                bargain_detail_content_down.visibility = View.GONE
                bargain_detail_content_down_str.text = "已过期，下次一定行~"
                val failSpan = getFailStr()
                bargain_detail_content_price_content.text = failSpan
            }
        }
    }

    private fun setListInfo() {
        if (datas == null) {
            return
        }
        // Each new task puts the list back into its collapsed state, to match the label set below.
        isAll = false
        var helpList = datas!!.helpList
        // More than three helpers shows the first three and the "more" button. Three or fewer, or
        // a null list, goes to the adapter unchanged and hides the button.
        if (helpList != null && helpList.size > 3) {
            helpList = ArrayList(helpList.subList(0, 3))
            bargain_detail_content_more.visibility = View.VISIBLE
            bargain_detail_content_more.text = "查看更多"
        } else {
            bargain_detail_content_more.visibility = View.GONE
        }
        helpAdapter?.setList(helpList)
        helpAdapter?.notifyDataSetChanged()
    }

    /**
     * 获得砍价金额信息
     */
    private fun getPriceStr(): SpannableString {
        val mess1 = "已砍"
        // Both amounts are turned into strings through templates and then formatted by
        // PriceUntil.douToStr.
        val mess2 = PriceUntil.douToStr("${datas!!.bargainAmount}")
        val mess3 = " 元，还差"
        val mess4 = PriceUntil.douToStr("${datas!!.remaindAmount}")
        val mess5 = " 元，加油哦~"

        val allStr = "$mess1$mess2$mess3$mess4$mess5"

        val span = SpannableString(allStr)

        // Each segment's range starts where the previous one ended. mess1 has 2 characters, so if
        // mess2 comes out at 5 characters it covers indexes 2 to 7.
        val start1 = 0
        val end1 = "$mess1".length
        val start2 = end1
        val end2 = ("$mess1$mess2").length
        val start3 = end2
        val end3 = ("$mess1$mess2$mess3").length
        val start4 = end3
        val end4 = ("$mess1$mess2$mess3$mess4").length
        val start5 = end4
        val end5 = allStr.length

        // The colours alternate: the label segments use #454552 and the two amounts use #F52222.
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#F52222")),
            start2,
            end2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start3,
            end3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#F52222")),
            start4,
            end4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start5,
            end5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return span
    }

    /**
     * 获得成功信息
     */
    private fun getSuccessStr(): SpannableString {
        val mess1 = "恭喜，砍价成功！"
        val mess2 = "收到商品记得晒图哦～"

        val allStr = "$mess1$mess2"

        val span = SpannableString(allStr)

        // The congratulation part takes #F52222 and the reminder after it takes #454552.
        val start1 = 0
        val end1 = "$mess1".length
        val start2 = end1
        val end2 = allStr.length

        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#F52222")),
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start2,
            end2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return span
    }

    /**
     * 获取失败信息
     */
    private fun getFailStr(): SpannableString {
        val mess1 = " 可惜了，未在"
        // Only the hour count between the two label parts is coloured #F52222.
        val mess2 = "${datas!!.bargainHour}"
        val mess3 = "小时内完成，砍价已过期"

        val allStr = "$mess1$mess2$mess3"

        val span = SpannableString(allStr)

        val start1 = 0
        val end1 = "$mess1".length
        val start2 = end1
        val end2 = ("$mess1$mess2").length
        val start3 = end2
        val end3 = allStr.length

        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#F52222")),
            start2,
            end2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#454552")),
            start3,
            end3,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return span
    }

    // Each call replaces the previous listener, so only one receiver gets the action codes.
    fun setListener(listener: OnBargainContentListener) {
        this.listener = listener
    }
}
