/*
 * Shows one middle-banner ad: setItemInfo loads the banner image and makes the whole item tappable
 * so that it opens the banner's h5Url in WebActivity.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.appweb.WebActivity
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.WebData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.imageview.OvalImageView

import java.io.Serializable

class MiddleAdItem(context: Context?) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.middle_ad_item_view,this)
    }

    fun setItemInfo(info : Any ?) {
        info?.let {
            // The cast and the !! on adImg throw for a non-BannerBean or for a banner with no
            // image. Null info leaves the item untouched.
            val itemInfo = it as BannerBean
            val url = itemInfo.adImg!!
            SimpleLoader.loadImage(findViewById<OvalImageView>(R.id.middle_ad_item_view_img), url, R.mipmap.default_img4)
            onNoDoubleClick {
                val h5Url = itemInfo.h5Url
                // A tap opens a page only when isStrNull rejects h5Url. The WebData travels to
                // WebActivity as a Serializable extra under the key params.
                if (!AppUntil.isStrNull(h5Url)) {
                    val params = WebData(4)
                    params.url = h5Url!!
                    params.titleName = "示例商城"
                    params.isBack = true
                    val ins = Intent(context, WebActivity::class.java)
                    ins.putExtra("params", params as Serializable)
                    context.startActivity(ins)
                }
            }
        }
    }

}
