package com.solmetec.appclient.commonview.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.HomeGetListBean
import com.solmetec.appclient.views.CommBannerLayout
import com.solmetec.applib.glides.SimpleLoader

/**
 * The ad banner unit of the home and activity pages: the group's pictures in an auto-playing
 * banner; a tap leads where the ad's action says, as for the other units' linked pictures.
 */
class HomeBannerTwoLayoutView(context: Context?) : FrameLayout(context!!) {

    private val banner = CommBannerLayout(context)

    init {
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dimen_300px)))
    }

    fun setData(list: MutableList<HomeGetListBean>) {
        banner.setImageLoader(object : CommBannerLayout.ImageLoaderd {
            override fun displayImage(context: Context, path: String, imageView: ImageView) {
                SimpleLoader.loadImage(imageView, path, R.mipmap.default_img4)
            }
        })
        // action 0 opens goods, 1 an active page by pageCode, 2 a market page.
        banner.setOnBannerItemClickListener(object : CommBannerLayout.OnBannerItemClickListener {
            override fun onItemClick(position: Int) {
                val data = list[position]
                when (data.action) {
                    0 -> CommdityActivity.toCommdity(context, "" + data.sellerCode, "" + data.shopId, "" + data.goodsId, "", "")
                    1 -> CommodityView.toActivePage(context, data.pageCode)
                    2 -> CommodityView.toActivePageMarket(context, CommodityView.getGoToInfo(data.activityType, data.activityCode,
                        data.activityName, data.httpUrl, data.activityName, data.activityName, data.iconUrl, data.shopId, data.sellerCode))
                }
            }
        })
        banner.setAutoPlay(true)
        banner.setViewUrls(list.map { "" + it.iconUrl })
    }
}
