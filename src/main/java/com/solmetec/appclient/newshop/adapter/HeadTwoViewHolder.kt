/*
 * Nullable view references for a second header row, each starting null.
 */
package com.solmetec.appclient.newshop.adapter

import android.widget.LinearLayout
import android.widget.TextView

class HeadTwoViewHolder {
    var two_select:TextView? = null
    var onclear_click:LinearLayout? = null
}
