/*
 * Binds one banner entry to a page view: initView finds the image view once and stretches it to
 * fill, and updateUI then loads the entry's adImg into it with a default placeholder.
 */
package com.solmetec.appclient.home.view

import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.data.BannerBean
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.widget.convenientbanner.holder.Holder

class BannerPageHolder(itemView: View) : Holder<BannerBean>(itemView) {
    private var mImgView: ImageView? = null
    override fun initView(itemView: View) {

        mImgView = itemView.findViewById<View>(R.id.home_item_img) as ImageView
        mImgView?.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun updateUI(data: BannerBean?) {
        // Nothing loads before initView has run.
        if (mImgView?.context != null) {
            if (mImgView!!.context != null) {
                SimpleLoader.loadImage(mImgView, data?.adImg, R.mipmap.default_img4)
            }
        }
    }

}
