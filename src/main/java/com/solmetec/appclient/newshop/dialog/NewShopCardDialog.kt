/*
 * A bottom-anchored cart dialog that loads one shopping cart through an activity-scoped view model
 * and shows its items in two lists: valid goods and disabled goods. It keeps a local
 * goods-id-to-selected map and, from it, works out the selected count, the total price, the
 * select-all icon and whether checkout is enabled. Add, reduce, clear and selection requests go to
 * the view model. When the view model posts 1 on a status LiveData, the dialog refetches the cart
 * and posts 0 back. onCreate must run before any handler fires, and the observers it registers
 * stay active until onDetachedFromWindow removes them.
 */
package com.solmetec.appclient.newshop.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.newshop.NewShopCardViewModel
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.listener.CallBackListener
import com.solmetec.applib.view.custlistview.MyListView
import com.solmetec.applib.view.textview.CircleView

/**
 * Passes itself to the valid-goods adapter, so rows report clicks through itemClick and read their
 * checked state through getStat.
 */
class NewShopCardDialog : Dialog, OnCardClickListener {

    private var mContext: Context? = null
    private var shoppingCartId: String? = null
    private var shopId: String? = null
    private var sellerCode: String? = null
    private var listener: CallBackListener? = null
    internal var viewModel: NewShopCardViewModel? = null
    private var isAll: Boolean = false
    private var oneAdapter: NewShopCardOneAdapter? = null
    private var twoAdapter: NewShopCardTwoAdapter? = null
    // selection state keyed by goods id
    private var statMap: MutableMap<String, Boolean>? = null
    /**
     * Sum of the selected rows' goodsPrice from the last recalculation; checkout sends this value
     * to the listener.
     */
    private var toatlPrice: Double = 0.toDouble()
    private var addPoint = -1
    private var reducePoint = -1

    /**
     * Null values are ignored, which covers the null that onCreate stores in newData just before
     * this observer is registered.
     */
    var listObserver: Observer<OpenCardInfo> = object : Observer<OpenCardInfo> {
        override fun onChanged(value: OpenCardInfo?) {
            if (value != null) {
                setCardList(value)
            }
        }
    }

    /**
     * Only a status of 1 triggers a refetch. Posting 0 back means a later observer of the same
     * shared view model does not replay an old success.
     */
    var addObserver: Observer<Int> = object : Observer<Int> {
        override fun onChanged(value: Int?) {
            if (value != null && value == 1) {
                getList()
                viewModel!!.addStat.postValue(0)
            }
        }

    }

    var reduceObserver: Observer<Int> = object : Observer<Int> {
        override fun onChanged(value: Int?) {
            if (value != null && value == 1) {
                getList()
                viewModel!!.reduceStat.postValue(0)
            }
        }

    }

    var clearObserver: Observer<Int> = object : Observer<Int> {
        override fun onChanged(value: Int?) {
            if (value != null && value == 1) {
                getList()
                viewModel!!.clearStat.postValue(0)
            }
        }

    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    /**
     * Only this constructor sets the ids, listener, view model and map, all of which later code
     * dereferences with !!. Because the view model is scoped to the activity, it outlives the
     * dialog.
     */
    constructor(
        context: FragmentActivity,
        shoppingCartId: String,
        shopId: String,
        sellerCode: String,
        listener: CallBackListener
    ) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.shoppingCartId = shoppingCartId
        this.shopId = shopId
        this.sellerCode = sellerCode
        this.listener = listener
        viewModel = obtainViewModel(context)
        statMap = HashMap(1)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Returns null for a goods id that has never been stored. Callers and setSelctCountPrice treat
     * null the same as unselected.
     */
    override fun getStat(goodsId: String): Boolean? {
        return statMap!!["" + goodsId]
    }

    /**
     * Type codes: 1 toggles selection, 2 decrements, 3 increments, 4 opens the product page; any
     * other value does nothing. Quantity changes use the cart entry id idVal, while selection and
     * navigation use sellerGood.goodsId.
     */
    override fun itemClick(type: Int, position: Int, item: OpenCardItem) {
        if (type == 2) {
            reduce("" + item.idVal, position)
        } else if (type == 1) {
            setItemImgClick(position, "" + item.sellerGood?.goodsId, item)
        } else if (type == 3) {
            add("" + item.idVal, position)
        } else if (type == 4) {
            CommdityActivity.toCommdity(mContext!!, sellerCode!!, shopId!!, "" + item.sellerGood?.goodsId!!, "", "")
        }
    }

    /**
     * An allCount of zero or less closes the dialog. Otherwise each section is shown or hidden by
     * its own list size, and totals are recomputed at the end.
     */
    fun setCardList(data: OpenCardInfo) {
        val allDataCount = data.allCount
        if (allDataCount > 0) {
            if (data.validGoodsList.size > 0) {
                val view: LinearLayout = findViewById(R.id.newshop_card_dailog_one) as LinearLayout
                view.visibility = View.VISIBLE
                // Reseeds selection from the server's `last` flags on every reload, so local
                // toggles that were not confirmed are overwritten.
                initStat(data.validGoodsList)
                if (oneAdapter != null) {
                    oneAdapter?.setList(data.validGoodsList)
                }

                if (oneAdapter != null) {
                    oneAdapter?.notifyDataSetChanged()
                }
            } else {
                val view: LinearLayout = findViewById(R.id.newshop_card_dailog_one) as LinearLayout
                view.visibility = View.GONE
                // The hidden section still receives the empty list, so its adapter does not keep
                // rows from an earlier load.
                oneAdapter?.setList(data.validGoodsList)
                oneAdapter?.notifyDataSetChanged()
            }
            val disvalidCount = data.disableGoodsList.size
            val view: TextView = findViewById(R.id.newshop_card_dailog_two_select) as TextView
            view.text = "(共" + disvalidCount + "件)"
            if (disvalidCount > 0) {

                var view: View = findViewById(R.id.newshop_card_dailog_two_lines)
                view.visibility = View.VISIBLE
                val view2: LinearLayout = findViewById(R.id.newshop_card_dailog_two) as LinearLayout
                view2.visibility = View.VISIBLE

                if (twoAdapter != null) {
                    twoAdapter?.setList(data.disableGoodsList)
                }

                if (twoAdapter != null) {
                    twoAdapter?.notifyDataSetChanged()
                }
            } else {
                val view: LinearLayout = findViewById(R.id.newshop_card_dailog_two) as LinearLayout
                view.visibility = View.GONE
                val view2: View = findViewById(R.id.newshop_card_dailog_two_lines)
                view2.visibility = View.GONE
            }

            // Must run after oneAdapter.setList, because it iterates the adapter's list rather
            // than data.
            setSelctCountPrice()
        } else {
            dismiss()
        }
    }

    /**
     * A missing or false entry flips to true, so the first click on an item selects it. Local
     * state and the UI update before the server call, with selectType 1 for select and 2 for
     * deselect, and scope 1 for a single entry.
     */
    fun setItemImgClick(position: Int, goodsId: String, item: OpenCardItem) {
        var isSelcet: Boolean = true
        isSelcet = !(statMap!!.get(goodsId) == true)
        statMap!!.put(goodsId, isSelcet)
        if (oneAdapter != null) {
            oneAdapter?.notifyDataSetChanged()
        }
        setSelctCountPrice()
        var selectType = 2
        if (isSelcet) {
            selectType = 1
        }
        viewModel!!.upCheckSelectStat(1, selectType, "" + item.idVal, null)
    }

    /**
     * Count adds each selected row's num, and price adds its stored goodsPrice. For example,
     * selected rows (num 2, 10.0) and (num 1, 5.5) give "(已选3件)" and a price of 15.5. Rows whose
     * goods id is missing from the map are skipped.
     */
    private fun setSelctCountPrice() {
        var count = 0
        var price = 0.0
        for (item in oneAdapter!!.list) {
            val goodsId = item?.sellerGood?.goodsId
            val isSelcet = statMap!!.get("" + goodsId)
            if (isSelcet == true) {
                count = count + (item?.num ?: 0)
                price = price + (item?.goodsPrice ?: 0.0)
            }
        }
        toatlPrice = price
        var view: TextView = findViewById(R.id.newshop_card_dailog_one_select) as TextView
        view.text = "(已选" + count + "件)"
        val str = PriceUntil.douToStr("" + price)
        view = findViewById(R.id.newshop_card_dailog_price) as TextView
        view.text = "￥" + str
        // isAll is recomputed from the map here, so the select-all icon follows individual toggles
        // as well as the header click.
        isAll = setCallBacks()
        if (isAll) {
            var view: ImageView = findViewById(R.id.newshop_card_dailog_one_all_img) as ImageView
            view.setImageResource(R.mipmap.newshop_select)
        } else {
            var view: ImageView = findViewById(R.id.newshop_card_dailog_one_all_img) as ImageView
            view.setImageResource(R.mipmap.newshop_no_select)
        }

        var view1: CircleView = findViewById(R.id.newshop_card_dailog_count) as CircleView
        view1.setText("" + count)
        // The submit button is clickable only when at least one unit is selected.
        if (count > 0) {
            var view2: TextView = findViewById(R.id.newshop_card_dailog_submit) as TextView
            view2.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.app_mains_blue))
            var view3: TextView = findViewById(R.id.newshop_card_dailog_submit) as TextView
            view3.isClickable = true
        } else {
            var view2: TextView = findViewById(R.id.newshop_card_dailog_submit) as TextView
            view2.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.app_main_mess))
            var view3: TextView = findViewById(R.id.newshop_card_dailog_submit) as TextView
            view3.isClickable = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newshop_card_dailog)
        // Clears any cart left in the shared view model by an earlier dialog, so the observer
        // starts from nothing instead of stale data.
        viewModel!!.newData.value = null
        initviews()
        val w: Window = window
        val lp = w.attributes
        // Window height is twice dimen_320px and width fills the screen. Together with bottom
        // gravity, this makes the dialog a bottom sheet.
        val kk = mContext!!.resources.getDimension(R.dimen.dimen_320px) * 2
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = kk.toInt()
        window.setAttributes(lp)
        window.setGravity(Gravity.BOTTOM)
        upDataUi()
    }

    /**
     * observeForever is not tied to a lifecycle, so these registrations last until
     * onDetachedFromWindow removes them.
     */
    private fun upDataUi() {
        viewModel!!.newData.observeForever(listObserver)
        viewModel!!.addStat.observeForever(addObserver)
        viewModel!!.reduceStat.observeForever(reduceObserver)
        viewModel!!.clearStat.observeForever(clearObserver)
    }

    fun initviews() {
        val viewAll = findViewById(R.id.newshop_card_dailog_one_all_click) as LinearLayout
        // Flips isAll, writes it to every tracked item, and sends a scope-2 request with the whole
        // valid list. The recalculation afterwards recomputes isAll from the map.
        viewAll.setOnClickListener {
            setStat()
            var selectType = 2
            if (isAll) {
                selectType = 1
            }
            viewModel!!.upCheckSelectStat(2, selectType, null, oneAdapter!!.list as List<OpenCardItem>)
            if (oneAdapter != null) {
                oneAdapter?.notifyDataSetChanged()
            }
            setSelctCountPrice()
        }
        val view4 = findViewById(R.id.newshop_card_dailog_submit) as TextView
        // Reports the current total through callBack(1, 1, total, null) and then closes the
        // dialog.
        view4.onNoDoubleClick {
            listener!!.callBack(1, 1, toatlPrice, null)
            dismiss();
        }

        val viewOneClear = findViewById(R.id.newshop_card_dailog_one_onclear_click) as LinearLayout
        viewOneClear.onNoDoubleClick {
            // Type 0 clears the whole cart and type 1 clears only disabled goods. Both values are
            // passed unchanged to clearCardForCardId.
            showDeleteDialog("确定清除购物车吗?", 0)
        }

        val viewTwoClear = findViewById(R.id.newshop_card_dailog_two_onclear_click) as LinearLayout
        viewTwoClear.onNoDoubleClick {
            showDeleteDialog("确定清除失效购物车吗?", 1)
        }
        initAdapter()
        getList()
    }

    internal fun getList() {
        viewModel!!.getShoppingCartDetail(shoppingCartId!!)
    }

    /**
     * Flag 0 means increment and 1 means decrement. The refresh arrives later through addStat or
     * reduceStat rather than here.
     */
    private fun add(shoppingCartGoodsId: String, position: Int) {
        addPoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId, 0)
    }

    private fun reduce(shoppingCartGoodsId: String, position: Int) {
        reducePoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId, 1)
    }

    private fun clear(type: Int) {
        viewModel!!.clearCardForCardId(shoppingCartId!!, type)
    }

    private fun initAdapter() {
        oneAdapter = NewShopCardOneAdapter(mContext!!, this)
        val view1 = findViewById(R.id.newshop_card_dailog_one_on_lv) as MyListView
        view1.setAdapter(oneAdapter)
        twoAdapter = NewShopCardTwoAdapter(mContext!!)
        val view2 = findViewById(R.id.newshop_card_dailog_two_on_lv) as MyListView
        view2.setAdapter(twoAdapter)
    }

    private fun showDeleteDialog(content: String, types: Int) {
        // Only a callback type of 2 performs the clear; any other type leaves the cart unchanged.
        val hearthDialog = BackDialog(context!!, object : BackDialog.BackListener {

            override fun back(type: Int) {
                if (type == 2) {
                    clear(types)
                }
            }

        }, content, "否", "是")
        hearthDialog.show()
    }

    /**
     * If the map already has entries, every key is set to the new isAll value. Otherwise it is
     * seeded from the adapter rows. For example, {"7":true,"9":false} with isAll false becomes
     * {"7":true,"9":true}.
     */
    fun setStat() {
        isAll = !isAll
        val lists = statMap!!.keys
        if (lists.size > 0) {
            for (key in lists) {
                statMap!!.put(key, isAll)
            }
        } else {
            for (item in oneAdapter!!.list) {
                val goodsId = "" + item?.sellerGood?.goodsId
                statMap!!.put(goodsId, isAll)
            }
        }
    }

    /**
     * Returns false at the first non-null row that is not selected, and skips null rows. An empty
     * list leaves c and visCount both at 0 and returns true, so the select-all icon shows as
     * checked.
     */
    private fun setCallBacks(): Boolean {
        var c = 0
        var visCount = 0
        val list = oneAdapter!!.list
        var i = 0
        val size = list.size
        while (i < size) {
            val map = list[i]
            if (map != null) {
                val goodsId = "" + map.sellerGood?.goodsId
                val isSelcet = statMap!!.get(goodsId)
                visCount++
                if (isSelcet == true) {
                    c++
                } else {
                    return false
                }

            }
            i++
        }
        return if (c == visCount) true else false
    }


    /**
     * ViewModelProviders.of(activity) returns the same instance for the activity's whole lifetime,
     * shared with anything else that asks with that activity.
     */
    fun obtainViewModel(activity: FragmentActivity): NewShopCardViewModel {
        return ViewModelProviders.of(activity).get(NewShopCardViewModel::class.java)

    }

    /**
     * Removes the forever-observers before detaching, so view-model updates no longer reach a
     * dialog whose views are gone.
     */
    override fun onDetachedFromWindow() {
        viewModel?.newData?.removeObserver(listObserver)
        viewModel?.addStat?.removeObserver(addObserver)
        viewModel?.reduceStat?.removeObserver(reduceObserver)
        viewModel?.clearStat?.removeObserver(clearObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Keys are built as "" + goodsId, so a null goods id is stored under the key "null". item.last
     * and sellerGood must be non-null for every row.
     */
    private fun initStat(datas: List<OpenCardItem>?) {
        if (datas != null) {
            for (item in datas) {
                val isSelcet = item.last!!
                val goodsId: Long? = item.sellerGood!!.goodsId
                statMap!!.put("" + goodsId, isSelcet)
            }
        }
    }

    /**
     * Public entry point that lets outside code trigger the same cart refetch used after add,
     * reduce and clear.
     */
    fun upData() {
        getList()
    }
}
