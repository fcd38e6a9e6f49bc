/*
 * Caches the child views of one evaluation-detail list row so the adapter can fill the goods info,
 * rating, status, content and three image slots without looking them up again on each bind.
 */
package com.solmetec.appclient.evaluate.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solmetec.appclient.R
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

class EvaluateDetailLsHolder : RecyclerView.ViewHolder {

    var mVEvaGoodsInfo: View? = null //商品信息

    var mImgEvaGoods: ImageView? = null //商品图片

    var mRatingGoodsInfo: MaterialRatingBar? = null //商品评分

    var mTxtGoodsEvaState: TextView? = null //商品评论信息

    var mTxtGoodsEvaContent: TextView? = null //商品评价内容

    /**
     * The three image slots are fixed views, and nothing in this holder decides which of them are
     * shown.
     */
    var mImgGoodsEvaOne: ImageView? = null

    var mImgGoodsEvaTwo: ImageView? = null

    var mImgGoodsEvaThree: ImageView? = null

    /**
     * Each field is looked up once from itemView by id and stays null if the inflated layout has
     * no view with that id.
     */
    constructor(itemView: View) : super(itemView) {
        mVEvaGoodsInfo = itemView.findViewById(R.id.v_item_eva_detail_ls_goods_info)
        mImgEvaGoods = itemView.findViewById(R.id.img_item_eva_detail_goods_img)
        mRatingGoodsInfo = itemView.findViewById(R.id.ratbar_item_eva_goods)
        mTxtGoodsEvaState = itemView.findViewById(R.id.txt_item_eva_goods_stat)
        mTxtGoodsEvaContent = itemView.findViewById(R.id.txt_item_detail_ev_content)
        mImgGoodsEvaOne = itemView.findViewById(R.id.img_item_goods_ev_one)
        mImgGoodsEvaTwo = itemView.findViewById(R.id.img_item_goods_ev_two)
        mImgGoodsEvaThree = itemView.findViewById(R.id.img_item_goods_ev_three)
    }

}
