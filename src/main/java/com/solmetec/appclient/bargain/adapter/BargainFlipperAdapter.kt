/*
 * Fills each flipper row with an avatar, loaded from the bean's head string with the default head
 * as fallback, and the bean's prepared display text.
 */
package com.solmetec.appclient.bargain.adapter

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader

class BargainFlipperAdapter(context: Context) : BaselistAdapter<BargainSucessBean>(context, R.layout.bargain_fliper_item) {

    override fun convert(viewHolder: BHelper, item: BargainSucessBean, position: Int, itemCount: Int) {
        // The cast assumes the layout's head view is an AppImageView and throws ClassCastException
        // otherwise.
        val item_img = viewHolder.getV(R.id.bargain_fliper_item_head) as AppImageView
        SimpleLoader.loadImage(item_img, item.getHeadStr(), R.mipmap.default_head)
        var messStr = item.contentShowStr
        viewHolder.setText(R.id.bargain_fliper_item_content, messStr)
    }

}
