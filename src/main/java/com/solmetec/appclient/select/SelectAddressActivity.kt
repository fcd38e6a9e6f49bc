/*
 * Screen for choosing a delivery address that hosts SelectAddressFragment, sets the title and
 * makes the title bar's SpinView visible. toSelectAddress opens it from any Context without
 * extras.
 */
package com.solmetec.appclient.select

import android.content.Context
import android.content.Intent
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.view.imageview.SpinView
import com.solmetec.applib.vo.BaseFragment

class SelectAddressActivity : CustomActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_address
    }

    override fun initData() {
        super.initData()
        // The SpinView in the title layout is hidden unless set visible here.
        findViewById<SpinView>(R.id.base_title_laod).visibility = View.VISIBLE
        setTitile("选择收货地址");
    }

    override fun getFragment(): BaseFragment {
        return SelectAddressFragment()
    }

    companion object {
        fun toSelectAddress(context: Context) {
            val mIntent = Intent(context, SelectAddressActivity::class.java);
            context.startActivity(mIntent);
        }
    }


}
