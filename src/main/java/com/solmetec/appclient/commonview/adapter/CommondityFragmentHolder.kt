/*
 * Binds one goods card through the IItemBind interface rather than by subclassing BaseRvAdapter,
 * so it takes its Context from Apps.context instead of an adapter field. It fills the goods image,
 * name, price, shop avatar and shop name, then wires a tap to CommdityActivity. The price is
 * written straight through toString, with no choice between activity and plain layouts.
 */
package com.solmetec.appclient.commonview.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.Apps
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.bean.GoodsGetListBean.DataListBean
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView

class CommondityFragmentHolder : IItemBind<DataListBean> {
    override fun bind(holder: ItemView?, item: DataListBean?, position: Int, itemCount: Int) {
        val itemImageView = holder?.getView(R.id.iv_one) as ImageView?
        Apps.context?.let {
            Glide.with(it)
                .load(item!!.goodsDefImg)
                .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                .into(itemImageView!!)
        }
        holder?.setText(R.id.tv_goodsName,item?.goodsName)
        // toString is called on a nullable value, so a null item or null sellerPrice shows the
        // text "null".
        holder?.setText(R.id.tv_price, item?.sellerPrice.toString())
        val itemImageView2 = holder?.getView(R.id.siv_store) as ImageView?
        Apps.context?.let {
            Glide.with(it)
                .load(item!!.head)
                .apply(RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4).dontAnimate())
                .into(itemImageView2!!)
        }
        holder?.setText(R.id.tv_storeName, item?.shopName.toString())
        holder?.setOnClickListener(R.id.lt_item_two,object : View.OnClickListener{
            override fun onClick(it: View?) {
                CommdityActivity.toCommdity(
                    Apps.context!!,
                    sellerCode = ""+item?.sellerCode, shopId = ""+item?.shopId, goodsId = ""+item?.goodsId, thematicCode = "", actType = ""+ item?.activityType
                )
            }

        })
    }


}
