/*
 * Shows another store's goods as a two-column grid, with paging handled by ListFragment. setExtra
 * must run before initData. initData subscribes to viewModel's oSellerGoodsList, and onRefrshLoad
 * uses viewModel, sellerCode and shopId with !!. Each page request goes to getOtherStoreGoodsList,
 * and every list the LiveData emits is passed to setList. showGoodsInfoDialog requests the goods
 * detail and opens StoreGoodsInfoDialog with this fragment as its callback. callBack sends the
 * price to baseFrag.toFace for code 1 and opens login for code 2.
 */
package com.solmetec.appclient.newshop

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.dialog.StoreGoodsInfoDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.viewgroup.NestedScrollView

class NewShopOtherChildFragment : ListFragment<Map<String, Any>>(), CallBackListener {
    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return NewShopOtherChildHolder(this@NewShopOtherChildFragment)
    }

    private var viewModel: NewShopViewModel? = null
    private var shopId: String? = null
    private var sellerCode: String? = null
    private var baseFrag: BaseNewShopFrgment? = null
    var px7 = 0
    var itemW = 0
    var itemH = 0
    var shadowColor = 0

    /**
     * visible is passed straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setLastVisiBle(visible: Int) {
        view!!.findViewById<LinearLayout>(R.id.baselist_rv_bottom).visibility = visible
    }

    fun getIsLast(): Boolean {
        // Returns false while refrload is null.
        return refrload?.isNotHasDataSize() ?: false
    }

    override fun initData(savedInstanceState: Bundle?) {
        isResumeoad = true
        super.initData(savedInstanceState)
        // GridLayoutManager extends LinearLayoutManager, so the cast always succeeds and the grid
        // has 2 columns.
        manager = GridLayoutManager(context, 2) as LinearLayoutManager
        view!!.findViewById<MyRecyclerView>(R.id.baselist_rv)!!.layoutManager = this@NewShopOtherChildFragment.manager
        view!!.findViewById<MyRecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#ffffff"))
        view!!.findViewById<NestedScrollView>(R.id.baselist_linear).setBackgroundColor(Color.parseColor("#ffffff"))
        var pasding = resources.getDimension(R.dimen.dimen_12px).toInt()
        view!!.findViewById<MyRecyclerView>(R.id.baselist_rv).setPadding(pasding, 0, pasding, 0)
        refrload!!.setIsFresh(false)
        // The raw fallbacks apply only when context is null.
        px7 = context?.resources?.getDimension(R.dimen.dimen_7px)?.toInt() ?: 7
        itemW = context?.resources?.getDimension(R.dimen.dimen_228px)?.toInt() ?: 228
        itemH = context?.resources?.getDimension(R.dimen.dimen_282px)?.toInt() ?: 282
        // Black at alpha 0x08, a very faint shadow.
        shadowColor = Color.parseColor("#08000000")
        upDataUi()
    }

    private fun upDataUi() {
        // Observes with the fragment as lifecycle owner; it!! throws if a null list is posted.
        viewModel!!.oSellerGoodsList.observe(this@NewShopOtherChildFragment, Observer<ListBean<Map<String, Any>>> {
            setList(it!!)
        })
    }

    fun showGoodsInfoDialog(data: Map<String, Any>?) {
        // data!! throws on a null map. String concatenation turns a missing idVal into the text
        // "null" rather than failing.
        var idv = "" + data!!.get("idVal")
        // The detail request is fired and the dialog is shown at once, without waiting for the
        // result.
        viewModel!!.getGeneralGoodsDetail(sellerCode!!, shopId!!, idv)
        StoreGoodsInfoDialog(context!!, data, this@NewShopOtherChildFragment).show()
    }

    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        when (code) {
            1L -> {
                var data = value1 as MutableMap<String, Any>
                // A missing price throws NumberFormatException; any fractional part is dropped.
                var price = data.get("price").toString().toDouble().toLong()
                baseFrag?.toFace(price)
            }
            2L -> {
                LoginActivity.toLogin(context!!, 1)
            }
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.newshop_otherchild_item
    }

    override fun getContentId(): Int {
        return R.layout.newshop_otherchild_layout
    }

    /**
     * pagerCount is ignored, so page size is left to getOtherStoreGoodsList.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel!!.getOtherStoreGoodsList(sellerCode!!, shopId!!, pageIndex)
    }

    /**
     * Must be called before initData, or the !! uses of viewModel, shopId and sellerCode throw.
     */
    fun setExtra(
        viewModel: NewShopViewModel?,
        shopId: String?,
        sellerCode: String?,
        baseFrag: BaseNewShopFrgment?
    ) {
        this.viewModel = viewModel
        this.shopId = shopId
        this.sellerCode = sellerCode
        this.baseFrag = baseFrag
    }

}
