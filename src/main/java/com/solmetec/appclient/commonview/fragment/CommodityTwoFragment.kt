/*
 * Shows goods in a two-column grid through CommodityTwoFragmentAdapter, backed by the mData list
 * that this fragment holds. The lateinit adapter exists only after initData has run, and pageCode
 * is read from the arguments in initView.
 */
package com.solmetec.appclient.commonview.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.commonview.adapter.CommodityTwoFragmentAdapter
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.home.HomeViewModel
import com.solmetec.applib.vo.BaseFragment
import kotlinx.android.synthetic.main.fragment_commoditytwo.*
import java.util.ArrayList

class CommodityTwoFragment : BaseFragment() {
    private lateinit var mAdapter: CommodityTwoFragmentAdapter
    private var viewModel: HomeViewModel? = null
    private var pageCode: Int = 0
    private val mData: MutableList<GoodsGetListBean.DataListBean> = ArrayList()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        recyview_list.layoutManager = GridLayoutManager(context, 2)
        mAdapter = CommodityTwoFragmentAdapter(context, mData)
        recyview_list.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_commoditytwo
    }

    override fun initView() {
        super.initView()
        // This throws when arguments is null and gives 0 when pageCode is absent.
        pageCode = arguments!!.getInt("pageCode",0)
    }

}
