/*
 * Shows a shop's goods that match a search term in a two-column grid and leads from a tapped item
 * to payment. initView reads the term, shopId and sellerCode from the arguments and obtains the
 * view model. initData then sets up the grid and item sizes, observes the search results and shop
 * data, and asks for the shop info. Each page request sends the current term through
 * otherSearcheStore, and each result page goes to setList. Tapping an item asks for its detail and
 * opens a dialog that reports back through callBack. Code 1 starts FaceingPayActivity using the
 * cached shop info, and code 2 opens login.
 */
package com.solmetec.appclient.searcher

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.dialog.StoreGoodsInfoDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.pay.FaceingPayActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.until.ShadowUntil
import com.solmetec.applib.view.imageview.OvalImageView

class OtherStoreSearFragment : ListFragment<Map<String, Any>>(), CallBackListener {

    /**
     * Assigned in initView and dereferenced with !! elsewhere, so initView has to run before
     * initData, onRefrshLoad or an item tap uses it.
     */
    private var viewModel: StoreSearViewModel? = null
    var itemW = 0
    var itemH = 0
    var px7 = 0
    var shadowColor = 0
    /**
     * Current search term, sent with every page request. It starts as the "edStr" argument and is
     * replaced by setSearStr.
     */
    private var typeStr = ""
    private var shopId: String? = null
    private var sellerCode: String? = null

    override fun getItemLayout(): Int {
        return R.layout.newshop_otherchild_item
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        var padding = resources.getDimension(R.dimen.dimen_12px).toInt()
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setPadding(padding, 0, padding, 0)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv)
            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_white))

        setManager(GridLayoutManager(context, 2))
        view!!.findViewById<RecyclerView>(R.id.baselist_rv)!!.layoutManager = manager
        // The fallbacks apply only when context or its resources are null. These values size the
        // shadow drawn behind every item.
        px7 = context?.resources?.getDimension(R.dimen.dimen_7px)?.toInt() ?: 7
        itemW = context?.resources?.getDimension(R.dimen.dimen_228px)?.toInt() ?: 228
        itemH = context?.resources?.getDimension(R.dimen.dimen_282px)?.toInt() ?: 282
        // ARGB string: alpha 0x08 over black, which gives a very faint shadow.
        shadowColor = Color.parseColor("#08000000")
        updataUi()
        getShopInfo()
    }

    private fun getShopInfo() {
        // "" + shopId turns a null shopId into the text "null" instead of throwing. The reply
        // arrives through getShopData and is cached in newShopInfo.
        viewModel!!.getShopInfo("" + shopId)
    }

    /**
     * Shop details read by toFace. It stays null until getShopData emits, and toFace does nothing
     * while it is null.
     */
    var newShopInfo: Map<String, Any>? = null
    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getOtherSearData().observe(this, object : Observer<ListBean<Map<String, Any>>> {
            override fun onChanged(it: ListBean<Map<String, Any>>) {
                setList(it)
            }
        })
        viewModel!!.getShopData().observe(this, Observer {
            newShopInfo = it
        })
    }

    fun setSearStr(ed: String) {
        // Stored first so that any page request made from resetRefrLoad uses the new term.
        typeStr = ed
        resetRefrLoad()
    }

    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        // sellerCode and shopId are forced with !!, so a missing argument throws here. The
        // keyboard is hidden after every request.
        viewModel!!.otherSearcheStore(sellerCode!!, shopId!!, typeStr, pageIndex, pagerCount)
        hindKeyWord()
    }

    override fun initView() {
        // A missing term becomes an empty string, while shopId and sellerCode stay null.
        typeStr = arguments?.getString("edStr") ?: ""
        shopId = arguments?.getString("shopId")
        sellerCode = arguments?.getString("sellerCode")
        viewModel = AppUntil.obtainViewModel(
            this,
            StoreSearViewModel::class.java
        )
        super.initView()
    }

    override fun getContentId(): Int {
        return R.layout.fragment_store_sear
    }

    override fun getPageType(): Int {
        return PageStats.PAGE_SEARCH
    }

    override fun getCallBackData(): Any {
        return CallBackData(R.mipmap.not_sear, "没有找到匹配的结果～", "");
    }

    fun hindKeyWord() {
        (activity as OtherStoreSearActivity).hindKeyWord()
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return object : IItemBind<Map<String, Any>> {
            override fun bind(
                holder: ItemView,
                info: Map<String, Any>,
                position: Int,
                itemCount: Int
            ) {
                val item_shadow =
                    holder.getView(R.id.newshop_otherchild_item_shadow) as LinearLayout
                ShadowUntil.setBackgroundCompat(
                    item_shadow,
                    itemW,
                    itemH,
                    0,
                    0,
                    px7,
                    px7,
                    shadowColor
                )

                // toString on a missing key gives the text "null", which is then passed to the
                // loader as the URL.
                var url: String = info.get("goodsHead").toString()
                val item_img =
                    holder.getView(R.id.newshop_otherchild_item_img) as OvalImageView
                SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)

                holder.setText(
                    R.id.newshop_otherchild_item_name,
                    info.get("goodsName").toString()
                )

                val sellPrice: String = info.get("price").toString()
                var price = "${PriceUntil.douToStr("" + sellPrice)}"
                holder.setText(
                    R.id.newshop_otherchild_item_price,
                    "" + price
                )

                // The click captures this row's map, so the dialog gets the item that was tapped.
                holder.itemView.onNoDoubleClick {
                    showGoodsInfoDialog(info)
                };
            }
        }
    }

    private fun showGoodsInfoDialog(data: Map<String, Any>) {
        var goodsId = "" + data.get("idVal");
        // The detail request and the dialog start together. This fragment is passed as the
        // dialog's listener, so its callBack receives the dialog's codes.
        viewModel!!.getGeneralGoodsDetail(sellerCode!!, shopId!!, goodsId);
        val goodDialog = StoreGoodsInfoDialog(requireContext(), data, this);
        goodDialog.show();
    }

    /**
     * For code 1, value1 must be a map whose "price" parses as a number, or toDouble throws; any
     * fractional part is dropped. Code 2 opens login; any other code is ignored.
     */
    override fun callBack(code: Long, stat: Long, value1: Any?, value2: Any?) {
        if (code == 1L) {
            val datas = value1 as MutableMap<String, Any>
            // For example, "12.9" becomes 12.9 and then 12 after toLong.
            var sellerPrice = datas.get("price").toString().toDouble().toLong();
            toFace(sellerPrice);
        } else if (code == 2L) {
            LoginActivity.toLogin(requireContext(), 1)
        }
    }

    fun toFace(price: Long?) {
        var info = newShopInfo
        if (info != null) {
            // These extras come from the cached shop info, not from the fragment's own shopId and
            // sellerCode.
            var shopId = info.get("shopId").toString()
            var selleCode = info.get("sellerCode").toString()
            var shopName = info.get("shopName").toString()
            var head = info.get("head").toString()
            var ins = Intent(context, FaceingPayActivity::class.java)
            // The receiver has to read the seller code under the key "selleCode".
            ins.putExtra("selleCode", selleCode)
            ins.putExtra("shopId", shopId)
            ins.putExtra("shopName", shopName)
            ins.putExtra("head", head)
            ins.putExtra("price", price)
            context!!.startActivity(ins)
        }
    }

}
