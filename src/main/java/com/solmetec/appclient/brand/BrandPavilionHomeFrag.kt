/*
 * Fragment showing recommended goods in a two-column grid with paged loading. initData first sets
 * up the repository, list and adapter, then the load-more listener, then fetches page one, so
 * getData relies on initViewMode having set the repository and adapter. Each load-more raises
 * pageIndex before requesting 20 items, and a failed request rolls the page back. Results go to
 * the adapter together with the page number and the total count.
 */
package com.solmetec.appclient.brand

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.adapter.BrandHomeBoozeGoodsAdapter
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.applib.vo.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BrandPavilionHomeFrag : BaseFragment() {

    var ShopGoodsList: List<BrandShopGoodsBean>? = null
    var boozeGoodsAdapter: BrandHomeBoozeGoodsAdapter? = null
    var pageIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_brand_pavilion_recommend;
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initViewMode();
        setOnclick()
        getData()
    }

    var repository:  ApiRepository? =null;
    fun  initViewMode(){
        repository=ApiRepository.getInstance();
        // The adapter receives this same ArrayList instance through the cast below.
        ShopGoodsList = ArrayList();
        val MylayoutManager = GridLayoutManager(context, 2);
        view!!.findViewById<RecyclerView>(R.id.brand_home_pavilion_goods_re).layoutManager = MylayoutManager
        boozeGoodsAdapter =
            BrandHomeBoozeGoodsAdapter(context!!, ShopGoodsList as ArrayList<BrandShopGoodsBean>);
        view!!.findViewById<RecyclerView>(R.id.brand_home_pavilion_goods_re).adapter = boozeGoodsAdapter;
        MylayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: a position of type 0 takes one of the two columns, so two such items
                // share a row; any other type fills the whole row.
                if (boozeGoodsAdapter!!.getItemViewType(position) == 0) //类型为0的商品项占1列，其它类型占满2列
                    return 1
                return 2
            }
        })
    }

    fun   setOnclick(){
        view!!.findViewById<SmartRefreshLayout>(R.id.brand_home_pavilion_refreshLayout).setOnLoadMoreListener { refreshLayout ->
            pageIndex++;
            getData();
            // This runs right after the request is sent, not when its response arrives.
            view!!.findViewById<SmartRefreshLayout>(R.id.brand_home_pavilion_refreshLayout).finishLoadMore();
        };
    }

    fun getData(){
        repository!!.getRecommendList(pageIndex,  20, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val list: List<BrandShopGoodsBean> = (data.data as ListBean<BrandShopGoodsBean>).dataList;
                val dataCount = (data.data as ListBean<BrandShopGoodsBean>).dataCount;
                boozeGoodsAdapter!!.setDataLiset(list, pageIndex, dataCount);
            }

            override fun onErr(url: String, data: ResponseData) {
                // Undoes the increment made by the load-more listener; page 1 is never
                // decremented, so the index stays at least 1.
                if (pageIndex > 1) pageIndex--
            }

            override fun onFinish() {

            }
        })

    }
}
