/*
 * Hosts BargainFragment under a title bar with a share icon on the right. initData shows that icon
 * and wires it to open a share dialog. A click reads the fragment's BargainSetBean and, when it is
 * present, copies its fields into a string map for ShareDialog. The share result callback does
 * nothing.
 */
package com.solmetec.appclient.bargain

import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.vo.BaseFragment

class BargainActivity : CustomActivity(), SharesListener {
    override fun getFragment(): BaseFragment? {
        return BargainFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        super.initData()
        setTitile("砍价免费拿")
        findViewById<ImageView>(R.id.base_title_right).visibility=View.VISIBLE
        setRightRes(R.mipmap.share_img)
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick{
           toShareTheme()
        }
    }


    /**
     * Casts the host's frag to BargainFragment, so it relies on getFragment's instance being the
     * one in place. A null share bean leaves the click silent, and the string templates turn any
     * null field into the text "null".
     */
    private fun toShareTheme() {
        val frag = frag as BargainFragment
        val shareData: BargainSetBean? = frag.getShareData()
        shareData?.let {
            val shareMap=HashMap<String,String>()//分享数据
            shareMap["title"] = "${it.activityName}"
            shareMap["summary"] = "${it.activityDescribe}"
            shareMap["targetUrl"] ="${it.h5Url}"
            shareMap["thumb"] = "${it.shareImg}"
            shareMap["shopId"]="${it.shopId}"
            shareMap["sellerCode"]="${it.sellerCode}"
            shareMap["goodsId"]="${it.goodsId}"

            ShareDialog(this,shareMap,this,true)
                .builder()
                .setShareMedia()
                .show()
        }

    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
}
