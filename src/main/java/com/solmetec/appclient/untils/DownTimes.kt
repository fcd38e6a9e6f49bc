/*
 * Runs a countdown with Android's CountDownTimer and reports each step to a DownTimesListener as a
 * DownType plus the remaining milliseconds. A listener must be set before downs or downsd, because
 * every report goes through it with a non-null assertion. A successful start reports the full
 * remaining time once right away, then on each tick, then finish with 0. Non-positive or
 * unparsable input reports err with 0. cansel stops the running timer.
 */
package com.solmetec.appclient.untils

import android.os.CountDownTimer
import java.util.Date

/**
 * 类的作用：倒计时
 */
class DownTimes {


    //----------定时任务----------
    internal var mDownTimer: CountDownTimer? = null
    var mListener: DownTimesListener? = null
    fun setListener(listener: DownTimesListener): DownTimes {
        mListener = listener
        return this
    }

    /**
     * toal_time is read as epoch seconds, and the countdown ends 30 minutes after it; e.g. a value
     * 600 s in the past leaves 1,800,000 − 600,000 = 1,200,000 ms.
     */
    fun downs(toal_time: String, countDown: Long): DownTimes {
        try {
            val mtime = 1000 * 30 * 60L
            val times = toal_time.toLong() * 1000 + mtime - Date().time
            if (times > 0) {
                mListener!!.downListener(DownType.down, times)
                mDownTimer = object : CountDownTimer(times, countDown) {
                    override fun onTick(millisUntilFinished: Long) {
                        mListener!!.downListener(DownType.down, millisUntilFinished)
                    }

                    override fun onFinish() {
                        mListener!!.downListener(DownType.finish, 0)
                    }
                }
                mDownTimer!!.start()
            } else {
                mListener!!.downListener(DownType.err, 0)
            }
        } catch (e: Exception) {
            mListener!!.downListener(DownType.err, 0)
        }
// countDown 时间间隔，每次减去的
        return this
    }

    /**
     * Unlike downs, toal_time here is already the remaining duration in milliseconds.
     */
    fun downsd(toal_time: String, countDown: Long): DownTimes {
        try {
            val times = toal_time.toLong()
            if (times > 0) {
                mListener!!.downListener(DownType.down, times)
                mDownTimer = object : CountDownTimer(times, countDown) {
                    override fun onTick(millisUntilFinished: Long) {
                        mListener!!.downListener(DownType.down, millisUntilFinished)
                    }

                    override fun onFinish() {
                        mListener!!.downListener(DownType.finish, 0)
                    }
                }
                mDownTimer!!.start()
            } else {
                mListener!!.downListener(DownType.err, 0)
            }
        } catch (e: Exception) {
            mListener!!.downListener(DownType.err, 0)
        }
// countDown 时间间隔，每次减去的
        return this
    }

    /**
     * Clearing the reference after cancelling makes a second call a no-op.
     */
    fun cansel() {
        //取消定时
        if (mDownTimer != null) {
            mDownTimer!!.cancel()
            mDownTimer = null
        }
    }

    enum class DownType {
        down, finish, err
    }

    interface DownTimesListener {
        fun downListener(downType: DownType, milli: Long)
    }
    //----------定时任务----------
}
