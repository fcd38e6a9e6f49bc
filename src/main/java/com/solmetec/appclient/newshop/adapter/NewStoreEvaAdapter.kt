/*
 * Binds one store review per RecyclerView row from a string-keyed map: avatar, display name,
 * rating, date, optional text and an optional photo grid. The base adapter calls convert for each
 * row, and every field is read from that row's map by key and written into the row through the
 * holder. When the map holds image URLs, a new list adapter is built for the nested grid on every
 * bind. Tapping a photo starts a preview activity for that URL.
 */
package com.solmetec.appclient.newshop.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.solmetec.appclient.R
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyGridView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar
import java.util.Locale

class NewStoreEvaAdapter(context: Context) :
    BaseRvAdapter<Map<String, Any>>(context, R.layout.layout_newshop_eva) {
    override fun convert(
        holder: ItemView?,
        t: Map<String, Any>?,
        position: Int,
        itemCount: Int
    ) {
        var url: String = t!!["userHead"].toString()
        SimpleLoader.loadImage(holder!!.getView<AppImageView>(R.id.newshop_eva_head), url, R.mipmap.default_head)
        var userName: String = "${t["userName"]}"
        // With no name, the row shows the "暂无" fallback unless a phone number can be masked. For
        // example, an 11-digit number keeps its first two and last two digits around seven
        // asterisks. A number shorter than nine characters throws, and the fallback stays.
        if (AppUntil.isStrNull(userName)) {
            userName = "暂无"
            try {
                // Mask the middle digits of the phone number
                var tel: String = "${t["userPhone"]}"
                userName = tel.substring(0, 2) +
                        "*******" +
                        tel.substring(9, tel.length)
            } catch (e: Exception) {
            }
        }
        holder.setText(R.id.newshop_eva_name, userName)
        var ra = "${t["grade"]}".toDouble()
        // Locale.US forces a dot as the decimal separator, so the rounded text parses back to a
        // float. For example, a grade of 4.26 becomes 4.3f.
        var rastr = String.format(Locale.US, "%.1f ", ra).toFloat()
        var view = holder.getView<MaterialRatingBar>(R.id.newshop_eva_rat)
        view.setRating(rastr)
        var createDate = t["createDate"].toString()

        // This keeps the first ten characters, so createDate must be at least that long.
        var createDate1 = createDate.substring(0, 10)
        holder.setText(R.id.newshop_eva_time, createDate1)

        var content = "${t["content"]}"
        // String templates turn a null value into the text "null", so that text counts as empty
        // too.
        if (!TextUtils.isEmpty(content) && content != "null") {
            holder.setText(R.id.newshop_eva_content, content)
            holder.setVisible(R.id.newshop_eva_content, true)
        } else {
            holder.setVisible(R.id.newshop_eva_content, false)
        }
        val gv = holder.getView<MyGridView>(R.id.newshop_eva_gv)

        // A missing list becomes an empty one, which hides the grid below.
        var imgUrls = t["imgUrls"] as ArrayList<String>?
        if (imgUrls == null) {
            imgUrls = arrayListOf<String>()
        }
        if (imgUrls.size > 0) {
            gv.visibility = View.VISIBLE
            val imgAdapter = object :
                BaselistAdapter<String>(
                    holder.context!!,
                    imgUrls,
                    R.layout.new_evaluate_img_item
                ) {
                override fun convert(
                    viewHolder: BHelper?,
                    item: String?,
                    position: Int,
                    itemCount: Int
                ) {
                    val item_img = viewHolder!!.getV<AppImageView>(R.id.new_evaluate_img_item_img)
                    SimpleLoader.loadImage(item_img, item, R.mipmap.default_img4)

                    viewHolder.itemView.onNoDoubleClick {
                        val mIntent: Intent = PhotoPreActiivty
                            .previewPhoto(viewHolder.mActivity!!, item!!, 0)
                        viewHolder.mActivity.startActivity(mIntent)
                    }
                }
            }
            gv.adapter = imgAdapter
        } else {
            gv.visibility = View.GONE
        }
    }
}
