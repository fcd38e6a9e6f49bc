/*
 * Shows a shop's reviews as a paged list under a summary header. Shop id, grade, review count and
 * shop type come from the fragment arguments, with defaults when missing. Each page request from
 * the list base goes through onRefrshLoad to ShopEvaViewModel. Each list the ViewModel publishes
 * is observed and handed to setList.
 */
package com.solmetec.appclient.shopeva

import android.os.Bundle
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.data.ShopEvaData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

class ShopEvaFragment : ListFragment<ShopEvaData>() {
    private var shopId: String? = null
    private var evaGrad: String?=null
    private var evaCount: String?=null
    private var shopType: String?=null
    override fun getContentId() = R.layout.fragment_shopeva


    private var viewModel: ShopEvaViewModel? = null
    override fun initView() {
        shopId = arguments?.getString("shopId")?:""
        evaGrad = arguments?.getString("evaGrad")?:"0.0"
        evaCount = arguments?.getString("evaCount")?:"0"
        shopType = arguments?.getString("shopType")?:"0"

        // Sets the page size of the refresh/load helper to 10 items per page.
        getRefrload()!!.setPagerCount(10)
        viewModel = AppUntil.obtainViewModel(this, ShopEvaViewModel::class.java)
        super.initView()
    }

    override fun getItemLayout(): Int {
        return R.layout.shop_eva_item
    }
    override fun getItemBind(): IItemBind<ShopEvaData> = ShopEvaHolder()


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setdefalus()
        // Hands the ViewModel to the base list before observing, so the list wiring is in place
        // when results arrive.
        setBaseUpdata(viewModel!!)
        viewModel!!.values.observe(viewLifecycleOwner) {
            setList(it!!)
        }
    }


    private fun setdefalus() {
        // toFloat throws on non-numeric text; the argument default "0.0" gives 0f. A grade of "4"
        // shows as "4.0", because the text is the Float, not the raw argument.
        val ratnum= evaGrad?.toFloat()?:0f
        val  numCount=requireView().findViewById<TextView>(R.id.shopeva_grad_count)
        numCount.text= "${ratnum}"
        val  rating=requireView().findViewById<MaterialRatingBar>(R.id.shopeva_grad_rating)
        rating.rating=ratnum
        val  evaLab=requireView().findViewById<TextView>(R.id.shopeva_grad_num)
        evaLab.text=evaCount
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // Both non-null assertions hold because initView replaces missing arguments with "" and
        // "0".
        viewModel!!.getShopEvaList(shopId!!,shopType!!, pageIndex, pagerCount)
    }
}
