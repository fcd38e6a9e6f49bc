/*
 * Hosts IntegralExchFragment under a fixed title and offers a helper that opens this screen for a
 * result, passing the commodity id as the "commodityId" extra.
 */
package com.solmetec.appclient.exchange

import android.content.Intent

import androidx.fragment.app.Fragment

import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class IntegralExchActivity : CustomActivity() {
    companion object{
        fun toIntegralExch(f: Fragment, commodityId:String){
            var intents= Intent(f.context,IntegralExchActivity::class.java)
            intents.putExtra("commodityId",commodityId)
            // Request code 100 is what the calling fragment should match in onActivityResult when
            // the exchange reports success.
            f.startActivityForResult(intents,100)
        }
    }
   override fun getFragment(): BaseFragment {
         return IntegralExchFragment()
    }


    override fun initData() {
        super.initData()
        setTitile("商品兑换")
    }

}
