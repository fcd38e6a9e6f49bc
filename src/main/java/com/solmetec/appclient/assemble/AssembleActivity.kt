/*
 * Hosts a full-screen web page for group buying by handing a load address to an AssembleFragmentV2
 * and hiding the shared title bar. The address is built in getLoadUrl from the launch extras:
 * "type" picks the page, and "code", "goodsUrl" and "memberId" fill in its query. The bundle goes
 * onto the fragment in initData. After that, the back key moves back through the web history
 * before it closes the screen.
 */
package com.solmetec.appclient.assemble

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.applib.vo.BaseFragment
import com.solmetec.appclient.constance.ConstanceParent

class AssembleActivity: CustomActivity() {
    companion object{
        /**
         * Puts the three extras that getLoadUrl reads back under the same keys, then starts the
         * screen from the given context.
         */
        fun toAssemBle(
            context: Context,
            type:Int,
            code: String,
            memberId: String
        ){
            val intent=Intent(context,AssembleActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("code",code)
            intent.putExtra("memberId",memberId)
            context.startActivity(intent)
        }
    }
    override fun getFragment(): BaseFragment {
        return AssembleFragmentV2()
    }

    override fun initData() {
        super.initData()
        // The bundle goes onto frag here, so the fragment can later read "loadurl" from its
        // arguments; if frag is null, nothing is set.
        frag?.arguments=getLoadUrl()
        findViewById<LinearLayout>(R.id.base_title_bar).visibility=View.GONE
    }

    /**
     * Each string extra stays "" when it is missing or empty, so no "null" text reaches a URL.
     * Types 0 to 3 each store a "loadurl"; any other type returns a bundle holding only "type".
     */
    private fun getLoadUrl():Bundle{
        val type=intent.getIntExtra("type",0)
        var goodsCode=""
        var goodsUrl=""
        var memberId=""
        if(intent.getStringExtra("code").isNullOrEmpty()==false){
            goodsCode=intent.getStringExtra("code")!!
        }
        if(intent.getStringExtra("goodsUrl").isNullOrEmpty()==false){
            goodsUrl=intent.getStringExtra("goodsUrl")!!
        }
        if(intent.getStringExtra("memberId").isNullOrEmpty()==false){
            memberId=intent.getStringExtra("memberId")!!
        }
        val bundle= Bundle()
        bundle.putInt("type",type)
        if(type==0){
            val localInfo=LocationManager.instance.selectLocation
            // With a selected location whose adCode is 123, the index address ends
            // "?isapp=1&adcode=123"; with no selection it ends at "?isapp=1".
            val loadUrl=if (localInfo!=null){
                "${ConstanceParent.BASE_URL}/#/spellGroup/spellGroupIndex?isapp=1&adcode=${localInfo.adCode}"
            }else{
                "${ConstanceParent.BASE_URL}/#/spellGroup/spellGroupIndex?isapp=1"
            }
            bundle.putString("loadurl",loadUrl)
        }else if(type==1){
            val loadUrl="${ConstanceParent.BASE_URL}/#/spellGroup/spellGroupGoodsDetail?isapp=1&code=${goodsCode}"
            bundle.putString("loadurl",loadUrl)
        }else if(type==2){
            val loadUrl="${goodsUrl}"
            bundle.putString("loadurl",loadUrl)
        }else if(type==3){
            val loadUrl="${ConstanceParent.BASE_URL}/#/spellGroup/spellGroupResult?isapp=1&code=${goodsCode}&memberId=${memberId}"
            bundle.putString("loadurl",loadUrl)
        }
        return bundle
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first steps back in the fragment's page history and reports the key as
            // handled; only when no history is left does back() run.
            if ((getFrag() as AssembleFragmentV2).canGoBack()!!) {
                (getFrag() as AssembleFragmentV2).back()
                true
            } else back()
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    /**
     * Adds or clears the window's full-screen flag, so calls with true and then false leave the
     * window as it was.
     */
    fun toFull(isFull:Boolean) {
        if(isFull){
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

    }
}
