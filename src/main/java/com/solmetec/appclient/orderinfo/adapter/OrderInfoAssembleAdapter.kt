/*
 * Binds one member row per item: an avatar image, plus either a fixed text label on the first row
 * or, on later rows whose status is 1, a countdown of what is left of 15 minutes since the
 * member's joinTime. convert sets the initial state for each row. onViewAttachedToWindow
 * recomputes the remaining time and restarts the countdown each time a row comes back on screen.
 * onViewDetachedFromWindow stops it, so an off-screen row does not keep counting.
 */
package com.solmetec.appclient.orderinfo.adapter

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.orderinfo.bean.MembersItem
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.TimeUntil
import com.solmetec.applib.view.downview.DownView

class OrderInfoAssembleAdapter(context: Context) : BaseRvAdapter<MembersItem>(context, R.layout.order_info_asseble_item) {
    override fun convert(holder: ItemView?, item: MembersItem?, position: Int, itemCount: Int) {
        val item_img:AppImageView = holder!!.getView(R.id.order_info_asseble_item_img)
        SimpleLoader.loadImage(item_img,item!!.userHead,R.mipmap.default_head)

        val down_tv:DownView = holder.getView(R.id.order_info_asseble_item_down_tv)
        // Rows are recycled, so any countdown left from the view's previous item is stopped before
        // deciding what this item shows.
        down_tv.stop()
        // The first row never shows a countdown, whatever its status.
        if (position == 0) {
            holder.setVisible(R.id.order_info_asseble_item_tv, true)
            down_tv.visibility = View.GONE
        } else {
            holder.setVisible(R.id.order_info_asseble_item_tv,false)
            if(item.status == 1) {
                down_tv.visibility = View.VISIBLE
                val time = item.joinTime
                val date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", time)
                // A joinTime that does not parse as "yyyy-MM-dd HH:mm:ss" shows the countdown at zero.
                val alls = date?.time ?: 0L
                val times = System.currentTimeMillis() - alls
                // 15 minutes countdown from join time
                val dos = 15 * 60 * 1000.toLong()
                // Remaining milliseconds: for a join 5 minutes ago, times is 300000 and ts is
                // 900000 - 300000 = 600000, so the countdown starts at 10 minutes; a join 20
                // minutes ago gives a negative ts and zeros.
                val ts = dos - times
                if (ts > 0) {
                    down_tv.start(ts)
                } else {
                    down_tv.stop()
                    down_tv.allShowZero()
                }
            }else{
                down_tv.visibility = View.GONE
            }
        }
    }

    override fun onViewAttachedToWindow(helper: ItemView) {
        super.onViewAttachedToWindow(helper)
        val pos = helper.adapterPosition
        // A negative adapterPosition means the holder is not tied to an item, so there is nothing
        // to look up in list.
        if (pos < 0) return
        val info = list[pos]
        // Applies the same rule as convert: no countdown for the first row or for any status other
        // than 1.
        if (pos == 0 || info?.status != 1) return
        val down_tv:DownView = helper.getView(R.id.order_info_asseble_item_down_tv)
        val time = info!!.joinTime
        // Unlike convert, an unparseable joinTime returns here and leaves the view as convert set
        // it.
        val date = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", time) ?: return
        val alls = date!!.time
        val times = System.currentTimeMillis() - alls
        val dos = 15 * 60 * 1000.toLong()
        val ts = dos - times
        if (ts > 0) {
            down_tv.start(ts)
        } else {
            down_tv?.stop()
            down_tv?.allShowZero()
        }
    }

    override fun onViewDetachedFromWindow(helper: ItemView) {
        super.onViewDetachedFromWindow(helper)
        // Stopping on detach pairs with the restart in onViewAttachedToWindow.
        val down_tv:DownView = helper.getView(R.id.order_info_asseble_item_down_tv)
        down_tv?.stop()
    }
}
