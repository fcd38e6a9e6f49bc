/*
 * Lists helpers of a bargain, showing each one's avatar (default head as fallback), user name,
 * phone and bargained amount formatted by PriceUntil.douToStr.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainHelps
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class BargainHelpsAdapter(context: Context) : BaseRvAdapter<BargainHelps>(context, R.layout.bargain_helps_item) {

    override fun convert(holder: ItemView, info: BargainHelps, position: Int, itemCount: Int) {
        val item_img = holder.getView<AppImageView>(R.id.bargain_helps_item_img)
        SimpleLoader.loadImage(item_img,info.heads,R.mipmap.default_head)
        holder.setText(R.id.bargain_helps_item_name,info.userName)
        holder.setText(R.id.bargain_helps_item_tel,info.tels)
        // The amount is stringified first because douToStr takes text.
        var p = com.solmetec.appclient.untils.PriceUntil.douToStr("" + info.bargainAmount)
        holder.setText(R.id.bargain_helps_item_price,p)
    }
}
