package com.solmetec.appclient.commonview.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls itself a few pixels each frame between start() and stop(). Its adapters
 * report Int.MAX_VALUE items, so it never reaches an end.
 */
class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var running = false
    private val poll = object : Runnable {
        override fun run() {
            if (running) {
                scrollBy(2, 2)
                postDelayed(this, 16)
            }
        }
    }

    fun start() {
        stop()
        running = true
        postDelayed(poll, 16)
    }

    fun stop() {
        running = false
        removeCallbacks(poll)
    }
}
