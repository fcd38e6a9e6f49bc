/*
 * Finds the tab's title text, underline and clickable area once per holder. HomeChildTabAdapter
 * then restyles these views on each bind without looking them up again.
 */
package com.solmetec.appclient.home.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R

class HomeChildTabHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
   var txtTabTitle: TextView? = null
    var viewLine: View? = null
    var viewItemTab: View? = null

    init {
        txtTabTitle = itemView.findViewById(R.id.txt_item_home_child)
        viewLine =itemView.findViewById(R.id.v_item_home_child_line)
        viewItemTab = itemView.findViewById(R.id.v_item_home_child_tab)
    }
}
