/*
 * Opens the address editor in create mode (type 1) or edit mode and passes the launch extras to
 * NewOrEditAddFragment. newOrEditAddress packs the type, coordinates, maxDis and, for edit only,
 * the AddressInfo. setExtra reads them back, sets the title and hands the data to the fragment. A
 * later intent carrying a NewAddData "item" is forwarded through onNewIntent. Both the title back
 * button and back() pass control to the fragment's keyback.
 */
package com.solmetec.appclient.address

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.NewAddData
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class NewEditAddActivity : CustomActivity() {
    companion object {
        /**
         * Callers without a location get 0.0/0.0 and maxDis -1. data is not stored for type 1, so
         * it may be null there.
         */
        fun newOrEditAddress(context: Context, type: Int, data: AddressInfo?, longitude: Double = 0.0, latitude: Double = 0.0, maxDis: Int = -1) {
            val mIntent = Intent(context, NewEditAddActivity::class.java)
            mIntent.putExtra("type", type)
            mIntent.putExtra("longitude", longitude)
            mIntent.putExtra("latitude", latitude)
            mIntent.putExtra("maxDis", maxDis)
            if (type != 1) {
                mIntent.putExtra("data", data)
            }
            context.startActivity(mIntent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_two
    }

    override fun getFragment(): BaseFragment {
        return NewOrEditAddFragment()
    }

    override fun initData() {
        super.initData()

        val titleV: View = findViewById(R.id.view_top_title_bar)
        ViewHight(titleV)
        setExtra()
    }

    fun setExtra() {
        // A missing type means create mode.
        val type = intent.getIntExtra("type", 1)
        var title = "编辑收货地址"
        if (type == 1) {
            title = "新建收货地址"
        }
        setTitile(title)
        if (type != 1) {
            // Any type other than 1 needs a "data" extra holding an AddressInfo, otherwise the
            // cast fails.
            val data = intent.getSerializableExtra("data") as AddressInfo
            (getFrag()!! as NewOrEditAddFragment).setEditInfo(data)
        }
        // newOrEditAddress does not put incomeType, so launches through it read 1 here.
        val incomeType = intent.getIntExtra("incomeType", 1)
        val longitude = intent.getDoubleExtra("longitude", 0.0)
        val latitude = intent.getDoubleExtra("latitude", 0.0)
        // The default of 0 applies only when the extra is absent; newOrEditAddress always writes a
        // value, -1 by default.
        val maxDis = intent.getIntExtra("maxDis", 0)
        (getFrag()!! as NewOrEditAddFragment).setIncomeType(incomeType, longitude, latitude, maxDis)

    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dealReBack(intent)
    }

    private fun dealReBack(data: Intent?) {
        // Intents with no NewAddData "item" extra are dropped by the empty catch.
        try {
            val posiItem = data!!.getSerializableExtra("item") as NewAddData
            (getFrag()!! as NewOrEditAddFragment).setRebackInfo(posiItem)
        } catch (e: Exception) {
        }
    }
    override fun defaultSetting() {
        val backBnt: ImageView = findViewById(R.id.base_title_back)
        backBnt.onNoDoubleClick {
            (getFrag()!! as NewOrEditAddFragment).keyback()
        }
    }

    override fun back(): Boolean {
        (getFrag()!! as NewOrEditAddFragment).keyback()
        // A back press goes to the fragment's keyback, the same path as the title back button, and
        // false is then returned.
        return false
    }
}
