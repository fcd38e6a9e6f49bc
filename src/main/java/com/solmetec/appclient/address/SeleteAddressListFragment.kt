/*
 * Shows the user's saved addresses from AddressManagerViewModel and, in selection mode, returns a
 * tapped address to the screen that opened the list. The activity calls setExtra with the caller's
 * type, location and range. Each list update from the view model fills the adapter and then
 * recomputes whether the earlier address was removed. Deletions reload the list, and every resume
 * reloads it too, so edits made in NewEditAddActivity appear on return.
 */
package com.solmetec.appclient.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.comorder.SubmitsOrderActivity
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.platcommit.PlatCommitActivity
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.until.ToolUntil
import java.io.Serializable

class SeleteAddressListFragment : ListFragment<AddressInfo>() {

    /**
     * Read by the row holder: only type 1 makes a row tap select the address.
     */
    var type = 0
    private var twings_type = 0
    /**
     * Returned by getIsRest for the activity's back result.
     */
    private var isResetAdd: Boolean = false
    private var dId: ArrayList<String>? = null

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var maxDistance: Int = 0
    private var address_ids: String? = null

    fun setExtra(
        type: Int,
        twings_type: Int,
        latitude: Double,
        longitude: Double,
        maxDistance: Int,
        address_ids: String
    ) {
        this.type = type
        this.twings_type=twings_type
        this.latitude = latitude
        this.longitude = longitude
        this.maxDistance = maxDistance
        this.address_ids = address_ids
    }


    private var viewModel: AddressManagerViewModel? = null

    override fun initView() {
        // Created before super.initView; the observers and list calls dereference it with !!.
        viewModel = AppUntil.obtainViewModel(this, AddressManagerViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int = PageStats.PAGE_ADDRESS
    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_address, "暂无收货地址～", "")
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        upDataUi()
    }

    private fun upDataUi() {
        viewModel!!.listData.observe(viewLifecycleOwner) { data ->
            setData(data!!)
            // Runs after setData so that isReset checks the freshly loaded list.
            isReset()
        }
        viewModel!!.deleteStat.observe(viewLifecycleOwner) {
            if (it == 1) {
                getAddresslist()
                // Resetting to 0 stops a value delivered to the observer again from triggering
                // another reload.
                viewModel!!.deleteStat.postValue(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getAddresslist()
    }

    private fun getAddresslist() {
        viewModel!!.getAddressList()
    }


    override fun getItemBind(): IItemBind<AddressInfo> {
        return SeleteAddressListHolder(this)
    }

    override fun getItemLayout(): Int {
        return R.layout.addresslist_item
    }

    /**
     * A negative maxDistance skips the range check. Otherwise, with maxDistance 3000 and a
     * computed distance of 3200.7, the distance truncates to 3200, exceeds the limit, and only a
     * toast is shown. A distance of 3000 or less returns the address.
     */
    fun setBack(info: AddressInfo) {
        if (maxDistance < 0) {
            toWings( info)
        } else {
            val distance =
                ToolUntil.getDistance(longitude, latitude, info.longitude, info.latitude).toInt()
            if (distance > maxDistance) {
                toast("超出店铺配送范围")
            } else {
                toWings( info)
            }
        }
    }

    private fun toWings(info: AddressInfo) {
        var ins = Intent(context, CommitOrderActivity::class.java)
        when (twings_type) {
            1 -> {
                ins = Intent(context, CommitOrderActivity::class.java)
            }
            2 -> {
                ins = Intent(context, BrandCommitOrderActivity::class.java)
            }
            3->{
                ins = Intent(context, SecKillCommitOrderActivity::class.java)
            }
            4->{
                ins = Intent(context, SubmitsOrderActivity::class.java)
            }
            6->{
                ins =
                    Intent(context, BargainActivity::class.java)
            }
            7->{
                ins =
                    Intent(context, PlatCommitActivity::class.java)
            }

        }
        // This result always reports a picked address with reset false, whichever class the intent
        // names.
        ins.putExtra("address_list_address", info as Serializable)
        ins.putExtra("reset", false)
        ins.putExtra("hasAddress", true)
        _mActivity!!.setResult(Activity.RESULT_OK, ins)
        root().finish()
    }

    fun editAddress(info: AddressInfo) {
        startToNewOrEdit(2, info)
    }

    fun deleteAddress(id: String) {
        viewModel!!.delteAddress(id)
    }

    /**
     * Type 1 opens the editor for a new address; type 2 edits the given one.
     */
    fun startToNewOrEdit(type: Int, info: AddressInfo?) {
        NewEditAddActivity.newOrEditAddress(context!!, type, info)
    }

    fun getIsRest(): Boolean {
        return isResetAdd
    }

    // the previously chosen address counts as reset when it is no longer in the list
    fun isReset() {
        // With no earlier id the flag is false. Otherwise the loop sets it true on each
        // non-matching row and stops with false at a case-sensitive match. Ids 5 and 12 checked
        // against 12 end false, ids 5 and 9 end true, and an empty list also gives true.
        if (TextUtils.isEmpty(address_ids)) {
            isResetAdd = false
        } else {
            if (mAdapter!!.list != null && mAdapter!!.list.size > 0)
                for (info in mAdapter!!.list) {
                    if (address_ids.equals(info.idVal, false)) {
                        isResetAdd = false
                        break
                    } else
                        isResetAdd = true
                }
            else {
                if (TextUtils.isEmpty(address_ids)) {
                    isResetAdd = false
                } else {
                    isResetAdd = true
                }
            }

        }
    }
}
