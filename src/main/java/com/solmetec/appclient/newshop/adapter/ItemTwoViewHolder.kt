/*
 * Nullable references to a compact row's image, name and price views.
 */
package com.solmetec.appclient.newshop.adapter

import android.widget.TextView
import com.solmetec.appclient.views.AppImageView

class ItemTwoViewHolder {
    var two_item_img:AppImageView? = null
    var two_item_name:TextView? = null
    var two_item_price:TextView? = null
}
