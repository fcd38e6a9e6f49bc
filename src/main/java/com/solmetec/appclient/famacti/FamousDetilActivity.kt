/*
 * Shows the activity detail fragment under a title bar whose right image button starts sharing.
 * initData reads the "deTillcode" extra, shows that button and gives it a click handler that
 * ignores repeated clicks and opens a FamousShareFragment for the code. When a share channel is
 * picked, itemClick passes the type and text to AppUntil.toShare. The fragment calls
 * setRightImgVis to hide the button once the activity has ended.
 */
package com.solmetec.appclient.famacti

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.vo.BaseFragment

class FamousDetilActivity : CustomActivity(), FamousShareListener, CallBackListener {
    private var deTillcode : String?  = null
    private var shareDialog : FamousShareFragment? = null
    override fun getLayoutId() = R.layout.activity_base_two
    override fun getFragment(): BaseFragment = FamousDetilFragemnt()
    override fun initData() {
        super.initData()
        deTillcode = intent.getStringExtra("deTillcode")
        setTitile("活动详情")
        findViewById<ImageView>(R.id.base_title_right).visibility = View.VISIBLE
        setRightRes(R.mipmap.share_img) 
        findViewById<ImageView>(R.id.base_title_right).onNoDoubleClick {
            toShareTheme()
        }
    }
    override fun itemClick(position: Int, media_type: Int, info: String) {
        // An empty or null info string shows a toast instead of sharing.
        if(!AppUntil.isStrNull(info)){
            AppUntil.toShare(this,media_type,info,this)
        }else{
            AppUntil.toast(this,"没有可分享的数据")
        }
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {

    }

    private fun toShareTheme() {
        shareDialog = FamousShareFragment()
        var bundle = Bundle()
        // The string template turns a null code into the text "null", so the key is always set.
        bundle.putString("code","${deTillcode}")
        shareDialog?.setArguments(bundle)
        shareDialog!!.show(supportFragmentManager,"famous_detil_dialog_fragment")
    }
    /**
     * The safe call skips the change when the layout has no such view.
     */
    fun setRightImgVis(vis : Int){
        findViewById<ImageView>(R.id.base_title_right)?.apply {
            visibility = vis
        }
    }
 
}
