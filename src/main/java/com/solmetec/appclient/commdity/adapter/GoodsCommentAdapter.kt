/*
 * Fills each product review row with the avatar, processed user name, star rating, date, review
 * text, goods name and up to three thumbnails. Views come from ItemView.getView and are cast to
 * nullable types, so a missing view is skipped by safe calls. Tapping a thumbnail opens
 * PhotoPreActiivty's preview with the full URL list, starting at that thumbnail's index.
 */
package com.solmetec.appclient.commdity.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.StringUtil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

/**
 * The row layout item_goods_detail_comment goes to BaseRvAdapter, which calls convert with each
 * item and its position.
 */
class GoodsCommentAdapter(context: Context?, data: MutableList<GoodsComment>?) : BaseRvAdapter<GoodsComment>(context, data, R.layout.item_goods_detail_comment) {
    override fun convert(viewHolder: ItemView?, item: GoodsComment?, position: Int, itemCount: Int) {
        // A null item changes nothing, so the row keeps whatever it showed before.
        if (item != null) {
            val itemHeader = viewHolder?.getView(R.id.img_item_goods_comment_header) as AppImageView?
            SimpleLoader.loadImage(itemHeader, item.userHead, R.mipmap.default_head)
            viewHolder?.setText(R.id.txt_item_goods_comment_name, "" + StringUtil.dealUserName(item.userName))
            (viewHolder?.getView(R.id.ratbar_item_goods_detail_comemnt) as MaterialRatingBar?)?.run {
                // The grade is converted to Float for the rating bar's setRating.
                setRating(item.grade.toFloat())
            }
            viewHolder?.setText(R.id.txt_item_goods_comment_time, "" + item.createDate)
            (viewHolder?.getView(R.id.txt_item_goods_coment_content) as TextView?)?.run {
                // Null or empty content shows a fixed placeholder text instead of a blank.
                if (item.content.isNullOrEmpty() || item.content.equals("")) {
                    setText("\u6b64\u7528\u6237\u6ca1\u6709\u586b\u5199\u8bc4\u4ef7")
                } else {
                    setText("" + item.content)
                }
            }
            viewHolder?.setText(R.id.txt_item_goods_comment_good_name, "" + item.goodsName)
            val imgOne = viewHolder?.getView(R.id.img_item_goods_comment_one) as ImageView?
            val imgTwo = viewHolder?.getView(R.id.img_item_goods_comment_two) as ImageView?
            val imgThree = viewHolder?.getView(R.id.img_item_goods_comment_three) as ImageView?
            val imgUrs = item.imgUrls
            // With no image URLs, all three thumbnails become GONE, so the image row takes no
            // space.
            if (imgUrs.isNullOrEmpty()) {
                imgOne?.visibility = View.GONE
                imgTwo?.visibility = View.GONE
                imgThree?.visibility = View.GONE
            } else {
                imgUrs.run {
                    // All slots are first set to INVISIBLE, so they keep their space, and only
                    // slots that have a URL are shown below. For example, with two URLs the third
                    // slot stays INVISIBLE. This reset also clears state left by a previous
                    // binding of the same view.
                    imgOne?.visibility = View.INVISIBLE
                    imgTwo?.visibility = View.INVISIBLE
                    imgThree?.visibility = View.INVISIBLE
                    val size = size
                    // Only indexes 0, 1 and 2 match a branch, so URLs after the third get no
                    // thumbnail. They are still included in the list passed to the preview. For
                    // example, with 5 URLs three thumbnails are shown and the preview receives all
                    // 5.
                    for (index in 0 until size) {
                        when (index) {
                            0 -> {
                                // Inside apply, this is a nullable ImageView, which is why each
                                // call on it uses a safe call.
                                imgOne.apply {
                                    this?.visibility = View.VISIBLE
                                    SimpleLoader.loadImage(this, this@run.get(index), R.mipmap.default_img4)
                                    this?.onNoDoubleClick {
                                        // mContext comes from BaseRvAdapter. The preview receives
                                        // the whole URL list and starts at index 0, matching this
                                        // first slot.
                                        val mIntent = PhotoPreActiivty.previewPhotos(mContext, imgUrs, 0)
                                        mContext.startActivity(mIntent)
                                    }
                                }
                            }
                            1 -> {
                                imgTwo.apply {
                                    this?.visibility = View.VISIBLE
                                    SimpleLoader.loadImage(this, this@run.get(index), R.mipmap.default_img4)
                                    this?.onNoDoubleClick {
                                        // The start index 1 matches this second slot, so the
                                        // preview opens on the same image the user tapped.
                                        val mIntent = PhotoPreActiivty.previewPhotos(mContext, imgUrs, 1)
                                        mContext.startActivity(mIntent)
                                    }
                                }
                            }
                            2 -> {
                                imgThree.apply {
                                    this?.visibility = View.VISIBLE
                                    SimpleLoader.loadImage(this, this@run.get(index), R.mipmap.default_img4)
                                    imgThree?.visibility = View.VISIBLE
                                    SimpleLoader.loadImage(imgThree, this@run.get(index), R.mipmap.default_img4)
                                    this?.onNoDoubleClick {
                                        // The start index 2 opens the preview on the third image,
                                        // the last one that has its own thumbnail.
                                        val mIntent = PhotoPreActiivty.previewPhotos(mContext, imgUrs, 2)
                                        mContext.startActivity(mIntent)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
