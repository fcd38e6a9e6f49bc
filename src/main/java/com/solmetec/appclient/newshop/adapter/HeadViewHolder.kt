/*
 * Nullable references to a header's text and count views.
 */
package com.solmetec.appclient.newshop.adapter

import android.widget.TextView

/**
 * 标签head
 */
class HeadViewHolder {
    var head_tv: TextView? = null
    var head_count: TextView? = null
}
