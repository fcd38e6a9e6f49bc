/*
 * Binds product cards in a list. Each row loads the product's image with Glide, shows its name,
 * and opens CommdityActivity for that product when tapped. It then chooses between showing only
 * the seller price or an activity price alongside the seller price. The choice depends on the
 * activity type and the activityIng flag.
 */
package com.solmetec.appclient.activepage.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.until.ToolUntil

class ActivePagerRecyviewAdapter(context: Context?, list: List<GoodsGetListBean.DataListBean>) :
    BaseRvAdapter<GoodsGetListBean.DataListBean>(
        context,
        list,
        R.layout.item_activepagerecyview
    ) {
    /**
     * Kept for the click handler, which passes it to toCommdity with !! and throws if the adapter
     * was built with a null context.
     */
    var mContextt=context
    override fun convert(
        holder: ItemView?,
        bean: GoodsGetListBean.DataListBean?,
        position: Int,
        itemCount: Int
    ) {
        var itemImageView = holder?.getView(R.id.iv_one) as ImageView?
        Apps.context?.let {
            Glide.with(it).load(bean!!.goodsDefImg).apply(
                RequestOptions()
                    .placeholder(R.mipmap.default_img4) //占位图
                    .error(R.mipmap.default_img4)       //出错图
                    .dontAnimate()
            ).into(itemImageView!!)
        }
        holder?.setText(R.id.tv_title,bean?.goodsName)  //text 设置
        // The seller, shop and goods ids and the activity type are turned into strings by
        // concatenation before being passed to toCommdity.
        holder?.setOnClickListener(R.id.lt_item_two, View.OnClickListener {
            CommdityActivity.toCommdity(
                mContextt!!,
                "" + bean?.sellerCode,
                "" + bean?.shopId,
                "" + bean?.goodsId,
                "",
                "" + bean?.activityType
            )
        })

        //活动类型 0无活动
        if (bean!!.activityType == 0 || bean!!.activityIng != 1){  //原价
            // This branch runs when activityType is 0 or activityIng is anything other than 1. For
            // example, type 2 with activityIng 0 still shows only sellerPrice and hides
            // tv_zhekou_price.
            holder?.setVisible(R.id.tv_zhekou_price,false) //控制显示 赋值
            val goodsPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(bean!!.sellerPrice))
            holder?.setText(R.id.tv_price, goodsPriStr)  //text 设置
        }else{                                             //活动价
            // Reached only when activityType is non-zero and activityIng is 1. tv_price then shows
            // activityPrice, and tv_zhekou_price shows sellerPrice prefixed with ￥. Visibility is
            // set in both branches because rows are recycled.
            holder?.setVisible(R.id.tv_zhekou_price,true) //控制显示 赋值
            val classPriStr = ToolUntil.ToDBC(PriceUntil.douToStr(bean!!.activityPrice))
            holder?.setText(R.id.tv_price, classPriStr)  //text 设置
            val classPriStr2 = ToolUntil.ToDBC(PriceUntil.douToStr(bean!!.sellerPrice))
            holder?.setText(R.id.tv_zhekou_price, "￥"+classPriStr2)  //text 设置
            holder?.setFlags(R.id.tv_zhekou_price)
        }
    }
}
