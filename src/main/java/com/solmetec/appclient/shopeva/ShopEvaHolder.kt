/*
 * Binds one shop review row: avatar, masked reviewer name, star grade, date, review text, product
 * name and a grid of review photos. Rows are reused, so every optional view is set both visible
 * and hidden explicitly. Tapping a photo opens a preview of that single image.
 */
package com.solmetec.appclient.shopeva

import android.text.TextUtils
import android.view.View

import com.solmetec.appclient.R
import com.solmetec.appclient.data.ShopEvaData
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.custlistview.MyGridView
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

class ShopEvaHolder :IItemBind<ShopEvaData> {
    override fun bind(holder: ItemView?, info: ShopEvaData?, position: Int, itemCount: Int) {
        val context = holder!!.itemView.context
        val headImg = holder.getView<AppImageView>(R.id.shop_eva_item_img)
        SimpleLoader.loadImage(headImg,info!!.userHead, R.mipmap.default_head)

        // Mask the user name, keeping only its first and last characters
        var name = info.userName
        // Names of one or two characters stay unmasked; "Alice" becomes "A***e".
        if (name.length > 2) {
            name = name.first().toString() + "***" + name.last()
        }
        holder.setText(R.id.shop_eva_item_name, name)

        val eva = info.getGrads()
        holder.getView<MaterialRatingBar>(R.id.shop_eva_item_rating).setRating(eva)

        val time = info.createDate
        // Keeps the first 10 characters of createDate; substring throws if the string is shorter
        // than that.
        val timeStr=time.substring(0,10)
        holder.setText(R.id.shop_eva_item_time,timeStr)

        val messages = info.content
        // A literal "null" string is treated as empty, so the message view is hidden rather than
        // showing that word.
        if (!TextUtils.isEmpty(messages) && messages !="null"){
            holder.setText(R.id.shop_eva_item_mess,messages)
            holder.setVisible(R.id.shop_eva_item_mess,true)
        }else{
            holder.setVisible(R.id.shop_eva_item_mess,false)
        }

        val conetnt=info.goodsName
        // Hidden as well when empty, so a reused row never keeps a previous review's product name.
        if (!TextUtils.isEmpty(conetnt) && conetnt !="null") {
            holder.setText(R.id.shop_eva_item_content,conetnt)
            holder.setVisible(R.id.shop_eva_item_content,true)
        }else{
            holder.setVisible(R.id.shop_eva_item_content,false)
        }

        val gv = holder.getView<MyGridView>(R.id.shop_eva_item_gv)
        val imgs = info.getImgUrlsd()
        if (imgs.size > 0) {
            gv.visibility = View.VISIBLE
            // A new adapter is built on every bind, so the grid always reflects this review's
            // images.
            val evaImgAdapter = object : BaselistAdapter<String>(context, imgs, R.layout.evaluate_img_item) {
                override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
                    val imgView = viewHolder!!.getV<AppImageView>(R.id.evaluate_img_item_img)
                    SimpleLoader.loadImage(imgView,item, R.mipmap.default_img4)
                    viewHolder.itemView.onNoDoubleClick {
                        // Only the tapped URL is passed, with start index 0, so the preview shows
                        // that one photo.
                        val mIntent = PhotoPreActiivty.previewPhoto(context,item!!,0)
                        context.startActivity(mIntent)
                    }

                }


            }
            gv.adapter = evaImgAdapter
        } else {
            // Hiding the grid stops a reused row from showing images left over from another
            // review.
            gv.visibility = View.GONE
        }
    }


}
