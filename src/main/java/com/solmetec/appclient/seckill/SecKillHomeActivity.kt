/*
 * Hosts the flash-sale home screen: the base activity supplies the layout and a SecKillHomeFrag,
 * and initData wires the share icon to open a dropdown menu. Picking a menu item closes the popup
 * and routes by its index to the reminder screen, sharing, or the strategy screen. Sharing reads
 * the three share fields, which stay empty strings until setSecKillShare is called, and adds a
 * fixed page URL. The fragment receives this activity through setExtraInfo.
 */
package com.solmetec.appclient.seckill

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.dialog.ShareDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.seckill.dialog.SecKillHomeDialog
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.ToastUtils
import com.solmetec.appclient.wxapi.SharesListener
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.until.PopWindoUntil
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class SecKillHomeActivity : CustomActivity(), CallBackListener, SharesListener {

    /**
     * Current popup, set in showPopView and reset to null once an item is clicked.
     */
    var pop: PopWindoUntil? = null
    var shareTitle = ""
    var shareSummary = ""
    var shareImageUrl = ""
    override fun getFragment(): BaseFragment {
        return SecKillHomeFrag()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seckill
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
    }

    override fun initData() {
        super.initData()
        AppUntil.ViewHight(findViewById(R.id.view_top_seckill))
        initDataMode()
        (getFrag() as SecKillHomeFrag).setExtraInfo(this)

    }

    /**
     * 设置分享值
     */
    fun setSecKillShare(title:String,summary:String,imageUrl:String){
        this.shareTitle = title
        this.shareSummary = summary
        this.shareImageUrl = imageUrl
    }
    fun initDataMode(){
        // Runs from initData, after the layout is set, so the share icon can be found.
        findViewById<ImageView>(R.id.seckill_title_shares).setOnClickListener {
            showPopView(this@SecKillHomeActivity,findViewById(R.id.seckill_title_shares))
        }
    }

    fun showPopView(context: Context, v: View):PopWindoUntil {
        var poView = SecKillHomeDialog.getOrderTopView(context,object :
            SecKillHomeDialog.PopItemClicklistener {
            override fun itemClick(po: Int, value: String?) {
                // Closes and drops the popup before acting on the chosen index.
                if (pop != null) {
                    pop!!.dismiss();pop = null
                }
                setPopClickBack(po)
            }
        })
        pop = PopWindoUntil(context, poView, v)
        // Popup offsets come from dimension resources and are set before bulider is called.
        val x = context.resources.getDimension(R.dimen.dimen_175px)
        val y = context.resources.getDimension(R.dimen.dimen_197px)
        //调节Popwindow的出现坐标
        pop!!.setX(x)
        pop!!.setY(y)
        pop!!.bulider()
        //停留在View的下面
        pop!!.showAsDropDown(v,context.resources.getDimension(R.dimen.dimen_3px).toInt(),-context.resources.getDimension(R.dimen.dimen_4px).toInt(), Gravity.END)

        return pop!!
    }

    /**
     * PopWindow的点击的回调
     */
    private fun setPopClickBack(po: Int) {
        // Index 0 opens reminders only for a logged-in user, otherwise the login screen with
        // request value 1; indices other than 0 to 2 do nothing.
        when (po) {
            0->{
                if (AppUntil.isLogin()){
                    SecKillRemindActivity.toRemindActivity(this)
                }else{
                    LoginActivity.toLogin(this,1)
                }

            }
            1->{
                toShare()
            }
            2->{
                SecKillStrategyActivity.toStrategy(this)
            }
        }

    }


    /**
     * 分享
     */
    fun toShare(){
        val shareMap = buildStoreShareData()
        // When the target URL is empty, only a toast is shown and no dialog opens.
        if (TextUtils.isEmpty(shareMap["targetUrl"])){
            ToastUtils.showMessage("没有分享数据")
            return
        }
        ShareDialog(this,shareMap, this, true).builder().setShareMedia().show()
    }
    private fun buildStoreShareData(): HashMap<String, String> {
        val title = shareTitle
        val summary = shareSummary
        val targetUrl = getShareUrl()
        val thumb = shareImageUrl

        val shareMap = hashMapOf<String, String>()
        shareMap["title"] = title
        shareMap["summary"] = summary
        shareMap["targetUrl"] = targetUrl
        shareMap["thumb"] = thumb
        return shareMap
    }

    private fun getShareUrl():String{
        // A fixed hash route appended to BASE_URL, so every share points to the same page.
        return  "${ConstanceParent.BASE_URL}/#/seckill/seckillIndex"
    }

    override fun shareBack(stat: Int, type: Int, info: String?) {
    }

}
