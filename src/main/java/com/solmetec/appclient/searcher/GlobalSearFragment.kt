/*
 * Shows global search results as a list of shops, each with a nested list of its matching goods.
 * setSearStr clears the list and restarts paging. onRefrshLoad reads the selected location and
 * asks GlobalSearViewModel for one page. Results come back through the beans LiveData observed in
 * updataUi and are handed to setList. The item binder builds each shop row and a fresh goods
 * adapter, folding more than two goods behind a toggle whose state is stored on the GlobalSearData
 * item itself. viewModel is created in initView and used with !! in updataUi and onRefrshLoad, so
 * both must run after initView.
 */
package com.solmetec.appclient.searcher

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.callback.CallBackData
import com.solmetec.appclient.callback.PageStats
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.data.GlobalSearData
import com.solmetec.appclient.data.GlobalSearGoodsData
import com.solmetec.appclient.main.MainActivity
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar
import java.util.ArrayList

class GlobalSearFragment : ListFragment<GlobalSearData>() {
    private var type = 0
    /**
     * Search keyword, taken from the "edStr" argument or from setSearStr. It is passed with !! to
     * searcheGlobal, so it must not be null when a page loads.
     */
    var typeStr: String? = null
    private var mainBrandID = 0
    private var viewModel: GlobalSearViewModel? = null
    /**
     * Passed unchanged to searcheGlobal; nothing in this class changes it from 1.
     */
    private var sort = 1

    /**商品显示的最大距离
     * */
    var maxShowDis = 0

    /**
     * Clearing first keeps rows from the previous keyword off screen while the new first page
     * loads.
     */
    fun setSearStr(ed: String) {
        clear()
        typeStr = ed
        resetRefrLoad()
    }

    /**
     * If no location is selected, no request is sent: the list is emptied and the empty state is
     * shown instead. The keyboard is hidden only after a request has been issued.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        val addressInfo = LocationManager.getInstance().getSelectLocation()
        if (addressInfo != null) {
            val longitude = addressInfo.longitude
            val latitude = addressInfo.latitude
            val address = addressInfo.city
            val adCode = addressInfo.adCode
            viewModel!!.searcheGlobal(mainBrandID, typeStr!!, adCode, longitude, latitude, address, sort, pageIndex, pagerCount)
            hindKeyWord()
        } else {
            clear()
            showView(CallBackType.EMPTY)
        }
    }

    /**
     * Empties the adapter, redraws it and marks the list as holding no data with
     * setHashData(false).
     */
    private fun clear() {
        mAdapter!!.clear()
        mAdapter!!.notifyDataSetChanged()
        setHashData(false)
    }

    /**
     * Casts the host activity, so this throws ClassCastException if the fragment sits in any
     * activity other than GlobalSearActivity.
     */
    fun hindKeyWord() {
        (activity as GlobalSearActivity).hindKeyWord()
    }

    override fun getItemLayout(): Int {
        return R.layout.global_sear_item;
    }

    override fun isShowBnt(): Boolean {
        return true
    }

    override fun getItemBind(): IItemBind<GlobalSearData> {
        return object : IItemBind<GlobalSearData> {
            override fun bind(holder: ItemView, info: GlobalSearData, position: Int, itemCount: Int) {
                // String form of the shop type; the value "0" sends goods taps to the commodity
                // page instead of the shop page.
                val shopFirstType = info.shopFirstTypel.toString()
                val shopImg = holder.getView<AppImageView>(R.id.global_sear_item_img)
                SimpleLoader.loadImage(shopImg, info.shopImg, R.mipmap.default_img4)
                // A null self-sell flag is treated as false, which hides the badge.
                val isSelfSellShop = if(info.isSelfSellShop==null) false else info.isSelfSellShop!!
                holder.setVisible(R.id.global_sear_item_zystat, isSelfSellShop)
                val name = ToolUntil.ToDBC(info.shopName)
                holder.setText(R.id.global_sear_item_name, name)
                val ratingBar = holder.getView<MaterialRatingBar>(R.id.global_sear_item_raing)
                // A null evaluateNum throws here. The star bar and orange score appear only with
                // at least one evaluation; for example a score of 4.5 becomes 4.5f via
                // toString().toFloat().
                val evaluateNum = info.evaluateNum!!
                if (evaluateNum > 0) {
                    val raring = info.shopScore.toString().toFloat()
                    ratingBar.rating = raring
                    ratingBar.visibility = View.VISIBLE
                    holder.setText(R.id.global_sear_item_score, "" + raring)
                    holder.setTextColor(R.id.global_sear_item_score, Color.parseColor("#F29233"))
                } else {
                    ratingBar.visibility = View.GONE
                    holder.setText(R.id.global_sear_item_score, "暂无评分")
                    holder.setTextColor(R.id.global_sear_item_score, Color.parseColor("#666666"))
                }
                holder.setText(R.id.global_sear_item_seller, "月销" + info.monthSalesNum + "单")
                val dis = info.getDistanceText()
                holder.setText(R.id.global_sear_item_dis, dis)
                // With 5 goods and isGoodsExspan 0, the first 2 are shown with "查看更多3件商品". When
                // expanded, all 5 are shown along with the shop-search link. Lists of 0 to 2 goods
                // are always shown whole, with no toggle.
                val allgoodsList = info.goodsLists!!
                var goodslist: MutableList<GlobalSearGoodsData>? = null
                val isGoodsExspan = info.isGoodsExspan
                if (allgoodsList.size > 2) {
                    holder.setVisible(R.id.global_sear_item_more_linear, true)
                    if (isGoodsExspan == 0) {
                        // ArrayList copies the two-item subList, so the nested adapter gets its
                        // own list rather than a view into allgoodsList.
                        goodslist = ArrayList(allgoodsList.subList(0, 2))
                        val count = allgoodsList.size - 2
                        holder.setText(R.id.global_sear_item_more_tv, "查看更多" + count + "件商品")
                        holder.setImageResource(R.id.global_sear_item_more_img, R.mipmap.gray_downs)
                        holder.setVisible(R.id.global_sear_item_toshopsearch_linear, false)
                    } else {
                        holder.setText(R.id.global_sear_item_more_tv, "点击收起")
                        holder.setImageResource(R.id.global_sear_item_more_img, R.mipmap.gray_up)
                        goodslist = ArrayList(allgoodsList)
                        holder.setVisible(R.id.global_sear_item_toshopsearch_linear, true)
                    }
                } else {
                    goodslist = ArrayList(allgoodsList)
                    holder.setVisible(R.id.global_sear_item_more_linear, false)
                    holder.setVisible(R.id.global_sear_item_toshopsearch_linear, false)
                }
                // An empty keyword is replaced by "酒" before opening the store search for this
                // shop.
                holder.setOnClickListener(R.id.global_sear_item_toshopsearch_linear, object : View.OnClickListener {
                    override fun onClick(it: View) {
                        var str = typeStr
                        if (TextUtils.isEmpty(typeStr)) str = "酒"
                        StoreSearActiivty.toStoreSear(context!!, 1, str!!, info.shopId!!, info.sellerCode!!.toString() + "")
                    }
                })
                // The listener flips the flag relative to isGoodsExspan as read at bind time.
                // notifyDataSetChanged then rebinds every row, so the new state takes effect and
                // is captured again.
                holder.setOnClickListener(R.id.global_sear_item_more_linear, object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        if (isGoodsExspan == 0) {
                            info.isGoodsExspan = 1
                        } else {
                            info.isGoodsExspan = 0
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
                val rv = holder.getView<MyRecyclerView>(R.id.global_sear_item_rv)
                // A new nested adapter is created on every bind, built from the goodslist chosen
                // above.
                rv.setAdapter(object : BaseRvAdapter<GlobalSearGoodsData>(context, goodslist, R.layout.global_sear_ggods_item) {
                    override fun convert(holder: ItemView, t: GlobalSearGoodsData, position: Int, itemCount: Int) {
                        val item_img = holder.getView<AppImageView>(R.id.global_sear_goods_item_img)
                        SimpleLoader.loadImage(item_img, t.goodsImg, R.mipmap.default_img4)
                        val goodsName = ToolUntil.ToDBC(t.goodsName)
                        holder.setText(R.id.global_sear_goods_item_name, goodsName)
                        val old_tv = holder.getView<TextView>(R.id.global_sear_goods_item_old)
                        // A non-zero activityType marks promotion goods. These show activity stock
                        // and the class price, plus the original price struck through when
                        // isActShowOPrice is true.
                        if (t.activityType != 0) { //活动
                            holder.setVisible(R.id.global_sear_goods_item_tag1, true)
                            holder.setText(R.id.global_sear_goods_item_stoke, "库存 " + t.activityStock)
                            val classPriStr = ToolUntil.ToDBC("" + t.getShowClassPriceStr())
                            holder.setText(R.id.global_sear_goods_item_price, classPriStr)
                            if (t.isActShowOPrice()) {
                                old_tv.visibility = View.VISIBLE
                                old_tv.text = "￥" + t.getShowGoodsPriceStr()
                                old_tv.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                                old_tv.paint.isAntiAlias = true //抗锯齿
                            } else {
                                old_tv.visibility = View.GONE
                            }
                            var tag1Str = ""
                            // Tag mapping: 1 gives 特价, 300 or 301 gives 直降, and any other non-zero
                            // type gets an empty tag. For 2 the tag is 折扣 and old_tv is reused to
                            // show "起" with the strike-through cleared. Its visibility still
                            // follows isActShowOPrice.
                            if (t.activityType == 1) tag1Str = "特价" else if (t.activityType == 2) {
                                tag1Str = "折扣"
                                old_tv.text = "起"
                                old_tv.paint.flags = 0
                            } else if (t.activityType == 300 || t.activityType == 301) tag1Str = "直降"
                            holder.setText(R.id.global_sear_goods_item_tag1, tag1Str)
                            holder.setVisible(R.id.global_sear_goods_item_tag1, true)
                        } else {
                            // Regular goods always show the fixed stock text "库存 99+" and the
                            // plain goods price, with no promotion tag.
                            holder.setText(R.id.global_sear_goods_item_stoke, "库存 99+")
                            holder.setVisible(R.id.global_sear_goods_item_tag1, View.GONE)
                            old_tv.visibility = View.GONE
                            val goodsPriStr = ToolUntil.ToDBC("" + t.getShowGoodsPriceStr())
                            holder.setText(R.id.global_sear_goods_item_price, goodsPriStr)
                        }
                        holder.setVisible(R.id.global_sear_goods_item_tag3, t.getIsManJian())
                        holder.setVisible(R.id.global_sear_goods_item_tag2, t.getIsCoupon())


                        // Tapping a goods row opens the commodity page for that goodsId when the
                        // shop type is "0". Otherwise it opens the shop page.
                        holder.itemView.onNoDoubleClick {
                            if (shopFirstType == "0") {
                                CommdityActivity.toCommdity(context!!, info.sellerCode, info.shopId, t.goodsId.toString() + "", "", "")
                            } else {
                                NewShopActivity.toShop(context!!, info.shopId, shopFirstType, info.sellerCode, "")
                            }
                        }

                    }
                })
                rv.setLayoutManager(LinearLayoutManager(context!!))
                // Tapping the row or the shop image opens the shop page, whatever the shop type.
                holder.itemView.onNoDoubleClick {
                    val shopFirstType = info.shopFirstTypel.toString()
                    NewShopActivity.toShop(context!!, info.shopId, shopFirstType, info.sellerCode, "")
                }
                holder.setOnClickListener(R.id.global_sear_item_img, object : View.OnClickListener {
                    override fun onClick(it: View) {
                        val shopFirstType = info.shopFirstTypel.toString()
                        NewShopActivity.toShop(context!!, info.shopId, shopFirstType, info.sellerCode, "")
                    }
                })
            }
        }
    }

    /**
     * Paging is configured with 10 items per page, and maxShowDis is set from a dimension in
     * pixels, truncated to Int. All of this happens before super.initData runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        refrload!!.setPagerCount(10)
        maxShowDis=resources.getDimension(R.dimen.dimen_150px).toInt()
        super.initData(savedInstanceState)
        // The list background is tinted, and a scroll listener forwards every scroll delta to
        // handlerScroll.
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_main_dis))
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handlerScroll(recyclerView, dx, dy)
            }
        })
        updataUi()
    }

    /**
     * recyclerView滚动处理
     */
    private fun handlerScroll(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Scrolling up or a zero dy shows the tabs with 1. Any downward scroll passes 0.
        if (dy <= 0) (activity as GlobalSearActivity).setTabsVis(1) else (activity as GlobalSearActivity).setTabsVis(0) //下

    }


    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        // The observer is tied to this fragment's lifecycle; a null page emission throws at it!!.
        viewModel!!.beans.observe(this, Observer { it: ListBean<GlobalSearData>? -> setList(it!!) })
    }

    override fun initView() {
        // Missing arguments fall back to type 0 and an empty keyword, so typeStr is non-null for
        // the first load.
        type = arguments?.getInt("type",0)?:0
        typeStr = arguments?.getString("edStr")?:""
        viewModel = AppUntil.obtainViewModel(this, GlobalSearViewModel::class.java)
        super.initView()
    }

    override fun getPageType(): Int {
       return PageStats.PAGE_SEARCH
    }



    /**
     * Supplies the image, message and button text for the empty-result page.
     */
    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.not_sear, "没有找到匹配的结果～", "回首页逛逛")
    }

    /**
     * Only an EMPTY callback whose stat is TYPE_EMPTY sends the user to the main screen with 1.
     * Every other case keeps the default reload behaviour.
     */
    override fun onReload(v: View?, type: CallBackType?, stat: Int, isBnt: Boolean) {
        if (type == CallBackType.EMPTY) {
            if (stat == PageStats.TYPE_EMPTY) {
                MainActivity.toMain(context!!, 1)
            } else {
                super.onReload(v, type, stat, isBnt)
            }
        } else {
            super.onReload(v, type, stat, isBnt)
        }
    }


    /**
     * The scroll is posted so it runs after any pending layout of the list.
     */
    fun toTop() {
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).post {
            requireView().findViewById<RecyclerView>(R.id.baselist_rv).scrollToPosition(0)
        }
    }
}
