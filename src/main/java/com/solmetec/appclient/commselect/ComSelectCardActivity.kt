/*
 * Reads the coupon-selection request from the launching intent and passes it to the hosted
 * ComSelectCardFragment through setShopIdPrice.
 */
package com.solmetec.appclient.commselect

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

/**
 选择优惠券
 */
class ComSelectCardActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return ComSelectCardFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("选择优惠券")
        setExtra()
    }

    private fun setExtra() {
        // type chooses the extra that holds the goods or amount string: 1 and 3 read "jsonGodos",
        // 2 reads "payPrice", and 4 reads "payAllPrice" plus "useCoupon". Any other type leaves
        // str empty and useCoupon true.
        val type = intent.getIntExtra("type", 1)
        val shopId = intent.getStringExtra("shopId")
        var str = ""
        var useCoupon=true
        when (type) {
            1, 3 -> {
                str = intent.getStringExtra("jsonGodos")
            }
            2 -> {
                 //当面付
                 str=intent.getStringExtra("payPrice")
            }
            4->{
                str=intent.getStringExtra("payAllPrice")
                useCoupon=intent.getBooleanExtra("useCoupon",true)
            }
        }
        val fragment = getFrag()as ComSelectCardFragment
        fragment.setShopIdPrice(type,shopId!!,str,useCoupon)
    }

}
