/*
 * Shows successful bargain records (goods image, user head, user name, time and message) in a
 * RecyclerView that scrolls without end. getItemCount reports Integer.MAX_VALUE while the list has
 * items. onBindViewHolder then maps each huge position back onto the real list.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class BargainSuccessAdapter(context: Context?)
    : BaseRvAdapter<BargainSucessBean>(context, R.layout.bargain_info_success_item) {

    init {
        mContext = context
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // The modulo wraps the position: with 3 records, position 7 binds index 1. The list must
        // be non-null here.
        val item = list!!.get(position % list!!.size)
        val itemImg = holder.getView<AppImageView>(R.id.bargain_info_success_item_img)
        SimpleLoader.loadImage(itemImg, item.goodsDefImg, R.mipmap.default_img4)
        val head = holder.getView<AppImageView>(R.id.bargain_info_success_item_head)
        SimpleLoader.loadImage(head, item.head, R.mipmap.default_head)

        holder.setText(R.id.bargain_info_success_item_name, item.userName)
        holder.setText(R.id.bargain_info_success_item_time, item.beforeTime)
        var messStr = "通过砍价成功领取【${item.goodsName}】"
        holder.setText(R.id.bargain_info_success_item_mess, messStr)

    }

    // Endless scrolling: report a huge count and wrap the position in onBindViewHolder
    override fun getItemCount(): Int {
        // An empty list yields 0, so binding never runs and the modulo by zero above is never
        // reached.
        if (list!!.size > 0)
            return Integer.MAX_VALUE
        return 0
    }
}
