/*
 * Binds one evaluation entry, given as a string-keyed map, into a list row: shop name, optional
 * text, date, star rating and an optional grid of square image thumbnails. Taps on the shop name
 * open a brand or shop page depending on shopType. Taps on the row, or a release on the image
 * grid, open EvaluateInfoActivity for the entry's idVal. Listeners are set again on every bind, so
 * a recycled row's click targets always point at the current entry.
 */
package com.solmetec.appclient.evaluate

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.RelativeLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.brand.BrandHomeActivity
import com.solmetec.appclient.newshop.NewShopActivity
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

import java.util.Locale

class EvaluateHolder : IItemBind<Map<String, Any>> {
    override fun bind(holder: ItemView?, info: Map<String, Any>?, position: Int, itemCount: Int) {
        // Thumbnail side length in pixels, truncated to an int and used for both width and height.
        val imgWh = holder!!.getResources().getDimension(R.dimen.dimen_136px).toInt()

        holder.setText(R.id.evaluate_item_title, info!!["shopName"].toString())
        // Concatenating with an empty string turns a missing content into the text "null", hence
        // the extra check below.
        val content = "" + info["content"]
        if (!TextUtils.isEmpty(content) && content != "null") {
            holder.setText(R.id.evaluate_item_mess, content)
            holder.setVisible(R.id.evaluate_item_mess, true)
        } else {
            holder.setVisible(R.id.evaluate_item_mess, false)
        }
        // Keeps the first 10 characters of createDate, so the value must be at least 10 characters
        // long, e.g. only a yyyy-MM-dd prefix is shown.
        holder.setText(R.id.evaluate_item_time, info["createDate"].toString().substring(0, 10))
        // grade must be stored as a Double; it is rounded to one decimal and parsed back, e.g.
        // 3.96 gives "4.0 " and then 4.0f, with the trailing space trimmed by the float parser.
        val ra = info["grade"] as Double
        val rastr = String.format(Locale.US, "%.1f ", ra).toFloat()
        holder.getView<MaterialRatingBar>(R.id.evaluate_item_rating).setRating(rastr)

        val lv = holder.getView<GridView>(R.id.evaluate_item_gv)
        val imgList: ArrayList<String>? = info["imgUrls"] as ArrayList<String>?
        if (null != imgList && imgList.size > 0) {
            lv.visibility = View.VISIBLE
            val imgAdapter = object : BaselistAdapter<String>(holder.context!!, imgList, R.layout.evaluate_img_item) {
                override fun convert(holder: BHelper?, item: String?, position: Int, itemCount: Int) {
                    val images = holder!!.getV(R.id.evaluate_img_item_img) as AppImageView
                    SimpleLoader.loadImage(images, item, R.mipmap.default_img4)

                    // The image view's parent must be a RelativeLayout for this cast; the params
                    // are forced square at imgWh.
                    val lp = images.getLayoutParams() as RelativeLayout.LayoutParams
                    lp.width = imgWh
                    lp.height = imgWh
                    images.setLayoutParams(lp)
                    // Each thumbnail opens a photo preview of its own URL, starting at index 0.
                    holder.itemView.onNoDoubleClick {
                        val mIntent = PhotoPreActiivty.previewPhoto(holder.mActivity!!, item!!, 0)
                        holder.mActivity.startActivity(mIntent)
                    }

                }
            }
            lv.adapter = imgAdapter
        } else {
            lv.visibility = View.GONE
        }


        // Consumes only ACTION_UP on the grid and opens the entry's detail; other actions return
        // false and reach the grid normally.
        lv.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (null != event) {
                    if (event?.action == MotionEvent.ACTION_UP) {
                        toDeail(holder.context, "" + info["idVal"].toString())
                        return true
                    }
                }
                return false
            }

        })
        holder.setOnClickListener(R.id.evaluate_item_title, object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val shopType = "" + info["shopType"]
                // Only "1" (brand home) and "0" (shop page) are handled; a missing shopType
                // becomes "null" and nothing opens.
                if (shopType.equals("1")) {
                    val brandid = info["shopId"].toString()
                    BrandHomeActivity.toBrandHome(
                        holder.context, brandid, ""
                    )
                } else if (shopType.equals("0")) {
                    NewShopActivity.toShop(
                        holder.context, info["shopId"].toString(),
                        info["shopFirstType"].toString(), info["sellerCode"].toString(), ""
                    )
                }

            }

        })
        holder.itemView.onNoDoubleClick {

            toDeail(holder.context, "" + info["idVal"])
        }
    }

    /**
     * The entry id is passed under the key orderCode together with type 2; context must be
     * non-null.
     */
    private fun toDeail(context: Context?, id: String) {
        val ins = Intent(context!!, EvaluateInfoActivity::class.java)
        ins.putExtra("orderCode", "" + id)
        ins.putExtra("type", 2)
        context.startActivity(ins)

    }


}
