/*
 * Hosts SelectAddressForLocaFragment inside the activity_base_two layout and sets the screen
 * title; toAmapSear is the entry point that starts it with an Int fromType extra.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.content.Intent

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

class SelectAddressForLocaActivity : CustomActivity() {

    companion object {
        fun toAmapSear(context: Context, fromType: Int) {
            val ims = Intent(context, SelectAddressForLocaActivity::class.java)
            ims.putExtra("fromType", fromType)
            context.startActivity(ims)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun getFragment(): BaseFragment {
        return SelectAddressForLocaFragment()
    }

    override fun initData() {
        super.initData()
        setTitile("选择收货地址")
    }

    /**
     * Hides the soft keyboard before finish() so it does not stay open over the previous screen;
     * returns false once the activity is already finishing.
     */
    override fun back(): Boolean {
        hideSoftKeyBoard()
        finish()
        return false
    }
}
