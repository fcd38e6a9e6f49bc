/*
 * Caches the views of one activity row so WineTasterActivitiesAdapter can bind without repeated
 * lookups. Each field is looked up once by id in the constructor and stays null if the layout
 * lacks that id, which is why the adapter null-checks every field. itemViewL keeps the row root
 * for the click listener.
 */
package com.solmetec.appclient.winetaster.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R

class WineTasterActivitiesHolder: RecyclerView.ViewHolder {

    var itemViewL: View? = null
    var imgWineTaster: ImageView? = null
    var txtWineTasterTitle: TextView? = null
    var txtWineTasterContent: TextView? = null
    var txtWineTasterTime: TextView? = null
    var txtWineTasterStatus: TextView? = null


    constructor(itemView: View):super(itemView){
        itemViewL = itemView
        imgWineTaster = itemView.findViewById(R.id.img_wine_taster_activity_img)
        txtWineTasterTitle = itemView.findViewById(R.id.txt_wine_taster_activity_title)
        txtWineTasterContent = itemView.findViewById(R.id.txt_wine_taster_activity_content)
        txtWineTasterTime = itemView.findViewById(R.id.txt_wine_taster_activity_time)
        txtWineTasterStatus = itemView.findViewById(R.id.txt_wine_taster_activity_status)

    }
}
