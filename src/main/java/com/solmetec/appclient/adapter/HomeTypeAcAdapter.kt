/*
 * Binds home category items (TypeListItemData) into grid cells. Each picture gets a height
 * computed once from the screen width, and a tap opens NewTypeEventActivity for its item.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.event.NewTypeEventActivity
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil

/**
 * 首页分类
 *
 */
class HomeTypeAcAdapter(context: Context) : BaselistAdapter<TypeListItemData>(context, R.layout.home_typeac_item) {
    /**
     * This is computed in init as (ToolUntil.getScreenWidth() − dimen_61px) / 4 / 0.827. For
     * example, 1080 and 61 give 1019 / 4 = 254.75, then / 0.827 ≈ 308 pixels.
     */
    private var gv_itemHeight: Int
    init {
        val itDivi = context.resources.getDimension(R.dimen.dimen_61px).toInt()
        gv_itemHeight = ((ToolUntil.getScreenWidth() - itDivi) / 4f / 0.827f).toInt()
    }

    override fun convert(holder: BHelper?, item: TypeListItemData?, position: Int, itemCount: Int) {
        try {
            var home_typeac_item_img: ImageView = holder!!.getV<ImageView>(R.id.home_type_ac_item_img)
            var lp = home_typeac_item_img.layoutParams
            // Only the height is forced; the width stays as the layout defines it.
            lp.height = gv_itemHeight
            home_typeac_item_img.layoutParams = lp
            SimpleLoader.loadImage(home_typeac_item_img, item!!.picture, R.mipmap.default_img4)
            home_typeac_item_img.onNoDoubleClick {
                NewTypeEventActivity.toTypeEvented(mContext, item)
            }
        } catch (e: Exception) {
        }
    }
}
