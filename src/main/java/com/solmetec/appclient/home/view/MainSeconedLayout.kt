/*
 * Shows a home-screen card for one local shop, or hides it when given null. initLayout, run once
 * from init, builds the two horizontal recycler adapters, so setLocalShop and the list setters
 * only feed data into them. The stored shop is shared with toShop, which handles taps on the card,
 * the head image and any tag; before a shop is set, those taps do nothing.
 */
package com.solmetec.appclient.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.MainSedGoodsAdapter
import com.solmetec.appclient.adapter.MainSedTagAdapter
import com.solmetec.appclient.adapter.MainSedTagListener
import com.solmetec.appclient.home.bean.ActivityItem
import com.solmetec.appclient.home.bean.NewMainLoShopGoods
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.trade.TradeActivity
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.BitmapUntil
import com.solmetec.applib.view.custlistview.MyRecyclerView

class MainSeconedLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var tagsAdapter: MainSedTagAdapter? = null
    private var goodsAdapter : MainSedGoodsAdapter? = null
    /**
     * The last shop passed to setLocalShop. toShop reads it at click time, so a null here makes
     * shop taps a no-op.
     */
    private var newLocalInfo : NewMainLocalShop? = null

    init {
        // The layout must be inflated into this view first, because initLayout looks up its
        // children by id.
        inflate(context, R.layout.layout_main_seconed, this)
        initLayout()
    }


    private fun initLayout() {
        findViewById<TextView>(R.id.main_sconed_right_click).onNoDoubleClick {
            TradeActivity.toTrade(context, 0)
        }
        tagsAdapter = MainSedTagAdapter(context)
        findViewById<MyRecyclerView>(R.id.main_sconed_shop_tags).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<MyRecyclerView>(R.id.main_sconed_shop_tags).adapter = tagsAdapter

        goodsAdapter = MainSedGoodsAdapter(context)
        findViewById<MyRecyclerView>(R.id.main_sconed_shop_goods).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<MyRecyclerView>(R.id.main_sconed_shop_goods).adapter = goodsAdapter
        // Tag taps carry no item, so every tag opens the same shop page as the card.
        tagsAdapter?.listener = object : MainSedTagListener {
            override fun onItemClick() {
                toShop()
            }
        }

        setOnClickListener {
            toShop()
        }
        findViewById<AppImageView>(R.id.main_sconed_shop_head).setOnClickListener {
            toShop()
        }
    }


    private fun toShop() {
        newLocalInfo?.let {
            NewShopActivity.toShop(context, "${it.shopId}", "0", "${it.sellerCode}", "")
        }
    }


    fun setLocalShop(newLocalInfo: NewMainLocalShop ?) {
        this.newLocalInfo = newLocalInfo
        newLocalInfo?.let {
            visibility = View.VISIBLE
            SimpleLoader.loadImage(findViewById<AppImageView>(R.id.main_sconed_shop_head), it.head, R.mipmap.default_img4)
            val bg = findViewById<AppImageView>(R.id.main_sconed_shop_bg)
            bg.background = BitmapUntil.getBitmap(context, R.mipmap.men_dian_bg)
            findViewById<TextView>(R.id.main_sconed_shop_name).text = it.shopName
            // Locale.US keeps a dot as the decimal separator so that toFloat can parse the text
            // back, and the trailing space is dropped by that parse. A null grade counts as 0.0.
            // Example: 4.46 gives "4.5 ", then 4.5, and shows as 4.5分.
            val rastr = "%.1f ".format(Locale.US, if (it.grade == null) 0.0 else it.grade).toFloat()
            findViewById<TextView>(R.id.main_sconed_shop_rating).text = rastr.toString() + "分"
            setTagsList(it.activityList)
            setGoodsList(it.goodsList)
        }?: let {
            visibility = View.GONE
        }
    }

    /**
     * Shows at most the first three activities, e.g. five in gives indexes 0 to 2. A null list
     * leaves the current tags in place.
     */
    fun setTagsList(list: List<ActivityItem>?) {
        list?.let {
            val showList = if (it.size > 3) {
                it.subList(0, 3)
            } else it
            tagsAdapter?.setList(showList)
            tagsAdapter?.notifyDataSetChanged()
        }
    }
    fun setGoodsList(list: List<NewMainLoShopGoods>?) {
        // Null or empty goods swap the recycler for the bottom view. The adapter then keeps its
        // old data, hidden.
        if (list == null || list.size <= 0) {
            findViewById<View>(R.id.main_sconed_shop_bottom).visibility = View.VISIBLE
            findViewById<MyRecyclerView>(R.id.main_sconed_shop_goods).visibility = View.GONE

        } else {
            findViewById<MyRecyclerView>(R.id.main_sconed_shop_goods).visibility = View.VISIBLE
            findViewById<View>(R.id.main_sconed_shop_bottom).visibility = View.GONE
            goodsAdapter?.setList(list)
            goodsAdapter?.notifyDataSetChanged()
        }
    }
}
