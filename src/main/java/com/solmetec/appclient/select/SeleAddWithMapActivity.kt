/*
 * Screen for choosing a delivery address on a map, whose content is SeleAddWithMapFragment.
 * toSeleteMap starts it from a fragment, passing the starting coordinates, address texts and a
 * fromType value as intent extras.
 */
package com.solmetec.appclient.select

import android.content.Intent

import androidx.fragment.app.Fragment

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.applib.vo.BaseFragment

//选址页面，主要高德地图获取位置信息
class SeleAddWithMapActivity : CustomActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_base_two;
    }

    override fun initData() {
        super.initData()
        setTitile("选择收货地址");
    }

    /**
     * Returns a new fragment instance on each call.
     */
    override fun getFragment(): BaseFragment {
        return SeleAddWithMapFragment()
    }

    companion object {
        /**
         * The extras are stored under the keys "fromType", "lat", "lon", "address" and
         * "showAddress", so any reader must use these exact names.
         */
        fun toSeleteMap(f: Fragment, fromType: Int, latitude: Double, longitude: Double, address: String, showAddress: String) {
            val mIntent = Intent(f.context, SeleAddWithMapActivity::class.java);
            mIntent.putExtra("fromType", fromType);
            mIntent.putExtra("lat", latitude);
            mIntent.putExtra("lon", longitude);
            mIntent.putExtra("address", address);
            mIntent.putExtra("showAddress", showAddress);
            f.startActivity(mIntent);
        }
    }

}
