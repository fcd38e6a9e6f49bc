/*
 * A RelativeLayout that inflates one brand layout and, from a UnitListBean, fills one of two
 * panels in it. setData picks the panel by unitType. A value of 60 fills the first panel with a
 * title, four images and a horizontal list from data.brandList. Any other value fills the second
 * panel with a title icon and a horizontal list from data2. Taps on the images lead either to
 * imgOnclick, which routes by an action code, or straight to CommodityView.toActivePage.
 */
package com.solmetec.appclient.commonview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.commonview.adapter.BrandOneStyleAdapter
import com.solmetec.appclient.commonview.adapter.BrandTwoStyleAdapter
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.UnitListBean
import com.solmetec.appclient.history.GlobalHistoryActivity
import com.solmetec.appclient.views.AppImageView

class BrandView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as root attaches the layout's children to this view. Every
        // findViewById in setData relies on that, because no child view is kept in a field.
        LayoutInflater.from(context).inflate(R.layout.layout_brand_view, this)
    }

    /**
     * data2 is read only in the non-60 branch, and there it must be non-null. setData only ever
     * sets a panel to VISIBLE; it never hides the other one.
     */
    fun setData(data: UnitListBean, data2: GoodsGetListBean?) {
        // For example, unitType 60 takes the else branch (style one), while 10 or 0 takes this
        // branch (style two).
        if (data.unitType != 60) {
            findViewById<LinearLayout>(R.id.lt_brand_two_style).setVisibility(View.VISIBLE)
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rv_img_two).setLayoutManager(layoutManager)
            // data2!! throws a NullPointerException here if the caller passes null for a non-60
            // unit.
            val adapter = BrandTwoStyleAdapter(context, data2!!.dataList)
            findViewById<RecyclerView>(R.id.rv_img_two).setAdapter(adapter)
            // The placeholder and the error image are the same drawable, so a failed load looks
            // the same as a pending one. dontAnimate skips Glide's transition when the image
            // arrives.
            Glide.with(context).load(data.iconUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(findViewById<AppImageView>(R.id.iv_title));
            // A tap on the title icon goes straight to the page identified by data.pageCode,
            // without going through imgOnclick.
            findViewById<AppImageView>(R.id.iv_title).setOnClickListener(View.OnClickListener {
                CommodityView.toActivePage(
                    context,
                    data.pageCode
                )
            }
            )
        } else {
            findViewById<LinearLayout>(R.id.lt_brand_one_stytle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_brand_title).setText(data.title)
            // The four images go into views with the ids tv_one, tv_two, iv_three and tv_four.
            // Their click listeners below must use the same ids.
            Glide.with(this).load(data.img1.iconUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(findViewById<ImageView>(R.id.tv_one));
            Glide.with(this).load(data.img2.iconUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(findViewById<ImageView>(R.id.tv_two));
            Glide.with(this).load(data.img3.iconUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(findViewById<ImageView>(R.id.iv_three));
            Glide.with(this).load(data.img4.iconUrl)
                .apply(
                    RequestOptions().placeholder(R.mipmap.default_img4).error(R.mipmap.default_img4)
                        .dontAnimate()
                )
                .into(findViewById<ImageView>(R.id.tv_four));
            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rv_img).setLayoutManager(layoutManager)
            // In style one the horizontal list comes from data.brandList, not from data2.
            val adapter = BrandOneStyleAdapter(context, data.brandList)
            findViewById<RecyclerView>(R.id.rv_img).setAdapter(adapter)
            // Each listener passes the fields of its own image. The numeric ids become strings
            // through "" + value, so a null field arrives as the text "null". shareDesc is passed
            // as an empty string.
            findViewById<ImageView>(R.id.tv_one).setOnClickListener(View.OnClickListener {
                imgOnclick(
                    data.img1.action,
                    "" + data.img1.sellerCode,
                    "" + data.img1.shopId,
                    "" + data.img1.goodsId,
                    data.img1.pageCode,
                    data.img1.activityType,
                    data.img1.activityCode,
                    data.img1.activityName,
                    data.img1.httpUrl,
                    "",
                    data.img1.iconUrl
                )
            })
            findViewById<ImageView>(R.id.tv_two).setOnClickListener(View.OnClickListener {
                imgOnclick(
                    data.img2.action,
                    "" + data.img2.sellerCode,
                    "" + data.img2.shopId,
                    "" + data.img2.goodsId,
                    data.img2.pageCode,
                    data.img2.activityType,
                    data.img2.activityCode,
                    data.img2.activityName,
                    data.img2.httpUrl,
                    "",
                    data.img2.iconUrl
                )
            })
            findViewById<ImageView>(R.id.iv_three).setOnClickListener(View.OnClickListener {

                imgOnclick(
                    data.img3.action,
                    "" + data.img3.sellerCode,
                    "" + data.img3.shopId,
                    "" + data.img3.goodsId,
                    data.img3.pageCode,
                    data.img3.activityType,
                    data.img3.activityCode,
                    data.img3.activityName,
                    data.img3.httpUrl,
                    "",
                    data.img3.iconUrl
                )

            })
            findViewById<ImageView>(R.id.tv_four).setOnClickListener(View.OnClickListener {

                imgOnclick(
                    data.img4.action,
                    "" + data.img4.sellerCode,
                    "" + data.img4.shopId,
                    "" + data.img4.goodsId,
                    data.img4.pageCode,
                    data.img4.activityType,
                    data.img4.activityCode,
                    data.img4.activityName,
                    data.img4.httpUrl,
                    "",
                    data.img4.iconUrl
                )
            })
        }

    }

    // Opens the target of a tapped image by its action: goods page, active page, global history or market page.
    private fun imgOnclick(
        action: Int,
        sellerCode: String,
        shopId: String,
        goodsId: String,
        pageCode: Int,
        activityType: String,
        activityCode: String,
        activityName: String,
        httpUrl: String,
        shareDesc: String,
        shareImage: String
    ) {
        // Action codes: 0 opens goods detail, 1 opens an active page by pageCode, 2 opens global
        // history, and 3 opens a market page. Any other value does nothing.
        when (action) {
            0 -> {
                // sellerCode, shopId and goodsId are already strings. Prefixing them with ""
                // changes nothing, and the last two arguments are passed empty.
                CommdityActivity.toCommdity(context, "" + sellerCode, "" + shopId, "" + goodsId, "","")
            }
            2 -> {
                GlobalHistoryActivity.toGlobal(context)
            }
            3 -> {
                // activityName fills two argument positions here. shopId and sellerCode are passed
                // last, in that order.
                val info = CommodityView.getGoToInfo(
                    activityType, activityCode, activityName,
                    httpUrl, activityName, shareDesc, shareImage,shopId,sellerCode)
                CommodityView.toActivePageMarket(context, info
                )
            }
            // Only this branch uses pageCode; the other actions ignore it.
            1 -> {
                CommodityView.toActivePage(
                    context,
                    pageCode
                )
            }
        }
    }
}
