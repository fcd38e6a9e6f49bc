/*
 * Hosts MarketActivePageFragment in the second base layout, with a fixed title and a share icon in
 * the title bar. Taps on that icon pass through onNoDoubleClick before reaching toShareTheme, and
 * as a SharesListener the activity receives share results through shareBack.
 */
package com.solmetec.appclient.activepage

import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.activepage.fragment.MarketActivePageFragment
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.vo.BaseFragment

class MarketActivePageActivity :CustomActivity() ,SharesListener {
    override fun getFragment(): BaseFragment {
        return MarketActivePageFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun initData() {
        setExtra()
        setTitile("测试网页标题")
        // The right title image is made visible first, then given the share icon and the click
        // handler.
        findViewById<ImageView>(R.id.base_title_right).visibility= View.VISIBLE
        setRightRes(R.mipmap.share_img)
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick {
            toShareTheme()
        }
    }

    private fun setExtra(){
    }

    private fun toShareTheme() {
    }

    /**
     * Receives the share status, share type and optional info reported to a SharesListener.
     */
    override fun shareBack(stat: Int, type: Int, info: String?) {

    }
}
