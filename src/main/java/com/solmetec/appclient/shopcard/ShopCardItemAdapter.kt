/*
 * Binds each shop-cart entry (a map carrying shopName, goods, idVal, shopId, shopType and
 * sellerCode) to one row. The row shows the shop name, a horizontal nested list of at most three
 * goods, and a total count of all goods. Taps on the row, its linear area or any goods item go
 * through toStore, which opens a brand home or a shop page. The delete button passes the cart id
 * to the owning ShopCardFragment. One preLayout field, shared by every row, remembers the last
 * swiped-open layout so that opening another row closes it.
 */
package com.solmetec.appclient.shopcard

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.dialog.ShopCardToastDialog
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.untils.Divider
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.viewgroup.SwipeItemLayout

/**
 * 购物车列表Adapter
 */
class ShopCardItemAdapter(
    context: Context,
    private val isSelf: Boolean,
    list: MutableList<MutableMap<String, Any>>,
    private var fra: ShopCardFragment
) : BaseRvAdapter<MutableMap<String, Any>>(context, list, R.layout.shopcard_item_bottom_item) {
    /**
     * Shared by all rows rather than kept per row: set in onOpen and read in onStartOpen, so at
     * most one row stays swiped open.
     */
    private var preLayout: SwipeItemLayout? = null
    /**
     * Runs on every bind of a recycled view, so each listener, the nested adapter and the divider
     * are set again each time instead of being added once.
     */
    override fun convert(
        holder: ItemView?,
        t: MutableMap<String, Any>?,
        position: Int,
        itemCount: Int
    ) {

        holder!!.setOnClickListener(
            R.id.shopcard_item_bottom_click,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    toStore(mContext, t!!)
                }
            })

        var swiview: SwipeItemLayout = holder.getView(R.id.shopcard_item_bottom_sideslip)
        swiview.setOnSwipeChangeListener(object : SwipeItemLayout.OnSwipeChangeListener {
            override fun onStartClose(layout: SwipeItemLayout?) {

            }

            override fun onStartOpen(layout: SwipeItemLayout?) {
                // The identity check keeps a row from closing itself when the same layout starts
                // opening again.
                if (preLayout != null && preLayout !== layout) {
                    preLayout?.close()
                }
            }

            override fun onSwiping(layout: SwipeItemLayout?) {

            }

            override fun onClose(layout: SwipeItemLayout?) {

            }

            override fun onOpen(layout: SwipeItemLayout) {
                preLayout = layout
            }
        })

        holder.setOnClickListener(
            R.id.shopcard_item_bottom_linear,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    toStore(mContext, t!!)
                }
            })
        holder.setOnClickListener(
            R.id.shopcard_item_bottom_delete,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The cart id is taken from idVal as a string; the fragment performs the
                    // actual deletion.
                    fra.deleteCardForCardId("${t!!["idVal"]}")
                }
            })

        holder.setText(R.id.shopcard_item_bottom_title, "" + t!!["shopName"])

        var gv: RecyclerView = holder.getView(R.id.shopcard_item_bottom_gv) as RecyclerView
        // The full goods list is kept for the count below, even when only a slice is displayed.
        var list: MutableList<MutableMap<String, Any>> = t["goods"] as MutableList<MutableMap<String, Any>>
        var itemList = list
        // With 5 goods, the first 3 are copied into a new ArrayList and the "more" marker is
        // shown, while the count still covers all 5.
        if (list.size > 3) {
            itemList = ArrayList(list.subList(0, 3))
            holder.setVisible(R.id.shopcard_item_bottom_more, true)
        } else {
            holder.setVisible(R.id.shopcard_item_bottom_more, false)
        }
        // Clearing first is needed because the divider is added on every bind; without it, a
        // recycled view would stack dividers and its gaps would grow.
        reMoveDecorations(gv)
        gv.adapter = ShopCardGoodsItemAdapter(
            mContext,
            itemList,
            object : ShopCardGoodsItemAdapter.ItemClickListener {
                override fun onItemClick() {
                    toStore(mContext, t)
                }
            })
        // The width and height both use the same 10px dimension, drawn in white.
        var itemDecoration: Divider =
            Divider.builder().color(Color.WHITE).width(mContext.resources.getDimension(R.dimen.dimen_10px)
                .toInt()).height(mContext.resources.getDimension(R.dimen.dimen_10px).toInt()).build()
        gv.addItemDecoration(itemDecoration)
        gv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)


        // getGoodsNum returns a non-null Int, so this block always runs.
        var countNum = getGoodsNum(list)
        countNum?.let {
            holder.setText(R.id.shopcard_item_bottom_count, "共" + it + "件")
        }

    }

    fun reMoveDecorations(rv: RecyclerView) {
        val count = rv.itemDecorationCount

        // Remove from the end so the remaining indices stay valid
        for (i in count - 1 downTo 0) {
            rv.removeItemDecorationAt(i)
        }
    }

    /**
     * A shopType of "1" opens the brand home with shopId and idVal. Any other value opens the shop
     * page, directly when isSelf is true and otherwise only after the dialog calls back.
     */
    fun toStore(context: Context, t: MutableMap<String, Any>) {
        // A missing shopType becomes the text "null", so it falls to the shop-page branch.
        var type = "" + t["shopType"]

        if (type.equals("1")) {
            var shopCardId = "${t["idVal"]}"
            var brandid = "${t["shopId"]}"
            BrandHomeActivity.toBrandHome(context, brandid, shopCardId)
        } else {
            if (isSelf) {
                NewShopActivity.toShop(
                    context,
                    "${t["shopId"]}",
                    true,
                    "${t["sellerCode"]}",
                    "${t["idVal"]}"
                )
            } else {
                ShopCardToastDialog(context, object : ShopCardToastDialog.BackListener {
                    // The type the dialog passes back is ignored, and every callback opens the
                    // same shop page.
                    override fun back(type: Int) {
                        NewShopActivity.toShop(
                            context,
                            "${t["shopId"]}",
                            true,
                            "${t["sellerCode"]}",
                            "${t["idVal"]}"
                        )
                    }
                }).show()
            }
        }
    }

    /**
     * Sums the num field of each goods map by turning it into a string and then an Int. For
     * example, nums 2 and 3 give 5, and an empty list gives 0.
     */
    fun getGoodsNum(listed: List<Map<String, Any>>): Int {
        var countNum = 0
        listed?.let {
            for (item in listed)
                countNum += "${item["num"]}".toInt()
        }
        return countNum
    }
}
