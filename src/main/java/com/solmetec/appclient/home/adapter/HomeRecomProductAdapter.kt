/*
 * Shows recommended products in a RecyclerView list, one card per entry of the given list, and
 * opens the product page when a card is tapped. onCreateViewHolder inflates the card layout and
 * HomeRecomProductHolder caches its views. onBindViewHolder fills them from one HomeRecomGoods.
 * Entries with activityIng equal to 1 and an activityType other than 0 (or null) show the activity
 * price, an optional struck-through original price and a tag text. Every other entry shows the
 * plain goods price with the tag and old price hidden.
 */
package com.solmetec.appclient.home.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.CommdityActivity
import com.solmetec.appclient.home.bean.HomeRecomGoods
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.ToolUntil
import com.solmetec.applib.widget.textview.RadiusBackgroundV2Span

class HomeRecomProductAdapter : RecyclerView.Adapter<HomeRecomProductHolder> {
    private var datas: List<HomeRecomGoods> = ArrayList()

    private var mContext: Context? = null

    private var currentItemPosition: Int = 0

    /**
     * Keeps the passed list itself rather than a copy, and the context is used later for
     * inflating, resources and starting the product page.
     */
    constructor(data: List<HomeRecomGoods>, context: Context) : super() {
        datas = data
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeRecomProductHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the view the parent's layout params.
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recom_product, parent, false)
        return HomeRecomProductHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    override fun onBindViewHolder(holder: HomeRecomProductHolder, position: Int) {

        var data = datas[position]
        if (data != null) {

            if (data.selfSell) {
                val strs = SpannableString("自营 " + data.goodsNames)

                val txtColor = ContextCompat.getColor(mContext!!, R.color.white)
                val bgColor = ContextCompat.getColor(mContext!!, R.color.colorSelf)
                val txtSize = mContext!!.resources.getDimension(R.dimen.dimen_17px)
                val raduis = mContext!!.resources.getDimension(R.dimen.dimen_3px)
                val margin = mContext!!.resources.getDimension(R.dimen.dimen_6px)

                val radiusBackgroundV2Span = RadiusBackgroundV2Span(mContext, txtColor, bgColor, raduis.toInt(), txtSize, margin.toInt(), Paint.Style.FILL)
                // Indices 0 to 2 cover only the two prefix characters, so the space at index 2 and
                // the name stay unstyled; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
                // out of the span.
                strs.setSpan(radiusBackgroundV2Span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.mTxtRecomProductName!!.text = strs
            } else {
                holder.mTxtRecomProductName!!.text = data.goodsNames
            }


            SimpleLoader.loadImage(holder.mImgRecomProduct, data.goodsDefImg, R.mipmap.default_img4)

            var activityType = data.activityType
            var activityIng = data.activityIng

            // Worked cases: activityType 0 takes the plain-price branch whatever activityIng is,
            // while activityType null with activityIng 1 takes this branch and gets an empty tag
            // text, since no when case below matches.
            if ((activityType == null || activityType != 0)
                && activityIng != null && activityIng == 1
            ) {
                var classPriStr = ToolUntil.ToDBC("" + data.showClassPriceStr)
                holder.mTxtRecomProductPrice!!.text = classPriStr

                if (data.isActShowOPrice() == true) {
                    holder.mTxtRecomProductOldPrice!!.visibility = View.VISIBLE
                    holder.mTxtRecomProductOldPrice!!.text = "￥" + data.showGoodsPriceStr
                    // setFlags replaces every paint flag with strike-through only, which is why
                    // anti-aliasing is turned back on in the next line.
                    holder.mTxtRecomProductOldPrice!!.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    holder.mTxtRecomProductOldPrice!!.paint.setAntiAlias(true)
                } else {
                    holder.mTxtRecomProductOldPrice!!.visibility = View.GONE
                }

                var tag1Str = ""
                when (activityType) {

                    1 -> {
                        tag1Str = "特价"
                    }
                    2 -> {
                        tag1Str = "折扣"
                        // For type 2 the old-price view is reused for a suffix text, and clearing
                        // the flags removes the strike-through set above.
                        holder.mTxtRecomProductOldPrice!!.text = "起"
                        holder.mTxtRecomProductOldPrice!!.paint.setFlags(0)
                    }
                    300, 301 -> {
                        tag1Str = "直降"
                    }
                }

                holder.mTxtRecomProductTagOne!!.text = tag1Str
                holder.mTxtRecomProductTagOne!!.visibility = View.VISIBLE

            } else {
                holder.mTxtRecomProductTagOne!!.visibility = View.GONE
                holder.mTxtRecomProductOldPrice!!.visibility = View.GONE

                var goodsPriStr = ToolUntil.ToDBC("" + data.showGoodsPriceStr)
                holder.mTxtRecomProductPrice!!.text = goodsPriStr
            }
            // isManJian and isCoupon already hold View visibility constants and are assigned to
            // the tags as they are.
            holder.mTxtRecomProductTagThree!!.visibility = data.isManJian
            holder.mTxtRecomProductTagTwo!!.visibility = data.isCoupon

            // The tag container is hidden only when both tags are GONE, so an INVISIBLE tag still
            // keeps the container shown.
            if (data.isManJian == View.GONE && data.isCoupon == View.GONE) {
                holder.mViewRecomProductTags!!.visibility = View.GONE
            } else {
                holder.mViewRecomProductTags!!.visibility = View.VISIBLE
            }
            // The listener captures this bind's entry, and each rebind replaces it; shopId and
            // goodsId must be non-null by the time the card is tapped.
            holder.mItemView!!.setOnClickListener {
                CommdityActivity.toCommdity(mContext!!, "${data.sellerCode}", data.shopId!!, data.goodsId!!, "", "")
            }

        }
    }

}
