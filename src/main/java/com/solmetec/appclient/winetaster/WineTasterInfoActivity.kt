/*
 * Hosts WineTasterInfoFragment as an activity detail screen and shows a share button in the title
 * bar. Tapping that button asks the fragment for its share data and turns it into a map of title,
 * summary, targetUrl and thumb. With a complete map it opens WineTasterShareDialog; otherwise it
 * shows a toast. A back press lets the fragment's onBack run before the default handling, and the
 * companion starts the screen with the activity id.
 */
package com.solmetec.appclient.winetaster

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

class WineTasterInfoActivity : CustomActivity(), CallBackListener {


    override fun getFragment(): BaseFragment {
        return WineTasterInfoFragment()
    }

    override fun initData() {
        super.initData()

        setTitile("活动详情")

        findViewById<ImageView>(R.id.base_title_right).apply {
            visibility = View.VISIBLE
            setRightRes(R.mipmap.share_img)
        }

        // onNoDoubleClick wraps the share action so that repeated quick taps are filtered.
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick {
            toShareTheme()
        }
    }

    private fun toShareTheme() {
        // getFrag is cast to the fragment type that getFragment creates for this activity.
        var dataThemeFragment = getFrag() as WineTasterInfoFragment
        // When the fragment has no share info yet, the tap does nothing at all.
        dataThemeFragment?.getShareInfo()?.apply {
            val shareMap = buildStoreShareData(this)
            if (shareMap != null) {
                WineTasterShareDialog(this@WineTasterInfoActivity, shareMap, this@WineTasterInfoActivity)
                    .builder().show()
            } else {
                AppUntil.toast(this@WineTasterInfoActivity, "分享信息不对")
            }

        }

    }

    private fun buildStoreShareData(shareData: WineTasterActivityBean): Map<String, String>? {

        var title = shareData.shareTitle
        var summary = shareData.shareIntro
        // The mini-program path is always built from activityCode and idVal; only title, summary
        // and thumb are checked below.
        var targetUrl =
            "/pages/main/majorActives/wineTasterDetail/wineTasterDetail?activityCode=${shareData.activityCode}&idVal=${shareData.idVal}"
        var thumb = shareData.shareImg



        // If any of the three fields fails isStrNull, null is returned and toShareTheme shows a
        // toast instead of the dialog.
        if (AppUntil.isStrNull(title) || AppUntil.isStrNull(summary) || AppUntil.isStrNull(thumb)) {
            return null
        }


        var shareMap = HashMap<String, String>()

        shareMap.put("title", "${title}")
        shareMap.put("summary", "${summary}")
        shareMap.put("targetUrl", "${targetUrl}")
        shareMap.put("thumb","${thumb}")

        return shareMap;
    }


    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    override fun back(): Boolean {
        var dataThemeFragment = getFrag() as WineTasterInfoFragment
        dataThemeFragment?.apply {
            // The fragment's onBack runs before the default back handling whose result is
            // returned.
            onBack()
        }


        return super.back()
    }

    companion object {
        fun toWineTasterInfo(context: Context, idVal: String) {
            var mIntent = Intent(context, WineTasterInfoActivity::class.java)
            // The activity id travels in the Intent extras under the key "idVal".
            mIntent.putExtra("idVal", idVal)
            context.startActivity(mIntent)
        }
    }

}
