/*
 * Loads each banner image path into its view with SimpleLoader, using default_img4 as the fallback
 * image; the context argument is unused.
 */
package com.solmetec.appclient.brandgood

import android.content.Context
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.applib.glides.SimpleLoader

internal class BrandGoodsSetailsFragLoopImageLoader : CommBannerLayout.ImageLoaderd {
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
    }
}
