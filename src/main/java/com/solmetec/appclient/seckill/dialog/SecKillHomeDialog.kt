/*
 * Builds the content view for the seckill home popup. It inflates a layout and wires its remind,
 * share and strategy rows to report indices 0, 1 and 2 through the given PopItemClicklistener,
 * each with an empty value.
 */
package com.solmetec.appclient.seckill.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R

class SecKillHomeDialog {
    /**
     * itemClick receives the row index and a value string; every row in this class passes an empty
     * string.
     */
    interface PopItemClicklistener {
        fun itemClick(po: Int, value: String?)
    }

    companion object {
        /**
         * These are static, so each call sets them only while the view is built and clears them
         * before returning it.
         */
        var seckill_home_pop_remind: LinearLayout? = null
        var seckill_home_pop_strategy: LinearLayout? = null
        var seckill_home_pop_share: LinearLayout? = null
        /**
         * Inflates with a null parent, so the root's layout params are not applied until the
         * caller attaches the view.
         */
        fun getOrderTopView(context: Context, lister: PopItemClicklistener): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.seckill_home_pop_view, null)
            seckill_home_pop_remind = view.findViewById(R.id.seckill_home_pop_remind)
            seckill_home_pop_share = view.findViewById(R.id.seckill_home_pop_share)
            seckill_home_pop_strategy = view.findViewById(R.id.seckill_home_pop_strategy)
            seckill_home_pop_remind!!.setOnClickListener(View.OnClickListener {
                lister.itemClick(
                    0,
                    ""
                )
            })
            seckill_home_pop_share!!.setOnClickListener(View.OnClickListener {
                lister.itemClick(
                    1,
                    ""
                )
            })
            seckill_home_pop_strategy!!.setOnClickListener(View.OnClickListener {
                lister.itemClick(
                    2,
                    ""
                )
            })
            // Clearing the fields leaves the click listeners attached, because the returned view
            // keeps its own references to the rows.
            seckill_home_pop_remind = null
            seckill_home_pop_share = null
            seckill_home_pop_strategy = null
            return view
        }
    }
}
