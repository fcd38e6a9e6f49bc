/*
 * Binds one GoodsComment into a row of the user's own evaluation list, showing shop name, order
 * code, rating, content, date and up to three thumbnails. The adapter calls bind for each item.
 * Every call sets the texts, image visibility and click handlers again, so a reused row shows only
 * the current item. Tapping the row opens the evaluation detail through toEvaluteDetail. Tapping a
 * thumbnail opens a photo preview at that image's index. Tapping delete only passes the id and
 * order code to clickListener, which the owner must set.
 */
package com.solmetec.appclient.evaluate.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.evaluate.EvaluateDetailActivity
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.IItemBind
import com.solmetec.applib.adapter.ItemView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.until.NoDoubleClickListener
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

 class MeEvaluateHolder(context: Context) :IItemBind<GoodsComment> {

    /**
     * The owner sets this listener, and while it is null, delete taps do nothing.
     */
    var clickListener: MeEvaluteOnClickListener? = null

    interface MeEvaluteOnClickListener {
        fun onDelEvalute(id: String, orderCode: String)
    }

    /**
     * This is the constructor's context, used only to start the photo preview; the row click uses
     * holder.context instead.
     */
    var mContenxt: Context? = context



    override fun bind(holder: ItemView?, data: GoodsComment?, position: Int, itemCount: Int) {
        // data?.run makes the GoodsComment fields readable without a prefix, and a null item
        // leaves the row untouched.
        data?.run {
        //店铺名称
        holder?.setText(R.id.txt_item_me_ev_shop_name, "" + shopName)
        //订单编码
        holder?.setText(R.id.txt_item_me_ev_order_name, "订单号：" + orderCode)
        //商品评分
        val mRatingGoodsInfo: MaterialRatingBar? =
            holder?.getView<MaterialRatingBar>(R.id.ratbar_item_me_ev)
        mRatingGoodsInfo?.setRating(grade.toFloat())

        //评价内容
        val mTxtGoodsEvaContent: TextView? =
            holder?.getView<TextView>(R.id.txt_item_me_ev_content)
        val s: String? = content
        // Both null and empty content show the placeholder text, while content made only of spaces
        // is shown as it is.
        if (s == null || s.length == 0) {
            mTxtGoodsEvaContent?.text = "此用户没有填写评价"
        } else {
            mTxtGoodsEvaContent?.text = "" + content
        }

        //评价日期
        holder?.setText(R.id.txt_item_me_ev_time, createDate?.substring(0, 10))

        //图片
        val mImgGoodsEvaOne: ImageView? = holder?.getView(R.id.img_goods_me_ev_one)
        val mImgGoodsEvaTwo: ImageView? = holder?.getView(R.id.img_goods_me_ev_two)

        val mImgGoodsEvaThree: ImageView? = holder?.getView(R.id.img_goods_me_ev_three)
        val imgUrls = this.imgUrls
        // With no image URLs, all three slots become GONE and take no space in the row.
        if (imgUrls == null || imgUrls.isEmpty()) {
            mImgGoodsEvaOne?.visibility = View.GONE
            mImgGoodsEvaTwo?.visibility = View.GONE
            mImgGoodsEvaThree?.visibility = View.GONE
        } else {
            // When there are images, every slot starts INVISIBLE, which keeps its space, and only
            // slots that have a URL become VISIBLE. For example, two URLs leave the third slot
            // blank but still sized.
            mImgGoodsEvaOne?.visibility = View.INVISIBLE
            mImgGoodsEvaTwo?.visibility = View.INVISIBLE
            mImgGoodsEvaThree?.visibility = View.INVISIBLE

            // The loop visits every URL, but only indexes 0 to 2 have a slot, so a fourth URL is
            // never displayed.
            val min: Int = imgUrls.size
            for (index in 0 until min) {
                //图片
                if (index == 0) {
                    mImgGoodsEvaOne?.visibility = View.VISIBLE
                    SimpleLoader.loadImage(mImgGoodsEvaOne, imgUrls[index],  R.mipmap.default_img4)
                    mImgGoodsEvaOne?.onNoDoubleClick {
                        // Each thumbnail opens the preview with the whole URL list and its own
                        // start index of 0, 1 or 2.
                        val mIntent =
                            PhotoPreActiivty.previewPhotos(mContenxt!!, imgUrls, 0)
                          mContenxt!!.startActivity(mIntent)
                    }
                } else if (index == 1) {
                    mImgGoodsEvaTwo?.visibility = View.VISIBLE
                    SimpleLoader.loadImage(mImgGoodsEvaTwo, imgUrls[index],  R.mipmap.default_img4)
                    mImgGoodsEvaTwo?.onNoDoubleClick {
                        val mIntent =
                            PhotoPreActiivty.previewPhotos(mContenxt!!, imgUrls, 1)
                        mContenxt!!.startActivity(mIntent)
                    }

                } else if (index == 2) {
                    mImgGoodsEvaThree?.visibility = View.VISIBLE
                    SimpleLoader.loadImage(mImgGoodsEvaThree, imgUrls[index],  R.mipmap.default_img4)
                    mImgGoodsEvaThree?.onNoDoubleClick {
                        val mIntent =
                            PhotoPreActiivty.previewPhotos(mContenxt!!, imgUrls, 2)
                          mContenxt!!.startActivity(mIntent)

                    }
                }
            }

        }


        //view点击
        holder?.setOnClickListener(
            R.id.v_item_me_evaluate,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    toEvaluteDetail(idVal!!, holder.context)
                }
            }
        )

        //删除
        holder?.setOnClickListener(
            R.id.v_item_me_ev_del,
            object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // A null id or order code is passed as an empty string, not null.
                    clickListener?.onDelEvalute(idVal ?: "", orderCode ?: "")

                }

            }
        )

        }
    }

    /**
     * 评论详情
     */
    internal fun toEvaluteDetail(id: String, context: Context) {
        // The detail screen is always opened in TYPE_DEFAULT mode for the given evaluation id.
        EvaluateDetailActivity.toDetail(EvaluateDetailActivity.TYPE_DEFAULT, id, context)
    }



}
