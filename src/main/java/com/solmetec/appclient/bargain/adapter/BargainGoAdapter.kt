/*
 * Binds bargain task cards into a RecyclerView, each showing a background, goods image, name,
 * price in yuan and a countdown to the task's end time. The countdown is started or zeroed in
 * convert, recomputed when a row is attached, and stopped when it is detached. When a countdown
 * finishes, the listener's OnDateEnd is called. Taps on the button and on the whole row both go to
 * bntClick with the same position and item.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.view.downview.DownView

class BargainGoAdapter(context: Context, listener: BargainGoAdapter.OnItemClicklister) : BaseRvAdapter<BargainTaskBean>(context, R.layout.bargain_go_item) {

    private var listener: BargainGoAdapter.OnItemClicklister? = null

    interface OnItemClicklister {
        fun OnDateEnd()

        fun bntClick(position: Int, info: BargainTaskBean)
    }

    init {
        this.listener = listener
    }

    override fun convert(holder: ItemView, item: BargainTaskBean, position: Int, itemCount: Int) {
        val bargain_go_item_img = holder.getView<LinearLayout>(R.id.bargain_go_item_linear)
        val bitMapBg = BitmapUntil.getBitmap(mContext, R.mipmap.bargain_go_bg)
        bargain_go_item_img.setBackground(bitMapBg)

        val item_img = holder.getView<AppImageView>(R.id.bargain_go_item_img)
        SimpleLoader.loadImage(item_img, item.goodsDefImg, R.mipmap.default_head)

        holder.setText(R.id.bargain_go_item_name, item.goodsName)
        // Appends the yuan sign to the preformatted price, e.g. "12.5" becomes "12.5元".
        val showPrice = item.bargainPriceStr + "元"
        holder.setText(R.id.bargain_go_item_price, showPrice)

        val item_down: DownView? = holder.getView<DownView>(R.id.bargain_go_item_down)
        val end = item.getEndTimes()
        // Remaining time in milliseconds. For example, an end 90,000 ms after now starts a
        // 90-second countdown, while an end already passed gives a negative value, so the view is
        // stopped and shows all zeros.
        val difTime = end - System.currentTimeMillis()
        if (difTime > 0) {
            if (item_down != null) {
                item_down.start(difTime)
            }
        } else {
            if (item_down != null) {
                item_down.stop()
            }
            if (item_down != null) {
                item_down.allShowZero()
            }
        }
        // Registered again on every bind. It reports only that some countdown ended, without a
        // position or item.
        item_down!!.setOnCountdownEndListener(object : DownView.OnCountdownEndListener {
            override fun onEnd(downView: DownView?) {
                listener?.OnDateEnd()
            }
        })

        /**
         * 砍价 item 按钮
         */
        holder.getView<TextView>(R.id.bargain_go_item_bnt).onNoDoubleClick {
            listener?.bntClick(position, item)
        }
        // The whole row triggers the same callback as the button, so both lead to one action.
        holder.itemView.onNoDoubleClick { listener?.bntClick(position, item) }
    }

    //Item显示
    override fun onViewAttachedToWindow(holder: ItemView) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is negative (NO_POSITION) when the holder has no bound position, and
        // returning early avoids an invalid list lookup.
        var pos = holder.adapterPosition
        if (pos < 0) return
        val itemInfo: BargainTaskBean = getList().get(pos)
        var ends = itemInfo.getEndTimes()
        // Recomputed here because time has passed since convert ran, so the countdown resumes from
        // the true remaining time.
        var difTime = ends - System.currentTimeMillis()
        val downs: DownView? = holder.getView<DownView>(R.id.bargain_go_item_down)
        if (difTime > 0) {
            if (downs != null) {
                downs.start(difTime)
            }
        } else {
            if (downs != null) {
                downs.stop()
            }
            if (downs != null) {
                downs.allShowZero()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ItemView) {
        super.onViewDetachedFromWindow(holder)
        // Stops the countdown once the row leaves the window. The next attach restarts it from the
        // recomputed remaining time.
        val downs: DownView? = holder.getView<DownView>(R.id.bargain_go_item_down)
        if (downs != null) {
            downs.stop()
        }
    }

}
