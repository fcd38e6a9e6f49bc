/*
 * Hosts the address list fragment and passes the launching intent's extras on to it. On back it
 * returns a result that tells the caller whether the address chosen earlier has gone. The
 * launching screen is identified by twings_type, which picks the intent class for the result. The
 * new-address button opens the editor in mode 1.
 */
package com.solmetec.appclient.address

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.solmetec.appclient.R
import com.solmetec.appclient.bargain.BargainActivity
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.brandcommorder.BrandCommitOrderActivity
import com.solmetec.appclient.comorder.CommitOrderActivity
import com.solmetec.appclient.comorder.SubmitsOrderActivity
import com.solmetec.appclient.platcommit.PlatCommitActivity
import com.solmetec.appclient.seckill.commitorder.SecKillCommitOrderActivity
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.vo.BaseFragment

class SeleteAddressListActivity : CustomActivity() {

    /**
     * Caller code read from the intent. The values 1, 2, 3, 4, 6 and 7 pick a result intent class;
     * any other value keeps the CommitOrderActivity intent.
     */
    var twings_type = 0
    override fun getFragment(): BaseFragment {
        return SeleteAddressListFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addresslist
    }

    override fun initData() {
        super.initData()
        setTitile("我的收货地址")
        findViewById<TextView>(R.id.base_title_name).setTextColor(resources.getColor(R.color.app_main_title))
        setExtra()
        findViewById<TextView>(R.id.addresslist_new).onNoDoubleClick {
            var frag = getFrag() as SeleteAddressListFragment
            frag.startToNewOrEdit(1, null)
        }
    }

    /**
     * A nonzero type means the caller sent a shop location, a maximum distance and the current
     * address id. With type 0 the fragment gets maxDistance -1, which turns off its distance
     * check, and an empty id, which keeps its reset flag false.
     */
    private fun setExtra() {
        var type = intent!!.getIntExtra("address_list_type", 0)
        twings_type = intent!!.getIntExtra("twings_type", 0)
        var frag = getFrag() as SeleteAddressListFragment
        if (type != 0) {
            var latitude =
                intent!!.getStringExtra("address_list_latitude").toDouble()
            var longitude =
                intent!!.getStringExtra("address_list_longitude").toDouble()
            var maxDistance =
                intent!!.getIntExtra("address_list_max", 0)
            var address_ids = intent!!.getStringExtra("address_ids")
            frag.setExtra(
                type, twings_type, latitude, longitude, maxDistance,
                address_ids
            )
        } else {
            frag.setExtra(type, twings_type, 0.0, 0.0, -1, "")
        }

    }


    /**
     * Runs when leaving without picking an address. The result carries hasAddress false and the
     * fragment's reset flag, which is true when the address id passed in is no longer in the
     * loaded list.
     */
    override fun back(): Boolean {
        var isRest = (getFrag() as SeleteAddressListFragment).getIsRest()
        var ins = Intent(this, CommitOrderActivity::class.java)
        when (twings_type) {
            1 -> {
                ins =
                    Intent(this, CommitOrderActivity::class.java)
            }
            2 -> {
                ins =  Intent(this, BrandCommitOrderActivity::class.java)
            }
            3->{
                ins =
                    Intent(this, SecKillCommitOrderActivity::class.java)
            }
            4->{
                ins =
                    Intent(this, SubmitsOrderActivity::class.java)
            }
            6->{
                ins =
                    Intent(this, BargainActivity::class.java)
            }
            7->{
                ins =
                    Intent(this, PlatCommitActivity::class.java)
            }
        }
        ins.putExtra("reset", isRest)
        ins.putExtra("hasAddress", false)
        setResult(Activity.RESULT_OK, ins)
        return super.back()
    }
}
