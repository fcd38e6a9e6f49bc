/*
 * Shows a shop's shopping cart in a dialog anchored to the bottom of the screen, with a list of
 * valid goods that can be selected and changed in quantity and a list of disabled goods. Data
 * comes from a ViewModel shared with the host activity: getList asks it for the cart, and LiveData
 * observers feed the result into setCardList, which rebuilds selection state, the count, the price
 * and the submit button. Adapter clicks come back through itemClick to toggle selection, change
 * quantity or open a goods page, and add, reduce or clear results trigger a fresh fetch. Selection
 * lives in statMap, and submit hands the selected total to the listener.
 */
package com.solmetec.appclient.brand.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solmetec.appclient.R
import com.solmetec.appclient.brandgood.BrandGoodsDetailActivityV2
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
 * The constructor arguments are copied into nullable fields in init and later read with !!, so
 * each is expected to stay set for the dialog's lifetime.
 */
class BrandHomeShopCardDialog(context: FragmentActivity, shoppingCartId: String, shopId: String, sellerCode: String, listener: CallBackListener) : Dialog(context, R.style.dataselectstyle), OnCardClickListener, BrandShopCardTwoAdapter.OnCardTwoClickListener {

    private var mContext: Context? = null
    private var shoppingCartId: String? = null
    private var shopId: String? = null
    private var sellerCode: String? = null
    private var listener: CallBackListener? = null
    private var viewModel: NewShopCardViewModel? = null
    private var oneAdapter: BrandHomeShopCardAdapter? = null
    private var twoAdapter: BrandShopCardTwoAdapter? = null
    /**
     * Selection per goods, keyed by "" + goodsId, so a null goodsId becomes the key "null";
     * entries for goods that leave the list are never removed.
     */
    private var statMap: MutableMap<String, Boolean>? = null
    /**
     * True when every valid item is selected; setStat flips it and setSelctCountPrice recomputes
     * it.
     */
    private var isAll: Boolean = false
    /**
     * Sum of brandGoodsPrice over selected items, as last computed by setSelctCountPrice; submit
     * passes it to the listener.
     */
    private var toatlPrice: Double = 0.toDouble()
    private var addPoint:Int = -1
    private var reducePoint = -1
    //Dialog内是否是空购物车
    var  isEmptyCard: Boolean = false
      get() = field

    init {
        mContext = context
        this.shoppingCartId = shoppingCartId
        this.shopId = shopId
        this.sellerCode = sellerCode
        this.listener = listener
        viewModel = obtainViewModel(context)
        statMap = HashMap(1)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Returns null for a goods id that was never recorded, not false.
     */
    override fun getStat(goodsId: String): Boolean? {
        val isSelect = statMap!!["" + goodsId]
        return isSelect
    }

    /**
     * Type 1 toggles selection by goods id, 2 and 3 change quantity by the cart item's idVal, 4
     * opens the goods page and closes the dialog; any other type is ignored.
     */
    override fun itemClick(type: Int, position: Int, item: OpenCardItem) {
        if (type == 1) {
            setItemImgClick(position, "" + item.sellerGood?.goodsId, item)
        } else if (type == 2) {
            reduce("" + item.idVal, position)
        } else if (type == 3) {
            add("" + item.idVal, position)
        } else if (type == 4) {
            BrandGoodsDetailActivityV2.toBrandGoodsDetails(mContext!!, item.idVal!!, shopId!!, "" + item.sellerGood?.goodsId)
            dismiss()
        }
    }

    /**
     * Null is skipped, which matters because onCreate sets newData to null before this observer is
     * added.
     */
    var listObserver = Observer<OpenCardInfo>{
        if(it!=null)
            setCardList(it)
    }

    /**
     * Reacts only to 1, then posts 0 so the same 1 does not cause another fetch when an observer
     * is registered later.
     */
    var addObserver = Observer<Int> {
        if(it!=null && it ==1){
            getList()
            viewModel!!.addStat.postValue(0)
        }

    }

    var reduceObserver = Observer<Int> {
        if(it!=null && it ==1){
            getList()
            viewModel!!.reduceStat.postValue(0)
        }

    }

    var clearObserver = Observer<Int> {
        if(it!=null && it ==1)
            getList()

    }


    /**
     * allCount 0 marks the cart empty and dismisses. When allCount is positive but no valid goods
     * remain, the valid section is hidden and labels, count, price and submit are reset by hand,
     * because setSelctCountPrice is not run in that case.
     */
    fun setCardList(data: OpenCardInfo) {
        if (data.allCount > 0) {
            if(data.validGoodsList.size>0){
                findViewById<LinearLayout>(R.id.newshop_card_dailog_one).visibility = View.VISIBLE
                // Seeds statMap from each item's last flag before totals are computed, overwriting
                // local toggles for those ids.
                initStat(data.validGoodsList)
                oneAdapter?.list = data.validGoodsList
                oneAdapter?.notifyDataSetChanged()
                setSelctCountPrice()
            }else {
                findViewById<LinearLayout>(R.id.newshop_card_dailog_one).visibility = View.GONE
                oneAdapter?.list = data.validGoodsList
                oneAdapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.newshop_card_dailog_one_select).setText("(已选0件)")
                findViewById<ImageView>(R.id.newshop_card_dailog_one_all_img).setImageResource(R.mipmap.newshop_no_select)
                findViewById<TextView>(R.id.newshop_card_dailog_submit).setBackgroundColor(ContextCompat.getColor(mContext!!,R.color.app_main_mess))
                findViewById<TextView>(R.id.newshop_card_dailog_submit).setClickable(false)
                findViewById<CircleView>(R.id.newshop_card_dailog_count).setText("0")
                findViewById<TextView>(R.id.newshop_card_dailog_price).setText("￥0.00")
            }
            val disvalidCount = data.disableGoodsList.size
            findViewById<TextView>(R.id.newshop_card_dailog_two_select).setText("(共" + disvalidCount + "件)")
            if (disvalidCount > 0) {
                findViewById<View>(R.id.newshop_card_dailog_two_lines).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.newshop_card_dailog_two).visibility = View.VISIBLE
                twoAdapter?.list = data.disableGoodsList
                twoAdapter?.notifyDataSetChanged()
            } else {
                findViewById<LinearLayout>(R.id.newshop_card_dailog_two).visibility = View.GONE
                findViewById<View>(R.id.newshop_card_dailog_two_lines).visibility = View.GONE
            }
            isEmptyCard = false
        } else {
            isEmptyCard = true
            dismiss()
        }
    }

    /**
     * JvmName keeps this getter from clashing with getCardList on the JVM; both throw if read
     * before onCreate creates the adapter.
     */
    @get:JvmName("cardListGet") val cardList get() = getCardList()
    fun getCardList():List<OpenCardItem>{
        return oneAdapter!!.list
    }

    /**
     * A missing entry counts as unselected, so the first click selects. The screen is updated
     * locally first, then the ViewModel gets mode 1, status 1 for select or 2 for deselect, and
     * the cart item id.
     */
    fun setItemImgClick(position: Int, goodsId: String, item: OpenCardItem) {
        var isSelcet = statMap!![goodsId]
        isSelcet = !(isSelcet == true)
        statMap!!.put(goodsId, isSelcet)
        oneAdapter?.notifyDataSetChanged()
        setSelctCountPrice()

        viewModel!!.upCheckSelectStat(1,if (isSelcet)1 else 2,""+item.idVal,null)
    }

    /**
     * Count sums quantities but price adds brandGoodsPrice once per item. Example: selected items
     * with num 2 and 1 and prices 10.0 and 5.5 give count 3 and price 15.5.
     */
    private fun setSelctCountPrice() {
        var count = 0
        var price = 0.0

        for (item in oneAdapter!!.list) {
            val goodsId = item.sellerGood?.goodsId
            val isSelcet = statMap!!["" + goodsId]
            if (isSelcet == true) {
                count += item.num?:0
                price += item.brandGoodsPrice
            }
        }
        toatlPrice = price
        findViewById<TextView>(R.id.newshop_card_dailog_one_select).setText("(已选" + count + "件)")
        val str = PriceUntil.douToStr("" + price)
        findViewById<TextView>(R.id.newshop_card_dailog_price).setText("￥" + str)
        //全选按钮状态及数量
        isAll = setCallBacks()
        if (isAll)
            findViewById<ImageView>(R.id.newshop_card_dailog_one_all_img).setImageResource(R.mipmap.newshop_select)
        else
            findViewById<ImageView>(R.id.newshop_card_dailog_one_all_img).setImageResource(R.mipmap.newshop_no_select)
        findViewById<CircleView>(R.id.newshop_card_dailog_count).setText(""+count)
        // Submit is clickable only with at least one selected unit.
        if(count>0){
            findViewById<TextView>(R.id.newshop_card_dailog_submit).setBackgroundColor(ContextCompat.getColor(mContext!!,R.color.app_mains_blue))
            findViewById<TextView>(R.id.newshop_card_dailog_submit).setClickable(true)
        }else{
            findViewById<TextView>(R.id.newshop_card_dailog_submit).setBackgroundColor(ContextCompat.getColor(mContext!!,R.color.app_main_mess))
            findViewById<TextView>(R.id.newshop_card_dailog_submit).setClickable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newshop_card_dailog)
        viewModel!!.newData.value = null
        initviews()
        val window = window
        val params = window!!.attributes
        // getDimension returns pixels, so if the dimension resolves to 320px the dialog is 640px
        // tall and full width.
        val height = mContext!!.resources.getDimension(R.dimen.dimen_320px) * 2
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = height.toInt()
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
        upDataUi()
    }

    /**
     * Dialog is not a LifecycleOwner, so observeForever is used. LiveData hands an existing value
     * to a new observer at once, so onCreate clears a result left in the shared ViewModel before
     * fetching.
     */
    private fun upDataUi(){
        viewModel!!.newData.observeForever(listObserver)
        viewModel!!.addStat.observeForever (addObserver)
        viewModel!!.reduceStat.observeForever(reduceObserver)
        viewModel!!.clearStat.observeForever (clearObserver)

    }

    fun initviews() {
        // Flips every entry through setStat, then sends mode 2 with the new all-state and the
        // whole list to the ViewModel.
        findViewById<LinearLayout>(R.id.newshop_card_dailog_one_all_click).setOnClickListener {
            setStat()
            viewModel!!.upCheckSelectStat(2,if (isAll)1 else 2,null,oneAdapter!!.list)
            oneAdapter?.notifyDataSetChanged()
            setSelctCountPrice()
        }
        findViewById<TextView>(R.id.newshop_card_dailog_submit).onNoDoubleClick {
            listener!!.callBack(1, 1, toatlPrice,null)
            dismiss()
        }
        // The clear type passed on is 0 for the whole cart and 1 for disabled goods.
        findViewById<LinearLayout>(R.id.newshop_card_dailog_one_onclear_click).onNoDoubleClick {
            showDeleteDialog("确定清除购物车吗?", 0)
        }
        findViewById<LinearLayout>(R.id.newshop_card_dailog_two_onclear_click).onNoDoubleClick {
            showDeleteDialog("确定清除失效购物车吗?", 1)
        }
        initAdapter()
        getList()
    }

    private fun getList(){
        viewModel!!.getShoppingCartDetail(shoppingCartId!!)
    }

    /**
     * Quantity direction is the second argument: 0 here to add, 1 in reduce.
     */
    private fun add(shoppingCartGoodsId: String, position: Int) {
        addPoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId, 0)
    }

    private fun reduce(shoppingCartGoodsId: String, position: Int) {
        reducePoint = position
        viewModel!!.addorReduceCount(shoppingCartGoodsId,1)
    }

    private fun clear(type:Int) {
        viewModel!!.clearCardForCardId(shoppingCartId!!,type)
    }

    private fun initAdapter() {
        oneAdapter = BrandHomeShopCardAdapter(mContext!!, this)
        findViewById<MyListView>(R.id.newshop_card_dailog_one_on_lv).setAdapter(oneAdapter)
        twoAdapter = BrandShopCardTwoAdapter(mContext!!, this)
        findViewById<MyListView>(R.id.newshop_card_dailog_two_on_lv).setAdapter(twoAdapter)
    }

    /**
     * Clicks on disabled goods do nothing.
     */
    override fun itemTowClick(type: Int, position: Int, item: OpenCardItem) {
    }

    private fun showDeleteTwoDialog(content:String){
        BackDialog(context!!, BackDialog.BackListener{type ->
            if (type == 2) {
               deleteDisableGoods()
            }
        },content,"否","是").show()

    }

    fun deleteDisableGoods(){
        viewModel!!.deleteDisableGoods(shoppingCartId!!)
    }

    /**
     * Only a callback type of 2 from BackDialog runs the clear; other types close without action.
     */
    private fun showDeleteDialog(content: String, types:Int) {
        BackDialog(context!!, BackDialog.BackListener{type ->
            if (type == 2) {
                clear(types)
            }
        },content,"否","是").show()
    }

    /**
     * Throws if an item lacks last or sellerGood.
     */
    private fun initStat(datas:List<OpenCardItem>?){
        if(datas!=null)
            for(item in datas){
                var isSelcet = item.last!!
                val goodsId = item.sellerGood!!.goodsId
                statMap!!.put(""+goodsId,isSelcet)
            }
    }

    /**
     * When statMap is empty it falls back to the adapter list. Example: isAll false with three
     * entries makes all three true.
     */
    fun setStat() {
        isAll = !isAll
        val lists = statMap!!.keys
        if (lists.size > 0) {
            for (key in lists) {
                statMap!![key] = isAll
            }
        }else{
            oneAdapter!!.list.forEach {
                val goodsId ="" +it.sellerGood?.goodsId
                statMap!![goodsId] = isAll
            }
        }
    }

    /**
     * Stops at the first unselected item; an empty list gives 0 == 0 and so counts as all
     * selected.
     */
    private fun setCallBacks():Boolean{
        var c = 0
        var visCount = 0
        for (i in 0..(oneAdapter!!.list!!.size-1)) {
            val item = oneAdapter!!.list!![i]
            if(item!=null){
                val goodsId = "" + item.sellerGood?.goodsId
                val isSelcet = statMap!![goodsId]
                visCount++
                if(isSelcet == true)
                    c++
                else
                    return false
            }
        }
        val isTrue = c == visCount
        return isTrue
    }


    /**
     * Scoped to the activity, so the ViewModel and its LiveData outlive this dialog and are shared
     * with anything else using the same activity.
     */
    fun obtainViewModel(activity: FragmentActivity): NewShopCardViewModel {
        return ViewModelProviders.of(activity).get(NewShopCardViewModel::class.java!!)

    }

    /**
     * The observers were added with observeForever, so they must be removed here or the shared
     * LiveData keeps this dialog reachable and still reacting.
     */
    override fun onDetachedFromWindow() {
        viewModel?.newData?.removeObserver(listObserver)
        viewModel?.addStat?.removeObserver(addObserver)
        viewModel?.reduceStat?.removeObserver(reduceObserver)
        viewModel?.clearStat?.removeObserver(clearObserver)
        super.onDetachedFromWindow()
    }
    
    /**
     * Lets callers outside the dialog refetch the cart.
     */
    fun  upData(){
        getList()
    }


}
