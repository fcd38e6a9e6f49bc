/*
 * Nullable view references for one right-side product row. They cover the root layout, the image,
 * name, three tag texts and message, and the right_stoke text. They also cover two price texts, a
 * reduce, number and add counter, and a divider view.
 */
package com.solmetec.appclient.newshop.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.views.AppImageView

class ItemViewHolder {
    var right_root: LinearLayout? = null
    var right_img: AppImageView? = null
    var right_name:TextView? = null
    var right_tag1:TextView? = null
    var right_tag2:TextView? = null
    var right_tag3:TextView? = null
    var right_mess:TextView? = null
    var right_stoke:TextView? = null
    var right_nprice:TextView? = null
    var right_oprice:TextView? = null
    var right_reduce:ImageView? = null
    var right_num:TextView? = null
    var right_add:ImageView? = null
    var right_line:View? = null
}
