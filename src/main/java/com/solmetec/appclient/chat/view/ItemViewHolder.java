/*
 * Caches an item's ImageView so that a recycled item view needs no second findViewById.
 */
package com.solmetec.appclient.chat.view;

import android.widget.ImageView;

//每个Item的ViewHolder类
class ItemViewHolder {
    ImageView item_img;
}
