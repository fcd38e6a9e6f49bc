/*
 * Plain holder of nullable view references for one header row; each field starts null.
 */
package com.solmetec.appclient.newshop.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class HeadOneViewHolder {
    var all_click:LinearLayout? = null
    var all_img:ImageView? = null
    var one_select:TextView? = null
    var onclear_click:LinearLayout? = null
}
