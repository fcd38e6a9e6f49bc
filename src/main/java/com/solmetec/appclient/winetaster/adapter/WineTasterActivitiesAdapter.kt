/*
 * Binds a list of WineTasterActivityBean entries into RecyclerView rows inflated from
 * item_wine_taster_activities and held in WineTasterActivitiesHolder. The list is given once in
 * the constructor and read directly for both the count and each binding. Row clicks go to the
 * OnItemClickListener set through setItemClickListener, which is read when the click happens.
 */
package com.solmetec.appclient.winetaster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.applib.glides.SimpleLoader

class WineTasterActivitiesAdapter: RecyclerView.Adapter<WineTasterActivitiesHolder> {

    private var mDatasWineTasterActivities: List<WineTasterActivityBean>? = null
    private var context: Context? = null
    private var itemClick: OnItemClickListener? = null

    constructor( context: Context, datas: List<WineTasterActivityBean>): super(){
        this.mDatasWineTasterActivities = datas
        this.context = context

    }



    fun setItemClickListener(click: OnItemClickListener){
        itemClick = click
    }

    /**
     * 条目点击回调
     */
    interface OnItemClickListener {
        fun onItemClick(data: WineTasterActivityBean)
    }

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself while layout params still
     * come from the parent.
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): WineTasterActivitiesHolder {
        val rootView =
            LayoutInflater.from(context!!).inflate(R.layout.item_wine_taster_activities, p0, false)
        return WineTasterActivitiesHolder(rootView)
    }

    override fun getItemCount(): Int {
        return mDatasWineTasterActivities!!.size
    }

    override fun onBindViewHolder(holder: WineTasterActivitiesHolder, position: Int) {
        val data =  mDatasWineTasterActivities!![position]
        if (data == null) return
        SimpleLoader.loadImageDefault(
            holder.imgWineTaster, data.img,
            R.mipmap.default_img4
        )
        if(holder.txtWineTasterTitle != null){
            // Prefixing with an empty string turns each value into text; a null field would be
            // shown as the word null.
            holder.txtWineTasterTitle!!.text = ""+data.name
        }
        if(holder.txtWineTasterContent != null){
            holder.txtWineTasterContent!!.text = ""+data.introduce
        }
        if(holder.txtWineTasterTime != null){
            // Start and end times are joined with a dash, so 10:00 and 12:00 give 10:00-12:00.
            holder.txtWineTasterTime!!.text = ""+data.beginTime+"-"+data.endTime
        }
        // State picks the status label, text colour and background. 0 and 2 share the same colour
        // and drawable and differ only in label, while 1 has its own. Any other value, including
        // null, leaves the status view as an earlier binding set it, because holders are recycled.
        var statu = data.state
        if (statu == 0){
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.text = "\u672a\u5f00\u59cb"
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setTextColor(ContextCompat.getColor(context!!,R.color.app_main_mess ) )
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setBackgroundResource(R.drawable.wine_tasker_activity_un_process)
            }

        }else if (statu != null && statu == 1){

            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setTextColor(ContextCompat.getColor(context!!,R.color.app_mains_blue ) )
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.text = "\u8fdb\u884c\u4e2d"
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setBackgroundResource(R.drawable.wine_tasker_activity_process)
            }

        }else if (statu != null && statu == 2){

            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.text = "\u5df2\u7ed3\u675f"
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setTextColor(ContextCompat.getColor(context!!,R.color.app_main_mess ) )
            }
            if(holder.txtWineTasterStatus != null){
                holder.txtWineTasterStatus!!.setBackgroundResource(R.drawable.wine_tasker_activity_un_process)
            }

        }
        if(holder.itemViewL != null){
            // A new listener is set on every bind so the captured data matches the current row.
            // itemClick is checked at click time, so a listener set after binding still takes
            // effect.
            holder.itemViewL!!.setOnClickListener {
                if (itemClick != null) {
                    itemClick!!.onItemClick(data)
                }
            }
        }


    }


}
