/*
 * Lists a goods item's activities, one row per activity, with a type-based icon and the activity
 * name. Rows collapse to three when there are more. The stat field drives both getCount and the
 * toggle label on the first row. Tapping that label flips stat and calls notifyDataSetChanged, so
 * getCount is read again and the list grows or shrinks. Row taps go to callBack.
 */
package com.solmetec.appclient.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsInfoActListData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.until.BitmapUntil

class ActicityAdapter: BaselistAdapter<GoodsInfoActListData> {

    var eventImgs: SparseArray<Int>? = AppUntil.getEventImgDraws()
    constructor(context: Context):super(context,R.layout.rulerv_item)
    constructor(context: Context, data: MutableList<GoodsInfoActListData>):super(context,data,R.layout.rulerv_item)

    /**
     * 1 shows all rows; 0 or null shows three when the list has more than three.
     */
    var stat: Int? = 0

    var callBack: ItemClickCallBack? = null

    override fun getCount(): Int {
        if (mDatas.size <= 3) {
            return super.getCount()
        }
        // Example: with 5 items and stat 0 this returns 3; after one tap on the label stat is 1
        // and it returns 5.
        return if (stat == null || stat != 1) {
            3
        } else {
            super.getCount()
        }
    }

    override fun convert(
        viewHolder: BHelper?,
        item: GoodsInfoActListData?,
        position: Int,
        itemCount: Int
    ) {
        // A null type falls back to key 1; eventImgs!! throws if AppUntil returned null.
        val img = eventImgs!!.get(
            item!!.getType() ?: 1
        )
        viewHolder!!.getV<ImageView>(R.id.rulerv_item_stat).setImageDrawable(
             BitmapUntil.getBitmap(
                viewHolder.mActivity, img
            )
        )

        viewHolder.getV<TextView>(R.id.rulerv_item_decr).text = "" + item.getActivityName()

        // Only the first row carries the toggle, and only with more than three items; every other
        // case hides it because row views are reused.
        if (position == 0) {
            if (mDatas.size > 3) {
                viewHolder.getV<TextView>(R.id.rulerv_item_isstat).visibility = View.VISIBLE
                if (stat == null || stat != 0) {
                    viewHolder.getV<TextView>(R.id.rulerv_item_isstat).text =
                        "收起"
                } else {
                    viewHolder.getV<TextView>(R.id.rulerv_item_isstat).text =
                        "展开"

                }
                viewHolder.getV<TextView>(R.id.rulerv_item_isstat).onNoDoubleClick {
                    // null or any non-zero value becomes 0 (collapsed), and 0 becomes 1
                    // (expanded), matching the label chosen above.
                    if (stat == null || stat != 0) {
                        stat = 0
                    } else {
                        stat = 1
                    }
                    notifyDataSetChanged()
                }
            } else {
                viewHolder.getV<TextView>(R.id.rulerv_item_isstat).visibility = View.GONE
            }
        } else {
            viewHolder.getV<TextView>(R.id.rulerv_item_isstat).visibility = View.GONE
        }



        viewHolder.getItemView().onNoDoubleClick { if (callBack != null) callBack!!.itemClick(position, item) }
    }

    interface ItemClickCallBack {
        fun itemClick(position: Int,item: GoodsInfoActListData)
    }

}
