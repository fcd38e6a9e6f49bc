/*
 * Holds nullable view references for one product row. These cover an image, name and message text,
 * and two tag groups that each have price, tag and count texts. They also cover a counter made of
 * reduce and add buttons around a number, plus a status image. Every field starts null until
 * assigned.
 */
package com.solmetec.appclient.newshop.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.views.AppImageView

class ItemOneViewHolder {
    var one_item_img:AppImageView? = null
    var one_item_name:TextView? = null
    var one_item_mess:TextView? = null
    var one_item_tagones:LinearLayout? = null
    var one_item_tagtwos:LinearLayout? = null
    var tagones_price:TextView? = null
    var tagones_tag:TextView? = null
    var tagones_count:TextView? = null
    var tagtwos_price:TextView? = null
    var tagtwos_tag:TextView? = null
    var tagtwos_count:TextView? = null
    var item_coun_linear:LinearLayout? = null
    var one_item_reduce:ImageView? = null
    var one_item_num:TextView? = null
    var one_item_add:ImageView? = null
    var on_item_stat:ImageView? = null
}
