/*
 * Shows the user's coupon list. It gives the base activity its layout and a CouponFragment, then
 * in initData sets the title and button label, hides the title divider, and opens
 * NotCouponActivity when the button row is tapped. The companion helper toCoupon starts
 * CouponNewActivity, not this activity.
 */
package com.solmetec.appclient.coupon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.coupon.ui.CouponNewActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class CouponActivity : CustomActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_card_packet
    }

    companion object {
        /**
         *  跳转我的优惠券
         */
        fun toCoupon(context: Context){
            val mIntent=Intent(context, CouponNewActivity::class.java)
            mIntent.putExtra("isGotoMyCoupon",true)
            context.startActivity(mIntent)
        }
    }
    override fun getFragment(): BaseFragment{
        return CouponFragment()
    }

    override fun initData() {
        // Base setup runs before the lookups below, which use the non-null results of findViewById
        // directly.
        super.initData()
        setTitile("我的优惠券")
        val tvShouldUse = findViewById<TextView>(R.id.card_packet_name)
        tvShouldUse.setText("查看不可用优惠券")
        val viewLine = findViewById<View>(R.id.base_title_line)
        viewLine.visibility = View.GONE

        val llBnt = findViewById<LinearLayout>(R.id.card_packet_bnt)
        // Tapping the button row opens NotCouponActivity.
        llBnt.onNoDoubleClick {
            //进入不可用优惠券界面
            val inss = Intent(this,NotCouponActivity::class.java)
            startActivity(inss)
        }
    }
}
