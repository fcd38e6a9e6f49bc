/*
 * Binds each bargain task into a list row showing the goods image (with a placeholder), the goods
 * name and its total amount as a formatted value label. Both click handlers pass the row position
 * and item to the shared listener with a click type: 1 for the row button, 2 for the whole row. A
 * separate "more" view is shown only on the final row, and only after setIsLast(true).
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class BargainRecordAdapter(context: Context, listener: BargainRecordListener) : BaselistAdapter<BargainTaskBean>(context, R.layout.bargain_record_item) {
    private var listener: BargainRecordListener? = listener
    /**
     * setIsLast only stores this flag, so rows that are already bound keep their state until they
     * are bound again.
     */
    private var isLast: Boolean = false
    override fun convert(holder: BHelper?, item: BargainTaskBean?, position: Int, itemCount: Int) {
        val itemImg = holder!!.getV<AppImageView>(R.id.bargain_record_item_img)
        SimpleLoader.loadImage(itemImg, item!!.goodsDefImg, R.mipmap.default_img4)
        holder.setText(R.id.bargain_record_item_name, item.goodsName)
        // totalAmount is turned into a string first because PriceUntil.douToStr is called here
        // with its string form.
        var p = PriceUntil.douToStr("${item.totalAmount}")
        p = "价值：${p}元"
        holder.setText(R.id.bargain_record_item_price, p)
        holder.setOnClickListener(R.id.bargain_record_item_bnt, View.OnClickListener {
            listener?.onClick(position, 1, item)
        })
        holder.getItemView().setOnClickListener {
            listener?.onClick(position, 2, item)
        }

        // With 5 items and isLast true, only position 4 shows the more view. The else branch hides
        // it, so a row view bound earlier as the last row does not keep it visible.
        if (isLast && position == itemCount - 1) {
            holder.setVisible(R.id.bargain_record_item_more, true)
            holder.setOnClickListener(R.id.bargain_record_item_more, View.OnClickListener {

            })
        } else {
            holder.setVisible(R.id.bargain_record_item_more, false)
        }
    }

    fun setIsLast(isLast: Boolean) {
        this.isLast = isLast
    }
}
