/*
 * Runs the address management screen: it hosts AddressManagerFragment in its own layout and wires
 * the add button. That button opens NewEditAddActivity in create mode (type 1, no data) when the
 * user is logged in, or the login screen otherwise. The fragment calls setBottomBntVis to show or
 * hide the button area as its list fills or empties.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class AddressManagerActivity : CustomActivity() {
    companion object {
        fun toAddressMan(context: Context) {
            val mIntent = Intent(context, AddressManagerActivity::class.java)
            context.startActivity(mIntent)
        }
    }

    override fun getFragment(): BaseFragment {
        return AddressManagerFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun initData() {
        super.initData()
        setTitile("收货地址管理")
        val addBnt: TextView = findViewById(R.id.address_bnt)
        addBnt.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                NewEditAddActivity.newOrEditAddress(this, 1, null)
            } else {
                LoginActivity.toLogin(this)
            }
        }
    }

    /**
     * vis is a View visibility constant, and it is applied to the whole address_bnt_linear
     * container rather than to the button alone.
     */
    fun setBottomBntVis(vis: Int) {
        val bntLin: LinearLayout = findViewById(R.id.address_bnt_linear)
        bntLin.visibility = vis
    }
}
