/*
 * Binds one photo map into a grid cell by loading its imgUrl with a placeholder image. Tapping the
 * cell opens PhotoPreActiivty with the fragment's full URL list, starting at that cell's position.
 */
package com.solmetec.appclient.photo

import com.solmetec.appclient.R
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader

class PhotosHolder(private var frag: PhotosFragment) : IItemBind<Map<String, Any>> {

    override fun bind(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        var img = info!!["imgUrl"].toString()
        holder!!.getView<AppImageView>(R.id.photos_item_img).let {
            it as AppImageView
            SimpleLoader.loadImage(it, img, R.mipmap.default_img4)

        }
        holder.itemView.onNoDoubleClick {
            // The URL list is built at click time, so it reflects the adapter's current contents
            // rather than those at bind time.
            holder.context.startActivity(PhotoPreActiivty.previewPhotos(holder.context, frag.getList(), position))

        }

    }


}
