/*
 * Hosts the red-packet selection fragment, sets the screen title and forwards the launching
 * intent's shop id, order price, select type and coupon flag to it.
 */
package com.solmetec.appclient.commselect

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class ComSelectPacketActivity : CustomActivity(){
    override fun getFragment(): BaseFragment {
        return ComSelectPacketFragment()
    }
    override fun initData() {
        super.initData()
        setTitile("选择红包")
        setExtra()
    }
    private fun setExtra(){
        val shopId = intent.getStringExtra("shopId")
        val oranginPrice = intent.getStringExtra("orderPrice")
        // selectType defaults to 1 and useCoupon to true when the caller omits them, but shopId
        // and orderPrice must be present.
        val selectType = intent.getIntExtra("selectType",1)
        val useCoupon = intent.getBooleanExtra("useCoupon",true)
        val frag = getFrag() as ComSelectPacketFragment
        frag!!.setShopIdPrice(shopId!!,oranginPrice!!,selectType,useCoupon!!)

    }
}
