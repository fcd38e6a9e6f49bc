/*
 * Binds flipper item maps to an icon and a title. The map's numeric "type" picks a drawable id
 * from eventImgs, BitmapUntil turns that id into an image, and "activityName" becomes the text.
 * Rows get no click handling.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.until.BitmapUntil

class NewShopFlipperAdapter(context:Context):BaselistAdapter<MutableMap<String,Any>>(context,R.layout.newshop_activity_vf_layout_item) {

    var eventImgs: SparseArray<Int>? = AppUntil.getEventImgDraws()
    override fun convert(holder: BHelper?, item: MutableMap<String, Any>?, position: Int, itemCount: Int) {
      var vf_img=holder!!.getV<ImageView>(R.id.newshop_activity_vf_layout_item_img)
        var vf_tv=holder.getV<TextView>(R.id.newshop_activity_vf_layout_item_tv)
        // Same lookup as the event list: "type" must parse as an Int and have an entry in
        // eventImgs.
        val img= eventImgs!!.get(item!!["type"].toString().toInt())
        val bitDraw=BitmapUntil.getBitmap(mContext,img)
        // The cast throws ClassCastException if getBitmap returns anything that is not a Drawable.
        vf_img.setImageDrawable(bitDraw as Drawable)
        vf_tv.text=item.get("activityName").toString()
    }
}
