/*
 * Shows a bottom-anchored shopping cart dialog that lists cart items, tracks which valid goods are
 * selected and hands the selected goods to a callback when the pay button is tapped. Data flows
 * from the view model: the dialog asks it for the cart detail, and the newList observer rebuilds
 * the selection map, the adapter and the totals. Add, reduce and clear requests also go to the
 * view model; their status LiveData fire observers that refetch the list or dismiss, then reset
 * the status to 0. Selection lives in statMap keyed by goods id, and every change is recomputed
 * through setSelctCountPrice. Observers are added with observeForever in onCreate and removed in
 * onDetachedFromWindow.
 */
package com.solmetec.appclient.shopcarddialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solmetec.appclient.R
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener

class NewOpenCardDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null
    private var open_card_dailog_count: TextView? = null
    var open_card_dailog_on_lv: ListView? = null
    private var open_card_dailog_all_price: TextView? = null
    private var open_card_dailog_all_img: ImageView? = null
    private var open_card_dailog_pay: TextView? = null
    private var open_card_dailog_select: TextView? = null
    var open_card_dailog_line1: LinearLayout? = null
    private var mAdapter: BaselistAdapter<OpenCardItem>? = null
    private var shoppingCartId: String? = null
    internal var shopId: String? = null
    internal var sellerCode: String? = null
    internal var viewModel: NewOpenCardViewModel? = null
    private var listener: CallBackListener? = null
    /**
     * Selection flag per goods id string; initStat only puts valid goods here, and a missing key
     * reads as not selected everywhere it is checked.
     */
    internal var statMap: MutableMap<String, Boolean>? = null
    private var isAll: Boolean = false
    /**
     * Goods chosen for checkout, cleared and refilled on each setSelctCountPrice call and handed
     * to the listener when pay is tapped.
     */
    private var commitGoodss: ArrayList<CommitGoodsData>? = null
    private var addPoint = -1
    private var reducePoint = -1

    /**
     * Null is ignored, which matters because onCreate sets newList to null before this observer is
     * registered.
     */
    var newObserver = Observer<List<OpenCardItem>> {
        if (it != null) {
            setNewList(it)
        }
    }
    /**
     * A status of 1 means the count change finished; posting 0 afterwards lets the next 1 be seen
     * as a change, and since 0 fails the check the reset does not trigger this observer again.
     */
    var addObserver = Observer<Int> {
        if (it != null && it == 1) {
            addOk()
            viewModel!!.addStat.postValue(0)
        }
    }


    var reduceObserver = Observer<Int> {

        if (it != null && it == 1) {
            reduceOk()
            viewModel!!.reduceStat.postValue(0)
        }
    }

    var clearObserver = Observer<Int> {
        if (it != null && it == 1) {
            clearOk()
            viewModel!!.clearStat.postValue(0)
        }
    }

    /**
     * A non-empty list shows the content row, merges selection flags, refreshes the adapter and
     * recomputes totals; an empty list hides the row and closes the dialog.
     */
    fun setNewList(data: List<OpenCardItem>) {
        if (data.size > 0) {
            open_card_dailog_line1!!.visibility = View.VISIBLE
            initStat(data)
            mAdapter!!.setList(data)
            mAdapter!!.notifyDataSetChanged()
            setSelctCountPrice()
        } else {
            open_card_dailog_line1!!.visibility = View.GONE
            if (data.size == 0) {
                dismiss()
            }
        }
    }


    /**
     * Copies each valid item's last flag into statMap, overwriting any local choice for the same
     * goods id; invalid goods get no entry, so they never count as selected. A null last throws on
     * the !! here.
     */
    private fun initStat(datas: List<OpenCardItem>?) {
        if (datas != null) {
            for (item in datas) {
                val isSelcet = item.last!!
                val isValidGoods = item.isValidGoods
                if (isValidGoods) {
                    val goodsId = item.sellerGood!!.goodsId
                    statMap!!.put("" + goodsId, isSelcet)
                }
            }
        }
    }

    /**
     * Flips one item: a missing or false flag becomes true, true becomes false. The view model
     * gets scope 1 here (the select-all path sends 2) and type 1 for selected or 2 for unselected,
     * with the item id.
     */
    fun setItemImgClick(position: Int, goodsId: String, item: OpenCardItem, datas: MutableList<OpenCardItem>?) {
        val isSelcet = statMap!![goodsId] != true
        statMap!!.put(goodsId, isSelcet)
        datas!![position] = item
        mAdapter!!.setList(datas)
        mAdapter!!.notifyDataSetChanged()
        setSelctCountPrice()
        val selectType = if (isSelcet) 1 else 2
        // The template only turns idVal into a string.
        val idVal = """${item.idVal}"""
        viewModel!!.upCheckSelectStat(1, selectType, idVal, null)
    }

    /**
     * Walks the adapter list; each valid, selected item adds its num to count, num times its unit
     * price to price, and itself to commitGoodss. Example: selected items with num 2 at 3.5 and
     * num 1 at 10 give count 3 and price 17.0. A null num counts as 0.
     */
    private fun setSelctCountPrice() {
        if (commitGoodss != null) {
            commitGoodss!!.clear()
        } else {
            commitGoodss = ArrayList()
        }
        var count = 0
        var price = 0.0
        for (mapItem in mAdapter!!.list) {
            val id = mapItem.sellerGood?.goodsId
            val isSelcet = statMap!![id.toString() + ""]
            val isValidGoods = mapItem.isValidGoods
            if (isSelcet == true && isValidGoods) {
                val num = mapItem.num ?: 0
                val priceData = mapItem.priceInfo
                val p = priceData.getOnePrice()
                count += num
                price += num * p
                add(mapItem)
            }
        }

        open_card_dailog_select!!.text = "(已选" + count + "件)"
        val str = PriceUntil.douToStr("" + price)
        open_card_dailog_all_price!!.text = "￥$str"
        // The select-all icon follows whether every valid item is selected.
        isAll = setCallBacks()
        if (isAll) {
            open_card_dailog_all_img!!.setImageResource(R.mipmap.selected)

        } else {
            open_card_dailog_all_img!!.setImageResource(R.mipmap.no_select)

        }
        open_card_dailog_count!!.text = count.toString() + ""
        // Pay is clickable only with at least one selected piece; the background switches between
        // the two colors to match.
        if (count > 0) {
            open_card_dailog_pay!!.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.app_main_red))
            open_card_dailog_pay!!.isClickable = true
        } else {
            open_card_dailog_pay!!.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.app_main_mess))
            open_card_dailog_pay!!.isClickable = false
        }
    }

    /**
     * Type 1 uses the special price unless it is "0"; type 2 applies a percent discount, so seller
     * "200" with discount "85" gives 200 * 85 / 100f = 170.0; other types return the seller price.
     * Under type 2 sellerPrice and currentDiscount must be whole-number strings, or toLong throws
     * NumberFormatException.
     */
    fun dealprice(activityType: Int, sellerPrice: String, specilPrice: String, currentDiscount: String): Double {
        var p = sellerPrice
        if (activityType == 1) {
            p = if (specilPrice == "0") sellerPrice else specilPrice
        } else if (activityType == 2) {
            if (currentDiscount.toLong() != 100L) {
                val cur = currentDiscount.toLong()
                p = "" + sellerPrice.toLong() * cur / 100f
            }
        }
        return p.toDouble()
    }

    /**
     * Relies on commitGoodss being non-null, which setSelctCountPrice ensures before calling this.
     */
    fun add(item: OpenCardItem) {
        val info = CommitGoodsData(item)


        commitGoodss!!.add(info)
    }


    constructor(context: Context) : super(context) {}

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {}

    /**
     * Stores the cart, shop and seller identifiers and the callback, and gets a view model scoped
     * to the activity. The other constructors leave mContext, viewModel and statMap null, so
     * onCreate's !! would throw for them.
     */
    constructor(context: FragmentActivity, shoppingCartId: String, shopId: String, sellerCode: String, listener: CallBackListener) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.shoppingCartId = shoppingCartId
        this.shopId = shopId
        this.sellerCode = sellerCode
        this.listener = listener
        viewModel = obtainViewModel(context)
        statMap = HashMap(1)
        this.setCanceledOnTouchOutside(true)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_open_card_dailog)
        // A LiveData hands its current value to a newly added observer; clearing it first means
        // the observer added in upDataUi starts with null, which it ignores, and not a list left
        // over from an earlier dialog.
        viewModel!!.newList.value = null
        initviews()
        val m = this.mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.defaultDisplay
        // Full width, content height, anchored to the bottom of the screen.
        val p = window!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = p
        window!!.setGravity(Gravity.BOTTOM)
        upDataUi()
    }

    private fun upDataUi() {

        // observeForever has no lifecycle owner, so each observer stays registered until
        // onDetachedFromWindow removes it.
        viewModel!!.newList.observeForever(newObserver)
        viewModel!!.addStat.observeForever(addObserver)
        viewModel!!.reduceStat.observeForever(reduceObserver)
        viewModel!!.clearStat.observeForever(clearObserver)
    }

    private fun getList() {
        viewModel!!.getShoppingCartDetail(shoppingCartId!!)
    }

    /**
     * The second argument is 0 for add and 1 for reduce; on success addObserver refetches the
     * whole cart.
     */
    internal fun add(shoppingCartGoodsId: String, position: Int) {
        addPoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId, 0)
    }

    internal fun reduce(shoppingCartGoodsId: String, position: Int) {
        reducePoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId, 1)
    }


    /**
     * Passes the clear type straight through; clearObserver dismisses the dialog once clearStat
     * reports 1.
     */
    private fun clear(type: Int) {
        viewModel!!.clearCardForCardId(shoppingCartId!!, type)
    }

    fun clearOk() {
        dismiss()
    }

    /**
     * A count change is shown by refetching the whole cart, not by patching the row locally.
     */
    fun addOk() {
        getList()
    }

    fun reduceOk() {
        getList()
    }


    /**
     * getList runs before observers are registered; a list set on newList before upDataUi still
     * reaches newObserver, since LiveData delivers its current value to a new observer.
     */
    fun initviews() {
        open_card_dailog_count = findViewById(R.id.open_card_dailog_count)
        findViewById<LinearLayout>(R.id.open_card_dailog_all_click).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.open_card_dailog_onclear_click).setOnClickListener(this)
        open_card_dailog_on_lv = findViewById(R.id.open_card_dailog_on_lv)
        open_card_dailog_all_price = findViewById(R.id.open_card_dailog_all_price)
        open_card_dailog_all_img = findViewById(R.id.open_card_dailog_all_img)
        open_card_dailog_pay = findViewById<TextView>(R.id.open_card_dailog_pay)
        open_card_dailog_pay!!.setOnClickListener(this)
        open_card_dailog_select = findViewById(R.id.open_card_dailog_select)
        open_card_dailog_line1 = findViewById(R.id.open_card_dailog_line1)
        initAdapter()
        getList()
    }


    private fun initAdapter() {

        this.mAdapter = object : BaselistAdapter<OpenCardItem>(context, R.layout.card_open_on_item) { // 数据绑定
            // Binds one row; rows are reused, so every visible property and handler is set again
            // on each bind.
            override fun convert(viewHolder: BHelper, item: OpenCardItem, position: Int,itemCount:Int) { //绑定
                val num = "" + item.num

                viewHolder.setText(R.id.card_open_on_item_num, num)
                val sellerGood = item.sellerGood
                viewHolder.setText(R.id.card_open_on_item_name, sellerGood?.goodsName)
                var attrStr = sellerGood?.getGoodsAttr()
                viewHolder.setText(R.id.card_open_on_item_mess, attrStr)

                var goodsId = sellerGood?.goodsId
                val priceData = item.priceInfo

                val str = item.showRealPrice
                viewHolder.setText(R.id.card_open_on_item_price, "￥$str")
                val oldPrice = viewHolder.getV(R.id.card_open_on_item_oldprice) as TextView


                var paint = oldPrice.paint
                // The strike-through flag is ORed in on every bind, keeping the old price crossed
                // out on reused rows.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // The original price is shown only for items flagged as showing an activity price.
                if (item.isShowActPrice) {

                   oldPrice.visibility = View.VISIBLE

                    var oldstr = priceData.getRealOriginalPriceStr()
                    oldPrice.setText("￥$oldstr")



                } else {
                    oldPrice.visibility = View.GONE
                }
                var url = item.sellerGood?.imgUrl
                val item_img = viewHolder.getV(R.id.card_open_on_item_img) as AppImageView
                SimpleLoader.loadImage(item_img, url, R.mipmap.default_img4)

                val isValidGoods = item.isValidGoods
                // Valid goods get a white row, the quantity controls, a selection icon read from
                // statMap and click handlers; invalid goods get a grey row, hidden controls and
                // the disabled icon.
                if (isValidGoods) {
                    viewHolder.setVisible(R.id.card_open_on_item_coun_linear, true)
                    viewHolder.setBackgroundColor(R.id.card_open_on_item_root, ContextCompat.getColor(mContext, R.color.app_main_white))
                    val isSelect = statMap!![goodsId.toString() + ""]
                    if (isSelect == true) {
                        viewHolder.setImageResource(R.id.card_open_on_item_stat,R.mipmap.selected)

                    } else {
                        viewHolder.setImageResource(R.id.card_open_on_item_stat, R.mipmap.no_select)
                    }



                    viewHolder.setOnClickListener(R.id.card_open_on_item_stat) {
                        setItemImgClick(position, goodsId.toString() + "", item, list)
                    }

                    viewHolder.setOnClickListener(R.id.card_open_on_item_reduce) { reduce(item.idVal.toString() + "", position) }
                    viewHolder.setOnClickListener(R.id.card_open_on_item_add) { add(item.idVal.toString() + "", position) }

                } else {

                    viewHolder.setBackgroundColor(R.id.card_open_on_item_root, ContextCompat.getColor(mContext, R.color.app_main_grays))
                    viewHolder.setVisible(R.id.card_open_on_item_coun_linear, false)
                    viewHolder.setImageResource(R.id.card_open_on_item_stat, R.mipmap.un_no_sele)
                }
                // Opens the commodity page only for valid goods; sellerCode, shopId and goodsId
                // must be non-null or the !! throws.
                viewHolder.itemView.setOnClickListener {
                    if (isValidGoods){
                        CommdityActivity.toCommdity(viewHolder.mActivity, sellerCode!!, shopId!!, "" + goodsId!!, "", "");
                    }
                }

            }
        }
        open_card_dailog_on_lv!!.adapter = mAdapter
    }
    override fun onClick(v: View) {
        val ID = v.id
        when (ID) {
            // Flips isAll, writes it to every flag, sends scope 2 with the whole list to the view
            // model, then redraws rows and totals.
            R.id.open_card_dailog_all_click -> {
                setStat()
                val selectType = if (isAll) 1 else 2
                viewModel!!.upCheckSelectStat(2, selectType, null, mAdapter!!.list)
                mAdapter!!.notifyDataSetChanged()
                setSelctCountPrice()
            }
            R.id.open_card_dailog_onclear_click -> {
                // Asks for confirmation first; only answer type 2 clears, with clear types 0 and 1
                // sent one after the other.
                val clsDialog = BackDialog(context, object : BackDialog.BackListener {
                    override fun back(type: Int) {
                        if (type == 2) {
                            clear(0)
                            clear(1)
                        }
                    }
                }, "确定清除购物车吗?", "否", "是")
                clsDialog.show()
            }
            R.id.open_card_dailog_pay -> {
                // Sends the goods gathered by the last recompute, then closes the dialog.
                listener!!.callBack(1, 1, commitGoodss, null)
                dismiss()
            }
        }
    }

    /**
     * Flips isAll and writes it to every known flag; when statMap is empty it creates flags for
     * the valid items in the adapter list instead.
     */
    fun setStat() {
        isAll = !isAll
        val lists = statMap!!.keys
        if (lists.size > 0) {
            for (it in lists) {
                statMap!![it] = isAll
            }
        } else {
            for (item in mAdapter!!.list) {
                val goodsId = "" + item.sellerGood?.goodsId
                val isValidGoods = item.isValidGoods
                if (isValidGoods) {
                    statMap!![goodsId] = isAll
                }
            }
        }
    }

    /**
     * Returns false at the first valid item that is not selected and skips invalid or null
     * entries. With no valid items, c and visCount are both 0, so the result is true.
     */
    private fun setCallBacks(): Boolean {
        var c = 0
        var visCount = 0
        val list = mAdapter!!.list
        val size = list.size
        var isTrue: Boolean = false
        for (i in 0 until size) {
            val map = list[i]
            if (map != null) {

                val isValidGoods = map.isValidGoods
                val goodsId = map.sellerGood?.goodsId.toString() + ""
                val isSelcet = statMap!![goodsId]
                if (isValidGoods) {
                    visCount++
                    if (isSelcet != true) {
                        return false
                    } else {
                        c++
                    }
                }
            }
        }
        isTrue = c == visCount
        return isTrue

    }

    fun obtainViewModel(activity: FragmentActivity): NewOpenCardViewModel = ViewModelProviders.of(activity).get(NewOpenCardViewModel::class.java)


    /**
     * The view model is scoped to the activity and outlives this dialog, so the observers are
     * removed here; left registered, they would keep calling into a dialog already gone.
     */
    override fun onDetachedFromWindow() {
        viewModel!!.newList.removeObserver(newObserver)
        viewModel!!.addStat.removeObserver(addObserver)
        viewModel!!.reduceStat.removeObserver(reduceObserver)
        viewModel!!.clearStat.removeObserver(clearObserver)
        super.onDetachedFromWindow()
    }
}
