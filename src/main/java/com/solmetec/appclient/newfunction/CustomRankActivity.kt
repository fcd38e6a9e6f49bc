/*
 * Hosts CustomRankFragment and chooses which web page it loads. The choice comes from the intent
 * extra "crType". The URL is put into the fragment's arguments under "loadurl", where showWeb
 * reads it. The fragment starts this activity again with crType 2 or 3 to open detail pages.
 */
package com.solmetec.appclient.newfunction

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

/**
 * 排行榜
 */
class CustomRankActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return CustomRankFragment()
    }

    override fun initData() {
        super.initData()
        val titleTView = findViewById<LinearLayout>(R.id.base_title_bar)
        // The native title bar is hidden, so only the web content is shown.
        titleTView.visibility=View.GONE
        getFrag()?.arguments = getLoadUrl()
    }

    private fun getLoadUrl(): Bundle {
        val b=Bundle()
        // A missing extra defaults to 0, which is the ranking page.
        val crType=intent.getIntExtra("crType",0)
        var loadUrl=""
        // Any crType other than 0 to 3 leaves loadUrl empty.
        if (crType==0){
            val localInfo = LocationManager.getInstance().getSelectLocation()
            // With no selected location, the ranking URL stays empty.
            if (null != localInfo){
                // For example, adCode 310000 at 121.4, 31.2 gives
                // "...&adcode=310000&longitude=121.4&latitude=31.2&cityName=..." with the city
                // appended last.
                loadUrl="${ConstanceParent.BASE_URL}"+"/#/activityRanking/activityRanking?isapp=1&adcode=${localInfo.adCode}&longitude=${localInfo.longitude}&latitude=${localInfo.latitude}&cityName=${localInfo.city}"
            }
        }else if (crType==1){
            loadUrl="${ConstanceParent.BASE_URL}"+"/#/activityCustom/activityCustomList?isapp=1"
        }else if (crType==2){
            // crType 2 comes from the fragment's toExcuDetail and opens one item's detail page.
            val activeCode=intent.getStringExtra("activeCode")
            loadUrl="${ConstanceParent.BASE_URL}"+"/#/activityCustom/activityCustomItemDetail?isapp=1&activeCode=${activeCode}"
        }else if (crType==3){
            // crType 3 comes from toExcuPara, and the value is sent as the lowercase query key
            // bannertype.
            val bannerType=intent.getStringExtra("bannerType")
            loadUrl="${ConstanceParent.BASE_URL}"+"/#/activityCustom/activityCustomDetail?isapp=1&bannertype=${bannerType}"
        }

        b.putString("loadurl",loadUrl)
        return b
    }

}
