/*
 * Binds one shop row of the home list from a HomeBottomItemData: the shop image, recommend and
 * type badges, rating, distance and monthly sales, extra detail rows for one shop category, and a
 * nested list of at most three activities. Everything shown comes from the info passed to bind,
 * and the holder keeps no state between calls. The row, the "more" button and each activity entry
 * all open the same shop through toStore.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.adapter.ActicityAdapter
import com.solmetec.appclient.commdity.bean.GoodsInfoActListData
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.custlistview.MyListView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar
import java.util.Locale

class NewHomeChildHolder:IItemBind<HomeBottomItemData>
{
    /**
     * Both holder and info are forced non-null with !!, so a null row throws a
     * NullPointerException before any view is touched.
     */
    override fun bind(holder: ItemView?, info: HomeBottomItemData?, position: Int, itemCount: Int) {
       //商铺
        val head = info!!.head
        val item_img = holder!!.getView(R.id.newhome_childlist_items_img) as AppImageView
        SimpleLoader.loadImage(item_img,head,R.mipmap.default_img4)
        //商品的 店铺的 是否为推荐标记
        val recommend = info.recommend
        var isRe =false
        // recommend is nullable, and only a value of exactly 1 shows the recommend badge; null or
        // any other number hides it.
        if (recommend!=null && recommend == 1) {
            isRe =true
        }
        holder.setVisible(R.id.newhome_childlist_items_state,isRe )
        // The later checks compare the text forms of these values, so shopType 0 becomes "0" and
        // hides the zystat badge, as does shopFirstType "1".
        val shopType = info.shopType.toString()+""
        val shopFirstType = info.shopFirstType.toString()+""
        if (shopType.equals("0") || shopFirstType.equals("1")) {
            holder.setVisible(R.id.newhome_childlist_items_zystat, false)
        } else {
            holder.setVisible(R.id.newhome_childlist_items_zystat, true)
        }
        //商店 名称
        holder.setText(R.id.newhome_childlist_items_name,info.shopName)
        //商品评论数
        val evaluateNum = info.evaluateNum ?: 0
        val ratingBar = holder.getView(R.id.newhome_childlist_items_rating) as MaterialRatingBar

        val ra = info.grade?:0.0
        // The grade is rounded to one decimal with Locale.US so the separator is a dot that
        // toFloat can parse; for example 4.26 becomes "4.3", which gives the rating bar 4.3f.
        val rastr = String.format(Locale.US, "%.1f ",ra).toFloat()
        ratingBar.setRating(rastr)
        // The count label shows the unrounded grade (4.26 in the example) only when there is at
        // least one evaluation; otherwise it shows fixed placeholder text in another colour.
        if (evaluateNum > 0) {
            holder.setText(R.id.newhome_childlist_items_count, ra.toString()+"")
            holder.setTextColor(R.id.newhome_childlist_items_count, Color.parseColor("#F29233"))
        } else {
            holder.setText(R.id.newhome_childlist_items_count,"暂无评分")
            holder.setTextColor(R.id.newhome_childlist_items_count, Color.parseColor("#999999"))
        }
        //距离
        var distance = info.distanceText
        holder.setText(R.id.newhome_childlist_items_dis,"距您"+distance)

        holder.setText(R.id.newhome_childlist_items_sale,"月销"+info.sellCount)

        // Only shopFirstType "0" gets the agent, category and delivery rows, and the desc row's
        // visibility is then decided again by the shopSend check.
        if (shopFirstType == "0") {
            holder.setVisible(R.id.newhome_childlist_items_desc, true)
            val agents = info.agents
            // The agent row needs both a non-null agents value and a non-empty agentsStr, and its
            // text comes from agentsStr.
            if (agents != null) {
                var agentStr = info.agentsStr
                if (TextUtils.isEmpty(agentStr)) {
                    holder.setVisible(R.id.newhome_childlist_items_dl,false)
                } else {
                    holder.setVisible(R.id.newhome_childlist_items_dl, true)
                    holder.setText(R.id.newhome_childlist_items_dl,"代理品牌："+agentStr.toString())
                }
            } else {
                holder.setVisible(R.id.newhome_childlist_items_dl,false)
            }

            val types = info.types
            // Whether the category row shows depends on types, but its text comes from
            // typeNameStr.
            if (types != null) {
                holder.setVisible(R.id.newhome_childlist_items_pl, true)
                var goodsTypeName = info.typeNameStr
                holder.setText(R.id.newhome_childlist_items_pl,"品类："+goodsTypeName)
            } else {
                holder.setVisible(R.id.newhome_childlist_items_pl,false)
            }
            val shopSend = info.shopSend
            if (shopSend != null) {
                holder.setVisible(R.id.newhome_childlist_items_desc,true)
                val minMoneytoSendfStr = shopSend.moneySendStr.toString()
                val maxdistanceStr = shopSend.maxDistanse.toString()
                // Joins the minimum order amount and the maximum distance into one line, separated
                // by " | ".
                val descStr =  "起送￥" + minMoneytoSendfStr + " | " + maxdistanceStr
                holder.setText(R.id.newhome_childlist_items_desc,descStr+"")
            } else {
                holder.setVisible(R.id.newhome_childlist_items_desc,false)
            }
        } else {
            // Every other shop category hides all three detail rows.
            holder.setVisible(R.id.newhome_childlist_items_desc,false)
            holder.setVisible(R.id.newhome_childlist_items_dl,View.GONE)
            holder.setVisible(R.id.newhome_childlist_items_pl,View.GONE)
        }
       //营销活动

        var activities = info.actList
        val lv = holder.getView(R.id.newhome_childlist_items_lv) as MyListView
        // With more than three activities, only the first three are listed and the "more" button
        // opens the shop; for example, five activities show three entries plus the button.
        if (activities.size>3) {
            activities = activities.subList(0,3)
            holder.setVisible(R.id.newhome_childlist_items_more,true)
            holder.setOnClickListener(R.id.newhome_childlist_items_more,object :NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    toStore(holder.context,info.shopId.toString()+"",shopFirstType,info.sellerCode.toString()+"")
                }
            })

        } else {
            holder.setVisible(R.id.newhome_childlist_items_more,false)
        }
        val context = holder.context!!
        val acAdapter = ActicityAdapter(context, activities)
        // Tapping any activity opens the same shop, whatever its position or item.
        acAdapter.callBack = (object : ActicityAdapter.ItemClickCallBack {
            override fun itemClick(position: Int, item: GoodsInfoActListData) {
                toStore(holder.context,info.shopId.toString()+"",shopFirstType,info.sellerCode.toString()+"")
            }})
        lv.adapter=acAdapter
        // A tap anywhere on the row also opens the shop with the same arguments as the button and
        // the activity entries.
        holder.itemView.onNoDoubleClick {
            toStore(holder.context,info.shopId.toString()+"",shopFirstType,info.sellerCode.toString()+"")
        }

    }

    private fun toStore(context:Context,shopId:String,shopFirstType: String, sellerCode: String) {
        // Passes the ids as strings and an empty string as the last argument.
        NewShopActivity.toShop(context,shopId,shopFirstType,sellerCode,"")
    }
}
