/*
 * Shows a product-review summary card built from one GoodsDetailComment. setData stores the
 * comment and calls updateUI, which shows either an empty state or the review count, good-rating
 * percent and first review. bindData fills in that review's fields and up to three thumbnails. The
 * card's click handler is replaced on every update and reaches the listener only when a review
 * exists. The listener is read at click time, so setListener may come before or after setData.
 */
package com.solmetec.appclient.commdity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.StringUtil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.glides.SimpleLoader
import kotlinx.android.synthetic.main.layout_good_comment_view.view.*

class GoodCommentLayout @JvmOverloads public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
    // which is where the synthetic view accessors below look them up.
    private val mView = LayoutInflater.from(context).inflate(R.layout.layout_good_comment_view, this, true)

    private var goodsDetailComment: GoodsDetailComment? = null
    private var listener: OnCommentViewClickListener? = null
    private var mContext: Context? = null

    init {
        mContext = context
    }

    fun setData(goodsDetailComment: GoodsDetailComment?) {
        this.goodsDetailComment = goodsDetailComment
        updateUI()

    }


    private fun updateUI() {
        // The empty state is used for null data, a count of 0 or a missing goodsEvaluate, so a
        // count of 5 with no goodsEvaluate still shows "(0)".
        if (goodsDetailComment == null || goodsDetailComment?.count == 0
                || goodsDetailComment?.goodsEvaluate == null) {
            img_good_comment_arrow?.visibility = View.GONE
            txt_goods_good_comment_percent?.visibility = View.GONE
            v_good_comment_content?.visibility = View.GONE
            v_empty_goods_comment?.visibility = View.VISIBLE
            txt_goods_comment_num?.text = "商品评价(0)"
            txt_goods_good_comment_percent?.text = ""
            // Without comments a click does nothing
            onNoDoubleClick {

            }
        } else {
            v_empty_goods_comment?.visibility = View.GONE
            img_good_comment_arrow?.visibility = View.VISIBLE
            txt_goods_good_comment_percent?.visibility = View.VISIBLE
            v_good_comment_content?.visibility = View.VISIBLE

            txt_goods_comment_num?.text = "商品评价(${goodsDetailComment!!.count})"

            txt_goods_good_comment_percent?.text = "好评${goodsDetailComment!!.goodGradePercent}%"
            // This replaces the no-op handler the empty branch may have set, so the card becomes
            // clickable only once data with a review arrives.
            onNoDoubleClick {
                listener?.onCLickCommentView()
            }
            // The !! calls in bindData depend on this branch having already checked that
            // goodsDetailComment and goodsEvaluate are non-null.
            bindData()
        }


    }

    private fun bindData() {
        val comment = goodsDetailComment!!.goodsEvaluate!!
        SimpleLoader.loadImage(img_goods_comment_header, comment.userHead, R.mipmap.default_head)
        txt_goods_comment_name?.text = "" + StringUtil.dealUserName(comment.userName)
        ratbar_goods_detail_comemnt?.rating = comment.grade.toFloat()
        if (comment.content.isNullOrEmpty()) {
            txt_goods_coment_content?.text = "此用户没有填写评价"
        } else {
            txt_goods_coment_content?.text = "" + comment.content
        }
        val imgUrs = comment.imgUrls
        if (imgUrs != null && imgUrs.size > 0) {

            // All three slots are reset before the loop so that a slot filled by an earlier,
            // longer list doesn't stay visible. INVISIBLE keeps each slot's space, so with two
            // URLs the third slot is blank but still takes up room.
            img_goods_comment_one?.visibility = View.INVISIBLE
            img_goods_comment_two?.visibility = View.INVISIBLE
            img_goods_comment_three?.visibility = View.INVISIBLE
            // Only indices 0 to 2 have slots, so URLs after the third get no thumbnail, though the
            // full list still goes to the preview.
            for (index in imgUrs.indices) {
                when (index) {
                    0 -> {
                        img_goods_comment_one?.visibility = View.VISIBLE
                        SimpleLoader.loadImage(img_goods_comment_one, imgUrs[index], R.mipmap.default_img4)
                        img_goods_comment_one?.onNoDoubleClick {
                            // Passing the whole list with this slot's index opens the preview at
                            // the tapped image while still allowing paging through all of them.
                            val mIntent = PhotoPreActiivty.previewPhotos(mContext!!, imgUrs, 0)
                            mContext!!.startActivity(mIntent)
                        }
                    }
                    1 -> {
                        img_goods_comment_two?.visibility = View.VISIBLE
                        SimpleLoader.loadImage(img_goods_comment_two, imgUrs[index], R.mipmap.default_img4)
                        img_goods_comment_two?.onNoDoubleClick {
                            val mIntent = PhotoPreActiivty.previewPhotos(mContext!!, imgUrs, 1)
                            mContext!!.startActivity(mIntent)
                        }
                    }
                    2 -> {
                        img_goods_comment_three?.visibility = View.VISIBLE
                        SimpleLoader.loadImage(img_goods_comment_three, imgUrs[index], R.mipmap.default_img4)

                        img_goods_comment_three?.onNoDoubleClick {
                            val mIntent = PhotoPreActiivty.previewPhotos(mContext!!, imgUrs, 2)
                            mContext!!.startActivity(mIntent)
                        }
                    }


                }
            }
        } else {
            // With no images the slots are set to GONE, so the row takes up no space.
            img_goods_comment_one?.visibility = View.GONE
            img_goods_comment_two?.visibility = View.GONE
            img_goods_comment_three?.visibility = View.GONE
        }
    }


    fun setListener(listener: OnCommentViewClickListener) {
        this.listener = listener
    }


    // Called when the card is tapped while a review is shown; it is never called in the empty
    // state.
    interface OnCommentViewClickListener {
        fun onCLickCommentView()
    }


}
