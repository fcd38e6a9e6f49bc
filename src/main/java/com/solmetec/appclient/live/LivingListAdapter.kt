/*
 * Binds each LiveInfo row to one of two layouts inside live_list_item, picked by how many image
 * URLs the item has. Item clicks go back to the owning LivingFragmnet through totwings, which is
 * why the fragment passed in is kept.
 */
package com.solmetec.appclient.live

import android.content.Context
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.data.LiveInfo
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class LivingListAdapter(context: Context, frag: LivingFragmnet) :
        BaseRvAdapter<LiveInfo>(context, R.layout.live_list_item) {

    private var frag: LivingFragmnet? = frag

    override fun convert(holder: ItemView?, item: LiveInfo?, position: Int, itemCount: Int) {
        // Both item and its imgUrls must be non-null; either being null throws here.
        var imgUrls = item!!.imgUrls!!

        // One image uses the single-image layout, otherwise the three-image layout
        if (imgUrls.size == 1) {
            holder!!.setVisible(R.id.live_item3_linear, false)
            holder.setVisible(R.id.live_item2_linear, true)
            holder.setText(R.id.live_item2_name, item.title)
            holder.setText(R.id.live_item2_type, item.typeName)
            holder.setText(R.id.live_item2_count, "阅读 " + item.viewCount.toString())
            holder.setText(R.id.live_item2_time, item.dateString)
            var img = imgUrls[0]
            var item_img = holder.getView<AppImageView>(R.id.live_item2_img)
            SimpleLoader.loadImage(
                    item_img,
                    img, R.mipmap.default_img4
            )
        } else {
            // Covers zero URLs as well as two or more.
            holder!!.setVisible(R.id.live_item3_linear, true)
            holder.setVisible(R.id.live_item2_linear, false)
            holder.setText(R.id.live_item3_name, item.title)
            holder.setText(R.id.live_item3_type, item.typeName)
            holder.setText(R.id.live_item3_count, "阅读 " + item.viewCount.toString())
            holder.setText(R.id.live_item3_time, item.dateString)
            var view6 = holder.getView<AppImageView>(R.id.live_item3_img1)
            var view7 = holder.getView<AppImageView>(R.id.live_item3_img2)
            var view8 = holder.getView<AppImageView>(R.id.live_item3_img3)
            var imgsd = arrayListOf(view6, view7, view8)
            // With no URLs the loop is skipped, and the three image views keep whatever visibility
            // and image they already had.
            if (imgUrls.size > 0) {

                // Reads up to imgUrls[0] to [2]; image views without a URL are hidden.
                // Any URLs beyond three are not shown.
                for (i in 0 until imgsd.size) {
                    if (i >= imgUrls.size) {
                        // For example, with two URLs img1 and img2 load while img3 goes INVISIBLE,
                        // keeping its space in the row.
                        imgsd[i].setVisibility(View.INVISIBLE)
                        continue
                    }
                    imgsd[i].setVisibility(View.VISIBLE)
                    SimpleLoader.loadImage(
                            imgsd[i],
                            imgUrls[i], R.mipmap.default_img4
                    )
                }
            }
        }
        // The listener is set again on every bind, so a recycled row opens the item it currently
        // shows.
        holder.itemView.onNoDoubleClick {
            frag!!.totwings(item.idVal)
        }
    }

}
