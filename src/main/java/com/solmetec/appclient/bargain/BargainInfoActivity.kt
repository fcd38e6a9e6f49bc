/*
 * Hosts the bargain detail fragment with the base title bar and its line hidden. It reads the
 * bargainGoodsId extra from the launching intent and hands it to that fragment. The share and
 * delisted-item actions either take their data from the fragment or close the activity.
 */
package com.solmetec.appclient.bargain

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.CloseBusinessDialog
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.vo.BaseFragment

class BargainInfoActivity : CustomActivity(), SharesListener {

    override fun getFragment(): BaseFragment {
        return BargainInfoFrgment()
    }

    companion object {

        /**
         * The extra key must match the one read in setExtra. Any id the caller gives, including an
         * empty one, is passed on as is.
         */
        fun toBargainInfo(context: Context, bargainGoodsId: String) {
            val mIntent = Intent(context, BargainInfoActivity::class.java)
            mIntent.putExtra("bargainGoodsId", bargainGoodsId)
            context.startActivity(mIntent)
        }
    }

    override fun initData() {
        super.initData()
        // This runs after super.initData, and setExtra then passes the id to the fragment returned
        // by getFrag().
        setExtra()
    }

    override fun defaultSetting() {
        var layout = findViewById<LinearLayout>(R.id.base_title_bar)
        layout.visibility = View.GONE
        var view = findViewById<View>(R.id.base_title_line)
        view.visibility = View.GONE
    }

    var bargainGoodsId: String? = null

    private fun setExtra() {
        // This is null when the activity was started without the extra, and the fragment receives
        // that null unchanged.
        bargainGoodsId = intent.getStringExtra("bargainGoodsId")
        (getFrag() as BargainInfoFrgment).setExtraInfo(bargainGoodsId)

    }

    fun showShareDialog() {
        // The share data comes from the fragment, and a null map shows a toast instead of the
        // dialog.
        var shareMap = (getFrag() as BargainInfoFrgment).getShareInfo()
        if (shareMap != null) {
            ShareDialog(this, shareMap, this, true).builder().setShareMedia().show()
        } else {
            AppUntil.toast(this, "分享信息不对")
        }
    }

    fun showCloseBusinessDiglog() {
        var closeDalog: CloseBusinessDialog? = null
        // Closing the dialog with any type value finishes the activity. Clearing the reference
        // only drops the captured dialog.
        closeDalog = CloseBusinessDialog(this, "商品下架中", "商品已下架，如有疑问请与店家联系咨询", object : CloseBusinessDialog.CloseBusinessListener {
            override fun close(type: Int) {
                if (closeDalog != null) {
                    closeDalog = null
                }
                finish()
            }
        })
        closeDalog?.show()
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
}
