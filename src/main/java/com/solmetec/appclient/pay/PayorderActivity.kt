/*
 * Hosts PayorderFragment in the app_fragment layout and turns back navigation into a jump to the
 * order's detail screen. back() opens that screen using the orderCode and orderType extras, then
 * finishes this activity and returns false.
 */
package com.solmetec.appclient.pay

import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.brandorderdetails.BrandOrderDetailsActivity
import com.solmetec.appclient.orderinfo.OrderInfoActivty
import com.solmetec.applib.vo.BaseFragment

class PayorderActivity:CustomActivity(){
    override fun getLayoutId(): Int {
        return R.layout.app_fragment
    }

    override fun getFragment(): BaseFragment {
        return PayorderFragment()
    }

    override fun defaultSetting() {

    }

    override fun back(): Boolean {
        toOrderDetail()
        finish()
        return false
    }

    private fun toOrderDetail() {
        var orderCode = intent.getStringExtra("orderCode")
        var orderType=intent.getStringExtra("orderType")
        // An orderType of "10" opens the brand order detail screen; any other value opens
        // OrderInfoActivty and is passed on as an Int, e.g. "3" becomes 3.
        if (orderType.equals("10")){
            var intent = Intent(this, BrandOrderDetailsActivity::class.java)
            intent.putExtra("orderCode", orderCode)
            startActivity(intent)
        }else{
            var intent = Intent(this, OrderInfoActivty::class.java)
            intent.putExtra("orderCode", orderCode)
            intent.putExtra("orderType",Integer.parseInt(orderType))
            startActivity(intent)
        }

    }
}
