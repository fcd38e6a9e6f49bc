/*
 * Fills one event row from a loosely typed map: the name, a dotted begin–end date range, and a
 * time span shown only for type 7. Tapping the row opens the detail screen for that event's code.
 */
package com.solmetec.appclient.event

import com.solmetec.appclient.R
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class EventHolder() : IItemBind<Map<String, Any>> {


    override fun bind(
        holder: ItemView?,
        info: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
        holder!!.setText(R.id.event_item_name, "" + info!!["activityName"])
        //取yyyy-MM-dd并转为yyyy.MM.dd格式
        var beginTime = info["beginTime"].toString().substring(0, 10).replace("-", ".")
        //取yyyy-MM-dd并转为yyyy.MM.dd格式
        var endTime = info["endTime"].toString().substring(0, 10).replace("-", ".")
        var data = beginTime + "————" + endTime
        holder.setText(R.id.event_item_time, "活动时间：" + data)
        // If the text is not a plain integer, toInt throws.
        var activityType = info["activityType"].toString().toInt()
        // The row is hidden first so that a recycled row from a type 7 item does not keep its time
        // span.
        holder.setVisible(R.id.event_item_date,false)
        if(activityType==7){
            holder.setVisible(R.id.event_item_date,true)
            var  timeStart=info["timeStart"].toString()
            var  timeEnd=info["timeEnd"].toString()
            var  data=timeStart+"--"+timeEnd
            holder.setText(R.id.event_item_date, data)
        }

        holder.itemView.onNoDoubleClick {
            // A missing code becomes the text "null".
            var activityCode = info["activityCode"].toString() + ""
            EventInfoActivity.toEventInfo(holder.context!!, activityCode)
        }

    }


}
