/*
 * Shows brands in a four-column grid. inits reads page and unit codes from the intent, asks
 * BrandWallModel to fetch the list tagged "brandwall", and attaches an adapter over mData. The
 * reply comes back through callBack, which refills mData in place and refreshes the adapter.
 * errorBack ignores failures.
 */
package com.solmetec.appclient.brandwall

import androidx.recyclerview.widget.GridLayoutManager

import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomActivity
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.commonview.adapter.BrandWallAdapter
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import kotlinx.android.synthetic.main.activity_brandwall.*

class BrandWallActivity : CustomActivity(), AllView {

    override fun getLayoutId(): Int {
        return R.layout.activity_brandwall
    }
    var viewModel: BrandWallModel? = null
    var mAdapter: BrandWallAdapter? = null
    // The adapter is built over this same list object, so callBack must clear and refill it rather
    // than assign a new list.
    var mData: MutableList<BrandDetailsBean> = ArrayList()

    override fun inits() {
        super.inits()
        // Missing extras fall back to 0 for both codes.
        val pageCode = intent.getIntExtra("pageCode",0)
        val unitCode = intent.getIntExtra("unitCode",0)

        viewModel= AppUntil.obtainViewModel(this@BrandWallActivity,BrandWallModel::class.java)
        setTitile("品牌")
        // The mark passed here is the one callBack checks. callBack uses mAdapter with !!, so the
        // reply must arrive after the adapter is assigned below.
        viewModel!!.getBrandWallList(pageCode,unitCode,this@BrandWallActivity,"brandwall")
        rv_brandwall.layoutManager= GridLayoutManager(this@BrandWallActivity,4,GridLayoutManager.VERTICAL, false)
        mAdapter= BrandWallAdapter(this, mData)
        rv_brandwall.adapter=mAdapter
    }
    override fun callBack(data: Any?, mark: String?) {
        // mark!! throws on a null mark. Only the "brandwall" tag is handled.
        if(mark!!.equals("brandwall")){
            // Throws ClassCastException if the payload is not a BrandWallBean.
            val bean:BrandWallBean=data as BrandWallBean
            mData.clear()
            mData.addAll(bean.getDetails())
            mAdapter!!.notifyDataSetChanged()

        }
    }

    override fun errorBack(data: ResponseData) {

    }
}
