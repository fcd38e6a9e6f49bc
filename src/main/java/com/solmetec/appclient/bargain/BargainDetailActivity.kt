/*
 * Hosts BargainDetailFragment with the same share icon as the list screen. Here the fragment
 * builds the share map itself, and a toast is shown when no map is available. The companion
 * starter puts the task code into the launching Intent under the key taskCode.
 */
package com.solmetec.appclient.bargain

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.vo.BaseFragment

class BargainDetailActivity : CustomActivity(), SharesListener {
    override fun getFragment(): BaseFragment {
        return BargainDetailFragment()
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


    private fun toShareTheme() {
        // getShareData returns null until both the activity settings and the task info have
        // arrived, and that is the toast case.
        val frag = frag as BargainDetailFragment
        val shareData = frag.getShareData()
        if (shareData != null) {
            ShareDialog(this,shareData,this,true).builder().setShareMedia().show()
        } else {
            AppUntil.toast(this,"分享信息不对")
        }
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }
    companion object{
        /**
         * Starts the screen from any Context, and the task code string is the only extra passed.
         */
        fun toBargainDetail(context: Context, taskCode: String){
            val ins= Intent(context,BargainDetailActivity::class.java)
            ins.putExtra("taskCode",taskCode)
            context.startActivity(ins)
        }
    }

}
