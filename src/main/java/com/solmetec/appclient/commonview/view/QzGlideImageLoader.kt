/*
 * Loads banner images for the banner library through Glide, scaling each to fit inside its
 * ImageView and showing default_img4 when loading fails.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.youth.banner.loader.ImageLoader

class QzGlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        val options = RequestOptions().error(R.mipmap.default_img4).fitCenter()
        options.fitCenter()
        Glide.with(context).load(path)
            .apply(options).into(imageView)
    }
}
