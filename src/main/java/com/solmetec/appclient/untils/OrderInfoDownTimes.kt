/*
 * Drives an order screen's top banner from a countdown measured from the order's creation time.
 * downs runs a 15-minute payment window and receiveDowns runs a 1-hour acceptance window. Each one
 * parses create_time and subtracts the elapsed time from its window. It then either reports err at
 * once, or emits down, starts a CountDownTimer that emits down per tick and finish at the end, and
 * keeps that timer for cansel. setListener must come first, because every path dereferences
 * mListener with !!.
 */
package com.solmetec.appclient.untils

import android.os.CountDownTimer
import com.solmetec.appclient.data.OrderInfoTopData
import com.solmetec.applib.until.TimeUntil
import java.util.Date

class OrderInfoDownTimes {

    var mListener: DownTimesListener? = null;
    /**
     * Holds only the most recently started timer, which cansel stops and clears.
     */
    internal var mDownTimer: CountDownTimer? = null;

    fun setListener(listener: DownTimesListener): OrderInfoDownTimes {
        mListener = listener;
        return this;
    }


    //待支付：下单后15分钟内倒计时，超时后订单关闭；时间已过或解析失败时回调 err

    fun downs(create_time: String, countDown: Long): OrderInfoDownTimes {
        // Starts with the closed-order texts, so an err callback carries them. The same instance
        // is mutated and handed to the listener on every callback.
        val data: OrderInfoTopData = OrderInfoTopData("联系客服", "交易已关闭", "当前订单已关闭\n您可以重新下单支付~", intArrayOf(100))
        // The window is 900000 ms. An order created 10 minutes ago gives times 600000 and lastTime
        // 300000, so the timer runs 5 minutes. One created 20 minutes ago gives a negative
        // lastTime and an err callback.
        val nr = (1000 * 60 * 15).toLong();
        try {
            val date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", create_time)
            // A null parse result throws here and falls into the catch, which reports err.
            val alls = date!!.time
            val time = Date().time
            val times = time - alls
            val lastTime = nr - times;
            if (lastTime > 0) {
                data.top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(lastTime) + ")";
                data.top_title_str = "待支付";
                data.top_mess_str = "15分钟内未支付，订单将自动取消";
                // Emits once immediately so the banner is filled before the first tick.
                mListener!!.downListener(DownType.down, data);
                mDownTimer = object : CountDownTimer(lastTime, countDown) {
                    override fun onTick(millisUntilFinished: Long) {
                        data.top_bnt_str = "去支付 (还剩" + AppUntil.getTimeStr(millisUntilFinished) + ")";
                        data.top_title_str = "待支付";
                        data.top_mess_str = "15分钟内未支付，订单将自动取消";
                        mListener!!.downListener(DownType.down, data);
                    }

                    override fun onFinish() {
                        data.top_bnt_str = "联系客服"
                        data.top_title_str = "交易已关闭"
                        data.top_mess_str = "当前订单已关闭\n您可以重新下单支付~"
                        mListener!!.downListener(DownType.finish, data);
                    }
                }
                mDownTimer!!.start();
            } else {
                mListener!!.downListener(DownType.err, data);
            }

        } catch (e: java.lang.Exception) {
            mListener!!.downListener(DownType.err, data);
        }
        return this;
    }


    //待接单：下单后1小时内倒计时，商家未接单则订单自动撤销并退款

    fun receiveDowns(create_time: String, countDown: Long): OrderInfoDownTimes {
        val data: OrderInfoTopData = OrderInfoTopData("待接单", "待接单", "商家1小时未接单 订单将自动撤销并退款", intArrayOf(100))
        // The one-hour window is 3600000 ms, used the same way as in downs.
        val nr = (1000 * 60 * 60).toLong();
        try {
            val date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", create_time)
            val alls = date!!.time
            val time = Date().time
            val times = time - alls
            val lastTime = nr - times;
            if (lastTime > 0) {
                data.top_bnt_str = "待接单 (还剩" + AppUntil.getTimeStr(lastTime) + ")";
                data.top_title_str = "待接单";
                data.top_mess_str = "商家1小时未接单 订单将自动撤销并退款";
                mListener!!.downListener(DownType.down, data);
                mDownTimer = object : CountDownTimer(lastTime, countDown) {
                    override fun onTick(millisUntilFinished: Long) {
                        data.top_bnt_str = "待接单 (还剩" + AppUntil.getTimeStr(millisUntilFinished) + ")";
                        data.top_title_str = "待接单";
                        data.top_mess_str = "商家1小时未接单 订单将自动撤销并退款";
                        mListener!!.downListener(DownType.down, data);
                    }

                    // These texts equal the initial ones, so only DownType.finish tells the
                    // listener the window ended.
                    override fun onFinish() {
                        data.top_bnt_str = "待接单"
                        data.top_title_str = "待接单"
                        data.top_mess_str = "商家1小时未接单 订单将自动撤销并退款"
                        mListener!!.downListener(DownType.finish, data);
                    }
                }
                mDownTimer!!.start();
            } else {
                mListener!!.downListener(DownType.err, data);
            }
            return this;
        } catch (e: java.lang.Exception) {
            mListener!!.downListener(DownType.err, data);
        }
        return this;
    }

    fun cansel() {
        // With no timer held this does nothing, so a second call has no effect.
        if (mDownTimer != null) {
            mDownTimer!!.cancel();
            mDownTimer = null;
        }

    }

    enum class DownType {
        down, finish, err
    }

    interface DownTimesListener {
        fun downListener(downType: DownType, topData: OrderInfoTopData);
    }
}
