/*
 * Shows goods from GoodsGetListBean.DataListBean as cards in a RecyclerView list. convert loads
 * the goods image and the shop avatar with Glide, using the same default image while loading or on
 * error. It then fills the goods name and shop name and opens CommdityActivity with the item's ids
 * on a tap. Finally it chooses one of two price layouts from the item's activity fields.
 */
package com.solmetec.appclient.commonview.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.GoodsGetListBean.DataListBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

class CommodityTwoFragmentAdapter(context: Context?, list: MutableList<DataListBean>) :
    BaseRvAdapter<DataListBean>(context, list, R.layout.item_commodity_fragment) {

    override fun convert(
        holder: ItemView?,
        item: DataListBean?,
        position: Int,
        itemCount: Int
    ) {
        val itemImageView = holder?.getView(R.id.iv_one) as ImageView?
        Glide.with(mContext)
            .load(item!!.goodsDefImg)
            .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
            .into(itemImageView!!)
        holder?.setText(R.id.tv_goodsName,item.goodsName)
        val itemImageView2 = holder?.getView(R.id.siv_store) as ImageView?
        Glide.with(mContext)
            .load(item.head)
            .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
            .into(itemImageView2!!)
        // toString turns a null shopName into the text "null" rather than leaving the view empty.
        holder?.setText(R.id.tv_storeName, item.shopName.toString())
        //详情
        holder?.setOnClickListener(R.id.lt_item_two,object : View.OnClickListener{
            override fun onClick(it: View?) {
                // Each id is concatenated with "", so a null id is passed as "null". thematicCode is
                // always empty here.
                CommdityActivity.toCommdity(
                    mContext,
                    sellerCode = ""+item.sellerCode, shopId = ""+item.shopId, goodsId = ""+item.goodsId, thematicCode = "", actType = ""+ item.activityType
                )
            }

        })

        /**
         * 分两种样式
         * 活动商品展示 一个新价格 一个原件
         * 非活动商品 只展示一个原价
         * 原价的样式
         */
        if (item.activityType != 0 && item.activityIng == 1) {
            /**
             * 开启原价样式
             */
            holder?.setVisible(R.id.tv_zhekou_price,true)
            // Only an item with a nonzero activityType and activityIng equal to 1 reaches this
            // branch. For example, activityType 2 with activityIng 1 lands here, while
            // activityType 2 with activityIng 0, or activityType 0, takes the plain-price branch.
            // Here tv_price carries the activity price.
            var price = ToolUntil.ToDBC(PriceUntil.douToStr(item.activityPrice))
            holder?.setText(R.id.tv_price,price)
            /**
             * 新价格
             */
            //折扣后价格
            var classPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(item.sellerPrice))
            // The second price view gets sellerPrice with a ￥ sign in front, while tv_price has no
            // sign in either branch.
            holder?.setText(R.id.tv_zhekou_price, "￥" + classPriStr)
            holder?.setFlags(R.id.tv_zhekou_price)


        } else {
            /**
             * 原价
             */
            holder?.setVisible(R.id.tv_zhekou_price,false)
            // tv_zhekou_price was hidden just above, so a recycled row that last showed an
            // activity price now shows only tv_price, set to sellerPrice.
            var classPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(item.sellerPrice))
            holder?.setText(R.id.tv_price, classPriStr)
        }

    }

}
